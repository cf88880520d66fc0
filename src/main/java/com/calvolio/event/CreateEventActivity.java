/*
 * Shows a form that creates a new event, or edits one when the launching intent carries an
 * EventDetail. Title, description and address are edited in EditActivity and come back through
 * onActivityResult under request codes 200, 300 and 400. The cover comes from PictureSelector
 * under code 100, and the times come from a wheel picker. Each result is kept both in a field and
 * in its TextView. submit checks the fields, then either hands a local cover to the presenter for
 * upload or calls onCoverUploaded directly, which asks the presenter to create or update the
 * event. onEventSaved reports the outcome and closes the screen.
 */
package com.calvolio.event;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jzxiang.pickerview.TimePickerDialog;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.event.EventDetail;
import com.calvolio.corelib.entity.session.PagesInfo;

import contract.EventEditView;
import dialog.ConfirmDialog;
import engine.PictureImageEngine;
import image.ImageLoader2;
import com.jzxiang.pickerview.data.Type;
import app.anycall.EventEditPresenter;
import com.alibaba.android.arouter.launcher.ARouter;
import user.AppEnvironment;
import app.util.DateUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;

import java.util.ArrayList;

/**
 * Registered with ARouter under this path, so the screen can be opened by path as well as through
 * the two intent builders.
 */
@Route(path = "/event/create")
public class CreateEventActivity extends BaseActivity<EventEditPresenter> implements EventEditView {

    @BindView(R.id.rl_cover)
    public RelativeLayout coverLayout;
    @BindView(R.id.iv_cover)
    public ImageView coverImage;
    @BindView(R.id.tv_cover_add)
    public TextView coverAddImage;
    @BindView(R.id.iv_cover_edit)
    public ImageView coverEditImage;
    @BindView(R.id.tv_title)
    public TextView titleText;
    @BindView(R.id.tv_desc)
    public TextView descText;
    @BindView(R.id.tv_start_time)
    public TextView startTimeText;
    @BindView(R.id.tv_end_time)
    public TextView endTimeText;
    @BindView(R.id.tv_addr)
    public TextView addrText;
    /**
     * Epoch milliseconds. 0 means not chosen yet: submit rejects it, and the time picker replaces
     * it with the current time as its starting position.
     */
    public long startTime = 0;
    public long endTime = 0;
    /**
     * Holds either the remote address of an existing cover or a local file path from the gallery.
     * submit tells the two apart by their prefix.
     */
    public String coverPath;
    public String title;
    public String description;
    public String address;
    /**
     * Set only from a passed EventDetail, and sent with updateEvent.
     */
    public int eventId;
    /**
     * Cleared by initData when an EventDetail arrives. It picks the quit dialog's wording and is
     * passed to uploadCover.
     */
    public boolean isCreateMode = true;

    public static Intent buildCreateIntent(Context context) {

        return new Intent(context, CreateEventActivity.class);
    }

    /**
     * The EventDetail is stored under its class's simple name, which is the key initData reads and
     * onEventSaved writes back. initData reads it with getSerializableExtra, so it has to arrive
     * as a Serializable.
     */
    public static Intent buildEditIntent(Context context, EventDetail eventDetail) {

        Intent intent = new Intent(context, CreateEventActivity.class);
        intent.putExtra(EventDetail.class.getSimpleName(), eventDetail);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.event_activity_create_event;
    }

