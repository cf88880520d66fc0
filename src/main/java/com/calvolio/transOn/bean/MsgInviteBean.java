/*
 * Serializable invite with content and type strings. The nested class holds the language pair,
 * start and end times, and the title.
 */
package com.calvolio.transOn.bean;

import java.io.Serializable;

public class MsgInviteBean implements Serializable {

    public String content;
    public String type;

    public static class MsgInviteInfo implements Serializable {
        public String langFrom;
        public String langTo;
        public long startTime;
        public long endTime;
        public String title;
    }
}
