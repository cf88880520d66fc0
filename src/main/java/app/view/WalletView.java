/*
 * Callbacks for a wallet screen covering the wallet itself, a page of withdraw records, conversion
 * config items and the results of sending a code, applying to withdraw and removing a withdraw
 * config.
 */
package app.view;

import com.calvolio.corelib.entity.ConfigItem;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.corelib.entity.wallet.WalletRsp;
import com.calvolio.corelib.entity.wallet.WalletWithdrawPages;
import com.calvolio.corelib.entity.wallet.WithdrawConfigRsp;

import java.util.List;

import base.BaseView;

/**
 * Withdraw config arrives both as a single object and as a list through separate callbacks.
 */
public interface WalletView extends BaseView {
    void showWallet(WalletRsp walletRsp);

    void showWithdrawConfig(WithdrawConfigRsp withdrawConfigRsp);

    void showWithdrawRecords(PagesInfo<WalletWithdrawPages> pages);

    /**
     * onCodeSent, onWithdrawApplied and onWithdrawConfigRemoved carry no data and only signal that
     * the step finished.
     */
    void onCodeSent();

    void onWithdrawApplied();

    void showConfigItems(List<ConfigItem> convertConfigs, String minimumConvert, String zeroTransaction);

    void showWithdrawConfigs(List<WithdrawConfigRsp> listData);

    void onWithdrawConfigRemoved();
}
