/*
 * Models a user profile reply, with UserDetailInfo holding identity, home region, location,
 * languages, education, certificates, service pricing, wallet, counters and presence data. Its
 * getter methods pull one id or value out of a nested object so that callers do not have to check
 * for null themselves. Every getter returns null when its source object is missing, except
 * getPopcoin, which returns an empty string. The two service getters read only the first element
 * of serviceLevels. UserDetailInfo and CertificateInfo are static nested classes, while
 * ServiceLevelsInfo, WalletInfo and PresentInfo are inner classes bound to an enclosing response.
 */
package com.calvolio.corelib.response;

import com.calvolio.corelib.appself.WDFlagBean;
import com.calvolio.corelib.appself.WDIdentify;
import com.calvolio.corelib.appself.WDTagBean;
import com.calvolio.corelib.appself.WDTribeIdBean;

import java.io.Serializable;
import java.util.List;

public class UserDetailResponse extends WDBaseBeanJava implements Serializable {
    public UserDetailInfo result;

    public static class UserDetailInfo implements Serializable {
        public String userId;

        public String userNickName;
        public String userAvatar;
        public String signature;
        public WDIdentify sex;
        public String birthday;

        public WDIdentify homeCountry;//母语地区
        public WDIdentify homeState;
        public WDIdentify homeCity;
        public String homeCountryImg; //国旗

        public String createdAt;
        public String location;
        public String locationLon;
        public String locationLat;

        public WDIdentify nativeLanguage;//母语
        public WDIdentify learningLanguage;//外语
        public WDTagBean learningLanguageLevel;//外语等级
        /**
         * This plain string sits beside the learningLanguageLevel object, and getOtherLevel reads
         * only the object.
         */
        public String learningLanguageLevels;

        @Deprecated
        public List<WDIdentify> interests;

        public List<WDTagBean> entryTags;

        public WDIdentify degree;

        public String school;

        public WDIdentify industry;

        public String job;

        public List<WDTribeIdBean> tribes;

        public String aboutMe;

        public List<WDIdentify> learningGoals;

        public String selfIntroduction;

        public int selfIntroductionDuration;

        public String teachContent;

        public String teachStyle;

        public List<CertificateInfo> identityCertificates;// 证书信息列表

        public List<ServiceLevelsInfo> serviceLevels;// 服务价格

        public String starsAvgSoftCourse;// 专业认证辅导好评率

        public String softCourseNum;// 专业辅导单数

        public int attendanceRate;// 预约成功率

        public long serveSec;// 服务时长

        public WalletInfo wallet;// 钱包

        public boolean canFollow;// 是否可以关注

        public boolean bookable;// 是否可预约

        public int followerNum;// 粉丝数

        public PresentInfo present;// 圈圈/班班在线状态

        public int followNum;// 关注数

        public int photoNum;

        public int points;

        public List<WDFlagBean> skillTag;

        public String bindedMobile;

        public boolean standardAccount;//标准账户

        public boolean canPwdInitial; //是否可以初始化密码

        public String lastLoginTimestamp; //最后登录时间戳

        public String registerLat; //用户注册时地理信息-纬度
        public String registerLon; //用户注册时地理信息-经度
        public String registerLocation; //用户注册时地理信息-地址

        public int curUserIdentity;  //当前用户身份[ 0: 游客， 1: 注册用户，2: 地推用户]

        public String updatedAtStamp;  //距离上次 更新成功的时间

        /**
         * Returns the id of nativeLanguage, or null when that object is absent. getOtherLng,
         * getOtherLevel and getSexCode follow the same pattern for learningLanguage,
         * learningLanguageLevel and sex.
         */
        public String getNativeLng() {
            if (nativeLanguage != null) {
                return nativeLanguage.id;
            }
            return null;
        }

        public String getOtherLng() {
            if (learningLanguage != null) {
                return learningLanguage.id;
            }
            return null;
        }

        public String getOtherLevel() {
            if (learningLanguageLevel != null) {
                return learningLanguageLevel.id;
            }
            return null;
        }

        public String getSexCode() {
            if (sex != null) {
                return sex.id;
            }
            return null;
        }

        /**
         * Returns the wallet's popCoinTotal, or an empty string rather than null when there is no
         * wallet. The result can still be null if the wallet exists but its total is unset.
         */
        public String getPopcoin() {
            if(wallet != null)
                return wallet.popCoinTotal;

            return "";
        }

        /**
         * Looks only at the first service level. It returns that entry's serviceLan id when the
         * list is non-empty and both the entry and its language are non-null, and returns null
         * otherwise. Later entries are ignored.
         */
        public String getServerLng() {
            if (serviceLevels != null && serviceLevels.size() > 0
                    && serviceLevels.get(0) != null
                    && serviceLevels.get(0).serviceLan != null) {
                return serviceLevels.get(0).serviceLan.id;
            }
            return null;
        }

        /**
         * Uses the same first-entry lookup as getServerLng, but reads serviceLevelDefined rather
         * than serviceLevel. A profile that fills only serviceLevel therefore yields null here.
         */
        public String getServerLevel() {
            if (serviceLevels != null && serviceLevels.size() > 0
                    && serviceLevels.get(0) != null
                    && serviceLevels.get(0).serviceLevelDefined != null) {
                return serviceLevels.get(0).serviceLevelDefined.id;
            }
            return null;
        }
    }

    public static class CertificateInfo implements Serializable {
        public String certificateNo;
        public String certificateImages;
        public String authType;
        public WDFlagBean eleAuthType;
        public String auditAt;
        public int status;//0-审核中；1-审核失败；2-审核通过；3-已授权
        public boolean isChanged;//用于标识证书是否改变过；
    }

    public class ServiceLevelsInfo implements Serializable {
        public WDIdentify serviceLan;// 语言
        public WDIdentify serviceLevel;// 等级
        public String serviceLevelAmount;// 服务价格
        public WDIdentify serviceLevelDefined;// 等级
    }

    public class WalletInfo implements Serializable {
        public String popCoinTotal;
        public String popCoinEarning;
        public String popCoinCharging;
    }

    public class PresentInfo implements Serializable {
        public boolean on;
        public String last;
        public boolean busy;
        public String user;
    }
}
