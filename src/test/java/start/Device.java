package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsSeekBar;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's part under Robolectric, for the start and the tests: the launcher's intent, the activity
 * manager (starts what the app starts, closes what it finishes), the main looper run in step with the
 * clock (the backend stand-in answers on its own threads), the user's taps and the screen as text.
 */
public final class Device {
    public final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> tasks = new ArrayList<>();

    /** Opens the app as the launcher does: the manifest's ACTION_MAIN + CATEGORY_LAUNCHER activity. */
    public Activity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED));
        return run(0);
    }

    /**
     * Starts one activity as the activity manager does, pausing the one under it. An activity whose launch mode
     * (the manifest's) brings an existing one back gets the intent in onNewIntent instead: singleTop (or
     * FLAG_ACTIVITY_SINGLE_TOP) when it is on top, singleTask and singleInstance wherever it is, finishing those above.
     */
    public Activity start(Intent intent) {
        try {
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                for (ActivityController<? extends Activity> c : tasks) c.get().finish();
            }
            int mode = launchMode(intent);
            boolean anywhere = mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
            boolean onTop = anywhere || mode == ActivityInfo.LAUNCH_SINGLE_TOP || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
            for (int i = tasks.size() - 1; onTop && i >= 0; i--) {
                if (tasks.get(i).get().isFinishing()) continue;
                if (tasks.get(i).get().getClass().getName().equals(intent.getComponent().getClassName())) return bringBack(i, intent);
                onTop = anywhere;
            }
            ActivityController<? extends Activity> below = tasks.isEmpty() ? null : tasks.get(tasks.size() - 1);
            boolean shown = below != null && !below.get().isFinishing();
            if (shown) below.pause();
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            tasks.add(Robolectric.buildActivity(type, intent).setup());
            if (shown) below.stop();
            return top();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private int launchMode(Intent intent) {
        try {
            return app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {   // not in the manifest: started as a standard one
            return ActivityInfo.LAUNCH_MULTIPLE;
        }
    }

    /** The activity at index i gets the intent: those above it finish, it is brought to the front and resumed. */
    private Activity bringBack(int i, Intent intent) {
        ActivityController<? extends Activity> c = tasks.get(i);
        boolean shown = i == tasks.size() - 1;
        if (shown) c.pause();
        for (ActivityController<? extends Activity> above : new ArrayList<>(tasks.subList(i + 1, tasks.size()))) {
            above.get().finish();
            above.pause().stop().destroy();
            tasks.remove(above);
        }
        c.newIntent(intent);
        if (!shown) c.restart();
        c.resume();
        return top();
    }

    /** Runs the main looper for ms of the clock: what the app posts, starts and finishes happens. */
    public Activity run(long ms) {
        for (long t = 0; ; t += 20) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) start(next);
            for (ActivityController<? extends Activity> c : new ArrayList<>(tasks)) {
                if (c.get().isFinishing()) {
                    boolean wasTop = c.get() == top();
                    c.pause().stop().destroy();
                    tasks.remove(c);
                    if (wasTop && top() != null) tasks.get(tasks.size() - 1).restart().resume();
                }
            }
            if (t >= ms) return top();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Runs until the check holds (at most 10 s). */
    public Activity runUntil(java.util.function.BooleanSupplier check) {
        for (int i = 0; i < 100 && !check.getAsBoolean(); i++) run(100);
        return top();
    }

    /** The activity on the screen, or null when the app is closed. */
    public Activity top() {
        return tasks.isEmpty() ? null : tasks.get(tasks.size() - 1).get();
    }

    /** The activities open, from the bottom to the one on the screen. */
    public List<Activity> stack() {
        List<Activity> out = new ArrayList<>();
        for (ActivityController<? extends Activity> c : tasks) out.add(c.get());
        return out;
    }

    /** The back key. */
    public Activity back() {
        top().onBackPressed();
        return run(0);
    }

    /** The dialog in front (a shown DialogFragment's or another shown dialog), or null. */
    public Dialog dialog() {
        Activity a = top();
        if (a instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                        && ((DialogFragment) f).getDialog().isShowing()) return ((DialogFragment) f).getDialog();
            }
        }
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).getOwnerActivity() == a) return shown.get(i);
        }
        return null;
    }

    private View root() {
        Dialog d = dialog();
        return d != null ? d.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    /** Taps the view with this id in front (the dialog if one shows). */
    public Activity click(int id) {
        View v = root().findViewById(id);
        if (v == null) throw new AssertionError("no view " + id + " on " + screen());
        v.performClick();
        return run(0);
    }

    /** Taps the visible view that shows this text, in front (the dialog if one shows). */
    public Activity click(String text) {
        View v = find(root(), text);
        if (v == null) throw new AssertionError("no \"" + text + "\" on " + screen());
        v.performClick();
        return run(0);
    }

    /** Types into the edit field with this id (or the first one inside that view). */
    public void type(int id, String text) {
        View v = root().findViewById(id);
        while (!(v instanceof EditText)) v = ((ViewGroup) v).getChildAt(0);
        ((EditText) v).setText(text);
        run(0);
    }

    /** Drags the thumb of the slider with this id to the given progress, as a finger does. */
    public Activity slide(int id, int progress) {
        AbsSeekBar bar = root().findViewById(id);
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * (float) progress / bar.getMax();
        float y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getPaddingLeft(), y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y, 0));
        return run(0);
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /** The texts visible in a window, in order. */
    /** The text of the QR code that this image view shows (its pixels read by zxing). */
    public static String qrText(android.widget.ImageView v) throws Exception {
        android.graphics.Bitmap b = ((android.graphics.drawable.BitmapDrawable) v.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
                new com.google.zxing.RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    public static List<String> texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView) {
            CharSequence s = ((TextView) v).getText();
            if (s.length() == 0 && v instanceof EditText && ((EditText) v).getHint() != null) s = "[" + ((EditText) v).getHint() + "]";
            if (s.length() > 0) out.add(s.toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    /** What is on the screen: the activity, its visible texts, the dialog in front and the last toast. */
    public String screen() {
        Activity a = top();
        if (a == null) return "(no activity: the app is closed)";
        StringBuilder sb = new StringBuilder("Activity: ").append(a.getClass().getName());
        sb.append("\n  texts: ").append(texts(a.getWindow().getDecorView(), new ArrayList<>()));
        Dialog d = dialog();
        if (d != null) sb.append("\n  dialog: ").append(texts(d.getWindow().getDecorView(), new ArrayList<>()));
        if (toast() != null) sb.append("\n  toast: ").append(toast());
        return sb.toString();
    }

    /** The text of the last toast shown (a plain one, or the app's toast view), or null. */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null || t.getView() == null) return ShadowToast.getTextOfLatestToast();
        return String.join(" ", texts(t.getView(), new ArrayList<>()));
    }
}