    @Override
    public void initView() {
        setLightStatusBar(true);
        showTitleResource(R.string.create_event);
        // The toolbar back arrow goes through the same quit confirmation as the system back key,
        // so it does not close the screen at once.
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftClick(v);
            }
        });
        // Cover is shown at 16:9 across the screen width minus 32dp of margins
        int width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(32);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) coverLayout.getLayoutParams();
        // For a 1080px-wide screen at density 3, 32dp is 96px, so width is 984 and the height is
        // 984 * 9 / 16 = 553 after integer division.
        linearParams.height = width * 9 / 16;
        coverLayout.setLayoutParams(linearParams);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        Intent intent = getIntent();
        EventDetail eventDetail = (EventDetail) intent.getSerializableExtra(EventDetail.class.getSimpleName());
        // Without the extra, the screen stays in create mode with empty fields. With it, every
        // field and label is prefilled, and the add placeholder is swapped for the edit icon so
        // that a new pick replaces the cover.
        if (eventDetail != null) {

            eventId = eventDetail.eventId;
            isCreateMode = false;
            showTitleResource(R.string.info_modify);
            coverPath = eventDetail.cover;
            ImageLoader2.getInstance().load(this, coverImage, coverPath, SizeUtils.dp2px(13));
            coverAddImage.setVisibility(View.GONE);
            coverEditImage.setVisibility(View.VISIBLE);
            title = eventDetail.title;
            titleText.setText(title);
            description = eventDetail.description;
            descText.setText(description);
            startTime = eventDetail.openingStartStampAt;
            startTimeText.setText(DateUtils.format(startTime, "yyyy/MM/dd HH:mm"));
            endTime = eventDetail.openingDeadlineStampAt;
            endTimeText.setText(DateUtils.format(endTime, "yyyy/MM/dd HH:mm"));
            address = eventDetail.address;
            addrText.setText(address);
            TextView tvCreate = findViewById(R.id.tv_create);
            tvCreate.setText(getString(R.string.save));
        }
    }

    @Override
    public void onBack() {
        finish();
    }

    private void onLeftClick(View v) {
        showQuitDialog();
    }

    /**
     * super is not called, so back never closes the screen directly; only the dialog's confirm
     * action finishes it.
     */
    @Override
    public void onBackPressed() {
        showQuitDialog();
    }

    @OnClick({R.id.tv_cover_add, R.id.iv_cover_edit, R.id.tv_title, R.id.tv_desc, R.id.tv_start_time, R.id.tv_end_time, R.id.tv_addr, R.id.tv_create})
    public void onClick(View v) {

        // Each text row opens EditActivity with its current value and a length cap: 100 for title
        // and address, 1000 for the description. The request code tells onActivityResult which
        // field the returned string belongs to.
        switch (v.getId()) {
            case R.id.tv_cover_add:
            case R.id.iv_cover_edit:
                openGalleryPicker();
                break;
            case R.id.tv_title:
                Intent titleIntent = EditActivity.buildIntent(this, getString(R.string.event_title), title, 100);
                startActivityForResult(titleIntent, 200);
                break;
            case R.id.tv_desc:
                Intent descIntent = EditActivity.buildIntent(this, getString(R.string.event_desc), description, 1000);
                startActivityForResult(descIntent, 300);
                break;
            case R.id.tv_start_time:
                // Types 1 and 2 make onTimeSelected store the picked time into startTime or
                // endTime respectively.
                showTimePicker(1, getString(R.string.session_start_time), startTime);
                break;
            case R.id.tv_end_time:
                showTimePicker(2, getString(R.string.session_end_time), endTime);
                break;
            case R.id.tv_addr:
                Intent addrIntent = EditActivity.buildIntent(this, getString(R.string.event_addr), address, 100);
                startActivityForResult(addrIntent, 400);
                break;
            case R.id.tv_create:
                submit();
                break;
        }
    }

    /**
     * Opens a single-image gallery with a camera entry. The selection comes back in
     * onActivityResult under request code 100.
     */
    public final void openGalleryPicker() {
        PictureSelector.create(this).openGallery(SelectMimeType.ofImage())
                .setImageEngine(PictureImageEngine.create())
                .setRecyclerAnimationMode(2) // 动画效果
                .setMaxSelectNum(1) // 最多选择
                .setImageSpanCount(4) // 展示列数
                .isEmptyResultReturn(false)
                .isOriginalControl(true) // 是否显示原图复选框
                .setSelectionMode(1) // 1=单选 2=多选
                .isPreviewImage(true) // 选择后可预览图片
                .isDisplayCamera(true) // 是否显示拍照按钮
                .isSelectZoomAnim(true) // 列表动画效果
                .forResult(100);
    }


    @Override
    public EventEditPresenter createPresenter() {
        return new EventEditPresenter(this);
    }

    /**
     * This callback, onEventPagesLoaded and onEventApplied belong to EventEditView, but this
     * screen takes no action on them.
     */
    @Override
    public void onEventLoaded(EventDetail eventDetail) {

    }

    @Override
    public void onEventPagesLoaded(PagesInfo<EventDetail> pagesInfo) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 is the cover pick. A cancelled pick leaves the previous cover as it was. An OK
        // result with no data, an empty list or no usable path shows the failure message.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {

                if (data != null) {
                    ArrayList<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
                    if (selectList != null && !selectList.isEmpty()) {
                        LocalMedia localMedia = selectList.get(0);
                        coverAddImage.setVisibility(View.GONE);
                        coverEditImage.setVisibility(View.VISIBLE);
                        // The first non-empty path among cropped, compressed, real and raw is
                        // used. For example, an uncropped image that has a compressed copy gets
                        // that compressed copy.
                        coverPath = localMedia.getCutPath();
                        if (TextUtils.isEmpty(coverPath)) {
                            coverPath = localMedia.getCompressPath();
                        }
                        if (TextUtils.isEmpty(coverPath)) {
                            coverPath = localMedia.getRealPath();
                        }
                        if (TextUtils.isEmpty(coverPath)) {
                            coverPath = localMedia.getPath();
                        }

                        if (!TextUtils.isEmpty(coverPath)) {
                            ImageLoader2.getInstance().load(this, coverImage, coverPath, SizeUtils.dp2px(13));
                        } else {
                            showMessage(getString(R.string.operate_fail));
                        }
                    } else {
                        showMessage(getString(R.string.operate_fail));
                    }
                } else {
                    showMessage(getString(R.string.operate_fail));
                }
            }
        } else if (requestCode == 200) {
            if (resultCode == RESULT_OK && data != null) {
                // EditActivity puts its trimmed text under RESULT_STR. The returned value replaces
                // the field even if it is unchanged.
                title = data.getStringExtra("RESULT_STR");
                titleText.setText(title);
            }
        } else if (requestCode == 300) {
            if (resultCode == RESULT_OK && data != null) {
                description = data.getStringExtra("RESULT_STR");
                descText.setText(description);
            }
        } else if (requestCode == 400) {
            if (resultCode == RESULT_OK && data != null) {
                address = data.getStringExtra("RESULT_STR");
                addrText.setText(address);
            }
        }
    }

    /**
     * The prompt is the quit text followed by the create or modify label. Only the confirm action
     * finishes the activity, so dismissing the dialog keeps the form.
     */
    public final void showQuitDialog() {

        ConfirmDialog confirmDialog = ConfirmDialog.newInstance(getString(R.string.confirm_quit)
                + getString(isCreateMode ? R.string.create_event : R.string.info_modify));
        confirmDialog.setNegativeText(getString(R.string.quit));
        confirmDialog.setOnConfirm(() -> CreateEventActivity.this.finish());
        confirmDialog.show(getSupportFragmentManager(), "CommonDialog");
    }

    /**
     * The picker opens on curValue, or on the current time while that field is still 0. Type.ALL
     * shows year through minute, and the chosen milliseconds go to onTimeSelected together with
     * the same type.
     */
    public final void showTimePicker(int type, String title, long curValue) {
        //显示日期
        TimePickerDialog.Builder timePickerBuilder = new TimePickerDialog.Builder()
                .setCallBack((timePickerView, millSeconds) -> onTimeSelected(type, timePickerView, millSeconds))
                .setCancelStringId(getString(R.string.cancel))
                .setSureStringId(getString(R.string.confirm))
                .setTitleStringId(title)
                .setYearText(getString(R.string.year))
                .setMonthText(getString(R.string.month))
                .setDayText(getString(R.string.day))
                .setHourText(getString(R.string.hour))
                .setMinuteText(getString(R.string.min))
                .setCyclic(false)
                .setCurrentMillseconds(curValue == 0L ? System.currentTimeMillis() : curValue)
                .setThemeColor(getResources().getColor(R.color.theme_color))
                .setType(Type.ALL)
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.theme_color))
                .setWheelItemTextSize(12);

        timePickerBuilder.build().show(getSupportFragmentManager(), "");
    }

    /**
     * Any type other than 1 or 2 is ignored. The picked value is stored as it is; the order of
     * start and end is checked only in submit.
     */
    private void onTimeSelected(int type, TimePickerDialog timePickerView, long millSeconds) {
        if (type == 1) {
            startTime = millSeconds;
            startTimeText.setText(DateUtils.format(startTime, "yyyy/MM/dd HH:mm"));
        } else if (type == 2) {
            endTime = millSeconds;
            endTimeText.setText(DateUtils.format(endTime, "yyyy/MM/dd HH:mm"));
        }
    }

    /**
     * The checks run in order and stop at the first failure: cover, title, both times set, then
     * start strictly before end. Description and address may be empty. For example, a start and
     * end both at 10:00 on the same day fail with the time error, because equal times are
     * rejected.
     */
    public final void submit() {

        if (TextUtils.isEmpty(coverPath)) {
            showMessage(getString(R.string.pls_set_cover));
            return;
        }
        if (TextUtils.isEmpty(title)) {
            showMessage(getString(R.string.pls_input_title));
            return;
        }
        if (startTime == 0 || endTime == 0) {
            showMessage(getString(R.string.pls_set_time));
            return;
        }
        if (startTime >= endTime) {
            showMessage(getString(R.string.event_time_error));
            return;
        }
        // The loading indicator covers the upload or save call that follows.
        showLoading();
        // A cover already on the app's image host goes straight to onCoverUploaded with isCreate
        // false. A path without an https prefix is treated as a local file and is uploaded through
        // the presenter first. Any other https address is submitted as it is.
        if (coverPath.startsWith("https://image1.cdn.example/")) {
            onCoverUploaded(coverPath, false);
        } else if (!TextUtils.isEmpty(coverPath) && !coverPath.startsWith("https")) {
            //需要上传封面图
            presenter.uploadCover(coverPath, isCreateMode);
        } else {
            onCoverUploaded(coverPath, false);
        }
    }

    /**
     * Reached either directly from submit or as the EventEditView callback after the presenter
     * uploads a local cover.
     */
    @Override
    public void onCoverUploaded(String coverPath, boolean isCreate) {

        // The owner id is read from AppEnvironment's current user info at the moment of saving,
        // not when the screen opens.
        int userId = AppEnvironment.getInstance().getUserInfo().userId;
        // isCreate true creates a new event. isCreate false updates the event with id eventId.
        // Both calls pass the same form fields.
        if (isCreate) {
            presenter.createEvent(userId, title, coverPath, description, 0, startTime, endTime, address);
        } else {
            //编辑
            presenter.updateEvent(userId, eventId, title, coverPath, description, 0, startTime, endTime, address);
        }
    }

    @Override
    public void onEventApplied(EventDetail eventDetail, boolean hasActivity) {

    }

    /**
     * After a create, the intro page is opened through ARouter with the new event id. After an
     * edit, the saved EventDetail is returned with RESULT_OK under the same key buildEditIntent
     * used, so the caller can refresh. Both paths finish this screen.
     */
    @Override
    public void onEventSaved(EventDetail eventDetail, boolean isCreate) {

        if (isCreate) {
            showMessage(getString(R.string.event_create_success));
            //创建完成，跳转到活动介绍页面
            ARouter.getInstance().build("/event/intro")
                    .withInt("eventId", eventDetail.eventId)
                    .navigation();
        } else {
            showMessage(getString(R.string.modify_succeed));
            Intent intent = new Intent();
            intent.putExtra(EventDetail.class.getSimpleName(), eventDetail);
            setResult(RESULT_OK, intent);
        }
        finish();
    }
}
