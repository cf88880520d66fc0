/*
 * Callbacks for a user info screen: the user's details, display options, hiding the loading dialog
 * and confirming a saved remark.
 */
package app.view;

import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.common.UserInfo;

import java.util.ArrayList;

import base.BaseView;

/**
 * Display options arrive as a Display list.
 */
public interface UserInfoView extends BaseView {
    void showUserInfo(UserInfo userInfo);

    void showUserDisplayOptions(ArrayList<Display> categorys);

    void hideLoadingDialog();

    void onRemarkSaved();
}
