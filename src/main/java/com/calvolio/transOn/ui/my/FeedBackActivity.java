/*
 * Collects a feedback report, made of a description, one of two categories and up to three images,
 * and sends it through LogUploadPresenter. Text changes and the two mutually exclusive checkboxes
 * recompute whether the title bar's submit text is enabled. Submitting goes straight to
 * submitFeedback when no image is attached, or first uploads the images and continues in showTags
 * with the list the presenter passes back. submitFeedback serialises the report to JSON and calls
 * reportLogs, and showLoading shows a success toast and closes the screen.
 */
package com.calvolio.transOn.ui.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.CertificateAdapter;
import app.presenter.user.LogUploadPresenter;
import app.ui.callback.TagListView;

import butterknife.BindView;

import com.blankj.utilcode.util.NetworkUtils;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.meeting.apply.AlbumActivity;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.common.FeedBack;
import com.calvolio.transOn.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.GsonUtils;
import widget.GridSpacingDecoration;
import user.AppEnvironment;

public class FeedBackActivity extends BaseActivity<LogUploadPresenter> implements TagListView, View.OnClickListener {
    @BindView(R.id.et_des)
    public EditText descEdit;
    @BindView(R.id.fd_rv)
    public RecyclerView recyclerView;
    @BindView(R.id.tv_count)
    public TextView countText;
    @BindView(R.id.cb_bug)
    public CheckBox bugCheck;
    @BindView(R.id.cb_sug)
    public CheckBox sugCheck;
    /**
     * Local image paths picked in the album, capped at 3 by onActivityResult and mirrored in
     * countText as n/3.
     */
    public List<String> imageList = new ArrayList<>();
    /**
     * Trimmed description, null until the first edit; TextUtils.isEmpty treats null and empty
     * alike, so submit stays disabled.
     */
    public String descText;
    public CertificateAdapter imageAdapter;

