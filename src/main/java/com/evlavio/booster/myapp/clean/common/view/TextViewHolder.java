/*
 * Holds one TextView reference, assigned and read directly by callers.
 */
package com.evlavio.booster.myapp.clean.common.view;

import android.widget.TextView;

public class TextViewHolder {
    public TextView textView;
}
