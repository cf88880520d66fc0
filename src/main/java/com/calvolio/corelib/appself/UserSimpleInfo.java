/*
 * Holds a serializable user summary whose getters pull ids out of nested language, level, sex and
 * service-level objects, returning null when a link is missing, except getSexCode.
 */
package com.calvolio.corelib.appself;

import com.calvolio.corelib.response.OrderDetailResponse;
import com.calvolio.corelib.response.UserDetailResponse;

import java.io.Serializable;
import java.util.List;

public class UserSimpleInfo implements Serializable {

    public String userId;
    public WDIdentify sex;
    public String userAvatar;
    public String userNickName;
    public WDIdentify nativeLanguage;
    public WDTagBean learningLanguageLevel;
    public WDIdentify learningLanguage;
    public String selfIntroduction;
    public int selfIntroductionDuration;

    public boolean canFollow;

    public String signature;

    public WDIdentify homeCountry;

    public List<WDFlagBean> skillTag;
    public List<WDIdentify> learningGoals;

    public OrderDetailResponse.ServerRemark lastNiceeval;
    public List<UserDetailResponse.ServiceLevelsInfo> serviceLevels;

    public String lastLoginTimestamp;
    public boolean isPlaying;


    public int points;
    public String serviceLevelAmount;
    public WDIdentify serviceLevelDefined;
    public UserDetailResponse.PresentInfo present;


    /**
     * Get the language I want to learn
     */
    public String getOtherLng() {
        // Returns the learning-language id, or null when that object is unset.
        return learningLanguage != null ? learningLanguage.id : null;
    }

    /**
     * Obtain specific level information of the language of study
     */
    public String getOtherLevel() {
        return learningLanguageLevel != null ? learningLanguageLevel.id : null;
    }

    /**
     * Obtain the native language
     */
    public String getNativeLng() {
        return nativeLanguage != null ? nativeLanguage.id : null;
    }

    /**
     * Languages for which the service is targeted
     */
    public String getServerLng() {
        // Reads only the first serviceLevels entry; a null or empty list, a null first entry or a
        // null serviceLan each give null.
        return serviceLevels != null && serviceLevels.size() > 0 ?
                (serviceLevels.get(0) != null && serviceLevels.get(0).serviceLan != null
                        ? serviceLevels.get(0).serviceLan.id : null) : null;
    }


    /**
     * Specific levels of service languages
     */
    public String getServerLevel() {
        // Applies the same first-entry rule as getServerLng, to serviceLevelDefined.
        return serviceLevels != null && serviceLevels.size() > 0 ?
                (serviceLevels.get(0) != null && serviceLevels.get(0).serviceLevelDefined != null
                        ? serviceLevels.get(0).serviceLevelDefined.id : null) : null;
    }

    /**
     * Sex code
     */
    public String getSexCode() {
        // Unlike the other getters, it returns an empty string instead of null when sex is unset.
        return sex != null ? sex.id : "";
    }

}
