/*
 * Callbacks the captcha presenter uses to report a fetched or checked captcha, or failure of
 * either step.
 */
package captcha;

import com.calvolio.corelib.entity.login.GraphicCheckInfo;
import com.calvolio.corelib.entity.login.GraphicGetInfo;

import base.BaseView;

public interface CaptchaView extends BaseView {

    void onGetCaptchaError();

    void onGetCaptchaSuccess(GraphicGetInfo result);

    void onCheckError();

    void onCheckSuccess(GraphicCheckInfo result);

}
