/*
 * Callback contract receiving assigned items, simple user infos, and a customer page together with
 * an int position passed alongside it.
 */
package app.ui.view;

import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.corelib.entity.org.AssignedItem;
import com.calvolio.corelib.entity.org.CustomerItem;
import com.calvolio.corelib.entity.session.PagesInfo;

import java.util.List;

public interface CustomerListView extends base.BaseView {
    void showAssignedList(List<AssignedItem> data);

    void showUserList(List<UserSimpleInfo> data);

    void showCustomerPage(PagesInfo<CustomerItem> data, int position);
}
