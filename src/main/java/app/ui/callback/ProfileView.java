package app.ui.callback;

import com.calvolio.corelib.entity.common.UserInfo;

import base.BaseView;

/**
 * A profile screen shows either an empty state or a loaded UserInfo.
 */
public interface ProfileView extends BaseView{

    void showProfileEmpty();

    void showProfile(UserInfo userInfo);
}
