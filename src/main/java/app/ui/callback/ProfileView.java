package app.ui.callback;

import com.calvolio.corelib.entity.common.UserInfo;

import base.BaseView;

/**
 * A profile screen learns that its profile update was saved, or shows a loaded UserInfo.
 */
public interface ProfileView extends BaseView{

    void onProfileUpdated();

    void showProfile(UserInfo userInfo);
}
