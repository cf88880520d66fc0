/*
 * Lets the user rate one order on two star bars, add a text remark and submit it through the
 * EvaluationPresenter. Views are looked up by id in initView, and the commit button is enabled
 * only while both ratings are above zero. When the presenter reports success via onEvaluated, a
 * toast is shown and the screen closes.
 */
package com.calvolio.org.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;

import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.org.R;

import app.util.DateUtils;

import app.meeting.presenter.EvaluationPresenter;

import views.EvaluationView;

public class BMOrderRemarkActivity extends BaseActivity<EvaluationPresenter> implements EvaluationView {

    public TextView tvTime;
    public TextView tvServiceType;
    public EditText edtRemark;
    public AppCompatRatingBar ratingLevel;
    public AppCompatRatingBar ratingAttitude;
    public TextView tvCommit;

    public String orderTime;
    public String serviceType;
    public String orderId;

    public static Intent newIntent(Activity activity, String orderId, String orderTime, String serviceType) {
        Intent intent = new Intent(activity, BMOrderRemarkActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("time", orderTime);
        intent.putExtra("service_type", serviceType);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.bm_activity_order_remark;
    }

    @Override
    public void initView() {
        // Extras are written under the same keys newIntent uses; a missing extra reads as null.
        orderId = getIntent().getStringExtra("order_id");
        orderTime = getIntent().getStringExtra("time");
        serviceType = getIntent().getStringExtra("service_type");
        showTitleText(getString(R.string.remark_my));

        tvTime = (TextView) findViewById(R.id.tv_time);
        tvServiceType = (TextView) findViewById(R.id.tv_service_type);
        tvCommit = (TextView) findViewById(R.id.tv_commit);
        edtRemark = (EditText) findViewById(R.id.edt);
        ratingLevel = (AppCompatRatingBar) findViewById(R.id.rb_level);
        ratingAttitude = (AppCompatRatingBar) findViewById(R.id.rb_attitude);

        orderTime = DateUtils.getCurrentDate("yyyy-MM-dd HH:mm");
        serviceType = getString(R.string.business_meeting);
        tvTime.setText(orderTime);
        tvServiceType.setText(serviceType);
        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ratings are sent as their float text, so four stars becomes "4.0"; the remark is
                // sent even when empty.
                presenter.submitEvaluation(orderId, String.valueOf(ratingLevel.getRating()),
                        String.valueOf(ratingAttitude.getRating()), edtRemark.getText().toString());
            }
        });

        // Each listener checks its own new value together with the other bar's current value, so
        // commit is enabled only when both ratings are above zero.
        ratingLevel.setOnRatingBarChangeListener(new AppCompatRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                tvCommit.setEnabled(rating > 0 && ratingAttitude.getRating() > 0);
            }
        });

        ratingAttitude.setOnRatingBarChangeListener(new AppCompatRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                tvCommit.setEnabled(rating > 0 && ratingLevel.getRating() > 0);
            }
        });
    }

    @Override
    public EvaluationPresenter createPresenter() {
        return new EvaluationPresenter(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onEvaluated() {
        showToast(getString(R.string.operate_successful));
        finish();
    }
}
