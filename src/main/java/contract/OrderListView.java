package contract;

import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.corelib.entity.event.DurationReportRsp;
import com.calvolio.corelib.entity.event.OrderItem;
import com.calvolio.corelib.entity.session.PagesInfo;

import base.BaseView;
import net.ApiResponse;

/**
 * What presenter.OrderListPresenter (OrderListFragment) and presenter.AnyCallPresenter
 * (AnyCallOrderListActivity) call on their screens; each screen implements its own part, the
 * rest stays a no-op.
 */
public interface OrderListView extends BaseView {

    default void onPageLoaded(PagesInfo<OrderItem> pagesInfo) {
    }

    default void onOrdersLoaded(PagesInfo<OrderItem> pagesInfo) {
    }

    default void onLoadMoreFailed(int errorCode) {
    }

    default void onCardPayClick(int position, DurationReportRsp reportRsp) {
    }

    default void showSubCancelDialog(int position, DurationReportRsp reportRsp) {
    }

    default void onItemActionFailed(int position, ApiResponse response) {
    }

    default void onChatClick(UserSimpleInfo userSimpleInfo) {
    }

    default void onItemClick(OrderItem item) {
    }
}
