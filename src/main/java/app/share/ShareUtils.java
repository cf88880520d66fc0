/*
 * Static sharing helpers: two open the share dialog obtained from ARouter at "/app/share" with
 * opposite flag pairs, one sends a local image file to WeChat friends through ShareDispatcher, one
 * launches a WeChat mini program with an invitation path, and one reports privacy policy consent
 * to MobSDK.
 */
package app.share;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mob.MobSDK;
import com.mob.OperationCallback;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.calvolio.corelib.entity.share.WDShareBean;

import user.AppEnvironment;

public class ShareUtils {

    public static void showShareDialog(final FragmentActivity activity, WDShareBean shareBean) {
        // The route is expected to resolve to a ShareDialogProvider, because the navigation result
        // is cast directly.
        ShareDialogProvider share = (ShareDialogProvider) ARouter.getInstance().build("/app/share").navigation();
        // Passes isAltFlagFirst false and isCFE true, while showShareDialogAltFlags passes the
        // reverse pair.
        share.showShare(shareBean, "CFE", activity.getSupportFragmentManager(), activity, false, true);
    }

    public static void showShareDialogAltFlags(final FragmentActivity activity,
                                               WDShareBean shareBean) {
        ShareDialogProvider share = (ShareDialogProvider) ARouter.getInstance().build("/app/share").navigation();
        share.showShare(shareBean, "CFE", activity.getSupportFragmentManager(), activity, true, false);
    }

    public static void shareImageToWechat(Context context, String filepath) {
        ShareDispatcher dispatcher = new ShareDispatcher();

        WDShareBean shareImageBean = new WDShareBean();
        // Marking the bean image-only makes ShareDispatcher skip title, text and URL, so only the
        // file path is shared.
        shareImageBean.setmShareOnlyImage(true);
        shareImageBean.setImagePath(filepath);
        dispatcher.shareToPlatform(context, Wechat.NAME, shareImageBean);
    }

    /**
     * Launch mini program: Share invitation
     *
     * @param context
     * @param invitationCode invitation code
     * @param language       language type
     * @return whether the request was sent
     */
    public static boolean sendMiniProgramInvite(Context context, String invitationCode, String language) {

        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID";
        // Both branches put the current user ID string and the invitation code in the query, and
        // the language parameter is appended only when non-empty.
        if (TextUtils.isEmpty(language)) {
            req.path = "pages/code-live/code-live?userID=" + AppEnvironment.getInstance().getUserIdString() + "&invitationCode=" + invitationCode;
        } else {
            req.path = "pages/code-live/code-live?userID=" + AppEnvironment.getInstance().getUserIdString() + "&invitationCode=" + invitationCode + "&language=" + language;
        }
        req.miniprogramType = 2;
        // Returns sendReq's result as is.
        return api.sendReq(req);
    }


    /**
     * Submits the privacy policy grant result to MobSDK.
     */
    public static void submitPrivacyPolicyGrant() {
        // Consent is always submitted as granted, and neither callback acts on the outcome.
        MobSDK.submitPolicyGrantResult(true, new OperationCallback<Void>() {
            @Override
            public void onComplete(Void data) {
                // Policy Authorization submitted successfully.
            }

            @Override
            public void onFailure(Throwable t) {
                // Policy authorization submission failed
            }
        });
    }
}
