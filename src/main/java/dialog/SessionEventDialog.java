/*
 * Shows a bottom-anchored list of either sessions or events by title, reusing the language-picker
 * layout with its flag view hidden, and passes the tapped entry to a listener before closing.
 * newInstance puts both lists in the argument Bundle and the listener in a static field. onAttach
 * copies the lists into fields, and initView picks which one to display. onDestroy clears the
 * copies and releases the listener.
 */
package dialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseDialog;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.event.EventDetail;
import com.calvolio.corelib.entity.session.SessionItems;
import com.calvolio.transOn.R;


import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Session Event page dialog
 */

public class SessionEventDialog extends BaseDialog {
    public ArrayList<SessionItems> sessionItems;
    public ArrayList<EventDetail> eventDetails;
    public static OnSessionSelectedListener listener;
    /**
     * Callback installed by this instance, compared in onDestroy so that a newer dialog's static
     * listener is not cleared.
     */
    private OnSessionSelectedListener ownListener;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_native_language;
    }

    @Override
    public void initView(View view) {
        //init recyclerView then load data
        RecyclerView recyclerView = view.findViewById(R.id.native_language_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        BaseQuickAdapter sessionEventAdapter = null;

        // Session items take priority: event details are shown only when no session list was
        // given. With both null no adapter is set, the list stays empty and no click handler
        // exists.
        if (sessionItems != null) {
            sessionEventAdapter = new BaseQuickAdapter<SessionItems, BaseViewHolder>(R.layout.item_native_language, sessionItems) {
                @Override
                public void convert(BaseViewHolder helper, SessionItems item) {
                    // Rows show only the title; the flag image view from the shared row layout is
                    // hidden.
                    helper.setGone(R.id.native_language_flag, true);
                    helper.setText(R.id.native_language_name, item.title);
                }
            };
        } else if (eventDetails != null) {
            sessionEventAdapter = new BaseQuickAdapter<EventDetail, BaseViewHolder>(R.layout.item_native_language, eventDetails) {
                @Override
                public void convert(BaseViewHolder helper, EventDetail item) {
                    helper.setGone(R.id.native_language_flag, true);
                    helper.setText(R.id.native_language_name, item.title);
                }
            };
        }

        recyclerView.setAdapter(sessionEventAdapter);
        if (sessionEventAdapter != null) {
            sessionEventAdapter.setOnItemClickListener(this::onSessionItemClick);
        }

    }

    /**
     * Each non-null list is indexed at the clicked position, so with one list given the other
     * argument is null. If both lists were given, the row shows a session and the listener also
     * gets the event at the same index. The dialog closes whether or not a listener is set.
     */
    private void onSessionItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (listener != null) {
            SessionItems sessionItem = null;
            if (sessionItems != null) {
                sessionItem = sessionItems.get(position);
            }
            EventDetail eventDetail = null;
            if (eventDetails != null) {
                eventDetail = eventDetails.get(position);
            }
            listener.onSessionSelected(sessionItem, eventDetail);
        }
        dismiss();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    public static SessionEventDialog newInstance(List<SessionItems> sessionItems, List<EventDetail> eventDetails,
                                                 OnSessionSelectedListener mListener) {
        SessionEventDialog dialog = new SessionEventDialog();
        Bundle args = new Bundle();
        // Either list may be null; each non-null one must be Serializable for the cast to succeed.
        args.putSerializable("SessionItems", (Serializable) sessionItems);
        args.putSerializable("EventDetail", (Serializable) eventDetails);
        dialog.setArguments(args);
        listener = mListener;
        dialog.ownListener = mListener;
        return dialog;
    }

    /**
     * Same window setup as the language dialog: bottom gravity, full width, content height, no
     * outside-tap cancel and an animation style. It is applied from onResume once the window
     * exists.
     */
    public final void applyDialogWindow() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                getDialog().setCanceledOnTouchOutside(false);
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.gravity = Gravity.BOTTOM;
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                //set animation
                layoutParams.windowAnimations = com.calvolio.rc.R.style.BottomDialogAnimation;
                window.setAttributes(layoutParams);
                window.setBackgroundDrawable(new ColorDrawable());
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            ArrayList<SessionItems> argItems = (ArrayList<SessionItems>) bundle.getSerializable("SessionItems");
            ArrayList<EventDetail> argDetails = (ArrayList<EventDetail>) bundle.getSerializable("EventDetail");
            // Copies are made so the clear calls in onDestroy empty only these lists and never the
            // ones held in the arguments, which a later onAttach reads again.
            sessionItems = argItems != null ? new ArrayList<>(argItems) : null;
            eventDetails = argDetails != null ? new ArrayList<>(argDetails) : null;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listener == ownListener) {
            listener = null;
        }
        ownListener = null;
        if (sessionItems != null) {
            sessionItems.clear();
            sessionItems = null;
        }
        if (eventDetails != null) {
            eventDetails.clear();
            eventDetails = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        applyDialogWindow();
    }

    public interface OnSessionSelectedListener {
        void onSessionSelected(SessionItems sessionItem, EventDetail eventDetail);
    }
}
