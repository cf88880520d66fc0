/*
 * Serializable per-group configuration holding languages and an orderContext, plus orderCanEnd, a
 * check over that context.
 */
package com.calvolio.corelib.entity.businessMeeting;

import android.text.TextUtils;

import com.calvolio.corelib.entity.common.Display;

import java.io.Serializable;
import java.util.List;

public class BMSpConfRsp implements Serializable {

    public Object spOrderNo;
    public Display spTransServiceLanguages; //服务语言
    public List<Display> spLanguages;     //源语言（状态允许时）
    public BMOrderContext orderContext;
    public int spInner;//如果非0 则界面不响应 结束翻译服务 按钮

    /**
     * True only when orderContext, its spUser and its status are all present and the status id is
     * not "20". Any missing link gives false.
     */
    public boolean orderCanEnd() {
        if (orderContext != null
                && orderContext.spUser != null
                && orderContext.status != null
                && !TextUtils.equals("20", orderContext.status.id)) {
            return true;
        }
        return false;
    }
}
