package contract;

import com.calvolio.corelib.entity.event.OrderItem;
import com.calvolio.corelib.entity.session.PagesInfo;

import base.BaseView;

/**
 * What OrderItemPresenter calls on its screen.
 */
public interface OrderItemView extends BaseView {

    void onOrderItemsLoaded(PagesInfo<OrderItem> pages);
}
