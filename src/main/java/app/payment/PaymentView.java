/*
 * Contract the payment presenter calls back into, receiving a WeChat pay response or page details.
 */
package app.payment;

import base.BaseView;

import com.calvolio.corelib.entity.lngapge.LngPageDetailsRsp;
import com.calvolio.corelib.entity.wechat.WePayRsp;

/**
 * 支付页面接口
 */
public interface PaymentView extends BaseView {

    void showWechatPay(WePayRsp result);

    void showSlpDetails(LngPageDetailsRsp mDetails);
}
