// Stand-in for RxPermissions (RxJava 2): the user grants every permission the app's manifest
// declares; the answer is true when all requested ones are declared.
package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;

public class RxPermissions {
    private final Context context;

    public RxPermissions(FragmentActivity activity) {
        context = activity;
    }

    public RxPermissions(Fragment fragment) {
        context = fragment.requireContext();
    }

    public Observable<Boolean> request(String... permissions) {
        return Observable.fromCallable(() -> declared().containsAll(Arrays.asList(permissions)));
    }

    private List<String> declared() throws PackageManager.NameNotFoundException {
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
        return info.requestedPermissions == null ? Arrays.asList() : Arrays.asList(info.requestedPermissions);
    }
}
