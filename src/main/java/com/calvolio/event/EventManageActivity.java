/*
 * Deprecated event management screen that reads the EventDetail extra in initView. It always lays
 * out a QR row and a member row, and adds edit, organisation and transfer rows when the observer
 * is the event's founder. A result under request code 100 replaces the held event and sets
 * modified, and finish then returns that event to the caller with RESULT_OK.
 */
package com.calvolio.event;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.event.EventDetail;

/**
 * @deprecated 活动管理
 */
@Deprecated
public class EventManageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Comes from the launch intent and may be null; a null event or a missing observer is treated
     * as a non-founder.
     */
    public EventDetail event;
    public boolean modified = false;

    @Override
    public int getLayoutId() {
        return R.layout.event_activity_event_manage;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initView() {
        this.setLightStatusBar(true);
        this.showTitleText(this.getString(R.string.event_manage));

        event = (EventDetail) getIntent().getSerializableExtra(EventDetail.class.getSimpleName());
        // Starts false, so a missing event or observer hides every founder-only row.
        boolean founder = false;
        if (event != null && event.observer != null) {
            founder = event.observer.founder;
        }
        RelativeLayout qrLayout = findViewById(R.id.layout_qr);
        RelativeLayout memLayout = findViewById(R.id.layout_member);

        ((ImageView) qrLayout.findViewById(R.id.iv_icon)).setImageResource(R.drawable.event_ic_qr);
        ((TextView) qrLayout.findViewById(R.id.tv_title)).setText(this.getString(R.string.event_qr));

        ((ImageView) memLayout.findViewById(R.id.iv_icon)).setImageResource(R.drawable.event_ic_event_member);
        ((TextView) memLayout.findViewById(R.id.tv_title)).setText(this.getString(R.string.event_member));

        if (founder) {
            // For founders, the member row's own divider is hidden and a separate divider view is
            // shown instead.
            memLayout.findViewById(R.id.v_line).setVisibility(View.GONE);
            this.findViewById(R.id.view_line).setVisibility(View.VISIBLE);
            RelativeLayout editLayout = findViewById(R.id.layout_edit);
            editLayout.setVisibility(View.VISIBLE);
            // Each founder-only row routes its clicks to this activity's onClick.
            editLayout.setOnClickListener(this);
            ((ImageView) editLayout.findViewById(R.id.iv_icon)).setImageResource(R.drawable.event_ic_edit22);
            ((TextView) editLayout.findViewById(R.id.tv_title)).setText(this.getString(R.string.event_info_modify));

            RelativeLayout orgLayout = findViewById(R.id.layout_org);
            orgLayout.setVisibility(View.VISIBLE);
            orgLayout.setOnClickListener(this);
            ((ImageView) orgLayout.findViewById(R.id.iv_icon)).setImageResource(R.drawable.event_ic_event_org);
            ((TextView) orgLayout.findViewById(R.id.tv_title)).setText(this.getString(R.string.event_org));

            RelativeLayout transLayout = findViewById(R.id.layout_trans);
            transLayout.setVisibility(View.VISIBLE);
            transLayout.setOnClickListener(this);
            ((ImageView) transLayout.findViewById(R.id.iv_icon)).setImageResource(R.drawable.event_ic_org_trans);
            ((TextView) transLayout.findViewById(R.id.tv_title)).setText(this.getString(R.string.event_trans));
        }
    }

    @Override
    public void finish() {
        if (modified) {
            // Only a received result makes the caller get the event back; otherwise finish sets no
            // result.
            setResult(RESULT_OK, new Intent().putExtra(EventDetail.class.getSimpleName(), event));
        }
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent is skipped, so modified stays false and the held event is kept.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            event = (EventDetail) data.getSerializableExtra(EventDetail.class.getSimpleName());
            modified = true;
        }
    }


    @Override
    public void onClick(View v) {
        v.getId();
    }
}
