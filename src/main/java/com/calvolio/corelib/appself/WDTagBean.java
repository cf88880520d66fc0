/*
 * Tag entry extending WDIdentify with an extra string, a flag, and a character behind getter and
 * setter.
 */
package com.calvolio.corelib.appself;

import java.io.Serializable;

public class WDTagBean extends WDIdentify implements Serializable {
    public String extra;
    private String character;
    public boolean flag;

    public String getCharacter() {
        return character;
    }

    public void setCharacter(String character) {
        this.character = character;
    }
}
