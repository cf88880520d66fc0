package com.calvolio.event.anycall;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;

import com.calvolio.event.MyOrderActivity;
import com.calvolio.event.R;
import com.calvolio.event.order.OrderListActivity;
import com.calvolio.event.order.OrderDetailInfoActivity;
import com.calvolio.event.order.OrderListFragment;
import com.calvolio.event.order.LngPageOrderListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Account;

/** ORDER-LIST (my orders by status tab), SERVICE-ORDERS (the orders I served as interpreter). */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest extends AnyCallTestBase {

    @Test
    public void listsMyOrdersOnTheAllTab() {
        Account ivan = backend.callHandler.interpreter("Ivan", "en");
        backend.callHandler.served(me.id, ivan.id, "en", 60);
        String second = backend.callHandler.served(me.id, ivan.id, "ja", 60).id;
        backend.callHandler.served(backend.callHandler.interpreter("Bob").id, ivan.id, "en", 60);
        OrderListActivity a = open(OrderListActivity.class, OrderListActivity.createIntent(RuntimeEnvironment.getApplication(), 0));
        a.mViewPager2.measure(0, 0);
        a.mViewPager2.layout(0, 0, 1080, 1920);
        runUntil(() -> allTab(a) != null && allTab(a).adapter.getData().size() == 2);
        assertEquals(second, allTab(a).adapter.getData().get(0).orderId);

        // ORDER-ACTIONS: a done, unrated order offers the remark
        androidx.recyclerview.widget.RecyclerView rv = allTab(a).getView().findViewById(R.id.rv);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        click(rv.getChildAt(0).findViewById(R.id.tv_remark));
        android.content.Intent remark = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.calvolio.event.order.OrderRemarkActivity.class.getName(), remark.getComponent().getClassName());
        assertEquals(second, remark.getStringExtra("order_id"));

        // ORDER-DETAIL: a row opens the order
        clickRow(rv, 0);
        android.content.Intent[] next = new android.content.Intent[1];
        runUntil(() -> (next[0] = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        OrderDetailInfoActivity d = open(OrderDetailInfoActivity.class, next[0]);
        assertEquals(second, d.orderIdText.getText().toString());
        assertEquals(d.getString(R.string.complete_ed), d.orderStatusText.getText().toString());
    }

    @Test
    public void listsTheCallsPaidWithOneLanguageCard() {
        Account ivan = backend.callHandler.interpreter("Ivan", "en");
        backend.callHandler.served(me.id, ivan.id, "en", 60).slpuIds = "31,32";
        backend.callHandler.served(me.id, ivan.id, "en", 60).slpuIds = "32";
        backend.callHandler.served(me.id, ivan.id, "en", 60).slpuIds = "40";
        backend.callHandler.served(me.id, ivan.id, "en", 60);
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), LngPageOrderListActivity.class)
                .putExtra("bizOrgId", 7).putExtra("slpIdUsed", "3").putExtra("slpuIdUsed", "32");
        LngPageOrderListActivity a = open(LngPageOrderListActivity.class, intent);
        runUntil(() -> a.adapter.getData().size() == 2);
    }

    static OrderListFragment allTab(OrderListActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderListFragment && ((OrderListFragment) f).status == -2) return (OrderListFragment) f;
        }
        return null;
    }

    @Test
    public void listsTheOrdersIServedWithTheirCount() {
        Account alice = me, bob = backend.callHandler.interpreter("Bob");
        Account carol = backend.callHandler.interpreter("Carol");
        backend.callHandler.served(bob.id, alice.id, "en", 60);
        backend.callHandler.served(carol.id, alice.id, "ja", 120);
        backend.callHandler.served(carol.id, bob.id, "en", 30);
        MyOrderActivity a = open(MyOrderActivity.class, null);
        runUntil(() -> a.adapter.getData().size() == 2);
        assertEquals(a.getString(R.string.my_service_order) + "(2)", a.titleView.getText().toString());
        assertEquals(carol.id, a.adapter.getData().get(0).placeUser.userId);
    }
}
