/*
 * Renders conference sessions as paged rows in one of two modes fixed at construction:
 * founderView, or the participant view. The participant view adds an opening-status tag styled by
 * the hint id and an identity label chosen from the item's observer flags. Both modes build a
 * founder or organizer line and a start-to-deadline time range.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.conference.CFObserver;
import com.calvolio.corelib.entity.conference.ConferenceList;
import com.calvolio.meeting.R;

import image.ImageLoader2;
import app.util.DateUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;

public class SessionAdapter extends BaseQuickAdapter<ConferenceList, BaseViewHolder> implements LoadMoreModule {

    /**
     * Final, so the mode cannot change after the adapter is built; each bind branches on it
     * several times.
     */
    public final boolean founderView;

    public SessionAdapter(boolean founderView) {
        super(R.layout.item_my_session);
        this.founderView = founderView;
    }


    @Override
    public void convert(BaseViewHolder helper, ConferenceList item) {
        ImageLoader2.getInstance().display(getContext(), (ImageView) helper.getView(R.id.iv_avatar)
                , item.cover);
        helper.setText(R.id.tv_name, item.title);
        if (!founderView) {
            TextView textView = helper.getView(R.id.tv_status);
            textView.setVisibility(View.VISIBLE);
            textView.setText(item.opening.hint.display);
            // hint.id must parse as an integer or the bind throws; 1 and 2 get filled backgrounds
            // with dark or white text, and any other value gets a transparent background and grey
            // text.
            int status = Integer.parseInt(item.opening.hint.id);
            if (status == 1) {
                textView.setBackgroundResource(R.drawable.shape_218995ab_12);
                textView.setTextColor(getContext().getResources().getColor(R.color.c_2D3C5A));
            } else if (status == 2) {
                textView.setBackgroundResource(R.drawable.shape_3fd99c_12);
                textView.setTextColor(getContext().getResources().getColor(R.color.white));
            } else {
                textView.setBackgroundResource(android.R.color.transparent);
                textView.setTextColor(getContext().getResources().getColor(R.color.c_8995AB));
            }
            // ll_identity is made visible only in this mode; in founderView its visibility is
            // never set here.
            helper.setGone(R.id.ll_identity, false);
        }
        // observer is read without a null check in both modes, though its flags are used only
        // outside founderView.
        CFObserver observer = item.observer;
        boolean founder = observer.founder;
        boolean translator = observer.translator;
        boolean visitant = observer.visitant;
        boolean participator = observer.participator;
        boolean sceneAgent = observer.sceneAgent;
        if (!founderView) {
            // The flags are checked in the order founder, visitant, translator, sceneAgent,
            // participator, and the first true flag wins; if none is true, tv_identity keeps its
            // previous text.
            if (founder) {
                helper.setText(R.id.tv_identity, R.string.creator);
            } else if (visitant) {
                helper.setText(R.id.tv_identity, R.string.visitants);
            } else if (translator) {
                helper.setText(R.id.tv_identity, R.string.translator);
            } else if (sceneAgent) {
                helper.setText(R.id.tv_identity, R.string.sceneagent);
            } else if (participator) {
                helper.setText(R.id.tv_identity, R.string.participator);
            }
        }
        StringBuilder sb = new StringBuilder();
        if (founderView) {
            sb.append(getContext().getString(R.string.founder));
        } else {
            sb.append(getContext().getString(R.string.founder_or_unit));
        }

        // Without an org the line is just the label with no colon; with one it reads the label, a
        // full-width colon and then the org title.
        if(item.org != null) {
            sb.append("：");
            sb.append(item.org.title);
        }
        helper.setText(R.id.tv_founder, sb.toString());

        StringBuilder timeSb = new StringBuilder();
        if (founderView) {
            timeSb.append(getContext().getString(R.string.session_time));
        } else {
            timeSb.append(getContext().getString(R.string.time));
        }
        // Both timestamps go through DateUtils.format with the same pattern, so the line reads the
        // label, a colon, the start, " - " and the deadline, each as year/month/day hour:minute.
        timeSb.append("：").append(DateUtils.format(item.openingStartStampAt, "yyyy/MM/dd HH:mm"));
        timeSb.append(" - ").append(DateUtils.format(item.openingDeadlineStampAt, "yyyy/MM/dd HH:mm"));

        helper.setText(R.id.tv_time, timeSb.toString());
    }
}
