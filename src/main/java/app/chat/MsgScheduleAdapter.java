/*
 * Binds schedule and notification messages into rows of the item_msg_schedule layout, and routes
 * taps on each row's action button. For each row, convert parses the message's JSON content with
 * Gson into a MsgNotifyBean. It then sets up the avatar, title, time rows and action-button style
 * according to the message's objectName and msgType. A time header appears only when more than
 * five minutes separate a row from the row before it. Tapping the button passes the parsed bean
 * and objectName to handleActionClick. That method either opens an ARouter route or calls the
 * ScheduleActionListener given to the constructor.
 */
package app.chat;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.msg.MsgInfo;
import com.calvolio.rc.cloud.entity.MsgNotifyBean;
import com.calvolio.transOn.R;

import io.rong.imkit.utils.RongDateUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
/**
 * Msg Schedule Adapter
 */
public class MsgScheduleAdapter extends BaseQuickAdapter<MsgInfo, BaseViewHolder> {
    /**
     * May be null; handleActionClick checks it before every call, so a null listener silently
     * drops enter-meeting and open-session taps.
     */
    private final ScheduleActionListener listener;

    public interface ScheduleActionListener {
        void onEnterMeeting(int meetingId, int meetingType);
        void onOpenSession(int sessionId);
    }

    public MsgScheduleAdapter(ScheduleActionListener listener) {
        super(R.layout.item_msg_schedule);

        this.listener = listener;
    }

    /**
     * Chooses the action by priority: a non-empty bt tag wins first, then a non-empty wheelType,
     * and only when both are empty does objectName decide. Any value not matched at its level does
     * nothing, so a bt of "XYZ" never falls through to the wheelType or objectName checks.
     */
    private void handleActionClick(MsgNotifyBean contentObj, String objectName, View v) {
        String bizTag = contentObj.bt;
        if (!TextUtils.isEmpty(bizTag)) {
            if (bizTag.equals("CFE")) {
                // The whole parsed bean travels to the detail screen as a Serializable extra,
                // keyed by the bean class's simple name.
                ARouter.getInstance().build("/meeting/detailv2")
                        .withSerializable(MsgNotifyBean.class.getSimpleName(), contentObj)
                        .navigation();
            } else if (bizTag.equals("EME")) {
                if (listener != null) {
                    listener.onEnterMeeting(contentObj.mi, contentObj.contentType);
                }
            }
        } else {
            // Reached only when bt is empty.
            String wheelType = contentObj.wheelType;
            if (!TextUtils.isEmpty(wheelType)) {
                if (wheelType.equals("E")) {
                    if (listener != null) {
                        listener.onOpenSession(contentObj.si);
                    }
                }
            } else {
                // Reached only when bt and wheelType are both empty, so the route is picked from
                // the message kind alone.
                if (objectName.equals("WD:OrgCPRRequest")) {
                    //客户离职
                    ARouter.getInstance().build("/agency/resignMember").navigation();
                } else if (objectName.equals("WD:OrgCR4PResponse")) {
                    //客户重新分配
                    ARouter.getInstance().build("/agency/assignedCust").navigation();
                }
            }
        }
    }

