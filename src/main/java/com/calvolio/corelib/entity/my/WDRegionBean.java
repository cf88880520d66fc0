/*
 * Region record holding code, name, abbreviation and character as strings, reached through getters
 * and setters. All four stay null until set.
 */
package com.calvolio.corelib.entity.my;

public class WDRegionBean {
    /**
     * code : 156110000
     * name : 北京市
     * abbreviation : NB
     * character : S
     */

    private String code;
    private String name;
    private String abbreviation;
    private String character;

    /**
     * Getters return the stored value as it is. The code is never parsed, so a numeric-looking
     * value such as 156110000 stays a String.
     */
    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    public String getCharacter() {
        return character;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public void setCharacter(String character) {
        this.character = character;
    }
}