    public TextWatcher descWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            descText = s.toString().trim();
            // Submit needs non-blank text and a checked category; typing only spaces trims to
            // empty and keeps it disabled.
            boolean submitEnable = !TextUtils.isEmpty(descText) && (bugCheck.isChecked() || sugCheck.isChecked());
            setSubmitEnabled(submitEnable);
        }
    };

    public static Intent newIntent(Context context) {
        return new Intent(context, FeedBackActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        setLightStatusBar(true);
        showTitleText(getString(R.string.feedback));
        showRightText(getString(R.string.commit));
        setSubmitEnabled(false);
        setRightTextClickListener(this);
        bugCheck.setOnCheckedChangeListener(this::onBugCheckChanged);
        sugCheck.setOnCheckedChangeListener(this::onSugCheckChanged);

        descEdit.addTextChangedListener(descWatcher);
        setupRecyclerView();
    }

    private void onBugCheckChanged(CompoundButton coButton, boolean isChecked) {
        // Checking one box unchecks the other, whose own listener then also recomputes; the
        // recompute here runs afterwards with both boxes settled.
        if (isChecked) {
            sugCheck.setChecked(false);
        }
        boolean submitEnable = !TextUtils.isEmpty(descText) && (bugCheck.isChecked() || sugCheck.isChecked());
        setSubmitEnabled(submitEnable);
    }

    private void onSugCheckChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            bugCheck.setChecked(false);
        }
        boolean submitEnable = !TextUtils.isEmpty(descText) && (bugCheck.isChecked() || sugCheck.isChecked());
        setSubmitEnabled(submitEnable);
    }

    @Override
    public LogUploadPresenter createPresenter() {
        return new LogUploadPresenter(this);
    }

    public final void setupRecyclerView() {
        // Three columns match the three-image limit; spacing is 8 dp converted to pixels.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new GridSpacingDecoration(3, SizeUtils.dp2px(8.0F), false));
        imageAdapter = new CertificateAdapter(this, imageList, 3);
        imageAdapter.setPlaceholderText("");
        imageAdapter.setListener(albumCallback);
        recyclerView.setAdapter(imageAdapter);
    }

    @Override
    public void showLoading() {
        // Closes the screen after the toast; no loading indicator is shown here.
        showToast(getString(R.string.commit_success));
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 200 is the request code used in onAddClick; non-OK results or results without data are
        // ignored.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK && data != null) {
            List<Display> imagePaths = data.getParcelableArrayListExtra("extra_choose_phone");
            if (imagePaths == null || imagePaths.isEmpty()) {
                return;
            }
            for (Display display : imagePaths) {
                // Adding stops at 3: with 2 images listed and 3 chosen, only the first chosen is
                // added and the label reads 3/3.
                if (imageList.size() >= 3) {
                    break;
                }
                imageList.add(display.display);
            }
            imageAdapter.notifyDataSetChanged();
            countText.setText(String.format(Locale.CHINA, "%d/3", imageList.size()));
        }
    }

    public final CertificateAdapter.CertificateListener albumCallback = new CertificateAdapter.CertificateListener() {
        @Override
        public void onItemClick(int pos) {
        }

        @Override
        public void onAddClick() {
            // The album result comes back through onActivityResult under request code 200.
            startActivityForResult(AlbumActivity.getLaunchIntent(FeedBackActivity.this, 3, true), 200);
        }

        @Override
        public void onDeleteClick(int pos) {
            // Out-of-range positions are ignored; notifyItemRemoved updates only the removed cell.
            if (imageList == null
                    || imageList.size() <= pos) {
                return;
            }
            imageList.remove(pos);
            if (null != imageAdapter) {
                imageAdapter.notifyItemRemoved(pos);
            }
            countText.setText(String.format(Locale.CHINA, "%d/3", imageList.size()));
        }

        @Override
        public void onEmptyClick() {
        }
    };

    @Override
    public void onClick(View view) {
        // Progress is shown before both branches; an empty list skips the upload and submits
        // immediately with no photos.
        showProgress();
        if (imageList == null || imageList.isEmpty()) {
            submitFeedback(imageList);
            return;
        }
        presenter.uploadImages(imageList);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // imageList is nulled after clearing, which is why onClick and onDeleteClick check it for
        // null.
        if (null != imageList) {
            imageList.clear();
            imageList = null;
        }
    }

    @Override
    public void showTags(List<String> imageUrls) {
        submitFeedback(imageUrls);
    }

    public final void setSubmitEnabled(boolean enabled) {
        // Colour and enabled flag change together, so the grey state also blocks clicks.
        getRightTextView().setTextColor(enabled ? (getResources().getColor(R.color.theme_color)) : (getResources().getColor(R.color.c_B0B8C7)));
        getRightTextView().setEnabled(enabled);
    }

    public final void submitFeedback(List<String> photoArray) {
        // Photos are joined with commas and no trailing separator: [a, b, c] gives "a,b,c"; an
        // empty or null list gives an empty string.
        StringBuilder photoBuilder = new StringBuilder();
        if (photoArray != null && !photoArray.isEmpty()) {
            String spliter = "";
            for (String img : photoArray) {
                photoBuilder.append(spliter);
                photoBuilder.append(img);
                spliter = ",";
            }
        }
        List<FeedBack> feedbacks = new ArrayList<>();
        FeedBack.Log log = new FeedBack.Log(descText, photoBuilder.toString());
        // The same serialised log is wrapped in one FeedBack per checked category.
        if (bugCheck.isChecked()) {
            feedbacks.add(new FeedBack("Bug", GsonUtils.toJson(log)));
        }
        if (sugCheck.isChecked()) {
            feedbacks.add(new FeedBack("Sug", GsonUtils.toJson(log)));
        }
        int userId = AppEnvironment.getInstance().getUserInfo().userId;
        // The report list goes as JSON with the user id, platform tag, app version, device model
        // and current network type name; the remaining arguments are passed as given.
        presenter.reportLogs(userId, GsonUtils.toJson(feedbacks), "And", "1.6.3.1",
                Build.MODEL, 173, NetworkUtils.getNetworkType().name(), null);
    }
}
