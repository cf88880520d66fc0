/*
 * Serializable item with an id, name, display text, an extra string and a selected flag.
 */
package com.calvolio.corelib.entity;

import java.io.Serializable;

public class Payload implements Serializable {

    public String id;
    public String name;
    public String display;
    public String extra;
    public boolean selected;

    @Override
    public String toString() {
        return "\n-----Payload{" +
                "id='" + id + '\'' +
                ", display='" + display + '\'' +
                ", selected=" + selected +
                '}';
    }
}
