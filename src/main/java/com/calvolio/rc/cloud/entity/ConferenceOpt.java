package com.calvolio.rc.cloud.entity;

/**
 * Plain holder with no validation; unset strings stay null and ints 0.
 */
public class ConferenceOpt {

    public int agendaId;
    public String st;// session type
    public String bt;// booking type

    public String agendaTitle;
    public int si;// session id
    public int optStatus;
    public String optHint;
    public String optUserName;
    public String sc;// session code

}
