/*
 * Callbacks from session-list work to its screen. They cover paged session and event results,
 * invite, accept and order responses, meeting, audit and org details, supported languages,
 * language-page details and incoming io.rong.imlib messages. They also signal loading, empty and
 * failure states. Several callbacks carry an int position beside their result, which ties them to
 * one entry in a list.
 */
package app.ui.callback;

import com.calvolio.corelib.entity.businessMeeting.MeetingDetail;
import com.calvolio.corelib.entity.common.UserInfo;
import com.calvolio.corelib.entity.event.EventDetail;
import com.calvolio.corelib.entity.lngapge.LngPageDetailsRsp;
import com.calvolio.corelib.entity.org.AuditResult;
import com.calvolio.corelib.entity.org.OrgDetail;
import com.calvolio.corelib.entity.session.AcceptInfo;
import com.calvolio.corelib.entity.session.InviteInfo;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.corelib.entity.session.SessionItems;
import com.calvolio.corelib.entity.session.SupportLang;

import io.rong.imlib.model.Message;

import java.util.List;

import net.ApiResponse;
import base.BaseView;

public interface SessionView extends BaseView {

    void showSessionPage(PagesInfo<SessionItems> pagesInfo);

    void hideLoading();

    void showNoData();

    /**
     * The three onSp* callbacks share this shape: a raw, untyped ApiResponse plus an int position
     * and a String extra.
     */
    void onSpInviteRefused(ApiResponse apiResponse, int position, String extra);

    /**
     * Unlike the onSp* callbacks, this ApiResponse is typed with InviteInfo.
     */
    void showInvite(ApiResponse<InviteInfo> infoApiResponse);

    void onSpOrderConfirmed(ApiResponse apiResponse, int position, String extra);

    void showAccept(AcceptInfo acceptInfo);

    void showMeetingDetail(MeetingDetail meetingDetail, int position);

    void onSpInviteAccepted(ApiResponse apiResponse, int position, String extra);

    void showUserInfo(UserInfo userInfo);

    void onEventInviteAccepted();

    void showSupportLangs(List<SupportLang> supportLangs);

    void showEventPage(PagesInfo<EventDetail> eventDetailPagesInfo);

    /**
     * Unlike the other order callbacks, this one has no ApiResponse. It passes the error code
     * instead.
     */
    void onEventError(int code, int position, String extra);

    /**
     * Besides the position, this passes a total count, which the single-argument showAuditResult
     * below does not.
     */
    void showAuditStatus(AuditResult auditResult, int position, int totalNumber);

    void showAuditResult(AuditResult auditResult);

    void showIncomingMessage(Message message);

    void showLngPageDetail(LngPageDetailsRsp result);

    void showOrgDetail(OrgDetail result, int position);

    void onSendFailed();

    void showLoadFailed(String msg);

    void onEventInviteSent();
}
