/*
 * Describes one conference agenda with its Sp entries, languages and playback data, and derives
 * language lists from them. The helpers only read sps or supportLanguages and never change them.
 * Three helpers match Sp entries whose role id is "2", the value the Sp constructor assigns, while
 * getTransLngsUI filters supportLanguages instead. Helpers that build a list return an empty list
 * on null or empty input, and the lookups return null.
 */
package com.calvolio.corelib.entity.agenda;

import android.text.TextUtils;

import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.common.Selected;
import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.corelib.entity.session.Opening;

import java.util.ArrayList;
import java.util.List;

public class AgendaDetail extends Selected {
    public int conferenceId;

    public String title;

    public int mode;

    public UserSimpleInfo emceeUser;

    public Observer observer;

    public Opening opening;

    public long openingStartStampAt;

    public long openingDeadlineStampAt;

    public Display language;

    public List<Display> supportLanguages;

    public List<Display> transLanguages;

    public int discuss;

    public int subtion;

    public int subtionLive;

    public int broadcastScene;

    public int broadcastSceneAgent;

    public int broadcastLive;

    public int playback;

    public int subtionScreen;

    public String sourceLive;

    public String channelMasterId;

    /**
     * 生成的回看号
     */
    public String recordId;

    /**
     * 回看号对应的动态
     */
    public String recordMediaUrls;

    /**
     * 口译者回放开始时间
     */
    public long intervalPlaybackStartStampAt;

    /**
     * 口译者回放结束时间
     */
    public long intervalPlaybackDeadlineStampAt;

    /**
     * 能否回放
     */
    public boolean canPlayback;

    public Api api;

    public List<Sp> sps;

    public String broadcastSceneAgentMobile;

    /**
     * Collects, in sps order, the language of each Sp whose role id is "2". A null or empty sps
     * gives an empty list, never null.
     */
    public List<Display> getTransLngs() {
        List<Display> displayList = new ArrayList<>();
        if (sps != null && sps.size() > 0) {
            for (Sp sp : sps) {
                if (sp.role != null && TextUtils.equals(sp.role.id, "2")) {
                    displayList.add(sp.language);
                }
            }
        }
        return displayList;
    }

    /**
     * Returns supportLanguages minus any entry whose id equals language.id, and keeps every entry
     * when language is null. Example: supportLanguages en, zh, ja with language zh gives en, ja.
     */
    public List<Display> getTransLngsUI() {
        List<Display> displayList = new ArrayList<>();
        if (supportLanguages != null && supportLanguages.size() > 0) {
            for (Display display : supportLanguages) {
                if (language == null) {
                    displayList.add(display);
                } else if (TextUtils.equals(language.id, display.id)) {
                    //默认有可能是原语言
                } else {
                    displayList.add(display);
                }
            }
        }
        return displayList;
    }

    /**
     * Finds the first Sp with role id "2" whose language id equals lng. A null or empty lng, or no
     * match, returns null.
     */
    public Sp hasTransLng(String lng) {
        if (TextUtils.isEmpty(lng)) {
            return null;
        }
        if (sps != null && sps.size() > 0) {
            for (Sp sp : sps) {
                if (sp.role != null && TextUtils.equals(sp.role.id, "2") && sp.language.id.equals(lng)) {
                    return sp;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first Sp with role id "2" whose translators list holds a Translator whose
     * translator equals userId, or null when none does.
     */
    public Sp getTransSpInfoIsMe(int userId) {
        if (sps != null && sps.size() > 0) {
            for (Sp display : sps) {
                if (display.role != null && TextUtils.equals(display.role.id, "2")) {
                    if (display.translators != null && display.translators.size() > 0) {
                        for (Translator translator : display.translators) {
                            if (translator.translator == userId) {
                                return display;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    public int agendaId, optStatus;

    /**
     * Sets only agendaId and optStatus, so every other field keeps its default of null, 0 or
     * false.
     */
    public AgendaDetail(int agendaId, int optStatus) {
        this.agendaId = agendaId;
        this.optStatus = optStatus;
    }


}
