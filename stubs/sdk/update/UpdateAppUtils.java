// Stand-in for UpdateAppUtils (teprinciple): shows the update dialog with the app's custom layout
// over the top activity and lets the app fill it in; there is no download (the app's own button
// opens the store). The view with id btn_update_cancel closes the dialog.
package update;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;

import listener.OnInitUiListener;
import listener.UpdateDownloadListener;
import model.UiConfig;
import model.UpdateConfig;

public class UpdateAppUtils {
    private static final UpdateAppUtils INSTANCE = new UpdateAppUtils();

    private String apkUrl;
    private String title;
    private UiConfig uiConfig = new UiConfig();
    private UpdateConfig updateConfig = new UpdateConfig();
    private OnInitUiListener onInitUiListener;
    private UpdateDownloadListener downloadListener;

    public static UpdateAppUtils getInstance() {
        return INSTANCE;
    }

    public UpdateAppUtils apkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public UpdateAppUtils updateTitle(String title) {
        this.title = title;
        return this;
    }

    public UpdateAppUtils uiConfig(UiConfig uiConfig) {
        this.uiConfig = uiConfig;
        return this;
    }

    public UpdateAppUtils updateConfig(UpdateConfig updateConfig) {
        this.updateConfig = updateConfig;
        return this;
    }

    public UpdateAppUtils setOnInitUiListener(OnInitUiListener listener) {
        this.onInitUiListener = listener;
        return this;
    }

    public UpdateAppUtils setUpdateDownloadListener(UpdateDownloadListener listener) {
        this.downloadListener = listener;
        return this;
    }

    /** No apk is downloaded here, so none is left to delete. */
    public void deleteInstalledApk() {
    }

    public void update() {
        Activity activity = ActivityUtils.getTopActivity();
        if (activity == null || uiConfig.getCustomLayoutId() == null) {
            return;
        }
        Dialog dialog = new Dialog(activity);
        dialog.setTitle(title);
        View view = LayoutInflater.from(activity).inflate(uiConfig.getCustomLayoutId(), null);
        dialog.setContentView(view);
        if (onInitUiListener != null) {
            onInitUiListener.onInitUpdateUi(view, updateConfig, uiConfig);
        }
        View cancel = view.findViewById(activity.getResources().getIdentifier("btn_update_cancel", "id", activity.getPackageName()));
        if (cancel != null) {
            cancel.setOnClickListener(v -> dialog.dismiss());
        }
        dialog.show();
    }
}
