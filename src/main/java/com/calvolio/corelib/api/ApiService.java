package com.calvolio.corelib.api;

import com.calvolio.corelib.entity.ConfigItem;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.LoginInfo;
import com.calvolio.corelib.entity.RcTokenRes;
import com.calvolio.corelib.entity.RegionBean;
import com.calvolio.corelib.entity.SessionDetail;
import com.calvolio.corelib.entity.UserInfo;
import com.calvolio.corelib.entity.VCode;
import com.calvolio.corelib.entity.VersionInfo;
import com.calvolio.corelib.entity.session.AcceptInfo;
import com.calvolio.corelib.entity.session.ApplyPages;
import com.calvolio.corelib.entity.session.ApplyResult;
import com.calvolio.corelib.entity.session.FilterAssemble;
import com.calvolio.corelib.entity.session.InviteInfo;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.corelib.entity.session.SearchItem;
import com.calvolio.corelib.entity.session.SessionItems;
import com.calvolio.corelib.entity.session.SessionPages;
import com.calvolio.corelib.entity.session.SessionParticipator;
import com.calvolio.corelib.entity.session.SupportLang;
import com.calvolio.corelib.entity.share.ShareDetail;
import com.calvolio.corelib.http.RespInfo;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {

    /* 登录 */
    /* 微博登录 SINA_LOGIN*/
    /* 普通登录 LOCAL_LOGIN*/

    /**
     * 账号创建或登录<br/>
     * <p>
     * type 是获取key的，一方是微博的uid，非微博的辨识码（邮箱／手机号／微信的openId...）
     *
     * @param params type               action required<br/>
     *               key                required -- 请求key<br/>
     *               profile_image_url  required -- 登录用户的短头像地址 即只有登录类型type为'SINA_LOGIN'的情况下必须传该参数<br/>
     *               screen_name        required -- 请求用户名 即只有登录类型type为'SINA_LOGIN'的情况下必须传该参数<br/>
     *               secret             required<br/>
     *               userName           optional -- 请求用户名 即只有登录类型type为'SINA_LOGIN'的情况下必须传该参数<br/>
     * @return
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/account/createOrLogin")
    Observable<Response<RespInfo<LoginInfo>>> createOrLogin(@FieldMap Map<String, String> params);

    /**
     * 一键登录
     *
     * @param flashToken flash token obtained from ahtenticate serials ： CucApi
     * @return
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/account/flash/create")
    Observable<Response<RespInfo<LoginInfo>>> flashCreate(@Field("flashToken") String flashToken);

    /**
     * 客户端版本信息获取
     *
     * @return
     */
    @FormUrlEncoded
    @POST("calvolio_trans_api/v1/common/versionInfo")
    Observable<RespInfo<VersionInfo>> versionInfo(@FieldMap Map<String, String> param);

    /**
     * 服务时长列表
     * 说明：服务时长列表，方便于用户选择 服务时长。
     *
     * @return
     */
    @POST("calvolio_trans_api/v1/tag/service/duration")
    Observable<RespInfo<ArrayList<Display>>> serviceDuration();

    /**
     * 服务行业列表
     * 说明:服务行业列表，方便于用户选择从事行业。
     *
     * @return
     */
    @POST("calvolio_trans_api/v1/tag/service/industry")
    Observable<RespInfo<ArrayList<Display>>> serviceIndustry();

    /**
     * 服务语言列表
     * 说明:服务语言列表，方便于用户选择从事的服务语言。
     *
     * @param filterLanguages 结果淘汰指定语言，目前仅支持淘汰单一的服务语言，cantonese：粤语
     * @return
     */
    @FormUrlEncoded
    @POST("calvolio_trans_api/v1/tag/service/languages")
    Observable<RespInfo<ArrayList<Display>>> serviceLanguages(@Field("filterLanguages") String
                                                                      filterLanguages);

    /**
     * 本地语言列表
     * 说明:本地语言列表，方便于用户选择从事母语。
     *
     * @return
     */
    @POST("calvolio_trans_api/v1/tag/languages")
    Observable<RespInfo<ArrayList<Display>>> nativeLanguages();

    /**
     * 系统配置列表
     * 说明: libra-client-configs.inc.php中的全局配置，以包含msg关键字的翻译utf8。
     *
     * @return
     */
    @POST("calvolio_trans_api/v1/common/client/configs")
    Observable<RespInfo<List<ConfigItem>>> systemConfigs();

    /**
     * 获取七牛的Token，因为传Map，使用Call
     *
     * @param parmas
     * @return
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/user/fetch_qiniu_uptoken")
    Call<RespInfo<String>> getQiNiuToken(@FieldMap Map<String, String> parmas);

    /**
     * 获取注册融云token
     *
     * @param parmas
     * @return
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/user/fetch_rongim_token")
    Observable<RespInfo<RcTokenRes>> getRCToken(@FieldMap Map<String, String> parmas);

    /**
     * 邮箱注册/密码找回
     * 说明:邮箱注册/找回密码时，向目标邮箱发送验证邮件。
     * <p>
     * key string true 邮箱地址
     * yard 注册:0/找回:1
     *
     * @param param key, yard
     * @return
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/captcha/v3/send_verify_code")
    Observable<RespInfo<VCode>> sendVerifyCode(@FieldMap Map<String, String> param);

    /**
     * 创建会话
     *
     * @param param
     * @return
     */
    @FormUrlEncoded
    @POST("calvolio_trans_api/v1/trans/session/create")
    Observable<RespInfo<SessionDetail>> sessionCreate(@FieldMap Map<String, String> param);

    /**
     * 会话分页列表
     *
     * @param param 说明:用户的会话分页列表，根据sessionFlag区分是预约厅、等候厅或进行中会议。
     * @return
     */
    @FormUrlEncoded
    @POST("calvolio_trans_api/v1/trans/session/pages")
    Observable<RespInfo<SessionPages<SessionItems>>> getSessionPages(@FieldMap Map<String, String> param);

    /**
     * 查询会议语言
     *
     * @param param
     * assemble: 0-非热门语言，1-热门语言，默认 0
     * @return
     */
    @FormUrlEncoded
    @POST("calvolio_trans_api/v1/trans/sp/languages")
    Observable<RespInfo<List<SupportLang>>> getSupportLang(@FieldMap Map<String, String> param);

    /**
     * 服务提供方会话分页排行列表
     *
     * @param param 说明:通过user_id判断是我参加的即译员模式，反之是我创建的即客户模式
     * @return
     */
    @FormUrlEncoded
    @POST("calvolio_trans_api/v1/trans/sp/search_pages")
    Observable<RespInfo<PagesInfo<SearchItem>>> searchPages(@FieldMap Map<String, String> param);


    /**
     * 过滤料豆腐条件
     *
     * @return
     */
    @POST("calvolio_trans_api/v1/tag/filter/assemble")
    Observable<RespInfo<List<FilterAssemble>>> filterAssemble();


    /**
     * 申请入会
     * 说明:参会者向主持人发出入会申请。
     *
     * @param params
     * sessionId       required -- 会话ID
     * reason          optional -- 申请理由(虚拟入会时可以在控制厅申请入会)
     * bestSoundStart  required -- 最佳收音时间-起始时间  格式:xxxx-xx-xx xx:xx
     * bestSoundEnd    required -- 最佳收音时间-结束时间  格式:xxxx-xx-xx xx:xx
     * @return
     */
    @FormUrlEncoded
    @POST("calvolio_trans_api/v1/trans/session/participator/join/apply/direct/request")
    Observable<RespInfo<ApplyResult>> applyJoin(@FieldMap Map<String, String> params);

    /**
     * 邀请入会
     * 说明:主持人向受邀用户发出邀请入会。
     *
     * @param params sessionId, contactId, contactType
     * @return
     */
    @FormUrlEncoded
    @POST("calvolio_trans_api/v1/trans/session/participator/invite/request")
    Observable<RespInfo<InviteInfo>> inviteRequest(@FieldMap Map<String, String> params);

    /**
     * 接受邀请入会，作为参会中的身份和语言控制厅
     * <p>
     * sessionId string true 传入会话ID
     * actionKey string false operReqId时，传操作请求id；inviteId时，传邀请id；
     *
     * @param params session_id, action_key
     * @return
     */
    @FormUrlEncoded
    @POST("calvolio_trans_api/v1/trans/session/participator/invite/accept")
    Observable<RespInfo<AcceptInfo>> inviteAccept(@FieldMap Map<String, String> params);


    /**
     * 控制厅控制接口
     *
     * @param params session_id： 传入会话ID
     *               opt：参会者厅操作，'voice'：自由发言/'cmdVoiceCanceled': 取消自由发言
     *               exit_mode：no_exit : 只下线，soft_exit，只下线默认值 only_offline，不下线默认值 no_exit
     * @return
     */
    @FormUrlEncoded
    @POST("calvolio_trans_api/v1/trans/session/opt/set")
    Observable<RespInfo<Boolean>> optSet(@FieldMap Map<String, String> params);

    /**
     * 对参与者的会话厅分页列表.
     *
     * @param param
     * pageStart            optional 页码
     * pageSize             optional 每页数量
     * minTimestamp         optional 姓名 最小截止时间戳,不传默认最近7天
     * maxTimestamp         optional 姓名 最大截止时间戳
     * lang                 optional 翻译提供方语言：入口需要的是问句，后面其他翻译方向都是用这个语言作为base
     * session_id           optional 传入会话ID
     * showPromoter         optional 是否显示主持人 默认显示
     * onlyInterpreter      optional 默认false,只查询译员
     * morderBy             optional 排序column;orderType;ID;
     *
     * @return
     */
    @FormUrlEncoded
    @POST("calvolio_trans_api/v1/trans/session/participator/pages")
    Observable<RespInfo<PagesInfo<SessionParticipator>>> participatorPages(@FieldMap Map<String, String> param);

    /**
     * 切换语言
     *
     * @param params
     * sessionId               required -- 主持人授权后调整语言(1,2,3,4,5...)
     * bestSoundStart          required -- 最佳收音时间-起始时间  格式:xxxx-xx-xx xx:xx
     * bestSoundEnd            required -- 最佳收音时间-结束时间  格式:xxxx-xx-xx xx:xx
     * @return
     */
    @FormUrlEncoded
    @POST("calvolio_trans_api/v1/trans/session/participator/language/switch")
    Observable<RespInfo> languageSwitch(@FieldMap Map<String, String> params);

    /**
     * 会话语言分页列表.
     *
     * @param params
     *  session_id          optional 传入会话ID
     *  languageTag 	    optional 语言tag
     *  pageStart           optional 页码
     *  pageSize            optional 每页数量
     *  maxTimestamp        optional 最大截止时间戳
     *  minTimestamp        optional 姓名 最小截止时间戳,不传默认最近7天
     *  lang 	            optional 翻译提供方语言：入口需要的是问句，后面其他翻译方向都是用这个语言作为base
     *
     * @return
     */
    @FormUrlEncoded
    @POST("calvolio_trans_api/v1/org/page_translators")
    Observable<RespInfo> pageTranslators(@FieldMap Map<String, String> params);

    /**
     * 翻译参与（申请）机构
     *
     * @param params sessionId, languageTag, level
     * @return
     */
    @FormUrlEncoded
    @POST("calvolio_trans_api/v1/trans/sp/apply")
    Observable<RespInfo> spApply(@FieldMap Map<String, String> params);

    /**
     * 更新用户信息接口
     *
     * @param params
     *  province  ---失败时回退
     *  userName
     *  introduction
     *  firstNameEn
     *  lastNameEn
     *  firstNameLocal
     *  lastNameLocal
     *  gender
     *  company
     *  job
     *  region
     *  motherLanguage
     *  birthYear
     *  birthMonth
     *  birthDay
     *  avatar
     *  countryCode
     *  mobile
     *  email
     *  status
     *
     * @return
     */
    @FormUrlEncoded
    @POST("calvolio_trans_api/v1/user/update/profiles")
    Observable<RespInfo> updateUserInfo(@FieldMap Map<String, String> params);

    /**
     * 获取用户基本信息接口
     *
     * @return
     */
    @FormUrlEncoded
    @POST("calvolio_trans_api/v1/user/brief")
    Observable<RespInfo<UserInfo>> userBrief(@FieldMap Map<String, String> params);

    /**
     * 地址信息
     *
     * @return
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/tag/regions")
    Observable<RespInfo<List<RegionBean>>> regions(@Field("parentId") String parentId);

    /**
     * 获取分享会议详情接口
     *
     * @return
     */
    @FormUrlEncoded
    @POST("calvolio_trans_api/v1/dashboard/session/share/detail")
    Observable<RespInfo<ShareDetail>> shareDetail(@FieldMap Map<String, String> params);

    /**
     * 获取申请主持人分页列表
     *
     * @param params
     * sessionId,isPromoter
     *
     * @return
     */
    @FormUrlEncoded
    @POST("calvolio_trans_api/v1/trans/session/participator/join/apply/pages")
    Observable<RespInfo<PagesInfo<ApplyPages>>> applyPages(@FieldMap Map<String, String> params);

    /**
     * 审核申请入会
     * 说明:主持人操作审核参会者的入会申请，并返回审核结果。
     *
     * @param  params
     *  audit_id        required 传审核id, 从分页申请列表得到
     *  audit_action    required pass/reject
     *  operReqId       optional 审批时，尝试匹配id
     *
     * @return operate success
     */
    @FormUrlEncoded
    @POST("calvolio_trans_api/v1/trans/session/participator/join/apply/audit")
    Observable<RespInfo> applyAudit(@FieldMap Map<String, String> params);

    /**
     * 编辑会议
     *
     * @param params
     * session_name
     * introduction
     * lang
     *
     * @return
     */
    @FormUrlEncoded
    @POST("calvolio_trans_api/v1/trans/session/modify")
    Observable<RespInfo<SessionDetail>> sessionModify(@FieldMap Map<String, String> params);

    /**
     * 会议详情
     *
     * @param params sessionId
     *
     * @return
     */
    @FormUrlEncoded
    @POST("calvolio_trans_api/v1/trans/session/detail")
    Observable<RespInfo<SessionDetail>> meetingDetail(@FieldMap Map<String, String> params);
}
