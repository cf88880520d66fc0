/*
 * Serializable WeChat Pay response: a billNo and a nested SignPayload carrying appId, mchId,
 * nonceStr, packageValue, timeStamp and prepay_id.
 */
package com.calvolio.corelib.entity.wechat;

import java.io.Serializable;

public class WePayRsp implements Serializable {

    public String billNo;
    public SignPayload signPayload;

    public static class SignPayload implements Serializable {
        public String appId;
        public String mchId;
        public String nonceStr;
        public String packageValue;
        public String timeStamp;
        public String prepay_id;
    }
}
