package com.calvolio.event.anycall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;

import com.calvolio.event.AnyCallActivity;
import com.calvolio.event.R;
import com.calvolio.event.order.AnyCallOrderDetailActivity;
import com.calvolio.event.order.AnyCallOrderListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.ref.WeakReference;

import backend.Account;

/** My call records, from the any-call screen's menu. */
@RunWith(RobolectricTestRunner.class)
public class CallHistoryTest extends AnyCallTestBase {

    @Test
    public void listsMyCallsNewestFirstAndOpensOne() {
        Account ivan = backend.callHandler.interpreter("Ivan", "en", "ja");
        backend.callHandler.served(me.id, ivan.id, "en", 90);
        String newest = backend.callHandler.served(me.id, ivan.id, "ja", 30).id;
        // This call was placed by Bob, not me, so the list must hold only my two calls, with the
        // 30-unit ja call first because it is newer.
        backend.callHandler.served(backend.callHandler.interpreter("Bob").id, ivan.id, "en", 10);

        AnyCallActivity call = open(AnyCallActivity.class, null);
        click(call.findViewById(R.id.img_menu));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(menu.getContentView().findViewById(R.id.ll_call_record));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AnyCallOrderListActivity list = open(AnyCallOrderListActivity.class, next);
        runUntil(() -> list.adapter.getData().size() == 2);
        assertEquals(newest, list.adapter.getData().get(0).orderId);
        // RecyclerView creates its child views only during layout, so it is measured and laid out
        // before getChildAt; without this getChildAt returns null.
        list.recyclerView.measure(0, 0);
        list.recyclerView.layout(0, 0, 1080, 1920);
        assertTrue(text(list.recyclerView.getChildAt(0), R.id.tv_dur).contains("30"));
        assertEquals("Ivan", text(list.recyclerView.getChildAt(1), R.id.tv_service_name));

        click(list.recyclerView.getChildAt(0));
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AnyCallOrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(newest, next.getStringExtra("extra_order_id"));
    }

    @Test
    public void noCallsShowsTheEmptyView() {
        AnyCallOrderListActivity list = open(AnyCallOrderListActivity.class, null);
        // Waits until the adapter has an empty view and that view has been filled, because
        // tv_empty is looked up inside it.
        runUntil(() -> list.adapter.hasEmptyView() && list.adapter.getEmptyLayout().getChildCount() > 0);
        assertEquals(list.getString(R.string.empty_trans), text(list.adapter.getEmptyLayout(), R.id.tv_empty));
    }

    /** A call's details, opened and closed: nothing keeps the closed screen. */
    @Test
    public void aClosedCallDetailIsLetGo() {
        WeakReference<AnyCallOrderDetailActivity> closed = openAndCloseDetail();
        // System.gc only requests a collection, so it is repeated on each pass until the weak
        // reference is cleared.
        runUntil(() -> {
            System.gc();
            return closed.get() == null;
        });
    }

    /**
     * A separate method, so the controller and every strong reference to the activity are out of
     * scope once it returns, leaving only the weak reference.
     */
    private WeakReference<AnyCallOrderDetailActivity> openAndCloseDetail() {
        String id = backend.callHandler.served(me.id, backend.callHandler.interpreter("Ivan").id, "en", 30).id;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnyCallOrderDetailActivity.class).putExtra("extra_order_id", id);
        ActivityController<AnyCallOrderDetailActivity> detail = Robolectric.buildActivity(AnyCallOrderDetailActivity.class, intent).setup();
        // Runs the lifecycle down to destroy, so the activity is closed before its reference is
        // handed back.
        detail.pause().stop().destroy();
        return new WeakReference<>(detail.get());
    }
}
