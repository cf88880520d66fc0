/*
 * Collects two star ratings and a remark for one order and hands them to the presenter.
 * createIntent packs the order id, time, service type code and pos into extras, and initView reads
 * them back under the same keys, fills the header, and wires the commit button and both bars. A
 * commit click sends all four values through presenter.evaluateOrder. On success the screen shows
 * a toast, posts an OrderBusData event if pos was given, and closes.
 */
package com.calvolio.event.order;

import contract.OrderEvaluateView;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;

import app.anycall.OrderEvaluatePresenter;

import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.eventbus.OrderBusData;
import com.calvolio.event.R;

import org.greenrobot.eventbus.EventBus;

import app.util.DateUtils;

/**
 * Screen for rating a finished order on two star bars plus a free-text remark; the presenter sends
 * it and calls onEvaluateSuccess when it succeeds.
 */
public class OrderRemarkActivity extends BaseActivity<OrderEvaluatePresenter> implements OrderEvaluateView {
    public TextView timeView;
    public TextView serviceTypeView;
    public TextView commitView;
    public EditText remarkEdit;
    public AppCompatRatingBar levelBar;
    public AppCompatRatingBar attitudeBar;

    public String orderId;
    public int pos;
    public String serviceType;
    public String time;

    /**
     * The extra keys here must match the ones initView reads. pos is used again only as the
     * position carried in the bus event posted after a successful rating.
     */
    public static Intent createIntent(Activity activity, String orderId, String time, String serviceType, int pos) {
        Intent intent = new Intent(activity, OrderRemarkActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("time", time);
        intent.putExtra("service_type", serviceType);
        intent.putExtra("pos", pos);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.event_activity_remark;
    }

    @Override
    public void initView() {
        orderId = getIntent().getStringExtra("order_id");
        time = getIntent().getStringExtra("time");
        serviceType = getIntent().getStringExtra("service_type");
        // A missing pos becomes -1, which stops onEvaluateSuccess from posting the bus event.
        pos = getIntent().getIntExtra("pos", -1);

        showTitleText(getString(R.string.remark_my));

        timeView = (TextView) findViewById(R.id.tv_time);
        serviceTypeView = (TextView) findViewById(R.id.tv_service_type);
        commitView = (TextView) findViewById(R.id.tv_commit);
        remarkEdit = (EditText) findViewById(R.id.edt);
        levelBar = (AppCompatRatingBar) findViewById(R.id.rb_level);
        attitudeBar = (AppCompatRatingBar) findViewById(R.id.rb_attitude);

        // A null or empty time is replaced by the current date and time in yyyy-MM-dd HH:mm
        // format, so the header is never blank.
        if (TextUtils.isEmpty(time))
            time = DateUtils.getCurrentDate("yyyy-MM-dd HH:mm");
        // Only the code "0" maps to the first label. Any other value, null included, shows the
        // business meeting label, and the display text overwrites the raw code.
        if (TextUtils.equals(serviceType, "0"))
            serviceType = getString(R.string.suishenyi_service);
        else
            serviceType = getString(R.string.business_meeting);

        timeView.setText(time);
        serviceTypeView.setText(serviceType);

        commitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ratings are sent as float strings, so four stars becomes "4.0". The remark is
                // sent as typed, even when empty.
                presenter.evaluateOrder(orderId,
                        String.valueOf(levelBar.getRating()),
                        String.valueOf(attitudeBar.getRating()),
                        remarkEdit.getText().toString());
            }
        });

        levelBar.setOnRatingBarChangeListener(new AppCompatRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Each listener checks its own new rating together with the other bar, so commit
                // is enabled only while both are above zero. Until either bar changes, the button
                // keeps the state set by the layout.
                commitView.setEnabled(rating > 0 && attitudeBar.getRating() > 0);
            }
        });

        attitudeBar.setOnRatingBarChangeListener(new AppCompatRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                commitView.setEnabled(rating > 0 && levelBar.getRating() > 0);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public OrderEvaluatePresenter createPresenter() {
        return new OrderEvaluatePresenter(this);
    }

    @Override
    public void onEvaluateSuccess() {
        showToast(getString(R.string.operate_successful));
        if (pos > -1) {
            // The event carries ORDER_REMARK together with pos and orderId, and it is posted
            // before finish closes the screen.
            OrderBusData orderBusData = new OrderBusData(OrderBusData.ORDER_REMARK, pos, orderId);
            EventBus.getDefault().post(orderBusData);
        }
        this.finish();
    }
}
