/*
 * Holds the users serving one language; the constructor sets only language, so elements stays null
 * until assigned.
 */
package com.calvolio.corelib.entity.session;

import com.calvolio.corelib.entity.common.Display;

import java.util.List;

public class Translators {
    public Translators(Display language) {
        this.language = language;
    }
    public Display language;
    public List<Elements> elements;

}
