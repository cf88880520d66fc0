/*
 * Extends the user detail info with session tokens, contact fields, auth settings and a server
 * time value, which clearInfo wipes in place.
 */
package com.calvolio.corelib.appself;

import com.calvolio.corelib.response.UserDetailResponse;

/**
 * User基本信息，要比UserDetailInfo多一些信息
 */
public class WDUserBasicDetailInfo extends UserDetailResponse.UserDetailInfo {
    public String accessToken;
    public long tokenExpiresnIn;
    public String refreshToken;
    public String anonymousId;
    public boolean allowLoc;
    public String authTypes;
    public String currentLanguage;
    public String cc;
    public String mobile;
    public String email;
    public int needAuthType;
    public int leftTimeOfSvr;

    /**
     * Sets the listed references to null and curUserIdentity and leftTimeOfSvr to 0. It leaves
     * tokenExpiresnIn, anonymousId, allowLoc, currentLanguage, needAuthType, selfIntroduction and
     * the other unlisted fields unchanged, so they survive a clear.
     */
    public void clearInfo() {
        this.userId = null;
        this.userAvatar = null;
        this.userNickName = null;
        this.email = null;
        this.cc = null;
        this.mobile = null;
        this.sex = null;
        this.signature = null;
        this.learningLanguage = null;
        this.nativeLanguage = null;
        this.learningLanguageLevel = null;
        this.learningLanguageLevels = null;
        this.interests = null;
        this.skillTag = null;
        this.entryTags = null;
        this.wallet = null;
        this.authTypes = null;
        this.curUserIdentity = 0;
        this.serviceLevels = null;
        this.learningGoals = null;
        this.accessToken = null;
        this.refreshToken = null;
        this.leftTimeOfSvr = 0;
    }
}
