/*
 * Row model for locally stored call reports. The DB_ constants name the table and its columns, and
 * the sts, ets, uid, channel, platform and reason columns match fields of the nested
 * ReportPayload, not fields of ReportData itself.
 */
package com.calvolio.corelib.entity.dataReport;

import java.io.Serializable;

public class ReportData implements Serializable {
    public int id; // 主键索引
    public String noticeId; // 请求接口返回，用来识别消息

    public ReportPayload payload; // 通话私密数据
    public long notifyMs;

    //本地表数据字段---------------------
    public static final String DB_TABLE_NAME = "table_report_data";

    public static final String DB_ID = "id";
    public static final String DB_NOTICE_ID = "noticeId";
    public static final String DB_ETS = "ets";
    public static final String DB_STS = "sts";
    public static final String DB_UID = "uid";
    public static final String DB_CHANNEL = "channel";
    public static final String DB_PLATFORM = "platform";
    public static final String DB_REASON = "reason";

    public ReportData() {
    }

    public ReportData(String noticeId) {
        this.noticeId = noticeId;
    }

    @Override
    public String toString() {
        // Reads four payload fields directly, so payload must be set before this is called, or a
        // NullPointerException is thrown.
        return "\nReportData{" +
                "id=" + id +
                ", noticeId='" + noticeId + '\'' +
                ", channel=" + payload.channel +
                ", sts=" + payload.sts +
                ", ets=" + payload.ets +
                ", uid=" + payload.uid +
                '}';
    }
}
