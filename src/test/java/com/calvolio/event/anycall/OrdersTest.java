package com.calvolio.event.anycall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

import android.os.Bundle;
import android.view.View;

import com.calvolio.transOn.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import androidx.recyclerview.widget.RecyclerView;

import com.calvolio.event.dialog.MatchCardPayDialog;

import backend.Account;
import backend.CallHandler;
import backend.UserHandler;

/** My orders by status tab, and the orders I served as interpreter. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest extends AnyCallTestBase {

    @Test
    public void listsMyOrdersOnTheAllTab() {
        Account ivan = backend.callHandler.interpreter("Ivan", "en");
        backend.callHandler.served(me.id, ivan.id, "en", 60);
        String second = backend.callHandler.served(me.id, ivan.id, "ja", 60).id;
        // Bob's order is not mine, so the all tab must list exactly my two orders, with the ja
        // order first because it is newer.
        backend.callHandler.served(backend.callHandler.interpreter("Bob").id, ivan.id, "en", 60);
        OrderListActivity a = open(OrderListActivity.class, OrderListActivity.createIntent(RuntimeEnvironment.getApplication(), 0));
        // ViewPager2 creates its page fragments only once it is measured and laid out; until then
        // allTab returns null.
        a.mViewPager2.measure(0, 0);
        a.mViewPager2.layout(0, 0, 1080, 1920);
        runUntil(() -> allTab(a) != null && allTab(a).adapter.getData().size() == 2);
        assertEquals(second, allTab(a).adapter.getData().get(0).orderId);

        // A done, unrated order offers the remark
        androidx.recyclerview.widget.RecyclerView rv = allTab(a).getView().findViewById(R.id.rv);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        // The newest order is done and unrated, so its row offers tv_remark, which must open
        // OrderRemarkActivity with the order id under order_id.
        click(rv.getChildAt(0).findViewById(R.id.tv_remark));
        android.content.Intent remark = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.calvolio.event.order.OrderRemarkActivity.class.getName(), remark.getComponent().getClassName());
        assertEquals(second, remark.getStringExtra("order_id"));

        // A row opens the order
        clickRow(rv, 0);
        // A one-element array lets the lambda store the started intent while the captured variable
        // stays effectively final.
        android.content.Intent[] next = new android.content.Intent[1];
        runUntil(() -> (next[0] = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        OrderDetailInfoActivity d = open(OrderDetailInfoActivity.class, next[0]);
        assertEquals(second, d.orderIdText.getText().toString());
        assertEquals(d.getString(R.string.complete_ed), d.orderStatusText.getText().toString());
    }

    @Test
    public void listsTheCallsPaidWithOneLanguageCard() {
        Account ivan = backend.callHandler.interpreter("Ivan", "en");
        // Card ids per order are 31,32, then 32, then 40, then none; only the first two contain
        // 32, so filtering by slpuIdUsed 32 must list 2 orders.
        backend.callHandler.served(me.id, ivan.id, "en", 60).slpuIds = "31,32";
        backend.callHandler.served(me.id, ivan.id, "en", 60).slpuIds = "32";
        backend.callHandler.served(me.id, ivan.id, "en", 60).slpuIds = "40";
        backend.callHandler.served(me.id, ivan.id, "en", 60);
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), LngPageOrderListActivity.class)
                .putExtra("bizOrgId", 7).putExtra("slpIdUsed", "3").putExtra("slpuIdUsed", "32");
        LngPageOrderListActivity a = open(LngPageOrderListActivity.class, intent);
        runUntil(() -> a.adapter.getData().size() == 2);
    }

    /** Paying with a language card: a done call's charge is taken from the card chosen for it plus one more. */
    @Test
    public void paysADoneCallWithLanguageCards() {
        // Both cards belong to org 7; the chosen card is worth only 1, less than the 3 charged for
        // this 150-unit call.
        UserHandler.Card chosen = backend.userHandler.card("Gold", 7, me.id, 7), other = backend.userHandler.card("Silver", 7, me.id, 7);
        chosen.denomination = "1";
        CallHandler.CallOrder o = backend.callHandler.served(me.id, backend.callHandler.interpreter("Ivan", "en").id, "en", 150);
        o.slpuIds = chosen.slpuId;
        RecyclerView rv = listOnAllTab(1);
        click(rv.getChildAt(0).findViewById(R.id.tv_pay));
        MatchCardPayDialog[] pay = new MatchCardPayDialog[1];
        // The pay sheet is found by its tag on the list's activity, and it must list both cards.
        runUntil(() -> (pay[0] = shown(((androidx.fragment.app.FragmentActivity) rv.getContext()).getSupportFragmentManager(), "CardPayListDialog")) != null);
        assertEquals(2, pay[0].recyclerView.getAdapter().getItemCount());
        View confirm = pay[0].getView().findViewById(R.id.tv_confirm);
        click(confirm); // the chosen card (1 yuan) alone can't pay 3 minutes
        runUntil(() -> "Insufficient balance on the chosen cards".equals(toast()));
        // Selecting the second card as well covers the charge: the order is paid, the sheet
        // closes, and the two cards' spent amounts add up to 3.
        clickRow(pay[0].recyclerView, 1);
        click(confirm);
        runUntil(() -> o.paid && !pay[0].isAdded());
        assertEquals(rv.getContext().getString(R.string.pay_success), toast());
        assertEquals(new java.math.BigDecimal(3), new java.math.BigDecimal(chosen.spent).add(new java.math.BigDecimal(other.spent)));
    }

    /** Cancel (with the cost sheet, or a plain confirm for the org's own interpreters) and the open charge. */
    @Test
    public void cancelsBookedOrdersAndOpensTheOpenCharge() {
        Account ivan = backend.callHandler.interpreter("Ivan", "en");
        // Both orders are set to status 1 so their rows offer cancel; only the order named card
        // gets a language card id.
        CallHandler.CallOrder inner = backend.callHandler.served(me.id, ivan.id, "en", 0), card = backend.callHandler.served(me.id, ivan.id, "en", 0);
        inner.status = card.status = 1;
        card.slpuIds = backend.userHandler.card("Gold", 7, me.id, 7).slpuId;
        RecyclerView rv = listOnAllTab(2);
        androidx.fragment.app.FragmentManager fm = ((androidx.fragment.app.FragmentActivity) rv.getContext()).getSupportFragmentManager();
        // Row 0 is the card order; its cancel sheet is found by type, and confirming must set
        // card.status to 2 and the row's view status to -1.
        click(rv.getChildAt(0).findViewById(R.id.tv_cancel)); // the card order: what cancelling costs
        app.dialog2.SubCancelDialog[] sheet = new app.dialog2.SubCancelDialog[1];
        runUntil(() -> (sheet[0] = (app.dialog2.SubCancelDialog) fm.getFragments().stream().filter(f -> f instanceof app.dialog2.SubCancelDialog).findFirst().orElse(null)) != null);
        click(sheet[0].confirmView);
        runUntil(() -> card.status == 2 && status(rv, 0) == -1);
        // Lays the list out again after the rebind, so row 1's views exist before they are
        // clicked.
        lay(rv);
        click(rv.getChildAt(1).findViewById(R.id.tv_cancel)); // the org's own interpreter: confirm first
        // For the other order a ConfirmDialog tagged bindDialog comes first; its OK cancels the
        // order, checked the same way as the first case.
        click(((dialog.ConfirmDialog) fm.findFragmentByTag("bindDialog")).getView().findViewById(R.id.confirm_dialog_ok));
        runUntil(() -> inner.status == 2 && status(rv, 1) == -1);

        // Adds a done, card-paid order; a fresh list of three shows it first, and its tv_customer
        // must open the card pay list.
        CallHandler.CallOrder done = backend.callHandler.served(me.id, ivan.id, "en", 60);
        done.slpuIds = card.slpuIds;
        RecyclerView done3 = listOnAllTab(3);
        click(done3.getChildAt(0).findViewById(R.id.tv_customer));
        runUntil(() -> shown(((androidx.fragment.app.FragmentActivity) done3.getContext()).getSupportFragmentManager(), "CardPayListDialog") != null);
    }

    /** A priced card's WeChat Pay sheet makes my bill, which stays unpaid (no WeChat here); WeChat's answer reaches the sheet; sold out meanwhile → the server's message. */
    @Test
    public void paysForACardWithWeChat() {
        UserHandler.Org acme = backend.userHandler.org("Acme", me.id);
        UserHandler.Product gold = backend.userHandler.product("Gold pack", acme.id, "99", 1);
        com.calvolio.user.lngpage.LngPageGetListActivity list = open(com.calvolio.user.lngpage.LngPageGetListActivity.class,
                new android.content.Intent(RuntimeEnvironment.getApplication(), com.calvolio.user.lngpage.LngPageGetListActivity.class).putExtra("extra_org_id", acme.id));
        runUntil(() -> list.adapter.getData().size() == 1);
        clickRow(list.recyclerView, 0);
        com.calvolio.user.lngpage.LngPageDetailBuyActivity buy = open(com.calvolio.user.lngpage.LngPageDetailBuyActivity.class,
                org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        click(buy.findViewById(R.id.tv_buy));
        app.payment.PaymentFragment pay = shown(buy.getSupportFragmentManager(), "ShowPaymentFragment");
        // The sheet's amount must equal this literal, the product's price 99 after a fixed first
        // character.
        assertEquals("\uffe599", pay.moneyView.getText().toString());
        click(pay.getView().findViewById(R.id.tv_confirm_order));
        // Confirming creates a bill for me and this product's slpId; the bill stays unpaid and the
        // sheet stays open.
        runUntil(() -> backend.userHandler.bills.values().stream().anyMatch(b -> b.user == me.id && gold.slpId.equals(b.slpId)));
        assertTrue(backend.userHandler.bills.values().stream().noneMatch(b -> b.paid));
        assertTrue(pay.isAdded());
        // The pay manager's callback is set once the app has asked WeChat to pay, so the test
        // waits for it before simulating the answer.
        runUntil(() -> data.model.WxPayManager.getInstance(buy).getCallback() != null); // the app has asked WeChat to pay
        // WeChat answers (the user cancelled there) as it does, with a PayResp to WXPayEntryActivity: the sheet shows its result
        Bundle answer = new Bundle();
        // Builds the reply the way the WeChat SDK does: a PayResp with the user-cancel code
        // written into a bundle, plus the SDK token key, sent through MMessageActV2 to
        // WXPayEntryActivity in this package.
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        resp.toBundle(answer);
        answer.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = buy.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = answer;
        args.launchMode = 0;
        MMessageActV2.send(buy, args);
        // MMessageActV2.send starts that activity; once opened from the started intent it must
        // finish and make the sheet show pay_cancel, with no bill paid.
        WXPayEntryActivity entry = open(WXPayEntryActivity.class, org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        runUntil(() -> entry.isFinishing() && buy.getString(R.string.pay_cancel).equals(toast()));
        assertTrue(pay.isAdded() && backend.userHandler.bills.values().stream().noneMatch(b -> b.paid));
        // Selling out the product before a second confirm makes the server reject the purchase,
        // which shows as the Sold out toast.
        gold.sold = gold.stock;
        click(pay.getView().findViewById(R.id.tv_confirm_order));
        runUntil(() -> "Sold out".equals(toast()));
    }

    /**
     * Reads a row's view status from the OrderAdapter's data rather than from the view; the cast
     * requires the list to use that adapter.
     */
    int status(RecyclerView rv, int row) {
        return ((app.event.adapter.OrderAdapter) rv.getAdapter()).getData().get(row).orderViewStatus;
    }

    /** Opens my orders and lays out the "all" tab once it lists this many. */
    RecyclerView listOnAllTab(int count) {
        // Opens a new OrderListActivity on each call, so the list reflects the backend's current
        // orders.
        OrderListActivity a = open(OrderListActivity.class, OrderListActivity.createIntent(RuntimeEnvironment.getApplication(), 0));
        a.mViewPager2.measure(0, 0);
        a.mViewPager2.layout(0, 0, 1080, 1920);
        runUntil(() -> allTab(a) != null && allTab(a).adapter.getData().size() == count);
        return lay(allTab(a).getView().findViewById(R.id.rv));
    }

    /**
     * Measuring and laying out create the RecyclerView's rows; the same view is returned so calls
     * can be chained.
     */
    static RecyclerView lay(RecyclerView rv) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    /**
     * Returns the OrderListFragment whose status is -2, the one these tests use as the all tab, or
     * null while ViewPager2 has not created it.
     */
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
        // The title appends the number of orders served, here 2, in parentheses, and Carol's newer
        // order must come first.
        assertEquals(a.getString(R.string.my_service_order) + "(2)", a.titleView.getText().toString());
        assertEquals(carol.id, a.adapter.getData().get(0).placeUser.userId);
    }

    /** A done call paid with a language card that still owes its charge shows what it owes and the Pay button. */
    @Test
    public void showsPayOnACallThatOwes() {
        // A 150-unit call charged to a card must show Pay and a wait text of 3, the same charge
        // the pay test settles.
        CallHandler.CallOrder o = backend.callHandler.served(me.id, backend.callHandler.interpreter("Ivan", "en").id, "en", 150);
        o.slpuIds = backend.userHandler.card("Gold", 7, me.id, 7).slpuId;
        View row = listOnAllTab(1).getChildAt(0);
        assertTrue(visible(row.findViewById(R.id.tv_pay)));
        assertEquals(row.getContext().getString(R.string.pay_wait_x, "3"), text(row, R.id.tv_estimated));
    }
}
