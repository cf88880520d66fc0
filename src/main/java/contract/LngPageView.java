package contract;

import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.corelib.entity.event.DurationReportRsp;
import com.calvolio.corelib.entity.event.OrderItem;
import com.calvolio.corelib.entity.session.PagesInfo;

import base.BaseView;
import net.ApiResponse;

/**
 * What presenter.LngPagePresenter calls on LngPageOrderListActivity (the service records of one
 * language card); the screen's other callbacks are no-ops unless it implements them.
 */
public interface LngPageView extends BaseView {

    void onOrdersLoaded(PagesInfo<OrderItem> pagesInfo);

    default void onDurationStarted(int code, DurationReportRsp report) {
    }

    default void onDurationEnded(int code, DurationReportRsp report) {
    }

    default void onUserInfo(UserSimpleInfo info) {
    }

    default void onEvent(int code, ApiResponse event) {
    }

    default void onOrderClick(OrderItem order) {
    }
}
