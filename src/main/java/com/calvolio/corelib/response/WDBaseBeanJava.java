/*
 * Base class for the response beans, carrying a numeric code, a message and a success flag.
 */
package com.calvolio.corelib.response;

public class WDBaseBeanJava {
    public int code;
    public String codemsg;
    public boolean success;
}
