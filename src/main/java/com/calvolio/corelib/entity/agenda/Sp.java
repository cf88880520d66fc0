/*
 * Serializable entry pairing a language Display with a role, a translators list and a
 * channelLanguageId.
 */
package com.calvolio.corelib.entity.agenda;

import com.calvolio.corelib.entity.common.Display;

import java.io.Serializable;
import java.util.List;

public class Sp implements Serializable {


    public Display language;
    public Display role;
    public List<Translator> translators;
    public String channelLanguageId;

    public Sp(Display language, List<Translator> translators) {
        this.language = language;
        this.translators = translators;
        // Each Sp built here gets a new role Display whose id is set to "2", the id that
        // AgendaDetail's helpers match on.
        Display display = new Display("Translator", "翻译");
        display.id = "2";
        role = display;
    }

}
