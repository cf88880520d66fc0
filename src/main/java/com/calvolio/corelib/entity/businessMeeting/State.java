/*
 * Serializable set of five int values: meeting, user and the audio, video and text mute states.
 */
package com.calvolio.corelib.entity.businessMeeting;

import java.io.Serializable;

public class State implements Serializable {

    /**
     * meeting : 0
     * user : 0
     * muteAudio : 0
     * muteVideo : 0
     * muteText : 0
     */

    public int meeting;
    public int user;
    public int muteAudio;
    public int muteVideo;
    public int muteText;
}
