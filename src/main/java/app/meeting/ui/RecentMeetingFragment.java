/*
 * Shows one recent meeting as a card and routes the user onward when they tap its enter button.
 * newInstance puts the meeting into the arguments Bundle, onAttach reads it back into the meeting
 * field, and bindView fills in the cover image, title, time range and status from it. So bindView
 * only has data once onAttach has run on a fragment built by newInstance. The tap handler picks a
 * route from the business type and, for some meetings, the user's roles, and it passes the session
 * id along with the route.
 */
package app.meeting.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseFragment;

import com.calvolio.corelib.entity.RecentMeeting;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.transOn.R;

import image.ImageLoader2;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

import app.util.DateUtils;

public class RecentMeetingFragment extends BaseFragment {

    public RecentMeeting meeting;

    public OnActionListener listener;

    public interface OnActionListener {

        void onAction(String action, int sessionId);
    }

    /**
     * The meeting is stored as a Serializable under its class's simple name, which is the same key
     * that onAttach reads.
     */
    public static RecentMeetingFragment newInstance(RecentMeeting meeting) {
        RecentMeetingFragment fragment = new RecentMeetingFragment();

        Bundle argument = new Bundle();
        argument.putSerializable(RecentMeeting.class.getSimpleName(), meeting);
        fragment.setArguments(argument);

        return fragment;
    }

    @Override
    public void initData(Bundle bundle) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recent;
    }

    @Override
    public void bindView(View v) {
        // If the meeting is null, the view stays empty and the enter button gets no click
        // listener.
        if (meeting != null) {
            ImageView ivIcon = v.findViewById(R.id.iv_icon);
            TextView tvTitle = v.findViewById(io.rong.imkit.R.id.tv_title);
            TextView tvTime = v.findViewById(R.id.tv_time);
            TextView tvStatus = v.findViewById(R.id.tv_status);

            ImageLoader2.getInstance().load(context, ivIcon, meeting.cover);
            tvTitle.setText(meeting.title);

            // Both bounds use the month/day hour:minute pattern and are joined with " - " into a
            // single line.
            CharSequence start = DateUtils.format(meeting.openingStartStampAt, "MM/dd HH:mm");
            CharSequence end = DateUtils.format(meeting.openingDeadlineStampAt, "MM/dd HH:mm");
            tvTime.setText(String.format("%s - %s", start, end));
            tvStatus.setText(meeting.opening.hint.display);

            v.findViewById(R.id.tv_enter).setOnClickListener(v1 -> onEnterClicked(v1));
        }
    }

    /**
     * CFE meetings open detailv2 when mode is 0 and otherwise route by role, EME meetings open
     * meetingV2, and PET meetings go to the listener. Any other type does nothing.
     */
    private void onEnterClicked(View v) {
        String bizType = meeting.bizType.id;
        if ("CFE".equals(bizType)) {
            if (meeting.mode == 0) {
                ARouter.getInstance().build("/meeting/detailv2")
                    .withInt("conferenceId", meeting.sessionId)
                    .navigation();
            } else {
                // The role ids are gathered into a list so that the membership checks below can
                // use contains.
                List<String> ids = new ArrayList<>();
                for (Display role : meeting.roles) {
                    ids.add(role.id);
                }

                // Role "2" is checked before role "0", so a user holding both ids goes to
                // /open/trans. If neither id is present, the tap does nothing.
                if (ids.contains("2")) {
                    ARouter.getInstance().build("/open/trans")
                        .withInt("conferenceId", meeting.sessionId)
                        .navigation();
                } else if (ids.contains("0")) {
                    ARouter.getInstance().build("/open/meeting")
                        .withInt("conferenceId", meeting.sessionId)
                        .navigation();
                }
            }
        } else if ("EME".equals(bizType)) {
            // This route takes the session id under the key "meetingId", not "conferenceId".
            ARouter.getInstance().build("/business/meetingV2")
                .withInt("meetingId", meeting.sessionId)
                .navigation();
        } else if ("PET".equals(bizType)) {
            // If no listener has been set, a PET tap has no effect.
            if (listener != null) {
                listener.onAction(bizType, meeting.sessionId);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The arguments are null if the fragment was built without newInstance, and then meeting
        // stays null.
        Bundle data = getArguments();
        if (data != null) {
            meeting = (RecentMeeting) data.getSerializable(RecentMeeting.class.getSimpleName());
        }
    }

    /**
     * The listener set here is only called for PET meetings.
     */
    public void setOnSetListener(OnActionListener l) {
        listener = l;
    }
}