    // Binds one message row
    @Override
    public void convert(BaseViewHolder helper, MsgInfo item) {
        // The previous row's receiveTime is the reference point. The first row, and any holder
        // whose position is unknown (a position of 0 or less), keeps 0 here, so its time header is
        // effectively always shown.
        long prePostTime = 0;
        int pos = helper.getBindingAdapterPosition();
        if (pos > 0) {
            MsgInfo preMsg = this.getData().get(pos - 1);
            prePostTime = preMsg.receiveTime;
        }

        // Unit 60000 ms gives the gap in whole minutes. Received at 10:03 after a 10:00 row, the
        // gap is 3, which is at most 5, so the header is hidden. At 10:10 the gap is 10, so the
        // formatted time is shown.
        long diff = TimeUtils.getTimeSpan(item.receiveTime, prePostTime, 60000);
        if (diff <= 5) {
            helper.setGone(R.id.tv_time, true);
        } else {
            helper.setGone(R.id.tv_time, false);
            helper.setText(R.id.tv_time, RongDateUtils.getConversationListFormatDate(item.receiveTime, getContext()));
        }
        // Row views are recycled, so these defaults undo whatever the last bound message set. The
        // branches below reveal tv_desc and tv_content, or change the button text, only where they
        // need to.
        helper.setGone(com.calvolio.rc.R.id.tv_desc, true);
        helper.setGone(io.rong.imkit.R.id.tv_content, true);
        helper.setText(R.id.tv_enter, getContext().getString(com.calvolio.rc.R.string.enter));
        // Every branch below reads fields of this bean, and the click handler reuses the same
        // instance.
        MsgNotifyBean contentObj = new Gson().fromJson(item.content, MsgNotifyBean.class);

        final String objectName = item.objectName;
        // An objectName that matches no case keeps only the defaults set above. Views the branches
        // normally set, such as the avatar and title, keep what the recycled row last showed.
        switch (objectName) {
            case "WD:SessionRNotify":
            case "WD:ConferenceRNotify":
            case "WD:MeetingRNotify":
                helper.setImageResource(R.id.iv_avatar, R.drawable.ic_msg_schedule);
                // Within the reminder group, this msgType gets a title of the form
                // "session[<st>]<optHint>" and no action bar. Every other msgType builds the title
                // from st and content and shows the bar.
                if ("WD:SessionOSCGNotify".equals(item.msgType)) {
                    helper.setText(io.rong.imkit.R.id.tv_title, getContext().getString(com.calvolio.rc.R.string.session) + "["
                            + contentObj.st + "]" + contentObj.optHint);
                    helper.setGone(com.calvolio.rc.R.id.v_line, true);
                    helper.setGone(R.id.rl_bottom, true);
                } else {
                    helper.setGone(com.calvolio.rc.R.id.v_line, false);
                    helper.setGone(R.id.rl_bottom, false);
                    String title = contentObj.st;
                    String content = contentObj.content;
                    // replace removes every occurrence of the title, not just the leading one. For
                    // st "A" and content "A meets A", the title becomes "A" + " meets " = "A meets
                    // ".
                    if (content.startsWith(title)) {
                        helper.setText(io.rong.imkit.R.id.tv_title, title + content.replace(title, ""));
                    } else {
                        helper.setText(io.rong.imkit.R.id.tv_title, content);
                    }
                }
                // Reminders show no start or end time and always use the filled button style.
                helper.setGone(R.id.ll_start_time, true);
                helper.setGone(R.id.ll_end_timne, true);
                helper.setTextColor(R.id.tv_enter, getContext().getResources().getColor(com.calvolio.rc.R.color.white));
                helper.setBackgroundResource(R.id.tv_enter, com.calvolio.rc.R.drawable.shape_52c8ff_4);
                break;
            case "WD:MeetingSNotify":
            case "WD:ConferenceSNotify":
            case "WD:SessionSNotify":
                helper.setImageResource(R.id.iv_avatar, R.drawable.ic_msg_schedule);
                helper.setText(io.rong.imkit.R.id.tv_title, contentObj.content);
                helper.setGone(R.id.ll_start_time, false);
                helper.setGone(R.id.ll_end_timne, false);
                // Both timestamps are epoch milliseconds, rendered as, for example, "2024/05/01
                // 09:30".
                helper.setText(R.id.tv_start_time, TimeUtils.millis2String(contentObj.start, "yyyy/MM/dd HH:mm"));
                helper.setText(R.id.tv_end_time, TimeUtils.millis2String(contentObj.deadline, "yyyy/MM/dd HH:mm"));
                helper.setGone(com.calvolio.rc.R.id.v_line, false);
                helper.setGone(R.id.rl_bottom, false);
                // The button style follows the current time against the event window. Before start
                // it is outlined; between start and deadline it is filled; at or after the
                // deadline it is outlined again. With start 9:00 and deadline 10:00, a bind at
                // 9:30 shows the filled style.
                long nettime = System.currentTimeMillis();
                if (nettime < contentObj.start) {
                    helper.setTextColor(R.id.tv_enter, getContext().getResources().getColor(com.calvolio.rc.R.color.theme_color));
                    helper.setBackgroundResource(R.id.tv_enter, com.calvolio.rc.R.drawable.shape_52c8fff_stroke_4);
                } else if (nettime < contentObj.deadline) {
                    helper.setTextColor(R.id.tv_enter, getContext().getResources().getColor(com.calvolio.rc.R.color.white));
                    helper.setBackgroundResource(R.id.tv_enter, com.calvolio.rc.R.drawable.shape_52c8ff_4);
                } else {
                    helper.setTextColor(R.id.tv_enter, getContext().getResources().getColor(com.calvolio.rc.R.color.theme_color));
                    helper.setBackgroundResource(R.id.tv_enter, com.calvolio.rc.R.drawable.shape_52c8fff_stroke_4);
                }
                break;
            // Shows the same time rows as the group above, but the button is always outlined,
            // whatever the current time.
            case "WD:MeetingSystemUnifyMessage":
                helper.setImageResource(R.id.iv_avatar, R.drawable.ic_msg_schedule);
                helper.setText(io.rong.imkit.R.id.tv_title, contentObj.content);
                helper.setGone(R.id.ll_start_time, false);
                helper.setGone(R.id.ll_end_timne, false);
                helper.setText(R.id.tv_start_time, TimeUtils.millis2String(contentObj.start, "yyyy/MM/dd HH:mm"));
                helper.setText(R.id.tv_end_time, TimeUtils.millis2String(contentObj.deadline, "yyyy/MM/dd HH:mm"));
                helper.setGone(com.calvolio.rc.R.id.v_line, false);
                helper.setGone(R.id.rl_bottom, false);
                helper.setTextColor(R.id.tv_enter, getContext().getResources().getColor(com.calvolio.rc.R.color.theme_color));
                helper.setBackgroundResource(R.id.tv_enter, com.calvolio.rc.R.drawable.shape_52c8fff_stroke_4);
                // Content types 0 through 4 keep the action bar with the "enter" label. Any other
                // value, such as 5 or -1, hides the divider and the action bar entirely.
                int contentType = contentObj.contentType;
                if (contentType == 0) {
                    helper.setText(R.id.tv_enter, getContext().getString(com.calvolio.rc.R.string.enter));
                } else if (contentType == 1) {
                    helper.setText(R.id.tv_enter, getContext().getString(com.calvolio.rc.R.string.enter));
                } else if (contentType == 2) {
                    helper.setText(R.id.tv_enter, getContext().getString(com.calvolio.rc.R.string.enter));
                } else if (contentType == 3) {
                    helper.setText(R.id.tv_enter, getContext().getString(com.calvolio.rc.R.string.enter));
                } else if (contentType == 4) {
                    helper.setText(R.id.tv_enter, getContext().getString(com.calvolio.rc.R.string.enter));
                } else {
                    helper.setGone(com.calvolio.rc.R.id.v_line, true);
                    helper.setGone(R.id.rl_bottom, true);
                }
                break;
            case "WD:NormalMessage":
                // The title source depends on msgType: join notices prefix st with a fixed string,
                // application and audit-pass messages put st in the title and content in the
                // revealed tv_desc, and everything else shows content.
                helper.setImageResource(R.id.iv_avatar, R.drawable.ic_msg_system);
                if ("WD:SessionPJGNotify".equals(item.msgType) || "WD:ConferencePJGNotify".equals(item.msgType)) {
                    //加入课程
                    helper.setText(io.rong.imkit.R.id.tv_title, getContext().getString(com.calvolio.rc.R.string.you_have_been_join_the_session) + "--" + contentObj.st);
                } else if ("WD:ConferenceApplicationMessage".equals(item.msgType) || "WD:ConferenceAuditPassMessage".equals(item.msgType)) {
                    //入会验证消息
                    helper.setGone(com.calvolio.rc.R.id.tv_desc, false);
                    helper.setText(io.rong.imkit.R.id.tv_title, contentObj.st);
                    helper.setText(com.calvolio.rc.R.id.tv_desc, contentObj.content);
                } else {
                    helper.setText(io.rong.imkit.R.id.tv_title, contentObj.content);
                }
                // Action-bar visibility is decided separately from the title. Audit results hide
                // it, audit-pass messages show it with the filled style, and all other messages
                // show it only when messageId is non-zero.
                if ("WD:OrgPJResponse".equals(item.msgType) || "WD:SessionPKONotify".equals(item.msgType) || "WD:ConferencePKONotify".equals(item.msgType)) {
                    //机构审核消息,课程审核
                    helper.setGone(com.calvolio.rc.R.id.v_line, true);
                    helper.setGone(R.id.rl_bottom, true);
                } else if ("WD:ConferenceAuditPassMessage".equals(item.msgType)) {
                    //入会验证消息
                    helper.setGone(com.calvolio.rc.R.id.v_line, false);
                    helper.setGone(R.id.rl_bottom, false);
                    helper.setTextColor(R.id.tv_enter, getContext().getResources().getColor(com.calvolio.rc.R.color.white));
                    helper.setBackgroundResource(R.id.tv_enter, com.calvolio.rc.R.drawable.shape_52c8ff_4);
                } else {
                    // A messageId of 0 hides both the divider and the action bar; any other id
                    // shows them.
                    helper.setGone(com.calvolio.rc.R.id.v_line, item.messageId == 0);
                    helper.setGone(R.id.rl_bottom, item.messageId == 0);
                }
                break;
            // Customer-resignation rows show a bold title with the body in tv_content and a "go
            // assign" button, which handleActionClick routes to the resign-member screen once bt
            // and wheelType are empty.
            case "WD:OrgCPRRequest":
                helper.setImageResource(R.id.iv_avatar, R.drawable.ic_msg_cust);
                TextView titleView = helper.getView(io.rong.imkit.R.id.tv_title);
                titleView.setText(contentObj.title);
                titleView.setTextAppearance(getContext(), R.style.TextStyle_Bold);
                helper.setText(io.rong.imkit.R.id.tv_content, contentObj.content);
                helper.setGone(io.rong.imkit.R.id.tv_content, false);
                helper.setGone(R.id.ll_start_time, true);
                helper.setGone(R.id.ll_end_timne, true);
                helper.setGone(com.calvolio.rc.R.id.v_line, false);
                helper.setGone(R.id.rl_bottom, false);
                helper.setText(R.id.tv_enter, getContext().getString(com.calvolio.rc.R.string.go_assign));
                helper.setTextColor(R.id.tv_enter, getContext().getResources().getColor(com.calvolio.rc.R.color.theme_color));
                helper.setBackgroundResource(R.id.tv_enter, com.calvolio.rc.R.drawable.shape_52c8fff_stroke_4);
                break;
            // Reassignment rows mirror the resignation layout, labelled "look" and routed to the
            // assigned-customer screen.
            case "WD:OrgCR4PResponse":
                //客户重新分配
                helper.setImageResource(R.id.iv_avatar, R.drawable.ic_msg_cust);
                TextView titleView6 = helper.getView(io.rong.imkit.R.id.tv_title);
                titleView6.setText(contentObj.title);
                titleView6.setTextAppearance(getContext(), R.style.TextStyle_Bold);
                helper.setText(io.rong.imkit.R.id.tv_content, contentObj.content);
                helper.setGone(io.rong.imkit.R.id.tv_content, false);
                helper.setGone(R.id.ll_start_time, true);
                helper.setGone(R.id.ll_end_timne, true);
                helper.setGone(com.calvolio.rc.R.id.v_line, false);
                helper.setGone(R.id.rl_bottom, false);
                helper.setText(R.id.tv_enter, getContext().getString(com.calvolio.rc.R.string.look));
                helper.setTextColor(R.id.tv_enter, getContext().getResources().getColor(com.calvolio.rc.R.color.theme_color));
                helper.setBackgroundResource(R.id.tv_enter, com.calvolio.rc.R.drawable.shape_52c8fff_stroke_4);
                break;
        }

        // The click listener is replaced on every bind, so a recycled button always acts on this
        // row's bean and objectName rather than on a previous row's.
        helper.getView(R.id.tv_enter).setOnClickListener(v -> handleActionClick(contentObj, objectName, v));
    }
}
