package com.calvolio.transOn.ui.view;

import com.calvolio.corelib.base.BaseView;
import com.calvolio.corelib.http.RespInfo;

/**
 * Lets a user info edit screen receive the raw RespInfo of an update.
 */
public interface UserInfoEditView extends BaseView {

    void updateUserInfo(RespInfo respInfo);

}
