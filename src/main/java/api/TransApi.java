/*
 * Declares, as a Retrofit service interface, every POST endpoint the client calls on two server
 * prefixes: wr_uaas_api for accounts, captchas, sessions and upload or chat tokens, and
 * wr_trans_api for events, organisations, meetings, conferences, orders, wallet and tags. Retrofit
 * builds the implementation at runtime and resolves each relative path against the base URL of the
 * Retrofit instance that creates it. Each method returns the server's ApiResponse envelope through
 * one of three wrappers. Most return an Observable, which needs an RxJava 2 call adapter. A few
 * return Call or Observable<Response<…>>. The interface holds no state, so callers must pass their
 * own identifiers, such as userId, in each request.
 */
package api;

import com.calvolio.corelib.entity.ConfigItem;
import com.calvolio.corelib.entity.RcTokenRes;
import com.calvolio.corelib.entity.RecentMeetingList;
import com.calvolio.corelib.entity.agenda.AgendaDetail;
import com.calvolio.corelib.entity.agenda.LivePushRsp;
import com.calvolio.corelib.entity.agenda.PreCreateResult;
import com.calvolio.corelib.entity.agenda.VisitantDetail;
import com.calvolio.corelib.entity.businessMeeting.BMObserver;
import com.calvolio.corelib.entity.businessMeeting.MeetingDetail;
import com.calvolio.corelib.entity.businessMeeting.MeetingListRsp;
import com.calvolio.corelib.entity.businessMeeting.MemberRsp;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.common.OperateResult;
import com.calvolio.corelib.entity.common.TLInfo;
import com.calvolio.corelib.entity.common.UserInfo;
import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.corelib.entity.conference.AgendaRecordInfo;
import com.calvolio.corelib.entity.conference.CFObserver;
import com.calvolio.corelib.entity.conference.ConferenceApplyPages;
import com.calvolio.corelib.entity.conference.ConferenceDetail;
import com.calvolio.corelib.entity.conference.ConferenceList;
import com.calvolio.corelib.entity.conference.ConferenceSpsRsp;
import com.calvolio.corelib.entity.conference.LinkStringRsp;
import com.calvolio.corelib.entity.event.CallingResult;
import com.calvolio.corelib.entity.event.DurationReportRsp;
import com.calvolio.corelib.entity.event.EventDetail;
import com.calvolio.corelib.entity.event.EventMember;
import com.calvolio.corelib.entity.event.EventOrg;
import com.calvolio.corelib.entity.event.Group;
import com.calvolio.corelib.entity.event.OrderItem;
import com.calvolio.corelib.entity.event.OrderPollingRsp;
import com.calvolio.corelib.entity.event.OrgAuditItem;
import com.calvolio.corelib.entity.event.OrgGroup;
import com.calvolio.corelib.entity.event.OrgParticipator;
import com.calvolio.corelib.entity.event.RecordResult;
import com.calvolio.corelib.entity.eventv2.EventPowerResult;
import com.calvolio.corelib.entity.friend.FriendApplyInfo;
import com.calvolio.corelib.entity.friend.FriendInfo;
import com.calvolio.corelib.entity.lngapge.LngPageByUserRsp;
import com.calvolio.corelib.entity.lngapge.LngPageDetailsByUserRsp;
import com.calvolio.corelib.entity.lngapge.LngPageDetailsRsp;
import com.calvolio.corelib.entity.lngapge.LngSerLvRsp;
import com.calvolio.corelib.entity.lngapge.SlpChoicesAnycallRsp;
import com.calvolio.corelib.entity.login.GraphicCheckInfo;
import com.calvolio.corelib.entity.login.GraphicGetInfo;
import com.calvolio.corelib.entity.login.LoginInfo;
import com.calvolio.corelib.entity.login.VersionInfo;
import com.calvolio.corelib.entity.meet.AgendaPreUrlRsp;
import com.calvolio.corelib.entity.meet.CollectionRsp;
import com.calvolio.corelib.entity.meet.MeetQrcodeRsp;
import com.calvolio.corelib.entity.my.SpApplyResult;
import com.calvolio.corelib.entity.open.OpenApiKeyCreatResult;
import com.calvolio.corelib.entity.open.OpenApiKeyResult;
import com.calvolio.corelib.entity.org.ApplyItem;
import com.calvolio.corelib.entity.org.AssignedItem;
import com.calvolio.corelib.entity.org.AuditResult;
import com.calvolio.corelib.entity.org.CustomerItem;
import com.calvolio.corelib.entity.org.InnerTransPators;
import com.calvolio.corelib.entity.org.MemberItem;
import com.calvolio.corelib.entity.org.Org;
import com.calvolio.corelib.entity.org.OrgDetail;
import com.calvolio.corelib.entity.org.OrgFunctionDetail;
import com.calvolio.corelib.entity.org.OrgListDetail;
import com.calvolio.corelib.entity.org.ParticipatorDetail;
import com.calvolio.corelib.entity.org.RecruitItem;
import com.calvolio.corelib.entity.org.RecruitResult;
import com.calvolio.corelib.entity.org.RoleGroup;
import com.calvolio.corelib.entity.org.TransMemberItem;
import com.calvolio.corelib.entity.session.AcceptInfo;
import com.calvolio.corelib.entity.session.ApplyResult;
import com.calvolio.corelib.entity.session.FilterAssemble;
import com.calvolio.corelib.entity.session.InviteInfo;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.corelib.entity.session.RegionBean;
import com.calvolio.corelib.entity.session.SearchItem;
import com.calvolio.corelib.entity.session.SessionDetail;
import com.calvolio.corelib.entity.session.SessionItems;
import com.calvolio.corelib.entity.session.SupportLang;
import com.calvolio.corelib.entity.sponsor.SponsorDetailRsp;
import com.calvolio.corelib.entity.ticket.TicketRsp;
import com.calvolio.corelib.entity.transCenter.CallConfig;
import com.calvolio.corelib.entity.transCenter.OrgTransList;
import com.calvolio.corelib.entity.transCenter.RecruitListRsp;
import com.calvolio.corelib.entity.transCenter.TransLevelRsp;
import com.calvolio.corelib.entity.wallet.WalletRsp;
import com.calvolio.corelib.entity.wallet.WalletWithdrawPages;
import com.calvolio.corelib.entity.wallet.WithdrawConfigRsp;
import com.calvolio.corelib.entity.wechat.WePayRsp;

