package com.calvolio.meeting.centre;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvolio.corelib.entity.common.UserInfo;
import com.calvolio.transOn.main.MainTestBase;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import app.util.SpCache;
import backend.Account;
import backend.UserHandler;
import com.alibaba.android.arouter.launcher.ARouter;
import user.AppEnvironment;

/** A logged-in user (MainTestBase) who founded the certified org "Acme" (active in UserInfo, as MainActivity leaves it). */
public abstract class CentreTestBase extends MainTestBase {
    protected UserHandler.Org org;
    protected UserInfo info;

    @Before
    public void joinOrg() throws Exception {
        org = backend.userHandler.org("Acme", me.id);
        org.certified = true;
        info = new UserInfo();
        info.userId = me.id;
        info.nickName = me.nick;
        info.orgId = org.id;
        info.orgTitle = org.title;
        info.orgAdmin = info.orgFounder = true;
        SpCache.putObject(info);
        AppEnvironment.getInstance().setUserInfo(info);
    }

    /** Another user, known to the backend. */
    protected Account someone(String nick) {
        Account a = backend.eventHandler.accountOfToken(backend.eventHandler.signIn(nick));
        return a;
    }

    /** Opens a route as the app's Router does (no caller context). */
    protected android.app.Activity route(String path) {
        ARouter.getInstance().build(path).navigation();
        return device.run(0);
    }

    /** Taps the list row (the RecyclerView child) under root that shows this text. */
    protected void tapRow(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no \"" + text + "\" on " + device.screen());
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = (View) v.getParent();
        v.performClick();
        device.run(0);
    }

    /** The text view under root that shows this text, or null. */
    protected static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /** Lays out a list so its rows exist as views. */
    protected static void layout(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
    }

    protected com.calvolio.meeting.ui.transCenter.TransManageActivity openTranslators() {
        com.calvolio.corelib.entity.org.OrgDetail detail = new com.calvolio.corelib.entity.org.OrgDetail();
        detail.orgId = org.id;
        detail.title = org.title;
        detail.observer = new com.calvolio.corelib.entity.org.OrgObserver();
        detail.observer.founder = true;
        com.calvolio.user.ui.OrgTransCenterActivity center = (com.calvolio.user.ui.OrgTransCenterActivity) device.start(new android.content.Intent(device.app, com.calvolio.user.ui.OrgTransCenterActivity.class).putExtra("extra_org_detail", detail));
        device.run(0);
        layout(center.mRv);
        tapRow(center.mRv, center.getString(com.calvolio.user.R.string.org_trans));
        return (com.calvolio.meeting.ui.transCenter.TransManageActivity) device.runUntil(() -> device.top() instanceof com.calvolio.meeting.ui.transCenter.TransManageActivity);
    }

    /** Passes the result of a finished screen to the screen now on top (Device doesn't pass results). */
    protected void resultTo(android.app.Activity finished, int requestCode) {
        ShadowActivity shadow = Shadows.shadowOf(finished);
        Shadows.shadowOf(device.top()).callOnActivityResult(requestCode, shadow.getResultCode(), shadow.getResultIntent());
        device.run(0);
    }

    /** Picks a row of the list dialog in front. */
    protected void pick(String text) {
        device.runUntil(() -> device.dialog() != null && find(device.dialog().getWindow().getDecorView(), text) != null);
        View dialog = device.dialog().getWindow().getDecorView();
        layout(dialog);
        tapRow(dialog, text);
    }
}
