package com.calvolio.meeting.agency;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvolio.transOn.main.MainTestBase;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import backend.Account;
import com.alibaba.android.arouter.launcher.ARouter;

/** The organisation screens' tests: a logged-in user (MainTestBase) with this process's Application in ARouter; a tall phone (whole menus in view). */
@org.robolectric.annotation.Config(qualifiers = "h1600dp")
public abstract class OrgTestBase extends MainTestBase {
    @Before
    public void routerContext() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // One backend per class: each test starts with no orgs.
        backend.userHandler.orgs.clear();
        for (java.util.Collection<?> c : java.util.List.of(backend.orgHandler.members, backend.orgHandler.customers, backend.centreHandler.applies,
                backend.orgHandler.sessions)) c.clear();
        backend.meetingHandler.visitants.clear();
        backend.centreHandler.outer.clear();
        backend.orgHandler.reassigned.clear();
    }

    /** My profile as MainActivity loads it at start (user/detail: active org, founder/admin) into AppEnvironment. */
    protected void profile() throws Exception {
        com.calvolio.corelib.entity.common.UserInfo info = new com.google.gson.Gson().fromJson(myProfile(), com.calvolio.corelib.entity.common.UserInfo.class);
        user.AppEnvironment.getInstance().setUserInfo(info);
        app.util.SpCache.putObject(info);
    }

    /** A photo in the device's Pictures folder (what the picker stand-in offers). */
    protected static void photo() throws Exception {
        java.io.File dir = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(new java.io.File(dir, "photo.png"))) {
            android.graphics.Bitmap.createBitmap(16, 16, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The last toast, once it shows this text (a server's answer takes a moment). */
    protected String toast(String expected) {
        device.runUntil(() -> expected.equals(device.toast()));
        return device.toast();
    }

    /** Opens a screen by its route, as the app's menus do. */
    protected Activity route(String path) {
        ARouter.getInstance().build(path).navigation();
        return device.run(800);
    }

    /** Another account (signed up on the backend) with this nickname. */
    protected Account user(String nick) {
        return backend.eventHandler.accountOfToken(backend.eventHandler.signIn(nick));
    }

    /** Taps the list row (of any list on the screen or the dialog in front) that shows this text. */
    protected Activity row(String text) {
        rowView(text).performClick();
        return device.run(500);
    }

    /** The list row (of any list on the screen or the dialog in front) that shows this text. */
    protected View rowView(String text) {
        device.runUntil(() -> front(text) != null);
        View v = front(text);
        if (v == null) throw new AssertionError("no row \"" + text + "\" on " + device.screen());
        // The row's own view: the outermost one a tap reaches (a swipe list wraps it in a SwipeMenuLayout).
        View tapped = null;
        for (; !(v.getParent() instanceof RecyclerView); v = (View) v.getParent()) if (v.hasOnClickListeners()) tapped = v;
        return v.hasOnClickListeners() || tapped == null ? v : tapped;
    }

    /** The view showing this text in front (the dialog if one shows), or null. */
    protected View front(String text) {
        return find(device.dialog() != null ? device.dialog().getWindow().getDecorView() : device.top().getWindow().getDecorView(), text);
    }

    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /** The child finished: hands its result to the screen that started it, as the system does. */
    protected Activity returnTo(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        return device.run(800);
    }

    /** Types into the editor screen on top (EditActivity), saves, and hands the text back to parent. */
    protected Activity edit(Activity parent, String text) {
        com.calvolio.corelib.common.EditActivity edit = (com.calvolio.corelib.common.EditActivity) device.top();
        device.type(com.calvolio.transOn.R.id.intro_edit, text);
        edit.getRightTextView().performClick();
        device.run(0);
        return returnTo(parent, edit);
    }
}
