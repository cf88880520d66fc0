/*
 * Callbacks for a transCenter screen: the TransLevelRsp, user info, event power and SpApplyResult,
 * a request-finished signal, and errors either as text or as a code with a description.
 */
package app.ui.callback;

import com.calvolio.corelib.entity.common.UserInfo;
import com.calvolio.corelib.entity.eventv2.EventPowerResult;
import com.calvolio.corelib.entity.my.SpApplyResult;
import com.calvolio.corelib.entity.transCenter.TransLevelRsp;

import base.BaseView;

public interface TransView extends BaseView {

    void showTransLevel(TransLevelRsp result);

    void onRequestFinished();

    void showErrorMessage(String desc);

    void showErrorCode(int code, String desc);

    void showUserInfo(UserInfo userInfo);

    void showEventPower(EventPowerResult eventPowerResult);

    void showSpApply(SpApplyResult spApplyResult);
}
