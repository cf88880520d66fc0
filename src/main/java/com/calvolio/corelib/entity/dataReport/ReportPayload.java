/*
 * Call-quality details for one report. The full constructor turns the numeric uid into its decimal
 * string and always sets platform to 1; for example, uid 42 becomes "42".
 */
package com.calvolio.corelib.entity.dataReport;

import java.io.Serializable;

public class ReportPayload implements Serializable {
    public String channel;
    public long sts; // 通话开始的时间戳（Unix时间戳）。单位为秒。
    public long ets; // 通话结束的时间戳（Unix时间戳）。单位为秒。
    public String uid; // 上传通话质量详单的用户id。
    public int platform; // 上传通话质量详单的用户所使用的操作系统代码。
    public int reason; // 主动开始通话的原因。

    public ReportPayload() {
    }

    public ReportPayload(String channel, long sts, long ets, int uid, int reason) {
        this.channel = channel;
        this.sts = sts;
        this.ets = ets;
        this.uid = String.valueOf(uid);
        this.platform = 1;
        this.reason = reason;
    }

}
