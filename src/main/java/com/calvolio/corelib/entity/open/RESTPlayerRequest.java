/*
 * Wraps one nested PlayerInfo of public fields, which callers fill directly because neither class
 * defines constructors or methods.
 */
package com.calvolio.corelib.entity.open;

public class RESTPlayerRequest {

    public PlayerInfo player;

    /**
     * Static nested, so it can be created without an enclosing request.
     */
    public static class PlayerInfo {

        public String streamUrl;
        public String channelName;
        public String token;
        public String account;
        public int uid;
        public long playTs;
        public int idleTimeout;
    }
}
