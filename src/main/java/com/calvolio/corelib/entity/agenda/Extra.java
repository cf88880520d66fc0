/*
 * Serializable icon and live strings. The constructor sets icon only and leaves live null.
 */
package com.calvolio.corelib.entity.agenda;

import java.io.Serializable;

public class Extra implements Serializable {

    public String icon;
    public String live;

    public Extra(String icon) {
        this.icon = icon;
    }

}
