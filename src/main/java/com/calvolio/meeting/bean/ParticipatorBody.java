/*
 * Carries a participator number, a language string and an optional flag; the two-argument
 * constructor leaves flag null.
 */
package com.calvolio.meeting.bean;

public class ParticipatorBody {

    public int participator;
    public String language;
    public String flag;

    public ParticipatorBody(int participator, String language, String flag) {
        this.participator = participator;
        this.language = language;
        this.flag = flag;
    }

    public ParticipatorBody(int participator, String language) {
        this.participator = participator;
        this.language = language;
    }
}
