/*
 * Shows the ticket purchase description screen: initView sets a light status bar and the title and
 * looks up the content text and the two copy buttons by id, and initData does nothing.
 */
package com.calvolio.meeting.ui.ticket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.meeting.R;

/**
 * 购票说明界面
 */

public class TicketBuyDescActivity extends BaseActivity {

    /**
     * Both buttons are found in initView rather than bound by annotation, so they are null until
     * it has run.
     */
    public TextView copyM1Button;
    public TextView copyM2Button;

    /**
     * Callers open this screen through this intent; it carries no extras.
     */
    public static Intent getStartIntent(Context context) {
        return new Intent(context, TicketBuyDescActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ticket_buy_desc;
    }

    @Override
    public void initView() {
        setLightStatusBar(true);
        showTitleResource(R.string.ticket_buy_title);
        TextView m1ContentText = (TextView) findViewById(R.id.tv_m1_content);
        copyM1Button = (TextView) findViewById(R.id.tv_m1_copy);
        copyM2Button = (TextView) findViewById(R.id.tv_m2_copy);
        copyM1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        copyM2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }


}