import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.ApiResponse;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface TransApi {
    /**
     * 通过手势二次验证接口
     *
     * @param params
     * @return
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("wr_uaas_api/v1/captcha/gesture/get")
    Observable<ApiResponse<GraphicGetInfo>> getGestureCaptcha(@Body RequestBody params);

    /**
     * 通过手势二次验证接口
     *
     * @param params
     * @return
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("wr_uaas_api/v1/captcha/gesture/check")
    Observable<ApiResponse<GraphicCheckInfo>> checkGestureCaptcha(@Body RequestBody params);

    /**
     * get user simple
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/user/simple")
    Call<ApiResponse<UserSimpleInfo>> getUserSimple(@FieldMap Map<String, Integer> params);

    /**
     * 获取组织拥有者translators
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/org/translators")
    Observable<ApiResponse<OrgTransList>> getOrgTranslators(@FieldMap Map<String, String> params);

    /**
     * 创建Event
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/public/event/create")
    Observable<ApiResponse<EventDetail>> createEvent(@FieldMap Map<String, String> params);

    /**
     * 修改Event
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/public/event/modify")
    Observable<ApiResponse<EventDetail>> modifyEvent(@FieldMap Map<String, String> params);

    /**
     * Event 分组删除
     * @param userId
     * @param groupId
     * @return
     */
    @POST("wr_trans_api/v1/public/event/group/remove")
    Observable<ApiResponse<Boolean>> removeEventGroup(@Query("userId") int userId, @Query("groupId") int groupId);

    /**
     * Event 分组保存
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/public/event/group/save")
    Observable<ApiResponse<Group>> saveEventGroup(@FieldMap Map<String, String> params);

    /**
     * Event 分组重新安排
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/public/event/group/rearrange")
    Observable<ApiResponse<Boolean>> rearrangeEventGroup(@FieldMap Map<String, String> params);

    /**
     * Event 分组安排组织
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/public/event/group/assign/for/orgs")
    Observable<ApiResponse> assignEventGroupForOrgs(@FieldMap Map<String, String> params);

    /**
     * Event 组织翻译安排服务组织
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/public/event/translator/service/assign/orgs")
    Observable<ApiResponse<OperateResult>> assignEventTranslatorServiceOrgs(@FieldMap Map<String, String> params);

    /**
     *  Event 组织翻译申请服务组织
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/public/event/translator/invite/request")
    Observable<ApiResponse> requestEventTranslatorInvite(@FieldMap Map<String, String> params);

    /**
     *  Event 获取翻译相关服务有关组织
     *
     * @param userId
     * @param eventId
     * @param translator
     * @return
     */
    @POST("wr_trans_api/v1/public/event/translator/service/orgs")
    Observable<ApiResponse<List<EventOrg>>> getEventTranslatorServiceOrgs(@Query("userId") int userId, @Query("eventId") int eventId, @Query("translator") int translator);

    /**
     *  Event 接受翻译安排的申请
     * @param userId
     * @param applyId
     * @return
     */
    @POST("wr_trans_api/v1/public/event/translator/invite/accept")
    Observable<ApiResponse> acceptEventTranslatorInvite(@Query("userId") int userId, @Query("applyId") int applyId);

    /**
     * Event OrgAuditList
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/public/event/orgs")
    Observable<ApiResponse<List<OrgAuditItem>>> listEventOrgsForAudit(@FieldMap Map<String, Integer> params);

    /**
     * Event getEventOrgsByGrouping
     *
     * @return
     */
    @POST("wr_trans_api/v1/public/event/orgs/by/grouping")
    Observable<ApiResponse<List<OrgGroup>>> getEventOrgsByGrouping(@Query("userId") int userId, @Query("eventId") int eventId);

    /**
     * Sends userId, eventId and orgId only as URL query parameters, with no form body. The Boolean
     * in the envelope carries the server's result for removing that organisation from the event.
     */
    @POST("wr_trans_api/v1/public/event/org/kick/out")
    Observable<ApiResponse<Boolean>> kickOutEventOrg(@Query("userId") int userId, @Query("eventId") int eventId, @Query("orgId") int orgId);

    /**
     * Event applyEventOrgJoin
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/public/event/org/join/apply")
    Observable<ApiResponse<EventDetail>> applyEventOrgJoin(@FieldMap Map<String, String> params);



    /**
     * Event organer pageOrgParticipators
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/org/page/participators")
    Observable<ApiResponse<PagesInfo<MemberItem>>> pageOrgParticipators(@FieldMap Map<String, Integer> params);

    /**
     * Event organer auditEventOrgJoin
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/public/event/org/join/audit")
    Observable<ApiResponse<Boolean>> auditEventOrgJoin(@FieldMap Map<String, Integer> params);

    /**
     * Event applyEventParticipatorJoin
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/public/event/participator/join/apply")
    Observable<ApiResponse<EventDetail>> applyEventParticipatorJoin(@FieldMap Map<String, String> params);

    /**
     * Event pageEventParticipatorsOfOrgsForChoose
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/public/event/page/participators/of/orgs/for/choose")
    Observable<ApiResponse<PagesInfo<OrgParticipator>>> pageEventParticipatorsOfOrgsForChoose(@FieldMap Map<String, Integer> params);

    /**
     * Event pageEventParticipators
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/public/event/page/participators")
    Observable<ApiResponse<PagesInfo<EventMember>>> pageEventParticipators(@FieldMap Map<String, Integer> params);

    /**
     * Event assignEventParticipatorsOfOrg
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/public/event/participators/of/org/assign")
    Observable<ApiResponse<Boolean>> assignEventParticipatorsOfOrg(@FieldMap Map<String, String> params);

    /**
     * Event kickOutEventParticipator
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/public/event/participator/kick/out")
    Observable<ApiResponse<Boolean>> kickOutEventParticipator(@FieldMap Map<String, Integer> params);

    /**
     * deliverAgoraSubscribe
     *
     * @param params
     * @return
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("wr_trans_api/v1/agora/subscribe/deliver")
    Observable<ApiResponse<String>> deliverAgoraSubscribe(@Body RequestBody params);

    /**
     * Upload feedback
     *
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/common/feedback/report")
    Observable<ApiResponse<Boolean>> submitFeedbackReport(@FieldMap Map<String, String> params);

    /**
     * Upload feedback for call
     *
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/common/feedback/report")
    Call<ApiResponse<Boolean>> reportFeedbackCall(@FieldMap Map<String, String> params);

    /**
     * get feedback report types
     *
     * @return
     */
    @POST("wr_trans_api/v1/tag/feedback/report/type")
    Observable<ApiResponse<List<Display>>> getFeedbackReportTypes();

    /**
     * payment transfer
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/user/payment/transfer")
    Observable<ApiResponse<WePayRsp>> transferPayment(@FieldMap Map<String, String> params);

    /**
     * continue payment transfer
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/user/payment/continue/transfer")
    Observable<ApiResponse<WePayRsp>> continuePaymentTransfer(@FieldMap Map<String, String> params);

    /**
     * appReport
     *
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/order/report")
    Observable<ApiResponse<DurationReportRsp>> reportOrderDuration(@FieldMap Map<String, String> params);

    /**
     * Report To Confirm Order Duration
     *
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/order/settlement/preparation")
    Observable<ApiResponse<DurationReportRsp>> prepareOrderSettlement(@FieldMap Map<String, String> params);

    /**
     * Report To Confirm Order Duration
     *
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/order/settlement/preparation/for/user")
    Observable<ApiResponse<DurationReportRsp>> prepareOrderSettlementForUser(@FieldMap Map<String, String> params);

    /**
     * Org Function Switch Detail
     *
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/org/function/switch/detail")
    Observable<ApiResponse<OrgFunctionDetail>> getOrgFunctionSwitchDetail(@FieldMap Map<String, String> params);

    /**
     * 组织客户分页-pageOrgCustomers
     *
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/org/page/customers")
    Observable<ApiResponse<PagesInfo<CustomerItem>>> pageOrgCustomers(@FieldMap Map<String, Integer> params);

    /**
     * pingCanLive
     *
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/can/live/ping")
    Observable<ApiResponse<Boolean>> pingCanLive(@FieldMap Map<String, String> params);

    /**
     * pushCanLive
     *
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/can/live/push")
    Observable<ApiResponse<LivePushRsp>> pushCanLive(@FieldMap Map<String, String> params);

    /**
     * clearCanLive
     *
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/can/live/clear")
    Observable<ApiResponse<Boolean>> clearCanLive(@FieldMap Map<String, String> params);

    /**
     * 我-getUserDetail
     *
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/user/detail")
    Observable<ApiResponse<UserInfo>> getUserDetail(@FieldMap Map<String, String> params);

    /**
     * 我-getLanguages
     *
     * @return
     */
    @POST("wr_trans_api/v1/tag/languages")
    Observable<ApiResponse<ArrayList<Display>>> getLanguages();

    /**
     * 我-getServiceLanguages
     *
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/tag/service/languages")
    Observable<ApiResponse<ArrayList<Display>>> getServiceLanguages(@Field("filterLanguages") String filterLanguages);

    /**
     * 我-getServiceIndustries
     *
     * @return
     */
    @POST("wr_trans_api/v1/tag/service/industry")
    Observable<ApiResponse<ArrayList<Display>>> getServiceIndustries();

    /**
     * 我-getServiceDurations
     *
     * @return
     */
    @POST("wr_trans_api/v1/tag/service/duration")
    Observable<ApiResponse<ArrayList<Display>>> getServiceDurations();

    /**
     * getFilterAssemble
     *
     * @return
     */
    @POST("wr_trans_api/v1/tag/filter/assemble")
    Observable<ApiResponse<List<FilterAssemble>>> getFilterAssemble();

    /**
     * getSessionCategories
     *
     * @return
     */
    @POST("wr_trans_api/v1/tag/session/categories")
    Observable<ApiResponse<List<Display>>> getSessionCategories();

    /**
     * getOrgStaffSizeTypes
     *
     * @return
     */
    @POST("wr_trans_api/v1/tag/org/staff/size/types")
    Observable<ApiResponse<ArrayList<Display>>> getOrgStaffSizeTypes();

    /**
     * 我-createFlashAccount
     *
     * @param flashToken
     * @return
     */
    @FormUrlEncoded
    @POST("wr_uaas_api/v1/account/flash/create")
    Observable<Response<ApiResponse<LoginInfo>>> createFlashAccount(@Field("flashToken") String flashToken);

    /**
     * 我-bindAccount
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_uaas_api/v1/account/binding")
    Observable<Response<ApiResponse>> bindAccount(@FieldMap Map<String, String> params);

    /**
     * 我-createOrLogin
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_uaas_api/v1/account/createOrLogin")
    Observable<Response<ApiResponse<LoginInfo>>> createOrLogin(@FieldMap Map<String, String> params);

    /**
     * 我-createPlatformAccount
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_uaas_api/v1/account/platform/create")
    Observable<Response<ApiResponse<LoginInfo>>> createPlatformAccount(@FieldMap Map<String, String> params);

    /**
     * 我-updateUserConfiguration
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/user/update/configuration")
    Observable<ApiResponse<Boolean>> updateUserConfiguration(@FieldMap Map<String, String> params);

    /**
     * 我-updateUserProfiles
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/user/update/profiles")
    Observable<ApiResponse<Boolean>> updateUserProfiles(@FieldMap Map<String, String> params);

    /**
     * Hits captcha/user/send_verify_code under wr_uaas_api. This is a separate path from
     * captcha/send_verify_code used by sendVerifyCode just below, so choosing between them changes
     * which server route receives the form map. Both return only a Boolean inside ApiResponse.
     */
    @FormUrlEncoded
    @POST("wr_uaas_api/v1/captcha/user/send_verify_code")
    Observable<ApiResponse<Boolean>> sendUserVerifyCode(@FieldMap Map<String, String> params);

    /**
     * 我-sendVerifyCode
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_uaas_api/v1/captcha/send_verify_code")
    Observable<ApiResponse<Boolean>> sendVerifyCode(@FieldMap Map<String, String> params);

    /**
     * 我-fulfillUserAuth
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/user/fulfill/auth")
    Observable<ApiResponse<Boolean>> fulfillUserAuth(@FieldMap Map<String, String> params);


    /**
     * 我的组织-getJoinedOrgs
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/org/pages/joined")
    Observable<ApiResponse<OrgListDetail>> getJoinedOrgs(@FieldMap Map<String, String> params);

    /**
     * 组织分页-pageOrgs
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/org/pages")
    Observable<ApiResponse<PagesInfo<Org>>> pageOrgs(@FieldMap Map<String, String> params);

    /**
     * 出入证二维码-confirmQrCodeAuthorize
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_uaas_api/v1/sessions/qrCode/authorize/confirm")
    Observable<ApiResponse> confirmQrCodeAuthorize(@FieldMap Map<String, String> params);

    /**
     * 出入证二维码-scanQrCode
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_uaas_api/v1/sessions/qrCode/authorize/scan")
    Observable<ApiResponse> scanQrCodeAuthorize(@FieldMap Map<String, String> params);

    /**
     * confirmQrCodeAuthorizeRequest
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_uaas_api/v1/sessions/qrCode/authorize/confirm")
    Observable<ApiResponse> confirmQrCodeAuthorizeRequest(@FieldMap Map<String, String> params);

    /**
     * destroySessions
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_uaas_api/v1/sessions/destroy")
    Observable<ApiResponse<Boolean>> destroySessions(@FieldMap Map<String, String> params);

    /**
     * 注销账号申请-applyUserCancellation
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_uaas_api/v1/user/cancellation/apply")
    Observable<ApiResponse<Boolean>> applyUserCancellation(@FieldMap Map<String, String> params);

    /**
     * 获取 七牛上传access token
     *
     * @return
     */
    @FormUrlEncoded
    @POST("wr_uaas_api/v1/user/fetch_qiniu_uptoken")
    Call<ApiResponse<String>> fetchQiniuUpToken(@FieldMap Map<String, String> params);

    /**
     * 获取 融云token
     *
     * @return
     */
    @FormUrlEncoded
    @POST("wr_uaas_api/v1/user/fetch_rongim_token")
    Observable<ApiResponse<RcTokenRes>> fetchRongImToken(@FieldMap Map<String, String> params);

    /**
     * 我-saveVisitant
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/org/visitant/save")
    Observable<ApiResponse<VisitantDetail>> saveVisitant(@FieldMap Map<String, String> params);

    /**
     * 我-claimVisitant
     *
     * @return
     */
    @POST("wr_trans_api/v1/org/visitant/claim")
    Observable<ApiResponse<VisitantDetail>> claimVisitant(@Query("userId") int userId, @Query("invitationCode") String code);

    /**
     * 我-pageVisitants
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/org/visitant/pages")
    Observable<ApiResponse<PagesInfo<VisitantDetail>>> pageVisitants(@FieldMap Map<String, String> params);

    /**
     * 我-applyFriend
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/userFriend/applyFriend")
    Observable<ApiResponse> applyFriend(@FieldMap Map<String, String> params);

    /**
     * 友申请
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/userFriend/userFriendApplyList")
    Observable<ApiResponse<PagesInfo<FriendApplyInfo>>> pageFriendApplies(@FieldMap Map<String, String> params);

    /**
     * 我-pageFriends
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/userFriend/userFriend")
    Observable<ApiResponse<PagesInfo<FriendInfo>>> pageFriends(@FieldMap Map<String, String> params);

    /**
     * 我-applyFriendAudit
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/userFriend/applyFriendAudit")
    Observable<ApiResponse<Boolean>> applyFriendAudit(@FieldMap Map<String, String> params);

    /**
     * 我-remarkFriend
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/userFriend/remarkFriend")
    Observable<ApiResponse<Boolean>> remarkFriend(@FieldMap Map<String, String> params);

    /**
     * 我-getUserCustomer
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/userCustomer/get")
    Observable<ApiResponse<UserSimpleInfo>> getUserCustomer(@FieldMap Map<String, String> params);

    /**
     * 我-getUserBrief
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/user/brief")
    Observable<ApiResponse<UserInfo>> getUserBrief(@FieldMap Map<String, String> params);

    /**
     * 我-getRegions
     *
     * @param parentId
     * @return
     */
    @FormUrlEncoded
    @POST("wr_uaas_api/v1/tag/regions")
    Observable<ApiResponse<List<RegionBean>>> getRegions(@Field("parentId") String parentId);

    /**
     * 我-deleteFriend
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/userFriend/deleteFriend")
    Observable<ApiResponse<Boolean>> deleteFriend(@FieldMap Map<String, String> params);

    /**
     * 我的钱包-getWalletSummary
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/user/wallet/withdraw/summary/info")
    Observable<ApiResponse<WalletRsp>> getWalletSummary(@FieldMap Map<String, String> params);

    /**
     * 我的钱包-requestWalletWithdraw
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/user/wallet/withdraw/apply/request")
    Observable<ApiResponse> requestWalletWithdraw(@FieldMap Map<String, String> params);

    /**
     * 我的钱包-getWithdrawConfigs
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/user/wallet/withdraw/configs")
    Observable<ApiResponse<List<WithdrawConfigRsp>>> getWithdrawConfigs(@FieldMap Map<String, String> params);

    /**
     * 我的钱包-saveWithdrawConfig
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/user/wallet/withdraw/config/save")
    Observable<ApiResponse<WithdrawConfigRsp>> saveWithdrawConfig(@FieldMap Map<String, String> params);

    /**
     * 我的钱包-removeWithdrawConfig
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/user/wallet/withdraw/config/remove")
    Observable<ApiResponse> removeWithdrawConfig(@FieldMap Map<String, String> params);

    /**
     * 我的钱包-pageWalletWithdrawApplies
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/user/wallet/withdraw/apply/pages")
    Observable<ApiResponse<PagesInfo<WalletWithdrawPages>>> pageWalletWithdrawApplies(@FieldMap Map<String, String> params);

    /**
     * 订单记录-pageOrderContexts
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/order/context/pages")
    Observable<ApiResponse<PagesInfo<OrderItem>>> pageOrderContexts(@FieldMap Map<String, String> params);

    /**
     * 订单记录详情-getOrderContextDetail
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/order/context/detail")
    Observable<ApiResponse<OrderItem>> getOrderContextDetail(@FieldMap Map<String, String> params);

    /**
     * 订单记录评价-evaluateOrder
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/order/eval")
    Observable<ApiResponse> evaluateOrder(@FieldMap Map<String, String> params);

    /**
     * 订单扣费确认-confirmOrderDeduction
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/order/deduction/confirm")
    Observable<ApiResponse> confirmOrderDeduction(@FieldMap Map<String, String> params);

    /**
     * LNGPAGE获取-pageSlps
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/slp/pages")
    Observable<ApiResponse<PagesInfo<LngPageDetailsRsp>>> pageSlps(@FieldMap Map<String, String> params);

    /**
     * LNGPAGE 详情-getSlpDetail
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/slp/detail")
    Observable<ApiResponse<LngPageDetailsRsp>> getSlpDetail(@FieldMap Map<String, String> params);

    /**
     * LNGPAGE 用户详情-getUserSlpDetail
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/slp/of/user/detail")
    Observable<ApiResponse<LngPageDetailsByUserRsp>> getUserSlpDetail(@FieldMap Map<String, String> params);

    /**
     * LNGPAGE 用户激活-activateUserSlp
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/slp/of/user/activate")
    Observable<ApiResponse<Boolean>> activateUserSlp(@FieldMap Map<String, String> params);

    /**
     * LNGPAGE 用户兑换-exchangeUserSlp
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/slp/of/user/exchange")
    Observable<ApiResponse<Boolean>> exchangeUserSlp(@FieldMap Map<String, String> params);

    /**
     * LNGPAGE 空闲时间表-getSlpAvailabilityTimes
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/slp/choices/availabilityTime/for/slp")
    Observable<ApiResponse<ArrayList<LngSerLvRsp>>> getSlpAvailabilityTimes(@FieldMap Map<String, String> params);

    /**
     * FOR 订单记录-getSlpChoicesForAnycall
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/slp/choices/for/anycall")
    Observable<ApiResponse<SlpChoicesAnycallRsp>> getSlpChoicesForAnycall(@FieldMap Map<String, String> params);

    /**
     * LNG-SESSION receiveSlpForH5
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/slp/receive/forH5")
    Observable<ApiResponse> receiveSlpForH5(@FieldMap Map<String, String> params);

    /**
     * LNG-SESSION getSlpChoicesForMeeting
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/slp/choices/for/meeting")
    Observable<ApiResponse<SlpChoicesAnycallRsp>> getSlpChoicesForMeeting(@FieldMap Map<String, String> params);

    /**
     * LNG-SESSION 选择服务级别-getSlpServiceLevelsForSp
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/slp/choices/service/level/for/slp/sp/constraint")
    Observable<ApiResponse<ArrayList<Display>>> getSlpServiceLevelsForSpConstraint(@FieldMap Map<String, String> params);

    /**
     * LNG-PAGE 列表-pageUserSlpOrders
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/user/order/slp/page")
    Observable<ApiResponse<PagesInfo<LngPageByUserRsp>>> pageUserSlpOrders(@FieldMap Map<String, String> params);

    /**
     * 停止录制-stopAgoraRecord
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/agora/stopRecord")
    Observable<ApiResponse<RecordResult>> stopAgoraRecord(@FieldMap Map<String, Integer> params);

    /**
     * LNG-PAGE待接单列表-pageSlpPendingReceives
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/slp/pending/receive/pages")
    Observable<ApiResponse<PagesInfo<LngPageDetailsRsp>>> pageSlpPendingReceives(@FieldMap Map<String, String> params);

    /**
     * 集合详情-getConferenceSps
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/conference/sps")
    Observable<ApiResponse<ConferenceSpsRsp>> getConferenceSps(@FieldMap Map<String, String> params);

    /**
     * 集合-pageJoinedConferences
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/conference/pages/joined")
    Observable<ApiResponse<PagesInfo<ConferenceList>>> pageJoinedConferences(@FieldMap Map<String, String> params);

    /**
     * 集合-publishConference
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/conference/publish")
    Observable<ApiResponse<ConferenceDetail>> publishConference(@FieldMap Map<String, String> params);

    /**
     * 集合-saveConference
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/conference/save")
    Observable<ApiResponse<ConferenceDetail>> saveConference(@FieldMap Map<String, String> params);

    /**
     * 集合-getConferenceDetail
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/conference/detail")
    Observable<ApiResponse<ConferenceDetail>> getConferenceDetail(@FieldMap Map<String, String> params);

    /**
     * Posts to session/meeting/detail, the same path used by getMeetingDetail and
     * getMeetingDetailCall. This variant takes String map values, where those two take Integer
     * values. All three produce the same form body for equal keys, since Integer values are sent
     * as their decimal text. Each returns MeetingDetail, differing only in the wrapper type.
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/meeting/detail")
    Observable<ApiResponse<MeetingDetail>> queryMeetingDetail(@FieldMap Map<String, String> params);

    /**
     * 集合-prepareSettlementForCancelOrder
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/meeting/settlement/preparation/for/cancel/order")
    Observable<ApiResponse<DurationReportRsp>> prepareSettlementForCancelOrder(@FieldMap Map<String, String> params);

    /**
     * 集合-cancelMeetingAppointmentOrder
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/meeting/cancel/appointment/order")
    Observable<ApiResponse<Boolean>> cancelMeetingAppointmentOrder(@FieldMap Map<String, String> params);

    /**
     * 集合-getCollectionContent
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/conference/collection/content")
    Observable<ApiResponse<CollectionRsp>> getCollectionContent(@FieldMap Map<String, String> params);

    /**
     * 集合-submitCollectionContent
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/conference/collection/content/submit")
    Observable<ApiResponse> submitCollectionContent(@FieldMap Map<String, String> params);

    /**
     * 集合-getCollectionLink
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/conference/collection/link")
    Observable<ApiResponse<LinkStringRsp>> getCollectionLink(@FieldMap Map<String, String> params);

    /**
     * 集合-createConferenceQrcode
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/conference/qrcode/create")
    Observable<ApiResponse<MeetQrcodeRsp>> createConferenceQrcode(@FieldMap Map<String, String> params);

    /**
     * 集合-createConferenceTicket
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/conference/ticket/create")
    Observable<ApiResponse<TicketRsp>> createConferenceTicket(@FieldMap Map<String, String> params);

    /**
     * 集合-modifyConferenceTicket
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/conference/ticket/modify")
    Observable<ApiResponse<TicketRsp>> modifyConferenceTicket(@FieldMap Map<String, String> params);

    /**
     * 集合-pageConferenceTickets
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/conference/tickets/page")
    Observable<ApiResponse<PagesInfo<TicketRsp>>> pageConferenceTickets(@FieldMap Map<String, String> params);

    /**
     * 集合-createConferenceTag
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/conference/tag/create")
    Observable<ApiResponse<Display>> createConferenceTag(@FieldMap Map<String, String> params);

    /**
     * 集合-pagePNet pages Joined Event
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/public/event/joined/pages")
    Observable<ApiResponse<PagesInfo<EventDetail>>> pageJoinedEvents(@FieldMap Map<String, String> params);

    /**
     * 集合-getEventDetail
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/public/event/detail")
    Call<ApiResponse<EventDetail>> getEventDetailAsync(@FieldMap Map<String, String> params);

    /**
     * 集合-getEventDetail
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/public/event/detail")
    Observable<ApiResponse<EventDetail>> getEventDetail(@FieldMap Map<String, String> params);

    /**
     * Event getEventFunctional
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/public/event/functional")
    Observable<ApiResponse<EventPowerResult>> getEventFunctional(@FieldMap Map<String, String> params);

    /**
     * Event getEventSupportedLanguagesV2
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/public/event/languages/v2/supported")
    Observable<ApiResponse<List<TLInfo>>> getEventSupportedLanguagesV2(@FieldMap Map<String, String> params);

    /**
     * PNET-SPLIST-sessionTranslateOrgList
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/trans/sp/search_pages")
    Observable<ApiResponse<PagesInfo<SearchItem>>> pageSpSearch(@FieldMap Map<String, String> params);

    /**
     * PNET-SPLIST-sessionTranslateOrgCallConfig
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/org/call/config/set")
    Observable<ApiResponse<CallConfig>> setCallConfig(@FieldMap Map<String, String> params);

    /**
     * PNET-SPLIST-sessionTranslateOrgCallConfigForUser
     *
     * @param params
     * @return
     */
    @Deprecated
    @FormUrlEncoded
    @POST("wr_trans_api/v1/user/call/config/set")
    Observable<ApiResponse<CallConfig>> setUserCallConfig(@FieldMap Map<String, Integer> params);

    /**
     * PNET org-getTransLevel
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/trans/sp/level/info")
    Observable<ApiResponse<TransLevelRsp>> getSpLevelInfo(@FieldMap Map<String, String> params);

    /**
     * PNET org-listSpRecruitsForSp
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/org/sp/recruit/match")
    Observable<ApiResponse<PagesInfo<RecruitItem>>> matchSpRecruits(@FieldMap Map<String, String> params);

    /**
     * PNET org-listSpRecruitsItems
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/org/sp/recruit/search")
    Observable<ApiResponse<PagesInfo<RecruitItem>>> searchSpRecruits(@FieldMap Map<String, Integer> params);

    /**
     * PNET org-getRecruitApplyDetail
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/slc/recruit/apply/detail/for/user")
    Observable<ApiResponse<RecruitListRsp>> getRecruitApplyDetailForUser(@FieldMap Map<String, String> params);

    /**
     * PNET org-pageRecruitApplyForUser
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/slc/recruit/apply/pages/for/user")
    Observable<ApiResponse<PagesInfo<RecruitListRsp>>> pageRecruitApplyForUser(@FieldMap Map<String, String> params);

    /**
     * PNET org-applySp
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/trans/sp/apply")
    Observable<ApiResponse> applySp(@FieldMap Map<String, String> params);

    /**
     * PNET-SPLIST-userSessionCall
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/trans/sp/calling/place/an/order")
    Observable<ApiResponse<CallingResult>> placeSpCallingOrder(@FieldMap Map<String, String> params);

    /**
     * PNET-SPLIST-userSessionCall
     *
     * @param userId
     * @param orderId
     * @return
     */
    @POST("wr_trans_api/v1/trans/sp/calling/cancel/order")
    Observable<ApiResponse<CallingResult>> cancelCallingOrder(@Query("userId") int userId, @Query("orderId") String orderId);

    /**
     * PNET-SPLIST-userSessionCall
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/trans/sp/calling/polling/an/order")
    Observable<ApiResponse<OrderPollingRsp>> pollCallingOrder(@FieldMap Map<String, String> params);

    /**
     * PNET-SPLIST-getSpLanguages
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/trans/sp/languages")
    Observable<ApiResponse<List<SupportLang>>> getSpLanguages(@FieldMap Map<String, String> params);

    /**
     * PNET-SPLIST-recentNotifs
     *
     * @param userId
     * @param targetUserId
     * @return
     */
    @POST("wr_trans_api/v1/trans/sp/recent/notify/applies")
    Observable<ApiResponse<SpApplyResult>> getSpRecentNotifyApplies(@Query("userId") int userId, @Query("targetUserId") int targetUserId);

    /**
     * PNET-组织接受召集请求-grabSpCallingOrder
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/trans/sp/calling/sp/grab/order")
    Observable<ApiResponse<CallingResult>> grabSpCallingOrder(@FieldMap Map<String, String> params);

    /**
     * PNET-会议-getMeetingDetail
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/meeting/detail")
    Observable<ApiResponse<MeetingDetail>> getMeetingDetail(@FieldMap Map<String, Integer> params);

    /**
     * PNET-会议-getMeetingDetail
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/meeting/detail")
    Call<ApiResponse<MeetingDetail>> getMeetingDetailCall(@FieldMap Map<String, Integer> params);

    /**
     * PNET-会议-getMeetingMemberDetail
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/meeting/member/detail")
    Observable<ApiResponse<MemberRsp>> getMeetingMemberDetail(@FieldMap Map<String, Integer> params);

    /**
     * PNET-会议-applyMeetingMembersJoin
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/meeting/members/join/apply")
    Observable<ApiResponse<ApplyResult<BMObserver>>> applyMeetingMembersJoin(@FieldMap Map<String, String> params);

    /**
     * PNET-会议-forceJoinMeetingMembersV2
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/meeting/v2/members/force/join")
    Observable<ApiResponse> forceJoinMeetingMembersV2(@FieldMap Map<String, String> params);

    /**
     * PNET-会议-preparePublishAgendaStream
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/conference/agenda/stream/pre/publish")
    Observable<ApiResponse<AgendaPreUrlRsp>> preparePublishAgendaStream(@FieldMap Map<String, String> params);

    /**
     * 集合-joinConferenceTranslatorByForce
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/conference/participator/force/translator/join")
    Observable<ApiResponse<Boolean>> forceJoinConferenceTranslator(@FieldMap Map<String, String> params);

    /**
     * 集合 - auditParticipatorJoin
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/org/participator/join/audit")
    Observable<ApiResponse<MemberItem>> auditParticipatorJoin(@FieldMap Map<String, Integer> params);

    /**
     * 集合 - getParticipatorDetail
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/org/participator/detail")
    Observable<ApiResponse<ParticipatorDetail>> getParticipatorDetail(@FieldMap Map<String, String> params);

    /**
     * 集合 - getParticipatorsWithCustomerCount
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/org/participators/with/customer/count")
    Observable<ApiResponse<List<UserSimpleInfo>>> getParticipatorsWithCustomerCount(@FieldMap Map<String, Integer> params);

    /**
     * 集合 - applyParticipatorJoin
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/org/participator/join/apply")
    Observable<ApiResponse<MemberItem>> applyParticipatorJoin(@FieldMap Map<String, String> params);

    /**
     * 集合 - assignParticipatorIdentity
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/org/participator/assign/identity")
    Observable<ApiResponse<Boolean>> assignParticipatorIdentity(@FieldMap Map<String, Integer> params);

    /**
     * 集合 - assignParticipatorRole
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/org/participator/assign/role")
    Observable<ApiResponse<Boolean>> assignParticipatorRole(@FieldMap Map<String, String> params);

    /**
     * 集合 - createConferenceAgenda
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/conference/agenda/create")
    Observable<ApiResponse<AgendaDetail>> createConferenceAgenda(@FieldMap Map<String, String> params);

    /**
     * 集合 - removeConferenceAgenda
     *
     * @param userId
     * @param agendaId
     * @return
     */
    @POST("wr_trans_api/v1/session/conference/agenda/remove")
    Observable<ApiResponse<Boolean>> removeConferenceAgenda(@Query("userId") int userId, @Query("agendaId") int agendaId);

    /**
     * 集合 - getEditConferenceAgenda
     *
     * @param userId
     * @param agendaId
     * @return
     */
    @POST("wr_trans_api/v1/session/conference/agenda/detail")
    Observable<ApiResponse<AgendaDetail>> getConferenceAgendaDetail(@Query("userId") int userId, @Query("agendaId") int agendaId);

    /**
     * 集合 - saveConferenceAgenda
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/conference/agenda/save")
    Observable<ApiResponse<AgendaDetail>> saveConferenceAgenda(@FieldMap Map<String, String> params);

    /**
     * PNET-会议-preparePublishAgendaTranslatorStream
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/conference/agenda/translator/stream/pre/publish")
    Observable<ApiResponse<AgendaPreUrlRsp>> preparePublishAgendaTranslatorStream(@FieldMap Map<String, Integer> params);

    /**
     * Sends its Integer-valued map as form fields to agora/record/agenda and returns
     * AgendaRecordInfo. A null value in the map makes Retrofit throw when building the request,
     * before anything is sent, so callers must fill every key.
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/agora/record/agenda")
    Observable<ApiResponse<AgendaRecordInfo>> getAgoraRecordAgenda(@FieldMap Map<String, Integer> params);

    /**
     * PNET-会议-modifyMeetingTxInformations
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/meeting/edit")
    Observable<ApiResponse<MeetingDetail>> editMeeting(@FieldMap Map<String, String> params);

    /**
     * 集合，事务组织管理人员接受参加请求-authorizeSessionByOrganization
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/trans/session/authorization/by/org")
    Observable<ApiResponse<Boolean>> authorizeSessionByOrg(@FieldMap Map<String, String> params);

    /**
     * 寻人-preCreateConference
     *
     * @param userId
     * @return
     */
    @POST("wr_trans_api/v1/session/conference/pre/create")
    Observable<ApiResponse<PreCreateResult>> preCreateConference(@Query("userId") int userId);

    /**
     * 寻人-pageConferenceApplies
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/conference/participator/join/apply/pages")
    Observable<ApiResponse<PagesInfo<ConferenceApplyPages>>> pageConferenceApplies(@FieldMap Map<String, Integer> params);

    /**
     * 寻人-requestConferenceParticipatorJoinDirectly
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/conference/participator/join/apply/direct/request")
    Observable<ApiResponse<ApplyResult<CFObserver>>> requestConferenceParticipatorDirectJoin(@FieldMap Map<String, String> params);

    /**
     * 寻人-auditConferenceParticipatorJoinApply
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/conference/participator/join/apply/audit")
    Observable<ApiResponse<Boolean>> auditConferenceParticipatorJoinApply(@FieldMap Map<String, String> params);

    /**
     * 翻译公司-requestParticipatorInvite
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/trans/session/participator/invite/request")
    Observable<ApiResponse<InviteInfo>> requestParticipatorInvite(@FieldMap Map<String, String> params);

    /**
     * 翻译公司-acceptParticipatorInvite
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/trans/session/participator/invite/accept")
    Observable<ApiResponse<AcceptInfo>> acceptParticipatorInvite(@FieldMap Map<String, Integer> params);

    /**
     * 翻译公司-forceJoinSessionParticipator
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/trans/session/participator/force/join")
    Observable<ApiResponse<AcceptInfo>> forceJoinSessionParticipator(@FieldMap Map<String, String> params);

    /**
     * 翻译公司-pageJoinedMeetings
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/meeting/pages/joined")
    Observable<ApiResponse<PagesInfo<MeetingListRsp>>> pageJoinedMeetings(@FieldMap Map<String, String> params);

    /**
     * 翻译公司-pageTrans Session Of Org
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/trans/session/pages/of/org")
    Observable<ApiResponse<PagesInfo<SessionDetail>>> pageSessionsOfOrg(@FieldMap Map<String, String> params);

    /**
     * 翻译公司-pageTransSession
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/trans/session/pages")
    Observable<ApiResponse<PagesInfo<SessionItems>>> pageSessions(@FieldMap Map<String, String> params);

    /**
     * 集合-placeMeetingAppointmentOrder
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/meeting/place/an/appointment/order")
    Observable<ApiResponse<CallingResult>> placeMeetingAppointmentOrder(@FieldMap Map<String, String> params);

    /**
     * 集合-checkMeetingAppointmentOrderBefore
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/meeting/place/an/appointment/order/check/before")
    Observable<ApiResponse<DurationReportRsp>> checkMeetingAppointmentOrderBefore(@FieldMap Map<String, String> params);

    /**
     * 集合 - acceptMeetingSp
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/meeting/sp/accept")
    Observable<ApiResponse<Boolean>> acceptMeetingSp(@FieldMap Map<String, String> params);

    /**
     * 集合 - refuseMeetingSp
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/meeting/sp/refuse")
    Observable<ApiResponse<Boolean>> refuseMeetingSp(@FieldMap Map<String, String> params);

    /**
     * 集合 - inviteMeetingSp
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/meeting/sp/invite")
    Observable<ApiResponse<Boolean>> inviteMeetingSp(@FieldMap Map<String, String> params);

    /**
     * 修改handle
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/meeting/setting/sp/v2")
    Observable<ApiResponse<MeetingDetail>> setMeetingSpV2(@FieldMap Map<String, String> params);

    /**
     * lockMeetingSetting
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/meeting/setting/lock")
    Observable<ApiResponse<Boolean>> lockMeetingSetting(@FieldMap Map<String, String> params);

    /**
     * Creates a meeting from the form map and returns the resulting MeetingDetail. This is the
     * same type returned by editMeeting, setMeetingSpV2 and the meeting detail calls, so one model
     * can be refreshed from any of them.
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/meeting/create")
    Observable<ApiResponse<MeetingDetail>> createMeeting(@FieldMap Map<String, String> params);

    /**
     * 静音-muteAllMeeting
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/meeting/setting/mute/all")
    Observable<ApiResponse<Boolean>> muteAllMeeting(@FieldMap Map<String, String> params);

    /**
     * 会议-transferActiveAgendaTranslator
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/conference/agenda/active/translator/transfer")
    Observable<ApiResponse<Boolean>> transferActiveAgendaTranslator(@FieldMap Map<String, Integer> params);

    /**
     * 会议-refreshAgendaOptPlayer
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/conference/agenda/opt/refresh/player")
    Observable<ApiResponse<Boolean>> refreshAgendaOptPlayer(@FieldMap Map<String, String> params);

    /**
     * 会议-setAgendaOpt
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/conference/agenda/opt/set")
    Observable<ApiResponse<Boolean>> setAgendaOpt(@FieldMap Map<String, Integer> params);

    /**
     * setAgendaServLangChannelOpt
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/conference/agenda/serv/lang/channel/opt")
    Observable<ApiResponse<Boolean>> setAgendaServLangChannelOpt(@FieldMap Map<String, String> params);


    /**
     * 事务组织转交分页
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/org/page/inner/trans/participators")
    Observable<ApiResponse<PagesInfo<InnerTransPators>>> pageInnerTransParticipators(@FieldMap Map<String, String> params);

    /**
     * 根据角色分组
     *
     * @param userId
     * @return
     */
    @POST("wr_trans_api/v1/org/role/grouping")
    Observable<ApiResponse<List<RoleGroup>>> getRoleGrouping(@Query("userId") int userId, @Query("orgId") int orgId);

    /**
     * auditTranslatorJoinApply
     *
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/org/translator/join/apply/audit")
    Observable<ApiResponse<AuditResult>> auditTranslatorJoinApply(@FieldMap Map<String, String> params);

    /**
     * 邀请组织加入
     *
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/org/translator/direct/join/apply")
    Observable<ApiResponse<AuditResult>> applyTranslatorDirectJoin(@FieldMap Map<String, String> params);

    /**
     * 最近加入的会话
     *
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/joined/recent")
    Observable<ApiResponse<RecentMeetingList>> getRecentJoinedSessions(@FieldMap Map<String, String> params);


    /**
     * 开始录制
     *
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/agora/startRecord")
    Observable<ApiResponse<RecordResult>> startAgoraRecord(@FieldMap Map<String, String> params);

    /**
     * 用户移除组织
     *
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/org/member/kick/out")
    Observable<ApiResponse<Boolean>> kickOutOrgMember(@FieldMap Map<String, String> params);

    /**
     * 成员离开组织
     *
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/org/member/leave")
    Observable<ApiResponse<Boolean>> leaveOrgMember(@FieldMap Map<String, String> params);

    /**
     * 查看组织成员服务商
     *
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/org/page/translators")
    Observable<ApiResponse<PagesInfo<TransMemberItem>>> pageOrgTranslators(@FieldMap Map<String, String> params);

    /**
     * 查看邀请列表
     *
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/org/page/translator/applies")
    Observable<ApiResponse<PagesInfo<ApplyItem>>> pageTranslatorApplies(@FieldMap Map<String, String> params);

    /**
     * 查看组织详情
     *
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/org/detail")
    Observable<ApiResponse<OrgDetail>> getOrgDetail(@FieldMap Map<String, String> params);

    /**
     * 保存组织
     *
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/org/save")
    Observable<ApiResponse<OrgDetail>> saveOrg(@FieldMap Map<String, String> params);

    /**
     * 开放api-创建api key
     *
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/isv/create")
    Observable<ApiResponse<OpenApiKeyCreatResult>> createOpenApiKey(@FieldMap Map<String, String> params);

    /**
     * 开放api-查询key
     *
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/isv/query")
    Observable<ApiResponse<OpenApiKeyResult>> queryOpenApiKey(@FieldMap Map<String, String> params);

    /**
     * 审核客户
     *
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/org/customer/join/audit")
    Observable<ApiResponse<CustomerItem>> auditCustomerJoin(@FieldMap Map<String, Integer> params);

    /**
     * Join organization
     *
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/org/customer/join/apply")
    Observable<ApiResponse<CustomerItem>> applyCustomerJoin(@FieldMap Map<String, String> params);

    /**
     * changeOrganization
     *
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/org/switch")
    Observable<ApiResponse<OrgDetail>> switchOrg(@FieldMap Map<String, String> params);

    /**
     * 保存赞助商
     *
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/org/sponsor/save")
    Observable<ApiResponse<SponsorDetailRsp>> saveSponsor(@FieldMap Map<String, String> params);

    /**
     * 删除赞助商
     *
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/org/sponsor/remove")
    Observable<ApiResponse> removeSponsor(@FieldMap Map<String, String> params);

    /**
     * 赞助商分页
     *
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/org/sponsor/pages")
    Observable<ApiResponse<PagesInfo<SponsorDetailRsp>>> pageSponsors(@FieldMap Map<String, String> params);

    /**
     * 重新分配客户
     *
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/org/customer/reassign")
    Observable<ApiResponse<Boolean>> reassignCustomer(@FieldMap Map<String, String> params);

    /**
     * 获取时区
     *
     * @return
     */
    @POST("wr_trans_api/v1/tag/timezones")
    Observable<ApiResponse<List<Display>>> getTimezones();

    /**
     * 查询已经被重复分配的客户
     *
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/org/customer/already/reassigned")
    Observable<ApiResponse<List<AssignedItem>>> getAlreadyReassignedCustomers(@FieldMap Map<String, String> params);


    /**
     * request recruit SP
     *
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/org/sp/recruit/request")
    Observable<ApiResponse<RecruitResult>> requestSpRecruit(@FieldMap Map<String, String> params);

    /**
     * set recruit SP status
     *
     * @param userId
     * @param recruitId
     * @param status
     * @return
     */
    @POST("wr_trans_api/v1/org/sp/recruit/opt/set")
    Observable<ApiResponse<Boolean>> setSpRecruitOpt(@Query("userId") int userId, @Query("recruitId") int recruitId, @Query("status") int status);

    /**
     * SLC接受招募
     *
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/slc/recruit/sp/invite/accept/request")
    Observable<ApiResponse> acceptSpInviteRecruit(@FieldMap Map<String, String> params);


    /**
     * SLC拒绝招募
     *
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/slc/recruit/sp/invite/denied/request")
    Observable<ApiResponse> denySpInviteRecruit(@FieldMap Map<String, String> params);

    /**
     * Takes no arguments, so Retrofit posts an empty body to common/client/configs, and the
     * envelope carries a list of ConfigItem.
     */
    @POST("wr_trans_api/v1/common/client/configs")
    Observable<ApiResponse<List<ConfigItem>>> getClientConfigs();

    /**
     * getVersionInfo
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/common/versionInfo")
    Observable<ApiResponse<VersionInfo>> getVersionInfo(@FieldMap Map<String, String> params);

    /**
     * 翻译公司 - filterMeetingSp
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/meeting/sp/filter")
    Observable<ApiResponse<PagesInfo<SearchItem>>> filterMeetingSp(@FieldMap Map<String, String> params);
}
