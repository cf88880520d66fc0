/*
 * Delivers a loaded WalletRsp and an SpApplyResult; showSpApply has the same signature as in
 * TransView.
 */
package app.ui.callback;

import com.calvolio.corelib.entity.my.SpApplyResult;
import com.calvolio.corelib.entity.wallet.WalletRsp;

import base.BaseView;

public interface WalletView extends BaseView {

    void showWallet(WalletRsp walletRsp);

    void showSpApply(SpApplyResult spApplyResult);
}
