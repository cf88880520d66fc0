package com.calvolio.corelib.entity.session;

import java.io.Serializable;

/**
 * Serializable language option given entirely as strings: id, name, display text and an extra
 * value.
 */
public class SupportLang implements Serializable {
    public String id;
    public String name;
    public String display; // 汉字语种
    public String extra;
}
