/*
 * Shows the result after a cancellation request succeeds, then sends the user to the guide screen
 * after a short countdown. The "apply" extra chooses between two sets of title and description
 * text. A 4-second timer updates the countdown label and launches GuideActivity when it ends. Back
 * presses are ignored, and the timer is cancelled in onDestroy so it cannot fire after the screen
 * is gone.
 */
package com.calvolio.transOn.ui.my.cancellation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.transOn.R;
import com.calvolio.transOn.ui.splash.GuideActivity;

/**
 * 注销提交成功页
 */

public class CancelAcceptedActivity extends BaseActivity {

    /**
     * Runs for 4000 ms with 1000 ms ticks. Each tick shows whole seconds left by integer division,
     * so a tick with 3999 ms left shows 3.
     */
    public CountDownTimer countDownTimer = new CountDownTimer(4000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            countDownText.setText(getString(R.string.count_down_jump, millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // This screen is not finished here. GuideActivity.initView finishes every activity
            // except the newest, which removes it from the stack.
            Intent intent = new Intent(CancelAcceptedActivity.this, GuideActivity.class);
            startActivity(intent);
        }
    };
    public TextView countDownText;

    /**
     * isApply is stored under "apply", the key initView reads. If the extra is missing, initView
     * defaults to false.
     */
    public static Intent createIntent(Context context, boolean isApply) {
        Intent intent = new Intent(context, CancelAcceptedActivity.class);
        intent.putExtra("apply", isApply);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cancel_accepted;
    }

    @Override
    public void initView() {
        setLightStatusBar(true);
        showTitleText(getString(R.string.cancellation));
        hideLeftIcon();
        TextView title = findViewById(R.id.tv_title);
        TextView mobile = findViewById(R.id.tv_mobile);
        // True shows the success icon and the "apply success" texts. False shows the "accepted"
        // texts and leaves the icon as the layout defines it.
        boolean apply = getIntent().getBooleanExtra("apply", false);
        if (apply) {
            findViewById(R.id.iv_success).setVisibility(View.VISIBLE);
            title.setText(getString(R.string.cancel_apply_success));
            mobile.setText(getString(R.string.cancel_apply_success_desc, "+86\u201312300000000"));
        } else {
            title.setText(getString(R.string.your_cancel_has_been_accepted));
            mobile.setText(getString(R.string.your_cancel_has_been_accepted_desc, "12300000000"));
        }
        countDownText = findViewById(R.id.tv_count_down);
        // Shows 3 before the first tick, so the label is never blank while the timer starts.
        countDownText.setText(getString(R.string.count_down_jump, 3));
        countDownTimer.start();
    }

    /**
     * super is not called, so the back key does nothing. The screen can only be left through the
     * countdown's onFinish.
     */
    @Override
    public void onBackPressed() {
        //拦截返回键
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is set to null after cancelling, so this check stops a second onDestroy call
        // from failing. Cancelling also stops onFinish from opening the guide after this screen is
        // gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }


    @Override
    public void initData(Bundle savedInstanceState) {

    }
}
