/*
 * Shows an upgrade dialog through the UpdateAppUtils library and sends the user to the app store
 * page to update. showUpgrade stores the change notes and the force flag in fields, then
 * configures the library with a custom layout and this class's listeners. When the library builds
 * the dialog, initUiListener reads those fields to fill the list and decide whether cancel is
 * shown. Tapping the confirm button runs toUpdate, which opens the store and then ends the
 * process. The class is a lazily created singleton holding the application context.
 */
package com.calvolio.transOn.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.login.VersionInfo;
import com.calvolio.corelib.utils.XLog;
import com.calvolio.transOn.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import listener.OnInitUiListener;
import listener.UpdateDownloadListener;

import model.UiConfig;
import model.UpdateConfig;

import update.UpdateAppUtils;

public class AppUpgradeUtil {

    private Context mContext;
    /**
     * Change note lines shown in the dialog list; showUpgrade replaces this list before each
     * update call, because the listener reads it only when the dialog is built.
     */
    private List<String> mList;
    private static volatile AppUpgradeUtil instance = null;
    /**
     * When true, the cancel button is hidden, so the dialog offers only the update path.
     */
    private boolean force = false;
    /**
     * Called by the update library with the inflated custom layout; a null view leaves the dialog
     * unfilled.
     */
    private OnInitUiListener initUiListener = (view, versionBundle, uiConfig) -> {
        if (view != null) {
            TextView btn_sure = view.findViewById(R.id.btn_update_sure);
            btn_sure.setText("立即更新");
            btn_sure.setOnClickListener(v -> {
                toUpdate();
            });
            TextView btn_cancel = view.findViewById(R.id.btn_update_cancel);
            if (force){
                btn_cancel.setVisibility(View.GONE);
            }else {
                btn_cancel.setText("取消");
            }

            RecyclerView rv_upgrade = view.findViewById(R.id.upgrade_rv);
            // Uses the application context, since no Activity is kept by this class.
            rv_upgrade.setLayoutManager(new LinearLayoutManager(mContext));
            rv_upgrade.setHasFixedSize(true);
            rv_upgrade.setAdapter(new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_update,mList) {
                @Override
                protected void convert(BaseViewHolder helper, String item) {
                    // Each note gets a trailing full-width period, so "Fixed crash" is shown as
                    // "Fixed crash。".
                    helper.setText(R.id.update_content,item + "。");
                }
            });
        }
    };
    /**
     * Only onError does anything, logging the throwable's message; start, progress and finish are
     * ignored.
     */
    private UpdateDownloadListener updateDownloadListener = new UpdateDownloadListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onDownload(int progress) {
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onError(Throwable throwable) {
            XLog.e("UpdateDownloadListener", "【onError】throwable:" + throwable.getMessage());
        }
    };

    /**
     * Only the first call's context is used; contexts passed to later calls are ignored.
     */
    public static AppUpgradeUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (AppUpgradeUtil.class) {
                if (instance == null) {
                    WeakReference<Context> contextWeakReference = new WeakReference<>(context);
                    instance = new AppUpgradeUtil(contextWeakReference.get());
                }
            }
        }
        return instance;
    }

    private AppUpgradeUtil(Context context) {
        // Keeps the application context rather than the one passed in, so the long-lived singleton
        // does not hold on to an Activity.
        this.mContext = context.getApplicationContext();
    }

    /**
     * Building the ArrayList copies versionInfo.content, so later changes to that list do not
     * affect the dialog; a null content list makes this throw NullPointerException.
     */
    public void showUpgrade(String versionName,VersionInfo versionInfo,boolean isforce) {
        mList =  new ArrayList<>(versionInfo.content);
        // Set before update() so initUiListener sees this call's flag, not the one from an earlier
        // call.
        force = isforce;
        UpdateConfig updateConfig = new UpdateConfig();
        updateConfig.setCheckWifi(true);
        updateConfig.setNeedCheckMd5(true);
        UiConfig uiConfig = new UiConfig();
        // The CUSTOM type with this layout id makes the library inflate layout_upgrade and pass it
        // to initUiListener, whose ids must exist in that layout.
        uiConfig.setUiType("CUSTOM");
        uiConfig.setCustomLayoutId(R.layout.layout_upgrade);
        UpdateAppUtils updateAppUtils = UpdateAppUtils.getInstance()
                .apkUrl("")
                .updateTitle("V" + versionName)
                .uiConfig(uiConfig)
                .updateConfig(updateConfig)
                .setOnInitUiListener(initUiListener)
                .setUpdateDownloadListener(updateDownloadListener);
        updateAppUtils.deleteInstalledApk();
        updateAppUtils.update();
    }

    /**
     * Opens the store page for this app's own package name.
     */
    private void toUpdate() {
        try {
            Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK is needed because mContext is the application context, not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            XLog.e("AppUpgradeUtil", "【toUpdate】no store app:" + e.getMessage());
            return;
        }
        // Reached only after the store was launched: it finishes every activity, then kills the
        // process and exits the VM, so the user cannot carry on in the old version.
        ActivityUtils.finishAllActivities();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
