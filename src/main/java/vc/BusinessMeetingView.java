/*
 * Callbacks through which the business meeting room's RTC presenter hands results to its screen:
 * duration and settlement reports, meeting detail, member info with its RtcChannel, chat messages,
 * and remote user join and video-mute changes.
 */
package vc;

import com.calvolio.corelib.entity.businessMeeting.MeetingDetail;
import com.calvolio.corelib.entity.businessMeeting.MemberRsp;
import com.calvolio.corelib.entity.event.DurationReportRsp;
import io.agora.rtc.RtcChannel;
import java.util.List;

/**
 * View of app.meeting.presenter.MeetingRtcPresenter (business meeting room).
 */
public interface BusinessMeetingView extends base.BaseView {
    void onDurationReported(int srcUserId, int meetingId, String orderId, DurationReportRsp report);
    void onLatestMessagesLoaded(List<io.rong.imlib.model.Message> messages);
    void onMeetingDetailLoaded(MeetingDetail detail);
    void onMemberInfoLoaded(MemberRsp member, RtcChannel rtcChannel);
    void onMessageSent(io.rong.imlib.model.Message message);
    void onRemoteUserJoined(int uid);
    /**
     * muted is true when the remote uid has stopped sending video.
     */
    void onRemoteVideoMuteChanged(int uid, boolean muted);
    void onSettlementLoaded(String orderId, DurationReportRsp report);
}
