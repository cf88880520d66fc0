/*
 * Serializable record of how a user relates to a session: founder, participator, translator and
 * stranger flags, role and language as Display, with translatorUserId held as a String.
 */
package com.calvolio.corelib.entity;

import com.calvolio.corelib.entity.common.Display;

import java.io.Serializable;

public class ObserverInfo implements Serializable {

    public Display role;
    public boolean stranger;
    public String channelTransLanguageId;
    public boolean founder;
    public boolean translator;
    public String translatorUserId;
    public int observer;
    public int sessionId;
    public Display language;
    public boolean participator;

}
