package login;

import android.content.Context;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

/**
 * The app's one-key (carrier) login session, over the Shanyan SDK's OneKeyLoginManager.
 */
public class SessionManager {

    private static final SessionManager instance = new SessionManager();

    public static SessionManager getInstance() {
        return instance;
    }

    public void init(Context context, String appId, InitListener listener) {
        OneKeyLoginManager.getInstance().init(context, appId, listener);
    }

    public void setUiConfig(ShanYanUIConfig portrait, ShanYanUIConfig landscape) {
        OneKeyLoginManager.getInstance().setAuthThemeConfig(portrait, landscape);
    }

    public void openLoginAuth(boolean finishOnAuth, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        OneKeyLoginManager.getInstance().openLoginAuth(finishOnAuth, openListener, loginListener);
    }

    public void setLoggedIn(boolean loadingVisible) {
        OneKeyLoginManager.getInstance().setLoadingVisibility(loadingVisible);
    }

    /** Closes the auth page. */
    public void clearSession() {
        OneKeyLoginManager.getInstance().finishAuthActivity();
    }

    public void clearLoginSession() {
        clearSession();
    }

    public void clear() {
        clearSession();
    }

    /** Drops the SDK's listeners. */
    public void release() {
        OneKeyLoginManager.getInstance().removeAllListener();
    }

    public void clearCache() {
        release();
    }

    public void reset() {
        release();
    }
}
