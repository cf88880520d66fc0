/*
 * Backs the meeting introduction screen: it loads the display list from the time-zone endpoint,
 * creates meetings, edits them and applies to join a meeting group. Each call sends a string map
 * through TransApi and passes the typed result to the BMIntroView. Two create methods share the
 * createMeeting endpoint. One takes the user id and long times from the caller; the other uses the
 * signed-in user and string times, and also sends a timeZone field. The requests are independent
 * and keep no state besides the attached view.
 */
package app.meeting.presenter;

import api.TransApi;

import android.text.TextUtils;

import com.calvolio.corelib.entity.businessMeeting.BMObserver;
import com.calvolio.corelib.entity.businessMeeting.MeetingDetail;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.session.ApplyResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import base.BasePresenter;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;
import user.AppEnvironment;
import views.BMIntroView;

public class MeetingPresenter extends BasePresenter<BMIntroView> {
    public MeetingPresenter(BMIntroView view) {
        init();
        attachView(view);
    }

    public void loadDisplays() {
        // getTimezones takes no parameters; its List<Display> result goes straight to
        // showDisplays.
        request(ApiClient.getInstance().getService(TransApi.class).getTimezones(), new ApiCallback<ApiResponse<List<Display>>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onFail(String msg) {
                view.showError(msg);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<List<Display>> response) {
                view.showDisplays(response.result);
            }
        });
    }

    public void createMeeting(int userId, String title, long start, long end, String participatorBody, String lock, String mute, String timeZone) {
        // userId comes from the argument, not from AppEnvironment, and start and end become
        // decimal strings, so 1700 is sent as "1700".
        Map<String, String> map = new HashMap<>();
        map.put("userId", String.valueOf(userId));
        map.put("title", title);
        map.put("openingStart", String.valueOf(start));
        map.put("openingDeadline", String.valueOf(end));
        map.put("participatorBody", participatorBody);
        map.put("lock", lock);
        map.put("muteAll", mute);
        request(ApiClient.getInstance().getService(TransApi.class).createMeeting(map), new ApiCallback<ApiResponse<MeetingDetail>>() {
            @Override
            public void onStart() {
                // Only the base onStart runs, so no loading indicator is shown for this request.
                super.onStart();
            }

            @Override
            public void onFail(String msg) {
                view.showError(msg);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<MeetingDetail> response) {
                // hideLoading runs here and again from onFinish, so the view must accept being
                // hidden twice.
                view.hideLoading();
                view.showMeetingDetail(response.result);
            }
        });
    }

    /**
     * The parameter order differs from createMeeting: timeZone comes fourth and participatorBody
     * last, so callers switching between the two must reorder their arguments.
     */
    public void createMeetingForUser(String title, String start, String end, String timeZone,
                                     String lock, String mute, String participatorBody) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", AppEnvironment.getInstance().getUserIdString());
        map.put("title", title);
        map.put("openingStart", start);
        map.put("openingDeadline", end);
        map.put("participatorBody", participatorBody);
        map.put("lock", lock);
        map.put("muteAll", mute);
        // timeZone is sent here, with the signed-in user's id taken from AppEnvironment.
        map.put("timeZone", timeZone);
        request(ApiClient.getInstance().getService(TransApi.class).createMeeting(map), new ApiCallback<ApiResponse<MeetingDetail>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onFail(String msg) {
                view.showError(msg);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<MeetingDetail> response) {
                view.showMeetingDetail(response.result);
            }
        });
    }

    /**
     * Changes the title, opening times and time zone of an existing meeting. meetingId is sent as
     * a string, and the edited MeetingDetail goes to showEditedMeeting, not showMeetingDetail.
     */
    public void editMeeting(int meetingId, String title, String start, String end, String timeZone) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", AppEnvironment.getInstance().getUserIdString());
        map.put("title", title);
        map.put("meetingId", String.valueOf(meetingId));
        map.put("openingStart", start);
        map.put("openingDeadline", end);
        map.put("timeZone", timeZone);
        request(ApiClient.getInstance().getService(TransApi.class).editMeeting(map), new ApiCallback<ApiResponse<MeetingDetail>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onFail(String msg) {
                view.showError(msg);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<MeetingDetail> response) {
                view.showEditedMeeting(response.result);
            }
        });
    }

    public void joinMeetingGroup(int meetingId, int groupId, String code) {
        // A raw Map is used, but every value put into it is a String.
        Map map = new HashMap<>();
        map.put("userId", AppEnvironment.getInstance().getUserIdString());
        map.put("meetingId", String.valueOf(meetingId));
        map.put("groupId", groupId + "");
        // The invitation code is optional: null or empty leaves invitationCode out, so the
        // application is sent without one.
        if (!TextUtils.isEmpty(code)) {
            map.put("invitationCode", code);
        }
        request(ApiClient.getInstance().getService(TransApi.class).applyMeetingMembersJoin(map), new ApiCallback<ApiResponse<ApplyResult<BMObserver>>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onFail(String msg) {
                view.showError(msg);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<ApplyResult<BMObserver>> response) {
                // The ApplyResult<BMObserver> is handed over whole; reading the outcome from it is
                // left to the view.
                view.showJoinResult(response.result);
            }
        });
    }
}
