package permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import app.callback.ResultCallback;
import app.callback.SelectionCallback;
import model.Member;

/**
 * Runtime permission requests (the PermissionX-style API its callers use: ScanPresenter,
 * ScanPresenter2, ChatActivity, UserInfoActivity): init(fragment|activity).permissions(list)
 * .onExplainReason(SelectionCallback).request(ResultCallback). Granted permissions answer at
 * once; denied ones are asked for through a headless fragment, after the explain callback (if
 * any) has shown its reason dialog (model.Member) and the user agreed.
 */
public class Permissions {

    private final FragmentActivity activity;
    private final FragmentManager fragmentManager;
    private List<String> permissions = new ArrayList<>();
    private SelectionCallback explainCallback;
    private ResultCallback resultCallback;

    private Permissions(FragmentActivity activity, FragmentManager fragmentManager) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
    }

    public static Permissions init(Fragment fragment) {
        return new Permissions(fragment.requireActivity(), fragment.getChildFragmentManager());
    }

    public static Permissions init(FragmentActivity activity) {
        return new Permissions(activity, activity.getSupportFragmentManager());
    }

    public Permissions permissions(List<String> permissions) {
        this.permissions = new ArrayList<>(permissions);
        return this;
    }

    public Permissions onExplainReason(SelectionCallback callback) {
        this.explainCallback = callback;
        return this;
    }

    public void request(ResultCallback callback) {
        this.resultCallback = callback;
        List<String> denied = deniedOf(permissions);
        if (denied.isEmpty()) {
            finish();
        } else if (explainCallback != null) {
            explainCallback.onItemsSelected(new Member(activity, this), denied);
        } else {
            requestNow();
        }
    }

    /** Called by Member once the user agreed to the reason dialog. */
    public void requestNow() {
        RequestFragment fragment = new RequestFragment();
        fragment.owner = this;
        fragmentManager.beginTransaction().add(fragment, "Permissions").commitNowAllowingStateLoss();
        fragment.requestPermissions(deniedOf(permissions).toArray(new String[0]), 1);
    }

    /** Reports the current grant state to the caller. */
    public void finish() {
        List<String> denied = deniedOf(permissions);
        List<String> granted = new ArrayList<>(permissions);
        granted.removeAll(denied);
        if (resultCallback != null) {
            resultCallback.onResult(denied.isEmpty(), granted, denied);
        }
    }

    private List<String> deniedOf(List<String> list) {
        List<String> denied = new ArrayList<>();
        for (String permission : list) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    public Activity getActivity() {
        return activity;
    }

    /** Headless fragment that receives the system's answer. */
    public static class RequestFragment extends Fragment {
        Permissions owner;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (owner != null) {
                owner.finish();
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
