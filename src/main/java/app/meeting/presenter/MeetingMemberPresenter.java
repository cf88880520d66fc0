/*
 * Adds and removes meeting members in one request for the signed-in user. It reports whether the
 * request succeeded to the InviteV2View, together with the caller's own counts.
 */
package app.meeting.presenter;

import api.TransApi;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import base.BasePresenter;
import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;
import user.AppEnvironment;
import views.InviteV2View;

public class MeetingMemberPresenter extends BasePresenter<InviteV2View> {

    public MeetingMemberPresenter(InviteV2View view) {
        init();
        attachView(view);
    }

    /**
     * join and remove are sent as the given strings; joinCount and removeCount are never sent and
     * only travel back to the view in onSuccess.
     */
    public void updateParticipants(int meetingId, String join, String remove, String source, int joinCount, int removeCount) {
        Map map = new HashMap<>();
        map.put("userId", AppEnvironment.getInstance().getUserIdString());
        map.put("meetingId", meetingId + "");
        // joinSource goes only with joinUserIds, so source is dropped when join is null or empty;
        // with both lists empty the request carries just userId and meetingId.
        if (!TextUtils.isEmpty(join)) {
            map.put("joinUserIds", join);
            map.put("joinSource", source);
        }
        if (!TextUtils.isEmpty(remove)) {
            map.put("removeUserIds", remove);
        }
        request(ApiClient.getInstance().getService(TransApi.class).forceJoinMeetingMembersV2(map), new ApiCallback<ApiResponse>() {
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
            public void onSuccess(ApiResponse response) {
                // response.success is passed instead of a result, so the view works from the flag
                // and the two counts alone.
                view.showUpdateResult(response.success, joinCount, removeCount);
            }
        });
    }
}
