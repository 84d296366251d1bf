/*
 * Serializable base class for ORMLite row objects such as TabGgcl; it adds no fields.
 */
package org.jaldebex.utility.clean.ormBean;

import java.io.Serializable;

public class OrmDto implements Serializable {
    private static final long serialVersionUID = 1L;
}
