/*
 * Tests the income and withdraw screens against a wallet held by the backend. wallet() seeds an
 * available balance of 500, a bound account and two paid records of 25 and 50, which sum to the
 * accumulated 75. Withdrawing checks the amount rules and the balance afterwards, and hands the
 * withdraw screen's result back to income. Unbinding and binding are observed through the status
 * view's tag, where 1 means bound, 0 unbound and -1 not yet set.
 */
package com.calvolio.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.calvolio.corelib.entity.wallet.WalletRsp;
import com.calvolio.user.trans.MyIncomeActivity;
import com.calvolio.user.trans.MyWithdrawActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import backend.UserHandler;
import start.Device;

/** My wallet: income, withdrawing, unbinding Alipay (My tab → translator tools → income). */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest extends UserTestBase {

    /**
     * Collects every text shown in the top window.
     */
    List<String> screen() {
        return Device.texts(device.top().getWindow().getDecorView(), new ArrayList<>());
    }

    UserHandler.Wallet wallet() {
        UserHandler.Wallet w = backend.userHandler.wallet(me.id);
        w.available = new BigDecimal("500");
        // A non-null configId marks the account as bound; the unbind test expects it to become
        // null.
        w.configId = "cfg1";
        w.account = "alice@alipay.example";
        w.accumulated = new BigDecimal("75");
        // The two records of 25 and 50 are what make the accumulated 75.
        backend.userHandler.record(w, "25", "Paid");
        backend.userHandler.record(w, "50", "Paid");
        return w;
    }

    MyIncomeActivity openIncome() {
        WalletRsp summary = new WalletRsp();
        // The income screen takes its summary from the extra keyed by WalletRsp's simple name, so
        // the 500 is given to it here.
        summary.withdrawAmountAvailable = "500";
        return open(new Intent(device.app, MyIncomeActivity.class).putExtra(WalletRsp.class.getSimpleName(), summary),
                MyIncomeActivity.class);
    }

    @Test
    public void withdrawsToAlipayAndSeesTheRecords() {
        UserHandler.Wallet w = wallet();
        MyIncomeActivity income = openIncome();
        // Waits until the balance, the accumulated sum and the records have all loaded.
        device.runUntil(() -> screen().contains("500 yuan") && screen().contains("75 yuan") && screen().contains("25 yuan"));
        assertTrue(screen().contains("50 yuan") && screen().contains("Paid"));

        device.click(R.id.tv_cash);
        // Waits until the withdraw screen shows the bound account, which it loads itself.
        MyWithdrawActivity withdraw = (MyWithdrawActivity) device.runUntil(() -> device.top() instanceof MyWithdrawActivity
                && "alice@alipay.example".contentEquals(((MyWithdrawActivity) device.top()).tvAliPhone.getText()));
        device.type(R.id.edit, "0");
        // An amount of zero leaves the apply button disabled.
        assertFalse(withdraw.btnApply.isEnabled());
        // 600 is above the 500 available, so the server's refusal shows as a toast.
        device.type(R.id.edit, "600");
        device.click(R.id.btn_apply);
        device.runUntil(() -> "The amount exceeds your available balance".equals(Device.toast()));

        device.click(R.id.tv_all_money);
        // The withdraw-all control fills in the whole available 500.
        assertEquals("500", withdraw.amountEdit.getText().toString());
        device.type(R.id.edit, "120");
        device.click(R.id.btn_apply);
        device.runUntil(withdraw::isFinishing);
        assertEquals(withdraw.getString(R.string.commit_success), Device.toast());
        // 500 - 120 leaves 380 available, and the 120 moves to pending.
        assertEquals(new BigDecimal("380"), w.available);
        assertEquals(new BigDecimal("120"), w.pending);

        // The income screen refreshes only when it gets the withdraw screen's result, passed here
        // by hand with code 101.
        resultTo(withdraw, 101);
        device.runUntil(() -> screen().contains("380 yuan") && screen().contains("120 yuan") && screen().contains("Pending"));
        // The income screen opened at the start is on top again.
        assertTrue(device.top() == income);
    }

    @Test
    public void unbindsAlipay() {
        UserHandler.Wallet w = wallet();
        // The income screen is opened only so that the withdraw screen is reached from it.
        openIncome();
        device.click(R.id.tv_cash);
        // Tag 1 means the screen has loaded the bound account.
        MyWithdrawActivity withdraw = (MyWithdrawActivity) device.runUntil(() -> device.top() instanceof MyWithdrawActivity
                && withdrawTag() == 1);
        device.click(R.id.tv_ali_status);
        device.click(R.id.confirm_dialog_ok);
        // After the confirmed unbind, the tag drops to 0 once the server has answered.
        device.runUntil(() -> withdrawTag() == 0);
        assertEquals(withdraw.getString(R.string.unbind), withdraw.tvAliStatus.getText().toString());
        // Unbinding clears the backend's configId.
        assertNull(w.configId);
        device.type(R.id.edit, "10");
        // With no account bound, a valid amount still leaves apply disabled.
        assertFalse(withdraw.btnApply.isEnabled());
    }

    int withdrawTag() {
        Object tag = ((MyWithdrawActivity) device.top()).tvAliStatus.getTag();
        // No tag yet, because the account hasn't loaded, reads as -1 so the waits keep polling.
        return tag == null ? -1 : (int) tag;
    }

    /** With no account bound, the withdraw screen leads to binding one with an SMS code (after the slider captcha). */
    @Test
    public void bindsAlipayWithAnSmsCode() {
        // A fresh wallet for me, with no account bound.
        UserHandler.Wallet w = backend.userHandler.wallet(me.id);
        // Opened straight, with zero available, because only the binding path matters here.
        MyWithdrawActivity withdraw = open(new Intent(device.app, MyWithdrawActivity.class).putExtra("total_money", "0"),
                MyWithdrawActivity.class);
        device.runUntil(() -> withdrawTag() == 0);
        device.click(R.id.tv_ali_status);
        com.calvolio.user.trans.MyAlipayInfoActivity bind = (com.calvolio.user.trans.MyAlipayInfoActivity)
                device.runUntil(() -> device.top() instanceof com.calvolio.user.trans.MyAlipayInfoActivity);
        device.type(R.id.edit_1, "Alice Liddell");
        device.type(R.id.edit_2, "alice@alipay.example");
        device.type(R.id.edit_3, "13800000001");
        device.click(R.id.tv_send);
        // puzzleX throws IllegalStateException until a puzzle has been issued, so that case counts
        // as not ready yet.
        device.runUntil(() -> {
            try {
                return device.dialog() != null && backend.puzzleX() > 0; // the puzzle has loaded
            } catch (IllegalStateException notYet) {
                return false;
            }
        });
        // Gives the loaded puzzle dialog time to settle before sliding.
        device.run(200);
        // Sliding to the puzzle's x passes the captcha, and the code is then sent.
        device.slide(R.id.sb_puzzle, backend.puzzleX());
        device.runUntil(() -> bind.getString(R.string.vcode_sent).equals(Device.toast()));
        assertEquals(bind.getString(R.string.vcode_sent), Device.toast());

        // Types a code that surely differs from the sent one: "1111" if the sent code is "0000",
        // otherwise "0000".
        device.type(R.id.edit_4, "0000".equals(backend.lastCode("+86-13800000001")) ? "1111" : "0000");
        device.click(R.id.btn_apply);
        device.runUntil(() -> "Wrong verification code".equals(Device.toast()));
        // The sent code is looked up by the country code and number that the screen combined.
        device.type(R.id.edit_4, backend.lastCode("+86-13800000001"));
        device.click(R.id.btn_apply);
        device.runUntil(bind::isFinishing);
        assertEquals(bind.getString(R.string.bind_succeed), Device.toast());
        // A successful bind stores both the account and the real name on the wallet.
        assertEquals("alice@alipay.example", w.account);
        assertEquals("Alice Liddell", w.realName);
        // The withdraw screen reloads after the bind screen finishes and shows the new account.
        device.runUntil(() -> withdrawTag() == 1);
        assertEquals("alice@alipay.example", withdraw.tvAliPhone.getText().toString());
    }
}
