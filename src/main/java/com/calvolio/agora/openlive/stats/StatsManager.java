/*
 * Keeps one stats object per uid, together with an enable flag and a mapping from numeric quality
 * codes to labels. addUserStats creates a LocalStatsData or a RemoteStatsData depending on
 * isLocal. getStatsData hands back that same instance for the caller to fill through its setters,
 * or null for a uid that was never added or has been removed.
 */
package com.calvolio.agora.openlive.stats;

import java.util.HashMap;
import java.util.Map;

/**
 * The call statistics shown over each video, one StatsData per user (LocalStatsData for the
 * local user, RemoteStatsData else).
 */
public class StatsManager {
    private final Map<Integer, StatsData> mDataMap = new HashMap<>();
    private boolean mEnable = false;

    /**
     * The first registration wins: a second call for the same uid keeps the existing object, even
     * when isLocal differs.
     */
    public void addUserStats(int uid, boolean isLocal) {
        if (mDataMap.containsKey(uid)) {
            return;
        }
        mDataMap.put(uid, isLocal ? new LocalStatsData() : new RemoteStatsData());
    }

    public void removeUserStats(int uid) {
        mDataMap.remove(uid);
    }

    public StatsData getStatsData(int uid) {
        return mDataMap.get(uid);
    }

    /**
     * Codes 1 to 6 map to labels, for example 3 gives "Poor". Zero, negative values and anything
     * above 6 give "Unknown".
     */
    public String qualityToString(int quality) {
        switch (quality) {
            case 1:
                return "Excellent";
            case 2:
                return "Good";
            case 3:
                return "Poor";
            case 4:
                return "Bad";
            case 5:
                return "Very bad";
            case 6:
                return "Down";
            default:
                return "Unknown";
        }
    }

    /**
     * The flag is only stored here: add and get do not check it, so callers decide whether to
     * update or show stats.
     */
    public void enableStats(boolean enabled) {
        mEnable = enabled;
    }

    public boolean isEnabled() {
        return mEnable;
    }

    public void clearAllData() {
        mDataMap.clear();
    }
}
