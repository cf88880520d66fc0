/*
 * Holds a nested player record plus fields and message strings, all public and set directly.
 */
package com.calvolio.corelib.entity.open;

public class RESTPlayerResponse {

    public PlayerInfo player;
    public String fields;
    public String message;

    /**
     * Not static, so each PlayerInfo needs an enclosing RESTPlayerResponse instance to be created.
     */
    public class PlayerInfo {

        public String id;
        public String account;
        public int uid;
        public String status;
        public long createTs;
    }
}
