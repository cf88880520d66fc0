/*
 * Fetches and checks a gesture captcha. Each method puts its fields into a map, serialises it to a
 * JSON body with org.json, posts it through TransApi and reports to the CaptchaView. On failure
 * the view's error hooks are called without the failure message. Both requests end by hiding
 * loading, though neither shows it.
 */
package captcha;

import api.TransApi;

import android.text.TextUtils;

import com.calvolio.corelib.entity.login.GraphicCheckInfo;
import com.calvolio.corelib.entity.login.GraphicGetInfo;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.HashMap;
import java.util.Map;

import net.ApiCallback;
import net.ApiClient;
import net.ApiResponse;
import org.json.JSONObject;

import base.BasePresenter;

public class CaptchaPresenter extends BasePresenter<CaptchaView> {

    public CaptchaPresenter(CaptchaView view) {
        init();
        attachView(view);
    }

    public void checkCaptcha(String typeS, String pointS, String tokenS) {
        Map map = new HashMap<>();
        map.put("captchaType", typeS);
        map.put("pointJson", pointS);
        map.put("token", tokenS);
        // The body is created with the application/json utf-8 media type, so okhttp encodes the
        // JSON text as UTF-8.
        final RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(map).toString());
        request(ApiClient.getInstance().getService(TransApi.class).checkGestureCaptcha(body), new ApiCallback<ApiResponse<GraphicCheckInfo>>() {
            @Override
            public void onFail(String msg) {
                // The failure message is dropped; the view only learns that the check failed.
                view.onCheckError();
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<GraphicCheckInfo> response) {
                view.onCheckSuccess(response.result);
            }
        });
    }

    public void getCaptcha(String typeS, String codeS) {
        Map map = new HashMap<>();
        map.put("captchaType", typeS);
        // projectCode is optional and omitted when codeS is null or empty.
        if (!TextUtils.isEmpty(codeS)) {
            map.put("projectCode", codeS);
        }
        final RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(map).toString());
        request(ApiClient.getInstance().getService(TransApi.class).getGestureCaptcha(body), new ApiCallback<ApiResponse<GraphicGetInfo>>() {

            @Override
            public void onStart() {
                // Only the base onStart runs; no loading indicator is shown here.
                super.onStart();
            }

            @Override
            public void onFail(String msg) {
                view.onGetCaptchaError();
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<GraphicGetInfo> response) {
                view.onGetCaptchaSuccess(response.result);
            }
        });
    }
}
