package com.calvolio.corelib.entity.conference;

import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.common.UserInfo;
import com.calvolio.corelib.entity.common.UserSimpleInfo;

import java.io.Serializable;

/**
 * auditor holds the reviewer's id, while auditorUser holds the full UserInfo. The applicant is
 * given both as userId and as the lighter applyUser object. Both user types come through Num, so
 * they are Serializable along with this class.
 */
public class ConferenceApplyPages implements Serializable {

    /**
     * applyId : 1
     * applyMark : 论坛
     * auditor : 0
     * auditorMark : null
     * auditorUser : "string",//审核人姓名
     * nativeLanguage : String	//	是	人士母语
     * serviceLevel : String	//	是	人士服务级别
     * sex :	String	//	是	人士性别
     * avatar : "string",//头像
     * source: 0,
     * livingCountry	String	//	是	人士生活国家
     * originalLanguage	:隨便吧	//	是	人士出生语言
     * agendaId	:23431221212 //	是	申请议程Id
     * operateType	:23431221212 //	是	申请类型
     * conferenceId	:冰美式 //	是	会议id
     * agendaId	:冰美式 //	是	议程id
     * applyAt	:冰美式 //	是	申请时间
     * userId	:冰美式 //	是	申请人Id
     * applyUser	:冰美式 //	是	申请人Id
     */

    public int applyId;
    public String applyMark;
    public int auditor;
    public String auditorMark;
    public int conferenceId;
    public int agendaId;
    public int userId;
    public Display status;
    public Display language;
    public Display role;
    public Display joinType;
    /**
     * applyAt is kept as the raw string from the response; it is not parsed here.
     */
    public String applyAt;
    public UserSimpleInfo applyUser;
    public UserInfo auditorUser;

}
