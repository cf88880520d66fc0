/*
 * Holds one conference entry of a list response: in the sample, each element of the payload array
 * maps onto these fields, while errCode, errInfo, success and message belong to the enclosing
 * envelope and have no field here. It keeps summary data only, with the current user's role in
 * observer. ConferenceDetail is the fuller record and shares conferenceId, organizerType,
 * observer, both stamps, org and creator with it. Because the class is Serializable, each non-null
 * object field, including Opening, CFObserver and Org, must also be serializable, or Java
 * serialization throws NotSerializableException.
 */
package com.calvolio.corelib.entity.conference;

import com.calvolio.corelib.entity.org.Org;
import com.calvolio.corelib.entity.session.Opening;

import java.io.Serializable;

public class ConferenceList implements Serializable {

    /**
     * errCode : 200
     * errInfo : null
     * payload : [{"status":2,"organizerId":35702696,"organizerType":0,"title":"奥山气","cover":"业NVMK","invitationQrCodeUrl":"D嘇DL$Y^W二","conferenceId":82939593,"opening":{"id":"2","name":"perOpen","display":"公开"}},{"status":2,"creator":30291,"organizerId":87557174,"organizerType":1,"title":"alks类","cover":"bmebht析哇","invitationQrCodeUrl":"dn浆Y~t~y一","conferenceId":97002005,"opening":{"id":"2","name":"perOpen","display":"公开"}},{"status":2,"creator":30291,"organizerId":87557174,"organizerType":1,"title":"alks类","cover":"bmebht析哇","invitationQrCodeUrl":"dn浆Y~t~y一","conferenceId":66983329,"opening":{"id":"2","name":"perOpen","display":"公开"}},{"status":2,"creator":30291,"organizerId":63359920,"organizerType":1,"title":"alks类","cover":"bmebht析哇","invitationQrCodeUrl":"dn浆Y~t~y一","conferenceId":58189291,"opening":{"id":"2","name":"perOpen","display":"公开"}},{"status":2,"creator":30291,"organizerId":63359920,"organizerType":1,"title":"alks类","cover":"bmebht析哇","invitationQrCodeUrl":"dn浆Y~t~y一","conferenceId":5258045,"opening":{"id":"2","name":"perOpen","display":"公开"}},{"status":2,"creator":30296,"organizerId":85487481,"organizerType":1,"title":"uroic类","cover":"dh调颐AS径洗","invitationQrCodeUrl":"ix裙H道萧洇L","conferenceId":20690700,"opening":{"id":"2","name":"perOpen","display":"公开"}},{"status":2,"creator":30296,"organizerId":62557556,"organizerType":0,"title":"ks蚁蚂hc段","cover":"野轨石","invitationQrCodeUrl":"FH川O镐^A横","conferenceId":23435025,"opening":{"id":"2","name":"perOpen","display":"公开"}},{"status":2,"creator":30296,"organizerId":42717205,"organizerType":1,"title":"pqq组织","cover":"vf粟舍","invitationQrCodeUrl":"纵苹磨^曜!h-","conferenceId":22289940,"opening":{"id":"2","name":"perOpen","display":"公开"}}]
     * success : true
     * message : 响应成功
     */

    public int status; //这里用来判断是不是草稿状态，是草稿就不显示票务管理
    public int conferenceId;
    /**
     * organizerId and organizerType go together; the sample shows types 0 and 1, and one
     * organizerId repeats across several conferences.
     */
    public int organizerId;//机构id
    public int organizerType;//机构类型
    public String title;// 标题
    public String cover;//封面
    public Opening opening; // 公开属性
    public String invitationCode;// 邀请码
    public String invitationQrCodeUrl;// 邀请二维码地址

    public CFObserver observer;//当前登录用户身份
    /**
     * Start and deadline are separate long stamps, the same pair that ConferenceDetail holds; a
     * stamp that is never set stays 0.
     */
    public long openingStartStampAt;//会议开始时间
    public long openingDeadlineStampAt;//会议截至时间

    public Org org;//机构
    /**
     * The creator's user id, a number as in the sample and as ConferenceDetail keeps it.
     */
    public int creator;
}
