package model;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import java.util.List;

import permission.Permissions;

/**
 * The explain step of a permission request (permission.Permissions), handed to
 * app.callback.SelectionCallback: the callback shows why the permissions are needed, and a
 * positive answer goes on to ask the system, a negative one reports the permissions denied.
 */
public class Member {

    private final Activity activity;
    private final Permissions request;

    public Member(Activity activity, Permissions request) {
        this.activity = activity;
        this.request = request;
    }

    public void showReasonDialog(List<String> permissions, String message, String positiveText, String negativeText) {
        new AlertDialog.Builder(activity)
                .setMessage(message + "\n" + TextUtils.join("\n", permissions))
                .setPositiveButton(positiveText, (dialog, which) -> request.requestNow())
                .setNegativeButton(negativeText, (dialog, which) -> request.finish())
                .setCancelable(false)
                .show();
    }

    public void setPermissionMessage(List<String> permissions, String message, String positiveText, String negativeText) {
        showReasonDialog(permissions, message, positiveText, negativeText);
    }
}
