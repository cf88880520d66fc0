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

import hg.g0_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.ApiResponse;

import ne.e_2;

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
    e_2<ApiResponse<GraphicGetInfo>> getGestureCaptcha(@Body g0_2 params);

    /**
     * 通过手势二次验证接口
     *
     * @param params
     * @return
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("wr_uaas_api/v1/captcha/gesture/check")
    e_2<ApiResponse<GraphicCheckInfo>> checkGestureCaptcha(@Body g0_2 params);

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
    e_2<ApiResponse<OrgTransList>> getOrgTranslators(@FieldMap Map<String, String> params);

    /**
     * 创建Event
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/public/event/create")
    e_2<ApiResponse<EventDetail>> createEvent(@FieldMap Map<String, String> params);

    /**
     * 修改Event
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/public/event/modify")
    e_2<ApiResponse<EventDetail>> modifyEvent(@FieldMap Map<String, String> params);

    /**
     * Event 分组删除
     * @param userId
     * @param groupId
     * @return
     */
    @POST("wr_trans_api/v1/public/event/group/remove")
    e_2<ApiResponse<Boolean>> removeEventGroup(@Query("userId") int userId, @Query("groupId") int groupId);

    /**
     * Event 分组保存
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/public/event/group/save")
    e_2<ApiResponse<Group>> saveEventGroup(@FieldMap Map<String, String> params);

    /**
     * Event 分组重新安排
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/public/event/group/rearrange")
    e_2<ApiResponse<Boolean>> rearrangeEventGroup(@FieldMap Map<String, String> params);

    /**
     * Event 分组安排组织
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/public/event/group/assign/for/orgs")
    e_2<ApiResponse> assignEventGroupForOrgs(@FieldMap Map<String, String> params);

    /**
     * Event 组织翻译安排服务组织
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/public/event/translator/service/assign/orgs")
    e_2<ApiResponse<OperateResult>> assignEventTranslatorServiceOrgs(@FieldMap Map<String, String> params);

    /**
     *  Event 组织翻译申请服务组织
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/public/event/translator/invite/request")
    e_2<ApiResponse> requestEventTranslatorInvite(@FieldMap Map<String, String> params);

    /**
     *  Event 获取翻译相关服务有关组织
     *
     * @param userId
     * @param eventId
     * @param translator
     * @return
     */
    @POST("wr_trans_api/v1/public/event/translator/service/orgs")
    e_2<ApiResponse<List<EventOrg>>> getEventTranslatorServiceOrgs(@Query("userId") int userId, @Query("eventId") int eventId, @Query("translator") int translator);

    /**
     *  Event 接受翻译安排的申请
     * @param userId
     * @param applyId
     * @return
     */
    @POST("wr_trans_api/v1/public/event/translator/invite/accept")
    e_2<ApiResponse> acceptEventTranslatorInvite(@Query("userId") int userId, @Query("applyId") int applyId);

    /**
     * Event OrgAuditList
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/public/event/orgs")
    e_2<ApiResponse<List<OrgAuditItem>>> listEventOrgsForAudit(@FieldMap Map<String, Integer> params);

    /**
     * Event getEventOrgsByGrouping
     *
     * @return
     */
    @POST("wr_trans_api/v1/public/event/orgs/by/grouping")
    e_2<ApiResponse<List<OrgGroup>>> getEventOrgsByGrouping(@Query("userId") int userId, @Query("eventId") int eventId);

    @POST("wr_trans_api/v1/public/event/org/kick/out")
    e_2<ApiResponse<Boolean>> kickOutEventOrg(@Query("userId") int userId, @Query("eventId") int eventId, @Query("orgId") int orgId);

    /**
     * Event applyEventOrgJoin
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/public/event/org/join/apply")
    e_2<ApiResponse<EventDetail>> applyEventOrgJoin(@FieldMap Map<String, String> params);



    /**
     * Event organer pageOrgParticipators
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/org/page/participators")
    e_2<ApiResponse<PagesInfo<MemberItem>>> pageOrgParticipators(@FieldMap Map<String, Integer> params);

    /**
     * Event organer auditEventOrgJoin
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/public/event/org/join/audit")
    e_2<ApiResponse<Boolean>> auditEventOrgJoin(@FieldMap Map<String, Integer> params);

    /**
     * Event applyEventParticipatorJoin
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/public/event/participator/join/apply")
    e_2<ApiResponse<EventDetail>> applyEventParticipatorJoin(@FieldMap Map<String, String> params);

    /**
     * Event pageEventParticipatorsOfOrgsForChoose
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/public/event/page/participators/of/orgs/for/choose")
    e_2<ApiResponse<PagesInfo<OrgParticipator>>> pageEventParticipatorsOfOrgsForChoose(@FieldMap Map<String, Integer> params);

    /**
     * Event pageEventParticipators
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/public/event/page/participators")
    e_2<ApiResponse<PagesInfo<EventMember>>> pageEventParticipators(@FieldMap Map<String, Integer> params);

    /**
     * Event assignEventParticipatorsOfOrg
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/public/event/participators/of/org/assign")
    e_2<ApiResponse<Boolean>> assignEventParticipatorsOfOrg(@FieldMap Map<String, String> params);

    /**
     * Event kickOutEventParticipator
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/public/event/participator/kick/out")
    e_2<ApiResponse<Boolean>> kickOutEventParticipator(@FieldMap Map<String, Integer> params);

    /**
     * deliverAgoraSubscribe
     *
     * @param params
     * @return
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("wr_trans_api/v1/agora/subscribe/deliver")
    e_2<ApiResponse<String>> deliverAgoraSubscribe(@Body g0_2 params);

    /**
     * Upload feedback
     *
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/common/feedback/report")
    e_2<ApiResponse<Boolean>> submitFeedbackReport(@FieldMap Map<String, String> params);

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
    e_2<ApiResponse<List<Display>>> getFeedbackReportTypes();

    /**
     * payment transfer
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/user/payment/transfer")
    e_2<ApiResponse<WePayRsp>> transferPayment(@FieldMap Map<String, String> params);

    /**
     * continue payment transfer
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/user/payment/continue/transfer")
    e_2<ApiResponse<WePayRsp>> continuePaymentTransfer(@FieldMap Map<String, String> params);

    /**
     * appReport
     *
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/order/report")
    e_2<ApiResponse<DurationReportRsp>> reportOrderDuration(@FieldMap Map<String, String> params);

    /**
     * Report To Confirm Order Duration
     *
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/order/settlement/preparation")
    e_2<ApiResponse<DurationReportRsp>> prepareOrderSettlement(@FieldMap Map<String, String> params);

    /**
     * Report To Confirm Order Duration
     *
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/order/settlement/preparation/for/user")
    e_2<ApiResponse<DurationReportRsp>> prepareOrderSettlementForUser(@FieldMap Map<String, String> params);

    /**
     * Org Function Switch Detail
     *
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/org/function/switch/detail")
    e_2<ApiResponse<OrgFunctionDetail>> getOrgFunctionSwitchDetail(@FieldMap Map<String, String> params);

    /**
     * 组织客户分页-pageOrgCustomers
     *
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/org/page/customers")
    e_2<ApiResponse<PagesInfo<CustomerItem>>> pageOrgCustomers(@FieldMap Map<String, Integer> params);

    /**
     * pingCanLive
     *
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/can/live/ping")
    e_2<ApiResponse<Boolean>> pingCanLive(@FieldMap Map<String, String> params);

    /**
     * pushCanLive
     *
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/can/live/push")
    e_2<ApiResponse<LivePushRsp>> pushCanLive(@FieldMap Map<String, String> params);

    /**
     * clearCanLive
     *
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/can/live/clear")
    e_2<ApiResponse<Boolean>> clearCanLive(@FieldMap Map<String, String> params);

    /**
     * 我-getUserDetail
     *
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/user/detail")
    e_2<ApiResponse<UserInfo>> getUserDetail(@FieldMap Map<String, String> params);

    /**
     * 我-getLanguages
     *
     * @return
     */
    @POST("wr_trans_api/v1/tag/languages")
    e_2<ApiResponse<ArrayList<Display>>> getLanguages();

    /**
     * 我-getServiceLanguages
     *
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/tag/service/languages")
    e_2<ApiResponse<ArrayList<Display>>> getServiceLanguages(@Field("filterLanguages") String filterLanguages);

    /**
     * 我-getServiceIndustries
     *
     * @return
     */
    @POST("wr_trans_api/v1/tag/service/industry")
    e_2<ApiResponse<ArrayList<Display>>> getServiceIndustries();

    /**
     * 我-getServiceDurations
     *
     * @return
     */
    @POST("wr_trans_api/v1/tag/service/duration")
    e_2<ApiResponse<ArrayList<Display>>> getServiceDurations();

    /**
     * getFilterAssemble
     *
     * @return
     */
    @POST("wr_trans_api/v1/tag/filter/assemble")
    e_2<ApiResponse<List<FilterAssemble>>> getFilterAssemble();

    /**
     * getSessionCategories
     *
     * @return
     */
    @POST("wr_trans_api/v1/tag/session/categories")
    e_2<ApiResponse<List<Display>>> getSessionCategories();

    /**
     * getOrgStaffSizeTypes
     *
     * @return
     */
    @POST("wr_trans_api/v1/tag/org/staff/size/types")
    e_2<ApiResponse<ArrayList<Display>>> getOrgStaffSizeTypes();

    /**
     * 我-createFlashAccount
     *
     * @param flashToken
     * @return
     */
    @FormUrlEncoded
    @POST("wr_uaas_api/v1/account/flash/create")
    e_2<Response<ApiResponse<LoginInfo>>> createFlashAccount(@Field("flashToken") String flashToken);

    /**
     * 我-bindAccount
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_uaas_api/v1/account/binding")
    e_2<Response<ApiResponse>> bindAccount(@FieldMap Map<String, String> params);

    /**
     * 我-createOrLogin
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_uaas_api/v1/account/createOrLogin")
    e_2<Response<ApiResponse<LoginInfo>>> createOrLogin(@FieldMap Map<String, String> params);

    /**
     * 我-createPlatformAccount
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_uaas_api/v1/account/platform/create")
    e_2<Response<ApiResponse<LoginInfo>>> createPlatformAccount(@FieldMap Map<String, String> params);

    /**
     * 我-updateUserConfiguration
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/user/update/configuration")
    e_2<ApiResponse<Boolean>> updateUserConfiguration(@FieldMap Map<String, String> params);

    /**
     * 我-updateUserProfiles
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/user/update/profiles")
    e_2<ApiResponse<Boolean>> updateUserProfiles(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("wr_uaas_api/v1/captcha/user/send_verify_code")
    e_2<ApiResponse<Boolean>> sendUserVerifyCode(@FieldMap Map<String, String> params);

    /**
     * 我-sendVerifyCode
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_uaas_api/v1/captcha/send_verify_code")
    e_2<ApiResponse<Boolean>> sendVerifyCode(@FieldMap Map<String, String> params);

    /**
     * 我-fulfillUserAuth
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/user/fulfill/auth")
    e_2<ApiResponse<Boolean>> fulfillUserAuth(@FieldMap Map<String, String> params);


    /**
     * 我的组织-getJoinedOrgs
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/org/pages/joined")
    e_2<ApiResponse<OrgListDetail>> getJoinedOrgs(@FieldMap Map<String, String> params);

    /**
     * 组织分页-pageOrgs
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/org/pages")
    e_2<ApiResponse<PagesInfo<Org>>> pageOrgs(@FieldMap Map<String, String> params);

    /**
     * 出入证二维码-confirmQrCodeAuthorize
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_uaas_api/v1/sessions/qrCode/authorize/confirm")
    e_2<ApiResponse> confirmQrCodeAuthorize(@FieldMap Map<String, String> params);

    /**
     * 出入证二维码-scanQrCode
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_uaas_api/v1/sessions/qrCode/authorize/scan")
    e_2<ApiResponse> scanQrCodeAuthorize(@FieldMap Map<String, String> params);

    /**
     * confirmQrCodeAuthorizeRequest
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_uaas_api/v1/sessions/qrCode/authorize/confirm")
    e_2<ApiResponse> confirmQrCodeAuthorizeRequest(@FieldMap Map<String, String> params);

    /**
     * destroySessions
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_uaas_api/v1/sessions/destroy")
    e_2<ApiResponse<Boolean>> destroySessions(@FieldMap Map<String, String> params);

    /**
     * 注销账号申请-applyUserCancellation
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_uaas_api/v1/user/cancellation/apply")
    e_2<ApiResponse<Boolean>> applyUserCancellation(@FieldMap Map<String, String> params);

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
    e_2<ApiResponse<RcTokenRes>> fetchRongImToken(@FieldMap Map<String, String> params);

    /**
     * 我-saveVisitant
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/org/visitant/save")
    e_2<ApiResponse<VisitantDetail>> saveVisitant(@FieldMap Map<String, String> params);

    /**
     * 我-claimVisitant
     *
     * @return
     */
    @POST("wr_trans_api/v1/org/visitant/claim")
    e_2<ApiResponse<VisitantDetail>> claimVisitant(@Query("userId") int userId, @Query("invitationCode") String code);

    /**
     * 我-pageVisitants
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/org/visitant/pages")
    e_2<ApiResponse<PagesInfo<VisitantDetail>>> pageVisitants(@FieldMap Map<String, String> params);

    /**
     * 我-applyFriend
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/userFriend/applyFriend")
    e_2<ApiResponse> applyFriend(@FieldMap Map<String, String> params);

    /**
     * 友申请
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/userFriend/userFriendApplyList")
    e_2<ApiResponse<PagesInfo<FriendApplyInfo>>> pageFriendApplies(@FieldMap Map<String, String> params);

    /**
     * 我-pageFriends
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/userFriend/userFriend")
    e_2<ApiResponse<PagesInfo<FriendInfo>>> pageFriends(@FieldMap Map<String, String> params);

    /**
     * 我-applyFriendAudit
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/userFriend/applyFriendAudit")
    e_2<ApiResponse<Boolean>> applyFriendAudit(@FieldMap Map<String, String> params);

    /**
     * 我-remarkFriend
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/userFriend/remarkFriend")
    e_2<ApiResponse<Boolean>> remarkFriend(@FieldMap Map<String, String> params);

    /**
     * 我-getUserCustomer
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/userCustomer/get")
    e_2<ApiResponse<UserSimpleInfo>> getUserCustomer(@FieldMap Map<String, String> params);

    /**
     * 我-getUserBrief
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/user/brief")
    e_2<ApiResponse<UserInfo>> getUserBrief(@FieldMap Map<String, String> params);

    /**
     * 我-getRegions
     *
     * @param parentId
     * @return
     */
    @FormUrlEncoded
    @POST("wr_uaas_api/v1/tag/regions")
    e_2<ApiResponse<List<RegionBean>>> getRegions(@Field("parentId") String parentId);

    /**
     * 我-deleteFriend
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/userFriend/deleteFriend")
    e_2<ApiResponse<Boolean>> deleteFriend(@FieldMap Map<String, String> params);

    /**
     * 我的钱包-getWalletSummary
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/user/wallet/withdraw/summary/info")
    e_2<ApiResponse<WalletRsp>> getWalletSummary(@FieldMap Map<String, String> params);

    /**
     * 我的钱包-requestWalletWithdraw
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/user/wallet/withdraw/apply/request")
    e_2<ApiResponse> requestWalletWithdraw(@FieldMap Map<String, String> params);

    /**
     * 我的钱包-getWithdrawConfigs
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/user/wallet/withdraw/configs")
    e_2<ApiResponse<List<WithdrawConfigRsp>>> getWithdrawConfigs(@FieldMap Map<String, String> params);

    /**
     * 我的钱包-saveWithdrawConfig
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/user/wallet/withdraw/config/save")
    e_2<ApiResponse<WithdrawConfigRsp>> saveWithdrawConfig(@FieldMap Map<String, String> params);

    /**
     * 我的钱包-removeWithdrawConfig
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/user/wallet/withdraw/config/remove")
    e_2<ApiResponse> removeWithdrawConfig(@FieldMap Map<String, String> params);

    /**
     * 我的钱包-pageWalletWithdrawApplies
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/user/wallet/withdraw/apply/pages")
    e_2<ApiResponse<PagesInfo<WalletWithdrawPages>>> pageWalletWithdrawApplies(@FieldMap Map<String, String> params);

    /**
     * 订单记录-pageOrderContexts
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/order/context/pages")
    e_2<ApiResponse<PagesInfo<OrderItem>>> pageOrderContexts(@FieldMap Map<String, String> params);

    /**
     * 订单记录详情-getOrderContextDetail
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/order/context/detail")
    e_2<ApiResponse<OrderItem>> getOrderContextDetail(@FieldMap Map<String, String> params);

    /**
     * 订单记录评价-evaluateOrder
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/order/eval")
    e_2<ApiResponse> evaluateOrder(@FieldMap Map<String, String> params);

    /**
     * 订单扣费确认-confirmOrderDeduction
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/order/deduction/confirm")
    e_2<ApiResponse> confirmOrderDeduction(@FieldMap Map<String, String> params);

    /**
     * LNGPAGE获取-pageSlps
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/slp/pages")
    e_2<ApiResponse<PagesInfo<LngPageDetailsRsp>>> pageSlps(@FieldMap Map<String, String> params);

    /**
     * LNGPAGE 详情-getSlpDetail
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/slp/detail")
    e_2<ApiResponse<LngPageDetailsRsp>> getSlpDetail(@FieldMap Map<String, String> params);

    /**
     * LNGPAGE 用户详情-getUserSlpDetail
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/slp/of/user/detail")
    e_2<ApiResponse<LngPageDetailsByUserRsp>> getUserSlpDetail(@FieldMap Map<String, String> params);

    /**
     * LNGPAGE 用户激活-activateUserSlp
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/slp/of/user/activate")
    e_2<ApiResponse<Boolean>> activateUserSlp(@FieldMap Map<String, String> params);

    /**
     * LNGPAGE 用户兑换-exchangeUserSlp
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/slp/of/user/exchange")
    e_2<ApiResponse<Boolean>> exchangeUserSlp(@FieldMap Map<String, String> params);

    /**
     * LNGPAGE 空闲时间表-getSlpAvailabilityTimes
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/slp/choices/availabilityTime/for/slp")
    e_2<ApiResponse<ArrayList<LngSerLvRsp>>> getSlpAvailabilityTimes(@FieldMap Map<String, String> params);

    /**
     * FOR 订单记录-getSlpChoicesForAnycall
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/slp/choices/for/anycall")
    e_2<ApiResponse<SlpChoicesAnycallRsp>> getSlpChoicesForAnycall(@FieldMap Map<String, String> params);

    /**
     * LNG-SESSION receiveSlpForH5
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/slp/receive/forH5")
    e_2<ApiResponse> receiveSlpForH5(@FieldMap Map<String, String> params);

    /**
     * LNG-SESSION getSlpChoicesForMeeting
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/slp/choices/for/meeting")
    e_2<ApiResponse<SlpChoicesAnycallRsp>> getSlpChoicesForMeeting(@FieldMap Map<String, String> params);

    /**
     * LNG-SESSION 选择服务级别-getSlpServiceLevelsForSp
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/slp/choices/service/level/for/slp/sp/constraint")
    e_2<ApiResponse<ArrayList<Display>>> getSlpServiceLevelsForSpConstraint(@FieldMap Map<String, String> params);

    /**
     * LNG-PAGE 列表-pageUserSlpOrders
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/user/order/slp/page")
    e_2<ApiResponse<PagesInfo<LngPageByUserRsp>>> pageUserSlpOrders(@FieldMap Map<String, String> params);

    /**
     * 停止录制-stopAgoraRecord
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/agora/stopRecord")
    e_2<ApiResponse<RecordResult>> stopAgoraRecord(@FieldMap Map<String, Integer> params);

    /**
     * LNG-PAGE待接单列表-pageSlpPendingReceives
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/slp/pending/receive/pages")
    e_2<ApiResponse<PagesInfo<LngPageDetailsRsp>>> pageSlpPendingReceives(@FieldMap Map<String, String> params);

    /**
     * 集合详情-getConferenceSps
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/conference/sps")
    e_2<ApiResponse<ConferenceSpsRsp>> getConferenceSps(@FieldMap Map<String, String> params);

    /**
     * 集合-pageJoinedConferences
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/conference/pages/joined")
    e_2<ApiResponse<PagesInfo<ConferenceList>>> pageJoinedConferences(@FieldMap Map<String, String> params);

    /**
     * 集合-publishConference
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/conference/publish")
    e_2<ApiResponse<ConferenceDetail>> publishConference(@FieldMap Map<String, String> params);

    /**
     * 集合-saveConference
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/conference/save")
    e_2<ApiResponse<ConferenceDetail>> saveConference(@FieldMap Map<String, String> params);

    /**
     * 集合-getConferenceDetail
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/conference/detail")
    e_2<ApiResponse<ConferenceDetail>> getConferenceDetail(@FieldMap Map<String, String> params);

    /**
     * This binds the same session/meeting/detail path as getMeetingDetail and getMeetingDetailCall
     * further down, but it takes a String map where those take Integer maps. Form encoding turns
     * both kinds of value into strings, so the request on the wire is the same and the choice only
     * follows the map type the caller already holds. Changing the path here without changing the
     * other two would split the three methods across different endpoints.
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/meeting/detail")
    e_2<ApiResponse<MeetingDetail>> queryMeetingDetail(@FieldMap Map<String, String> params);

    /**
     * 集合-prepareSettlementForCancelOrder
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/meeting/settlement/preparation/for/cancel/order")
    e_2<ApiResponse<DurationReportRsp>> prepareSettlementForCancelOrder(@FieldMap Map<String, String> params);

    /**
     * 集合-cancelMeetingAppointmentOrder
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/meeting/cancel/appointment/order")
    e_2<ApiResponse<Boolean>> cancelMeetingAppointmentOrder(@FieldMap Map<String, String> params);

    /**
     * 集合-getCollectionContent
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/conference/collection/content")
    e_2<ApiResponse<CollectionRsp>> getCollectionContent(@FieldMap Map<String, String> params);

    /**
     * 集合-submitCollectionContent
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/conference/collection/content/submit")
    e_2<ApiResponse> submitCollectionContent(@FieldMap Map<String, String> params);

    /**
     * 集合-getCollectionLink
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/conference/collection/link")
    e_2<ApiResponse<LinkStringRsp>> getCollectionLink(@FieldMap Map<String, String> params);

    /**
     * 集合-createConferenceQrcode
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/conference/qrcode/create")
    e_2<ApiResponse<MeetQrcodeRsp>> createConferenceQrcode(@FieldMap Map<String, String> params);

    /**
     * 集合-createConferenceTicket
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/conference/ticket/create")
    e_2<ApiResponse<TicketRsp>> createConferenceTicket(@FieldMap Map<String, String> params);

    /**
     * 集合-modifyConferenceTicket
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/conference/ticket/modify")
    e_2<ApiResponse<TicketRsp>> modifyConferenceTicket(@FieldMap Map<String, String> params);

    /**
     * 集合-pageConferenceTickets
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/conference/tickets/page")
    e_2<ApiResponse<PagesInfo<TicketRsp>>> pageConferenceTickets(@FieldMap Map<String, String> params);

    /**
     * 集合-createConferenceTag
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/conference/tag/create")
    e_2<ApiResponse<Display>> createConferenceTag(@FieldMap Map<String, String> params);

    /**
     * 集合-pagePNet pages Joined Event
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/public/event/joined/pages")
    e_2<ApiResponse<PagesInfo<EventDetail>>> pageJoinedEvents(@FieldMap Map<String, String> params);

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
    e_2<ApiResponse<EventDetail>> getEventDetail(@FieldMap Map<String, String> params);

    /**
     * Event getEventFunctional
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/public/event/functional")
    e_2<ApiResponse<EventPowerResult>> getEventFunctional(@FieldMap Map<String, String> params);

    /**
     * Event getEventSupportedLanguagesV2
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/public/event/languages/v2/supported")
    e_2<ApiResponse<List<TLInfo>>> getEventSupportedLanguagesV2(@FieldMap Map<String, String> params);

    /**
     * PNET-SPLIST-sessionTranslateOrgList
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/trans/sp/search_pages")
    e_2<ApiResponse<PagesInfo<SearchItem>>> pageSpSearch(@FieldMap Map<String, String> params);

    /**
     * PNET-SPLIST-sessionTranslateOrgCallConfig
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/org/call/config/set")
    e_2<ApiResponse<CallConfig>> setCallConfig(@FieldMap Map<String, String> params);

    /**
     * PNET-SPLIST-sessionTranslateOrgCallConfigForUser
     *
     * @param params
     * @return
     */
    @Deprecated
    @FormUrlEncoded
    @POST("wr_trans_api/v1/user/call/config/set")
    e_2<ApiResponse<CallConfig>> setUserCallConfig(@FieldMap Map<String, Integer> params);

    /**
     * PNET org-getTransLevel
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/trans/sp/level/info")
    e_2<ApiResponse<TransLevelRsp>> getSpLevelInfo(@FieldMap Map<String, String> params);

    /**
     * PNET org-listSpRecruitsForSp
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/org/sp/recruit/match")
    e_2<ApiResponse<PagesInfo<RecruitItem>>> matchSpRecruits(@FieldMap Map<String, String> params);

    /**
     * PNET org-listSpRecruitsItems
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/org/sp/recruit/search")
    e_2<ApiResponse<PagesInfo<RecruitItem>>> searchSpRecruits(@FieldMap Map<String, Integer> params);

    /**
     * PNET org-getRecruitApplyDetail
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/slc/recruit/apply/detail/for/user")
    e_2<ApiResponse<RecruitListRsp>> getRecruitApplyDetailForUser(@FieldMap Map<String, String> params);

    /**
     * PNET org-pageRecruitApplyForUser
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/slc/recruit/apply/pages/for/user")
    e_2<ApiResponse<PagesInfo<RecruitListRsp>>> pageRecruitApplyForUser(@FieldMap Map<String, String> params);

    /**
     * PNET org-applySp
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/trans/sp/apply")
    e_2<ApiResponse> applySp(@FieldMap Map<String, String> params);

    /**
     * PNET-SPLIST-userSessionCall
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/trans/sp/calling/place/an/order")
    e_2<ApiResponse<CallingResult>> placeSpCallingOrder(@FieldMap Map<String, String> params);

    /**
     * PNET-SPLIST-userSessionCall
     *
     * @param userId
     * @param orderId
     * @return
     */
    @POST("wr_trans_api/v1/trans/sp/calling/cancel/order")
    e_2<ApiResponse<CallingResult>> cancelCallingOrder(@Query("userId") int userId, @Query("orderId") String orderId);

    /**
     * PNET-SPLIST-userSessionCall
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/trans/sp/calling/polling/an/order")
    e_2<ApiResponse<OrderPollingRsp>> pollCallingOrder(@FieldMap Map<String, String> params);

    /**
     * PNET-SPLIST-getSpLanguages
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/trans/sp/languages")
    e_2<ApiResponse<List<SupportLang>>> getSpLanguages(@FieldMap Map<String, String> params);

    /**
     * PNET-SPLIST-recentNotifs
     *
     * @param userId
     * @param targetUserId
     * @return
     */
    @POST("wr_trans_api/v1/trans/sp/recent/notify/applies")
    e_2<ApiResponse<SpApplyResult>> getSpRecentNotifyApplies(@Query("userId") int userId, @Query("targetUserId") int targetUserId);

    /**
     * PNET-组织接受召集请求-grabSpCallingOrder
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/trans/sp/calling/sp/grab/order")
    e_2<ApiResponse<CallingResult>> grabSpCallingOrder(@FieldMap Map<String, String> params);

    /**
     * PNET-会议-getMeetingDetail
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/meeting/detail")
    e_2<ApiResponse<MeetingDetail>> getMeetingDetail(@FieldMap Map<String, Integer> params);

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
    e_2<ApiResponse<MemberRsp>> getMeetingMemberDetail(@FieldMap Map<String, Integer> params);

    /**
     * PNET-会议-applyMeetingMembersJoin
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/meeting/members/join/apply")
    e_2<ApiResponse<ApplyResult<BMObserver>>> applyMeetingMembersJoin(@FieldMap Map<String, String> params);

    /**
     * PNET-会议-forceJoinMeetingMembersV2
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/meeting/v2/members/force/join")
    e_2<ApiResponse> forceJoinMeetingMembersV2(@FieldMap Map<String, String> params);

    /**
     * PNET-会议-preparePublishAgendaStream
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/conference/agenda/stream/pre/publish")
    e_2<ApiResponse<AgendaPreUrlRsp>> preparePublishAgendaStream(@FieldMap Map<String, String> params);

    /**
     * 集合-joinConferenceTranslatorByForce
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/conference/participator/force/translator/join")
    e_2<ApiResponse<Boolean>> forceJoinConferenceTranslator(@FieldMap Map<String, String> params);

    /**
     * 集合 - auditParticipatorJoin
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/org/participator/join/audit")
    e_2<ApiResponse<MemberItem>> auditParticipatorJoin(@FieldMap Map<String, Integer> params);

    /**
     * 集合 - getParticipatorDetail
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/org/participator/detail")
    e_2<ApiResponse<ParticipatorDetail>> getParticipatorDetail(@FieldMap Map<String, String> params);

    /**
     * 集合 - getParticipatorsWithCustomerCount
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/org/participators/with/customer/count")
    e_2<ApiResponse<List<UserSimpleInfo>>> getParticipatorsWithCustomerCount(@FieldMap Map<String, Integer> params);

    /**
     * 集合 - applyParticipatorJoin
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/org/participator/join/apply")
    e_2<ApiResponse<MemberItem>> applyParticipatorJoin(@FieldMap Map<String, String> params);

    /**
     * 集合 - assignParticipatorIdentity
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/org/participator/assign/identity")
    e_2<ApiResponse<Boolean>> assignParticipatorIdentity(@FieldMap Map<String, Integer> params);

    /**
     * 集合 - assignParticipatorRole
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/org/participator/assign/role")
    e_2<ApiResponse<Boolean>> assignParticipatorRole(@FieldMap Map<String, String> params);

    /**
     * 集合 - createConferenceAgenda
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/conference/agenda/create")
    e_2<ApiResponse<AgendaDetail>> createConferenceAgenda(@FieldMap Map<String, String> params);

    /**
     * 集合 - removeConferenceAgenda
     *
     * @param userId
     * @param agendaId
     * @return
     */
    @POST("wr_trans_api/v1/session/conference/agenda/remove")
    e_2<ApiResponse<Boolean>> removeConferenceAgenda(@Query("userId") int userId, @Query("agendaId") int agendaId);

    /**
     * 集合 - getEditConferenceAgenda
     *
     * @param userId
     * @param agendaId
     * @return
     */
    @POST("wr_trans_api/v1/session/conference/agenda/detail")
    e_2<ApiResponse<AgendaDetail>> getConferenceAgendaDetail(@Query("userId") int userId, @Query("agendaId") int agendaId);

    /**
     * 集合 - saveConferenceAgenda
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/conference/agenda/save")
    e_2<ApiResponse<AgendaDetail>> saveConferenceAgenda(@FieldMap Map<String, String> params);

    /**
     * PNET-会议-preparePublishAgendaTranslatorStream
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/conference/agenda/translator/stream/pre/publish")
    e_2<ApiResponse<AgendaPreUrlRsp>> preparePublishAgendaTranslatorStream(@FieldMap Map<String, Integer> params);

    /**
     * The map is typed Map<String, Integer>, so callers can only pass numeric values, and each one
     * is sent as its decimal text. No entry may be null; an absent id has to be left out of the
     * map, because Retrofit throws IllegalArgumentException on a null value.
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/agora/record/agenda")
    e_2<ApiResponse<AgendaRecordInfo>> getAgoraRecordAgenda(@FieldMap Map<String, Integer> params);

    /**
     * PNET-会议-modifyMeetingTxInformations
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/meeting/edit")
    e_2<ApiResponse<MeetingDetail>> editMeeting(@FieldMap Map<String, String> params);

    /**
     * 集合，事务组织管理人员接受参加请求-authorizeSessionByOrganization
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/trans/session/authorization/by/org")
    e_2<ApiResponse<Boolean>> authorizeSessionByOrg(@FieldMap Map<String, String> params);

    /**
     * 寻人-preCreateConference
     *
     * @param userId
     * @return
     */
    @POST("wr_trans_api/v1/session/conference/pre/create")
    e_2<ApiResponse<PreCreateResult>> preCreateConference(@Query("userId") int userId);

    /**
     * 寻人-pageConferenceApplies
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/conference/participator/join/apply/pages")
    e_2<ApiResponse<PagesInfo<ConferenceApplyPages>>> pageConferenceApplies(@FieldMap Map<String, Integer> params);

    /**
     * 寻人-requestConferenceParticipatorJoinDirectly
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/conference/participator/join/apply/direct/request")
    e_2<ApiResponse<ApplyResult<CFObserver>>> requestConferenceParticipatorDirectJoin(@FieldMap Map<String, String> params);

    /**
     * 寻人-auditConferenceParticipatorJoinApply
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/conference/participator/join/apply/audit")
    e_2<ApiResponse<Boolean>> auditConferenceParticipatorJoinApply(@FieldMap Map<String, String> params);

    /**
     * 翻译公司-requestParticipatorInvite
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/trans/session/participator/invite/request")
    e_2<ApiResponse<InviteInfo>> requestParticipatorInvite(@FieldMap Map<String, String> params);

    /**
     * 翻译公司-acceptParticipatorInvite
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/trans/session/participator/invite/accept")
    e_2<ApiResponse<AcceptInfo>> acceptParticipatorInvite(@FieldMap Map<String, Integer> params);

    /**
     * 翻译公司-forceJoinSessionParticipator
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/trans/session/participator/force/join")
    e_2<ApiResponse<AcceptInfo>> forceJoinSessionParticipator(@FieldMap Map<String, String> params);

    /**
     * 翻译公司-pageJoinedMeetings
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/meeting/pages/joined")
    e_2<ApiResponse<PagesInfo<MeetingListRsp>>> pageJoinedMeetings(@FieldMap Map<String, String> params);

    /**
     * 翻译公司-pageTrans Session Of Org
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/trans/session/pages/of/org")
    e_2<ApiResponse<PagesInfo<SessionDetail>>> pageSessionsOfOrg(@FieldMap Map<String, String> params);

    /**
     * 翻译公司-pageTransSession
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/trans/session/pages")
    e_2<ApiResponse<PagesInfo<SessionItems>>> pageSessions(@FieldMap Map<String, String> params);

    /**
     * 集合-placeMeetingAppointmentOrder
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/meeting/place/an/appointment/order")
    e_2<ApiResponse<CallingResult>> placeMeetingAppointmentOrder(@FieldMap Map<String, String> params);

    /**
     * 集合-checkMeetingAppointmentOrderBefore
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/meeting/place/an/appointment/order/check/before")
    e_2<ApiResponse<DurationReportRsp>> checkMeetingAppointmentOrderBefore(@FieldMap Map<String, String> params);

    /**
     * 集合 - acceptMeetingSp
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/meeting/sp/accept")
    e_2<ApiResponse<Boolean>> acceptMeetingSp(@FieldMap Map<String, String> params);

    /**
     * 集合 - refuseMeetingSp
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/meeting/sp/refuse")
    e_2<ApiResponse<Boolean>> refuseMeetingSp(@FieldMap Map<String, String> params);

    /**
     * 集合 - inviteMeetingSp
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/meeting/sp/invite")
    e_2<ApiResponse<Boolean>> inviteMeetingSp(@FieldMap Map<String, String> params);

    /**
     * 修改handle
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/meeting/setting/sp/v2")
    e_2<ApiResponse<MeetingDetail>> setMeetingSpV2(@FieldMap Map<String, String> params);

    /**
     * lockMeetingSetting
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/meeting/setting/lock")
    e_2<ApiResponse<Boolean>> lockMeetingSetting(@FieldMap Map<String, String> params);

    /**
     * The create call returns the full MeetingDetail, as editMeeting and setMeetingSpV2 do.
     * Callers therefore get the created record back from the same response and do not need a
     * separate detail request.
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/meeting/create")
    e_2<ApiResponse<MeetingDetail>> createMeeting(@FieldMap Map<String, String> params);

    /**
     * 静音-muteAllMeeting
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/meeting/setting/mute/all")
    e_2<ApiResponse<Boolean>> muteAllMeeting(@FieldMap Map<String, String> params);

    /**
     * 会议-transferActiveAgendaTranslator
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/conference/agenda/active/translator/transfer")
    e_2<ApiResponse<Boolean>> transferActiveAgendaTranslator(@FieldMap Map<String, Integer> params);

    /**
     * 会议-refreshAgendaOptPlayer
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/conference/agenda/opt/refresh/player")
    e_2<ApiResponse<Boolean>> refreshAgendaOptPlayer(@FieldMap Map<String, String> params);

    /**
     * 会议-setAgendaOpt
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/conference/agenda/opt/set")
    e_2<ApiResponse<Boolean>> setAgendaOpt(@FieldMap Map<String, Integer> params);

    /**
     * setAgendaServLangChannelOpt
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/conference/agenda/serv/lang/channel/opt")
    e_2<ApiResponse<Boolean>> setAgendaServLangChannelOpt(@FieldMap Map<String, String> params);


    /**
     * 事务组织转交分页
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/org/page/inner/trans/participators")
    e_2<ApiResponse<PagesInfo<InnerTransPators>>> pageInnerTransParticipators(@FieldMap Map<String, String> params);

    /**
     * 根据角色分组
     *
     * @param userId
     * @return
     */
    @POST("wr_trans_api/v1/org/role/grouping")
    e_2<ApiResponse<List<RoleGroup>>> getRoleGrouping(@Query("userId") int userId, @Query("orgId") int orgId);

    /**
     * auditTranslatorJoinApply
     *
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/org/translator/join/apply/audit")
    e_2<ApiResponse<AuditResult>> auditTranslatorJoinApply(@FieldMap Map<String, String> params);

    /**
     * 邀请组织加入
     *
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/org/translator/direct/join/apply")
    e_2<ApiResponse<AuditResult>> applyTranslatorDirectJoin(@FieldMap Map<String, String> params);

    /**
     * 最近加入的会话
     *
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/joined/recent")
    e_2<ApiResponse<RecentMeetingList>> getRecentJoinedSessions(@FieldMap Map<String, String> params);


    /**
     * 开始录制
     *
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/agora/startRecord")
    e_2<ApiResponse<RecordResult>> startAgoraRecord(@FieldMap Map<String, String> params);

    /**
     * 用户移除组织
     *
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/org/member/kick/out")
    e_2<ApiResponse<Boolean>> kickOutOrgMember(@FieldMap Map<String, String> params);

    /**
     * 成员离开组织
     *
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/org/member/leave")
    e_2<ApiResponse<Boolean>> leaveOrgMember(@FieldMap Map<String, String> params);

    /**
     * 查看组织成员服务商
     *
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/org/page/translators")
    e_2<ApiResponse<PagesInfo<TransMemberItem>>> pageOrgTranslators(@FieldMap Map<String, String> params);

    /**
     * 查看邀请列表
     *
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/org/page/translator/applies")
    e_2<ApiResponse<PagesInfo<ApplyItem>>> pageTranslatorApplies(@FieldMap Map<String, String> params);

    /**
     * 查看组织详情
     *
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/org/detail")
    e_2<ApiResponse<OrgDetail>> getOrgDetail(@FieldMap Map<String, String> params);

    /**
     * 保存组织
     *
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/org/save")
    e_2<ApiResponse<OrgDetail>> saveOrg(@FieldMap Map<String, String> params);

    /**
     * 开放api-创建api key
     *
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/isv/create")
    e_2<ApiResponse<OpenApiKeyCreatResult>> createOpenApiKey(@FieldMap Map<String, String> params);

    /**
     * 开放api-查询key
     *
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/isv/query")
    e_2<ApiResponse<OpenApiKeyResult>> queryOpenApiKey(@FieldMap Map<String, String> params);

    /**
     * 审核客户
     *
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/org/customer/join/audit")
    e_2<ApiResponse<CustomerItem>> auditCustomerJoin(@FieldMap Map<String, Integer> params);

    /**
     * Join organization
     *
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/org/customer/join/apply")
    e_2<ApiResponse<CustomerItem>> applyCustomerJoin(@FieldMap Map<String, String> params);

    /**
     * changeOrganization
     *
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/org/switch")
    e_2<ApiResponse<OrgDetail>> switchOrg(@FieldMap Map<String, String> params);

    /**
     * 保存赞助商
     *
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/org/sponsor/save")
    e_2<ApiResponse<SponsorDetailRsp>> saveSponsor(@FieldMap Map<String, String> params);

    /**
     * 删除赞助商
     *
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/org/sponsor/remove")
    e_2<ApiResponse> removeSponsor(@FieldMap Map<String, String> params);

    /**
     * 赞助商分页
     *
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/org/sponsor/pages")
    e_2<ApiResponse<PagesInfo<SponsorDetailRsp>>> pageSponsors(@FieldMap Map<String, String> params);

    /**
     * 重新分配客户
     *
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/org/customer/reassign")
    e_2<ApiResponse<Boolean>> reassignCustomer(@FieldMap Map<String, String> params);

    /**
     * 获取时区
     *
     * @return
     */
    @POST("wr_trans_api/v1/tag/timezones")
    e_2<ApiResponse<List<Display>>> getTimezones();

    /**
     * 查询已经被重复分配的客户
     *
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/org/customer/already/reassigned")
    e_2<ApiResponse<List<AssignedItem>>> getAlreadyReassignedCustomers(@FieldMap Map<String, String> params);


    /**
     * request recruit SP
     *
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/org/sp/recruit/request")
    e_2<ApiResponse<RecruitResult>> requestSpRecruit(@FieldMap Map<String, String> params);

    /**
     * set recruit SP status
     *
     * @param userId
     * @param recruitId
     * @param status
     * @return
     */
    @POST("wr_trans_api/v1/org/sp/recruit/opt/set")
    e_2<ApiResponse<Boolean>> setSpRecruitOpt(@Query("userId") int userId, @Query("recruitId") int recruitId, @Query("status") int status);

    /**
     * SLC接受招募
     *
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/slc/recruit/sp/invite/accept/request")
    e_2<ApiResponse> acceptSpInviteRecruit(@FieldMap Map<String, String> params);


    /**
     * SLC拒绝招募
     *
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/slc/recruit/sp/invite/denied/request")
    e_2<ApiResponse> denySpInviteRecruit(@FieldMap Map<String, String> params);

    @POST("wr_trans_api/v1/common/client/configs")
    e_2<ApiResponse<List<ConfigItem>>> getClientConfigs();

    /**
     * getVersionInfo
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/common/versionInfo")
    e_2<ApiResponse<VersionInfo>> getVersionInfo(@FieldMap Map<String, String> params);

    /**
     * 翻译公司 - filterMeetingSp
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wr_trans_api/v1/session/meeting/sp/filter")
    e_2<ApiResponse<PagesInfo<SearchItem>>> filterMeetingSp(@FieldMap Map<String, String> params);
}
