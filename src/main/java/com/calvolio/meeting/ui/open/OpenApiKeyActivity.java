/*
 * Shows an API key and secret that were passed in as extras. Buttons copy either value to the
 * clipboard, and a toggle switches the secret view between two input types. start is the entry
 * point: initView reads the extras and wires the views, and initData then writes the values into
 * them, so initData depends on initView having run first.
 */
package com.calvolio.meeting.ui.open;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.meeting.R;

import app.presenter.OrgInfoPresenter;

import view.OrgInfoView;

public class OpenApiKeyActivity extends BaseActivity<OrgInfoPresenter> implements OrgInfoView {

    /**
     * Extra keys shared by start and initView.
     */
    private static final String EXTRA_KEY = "extra_key";
    private static final String EXTRA_SECRET = "extra_secret";

    public TextView keyView;
    public TextView copyKeyView;

    public TextView secretView;
    public TextView copySecretView;
    public TextView toggleSecretView;

    public String apiKey;
    public String apiSecret;

    public static void start(Context context, String apiKey, String apiSecret) {
        Intent starter = new Intent(context, OpenApiKeyActivity.class);
        starter.putExtra(EXTRA_KEY, apiKey);
        starter.putExtra(EXTRA_SECRET, apiSecret);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_open_apikey;
    }

    @Override
    public void initView() {
        setLightStatusBar(true);
        showTitleText(getString(R.string.open_api));
        Intent intent = getIntent();
        apiKey = intent.getStringExtra(EXTRA_KEY);
        apiSecret = intent.getStringExtra(EXTRA_SECRET);

        findViews();

        // Starts in the selected state, which this screen pairs with the visible-password input
        // type and the to_show label. The toggle listener flips between this pair and the
        // masked-password pair.
        toggleSecretView.setSelected(true);
        toggleSecretView.setText(getString(R.string.to_show));
        secretView.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        keyView.setText(apiKey);
        secretView.setText(apiSecret);
    }

    /**
     * Puts the given text on the primary clip under the label "simple text" and confirms with a
     * toast; used for both the key and the secret.
     */
    public final void copyText(String text) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("simple text", text));
        showToast(getString(R.string.to_copy_ed));
    }

    @Override
    public OrgInfoPresenter createPresenter() {
        return new OrgInfoPresenter(this);
    }

    public final void findViews() {
        keyView = findViewById(R.id.tv_key);
        copyKeyView = findViewById(R.id.tv_key_copy);

        secretView = findViewById(R.id.tv_secret);
        copySecretView = findViewById(R.id.tv_secret_copy);
        toggleSecretView = findViewById(R.id.tv_secret_show);

        copyKeyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies what the view currently shows rather than the apiKey field, and the two
                // match only after initData.
                copyText(keyView.getText().toString());
            }
        });

        copySecretView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyText(secretView.getText().toString());
            }
        });

        toggleSecretView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the selection first, then applies the input type and label for the new
                // state.
                toggleSecretView.setSelected(!toggleSecretView.isSelected());
                if (toggleSecretView.isSelected()) {
                    secretView.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

                    toggleSecretView.setText(getString(R.string.to_show));
                } else {
                    // The text class combined with the password variation masks the characters.
                    secretView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    toggleSecretView.setText(getString(R.string.to_hide));
                }
            }
        });
    }

}
