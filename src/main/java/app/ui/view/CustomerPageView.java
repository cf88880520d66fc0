/*
 * Callback contract receiving user info and customer pages with a status, and a single customer
 * item with type and position.
 */
package app.ui.view;

import com.calvolio.corelib.entity.common.UserInfo;
import com.calvolio.corelib.entity.org.CustomerItem;
import com.calvolio.corelib.entity.session.PagesInfo;

public interface CustomerPageView extends base.BaseView {
    void showUserInfo(UserInfo data, int status);

    void showCustomerList(PagesInfo<CustomerItem> data, int status);

    void showCustomerItem(CustomerItem data, int type, int position);
}
