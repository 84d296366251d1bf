/*
 * Holder for a raw, untyped list field that callers assign directly.
 */
package com.evlavio.booster.myapp.clean.common.view;

import java.util.List;

public class ListDialogAdapter {
    public List entries;
}
