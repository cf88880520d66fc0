/*
 * Confirmation screen for a scanned QR login. launch packs a status code, the QR string and a
 * background bitmap into the intent, and initView reads them back. The login button is enabled
 * only for status 200, when the invalid-code tip is hidden. The close and login buttons send a
 * rejection or approval through QrConfirmPresenter, and onActionDone finishes the screen once the
 * presenter reports back. onDestroy recycles the background bitmap.
 */
package com.calvolio.transOn.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.transOn.R;

import app.presenter.user.QrConfirmPresenter;

import app.ui.callback.ActionView;

public class ScanLoginActivity extends BaseActivity<QrConfirmPresenter> implements ActionView {

    public ImageView closeView;
    public TextView loginButton;
    public LinearLayout rootLayout;
    public TextView invalidTipsView;
    public int statusCode;
    public String qrCode;
    public Bitmap backgroundBitmap;

    public static void launch(Activity context, int code, String qrCode, Bitmap bitmap) {
        Intent intent = new Intent(context, ScanLoginActivity.class);
        intent.putExtra("extra_code", code);
        intent.putExtra("extra_qr_code", qrCode);
        // The bitmap travels as a Parcelable extra under "b" and is read back with
        // getParcelableExtra in initView.
        intent.putExtra("b", bitmap);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        rootLayout = (LinearLayout) findViewById(R.id.ll_all);
        closeView = (ImageView) findViewById(R.id.img_close);
        loginButton = (TextView) findViewById(R.id.tv_login);
        invalidTipsView = (TextView) findViewById(R.id.tv_invalid_tips);

        // A missing code defaults to 0, which falls into the disabled-button branch below.
        statusCode = getIntent().getIntExtra("extra_code", 0);
        backgroundBitmap = getIntent().getParcelableExtra("b");
        qrCode = getIntent().getStringExtra("extra_qr_code");

        if (backgroundBitmap != null) {
            BitmapDrawable drawable = new BitmapDrawable(getResources(), backgroundBitmap);
            rootLayout.setBackground(drawable);
        }

        // setSelected mirrors the enabled state, so the button's selected styling follows whether
        // login is allowed.
        if (statusCode == 200) {
            invalidTipsView.setVisibility(View.GONE);
            loginButton.setEnabled(true);
            loginButton.setSelected(true);
        } else {
            invalidTipsView.setVisibility(View.VISIBLE);
            loginButton.setEnabled(false);
            loginButton.setSelected(false);
        }

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing sends a rejection for the code and finishes when that request ends, so
                // destroying the screen does not cancel it.
                presenter.confirmQrCode(qrCode, false);
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Approval doesn't close the screen directly; closing waits for onActionDone.
                presenter.confirmQrCode(qrCode, true);
            }
        });
    }

    @Override
    public QrConfirmPresenter createPresenter() {
        return new QrConfirmPresenter(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_login;
    }

    @Override
    public void onActionDone() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The bitmap is recycled after super.onDestroy. Any exception from recycling is
            // swallowed, so teardown always completes.
            if (backgroundBitmap != null) {
                backgroundBitmap.recycle();
            }
        } catch (Exception e) {

        }
    }

}
