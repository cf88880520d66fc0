package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend stand-in (stands in for the app's common endpoints of {@code wr_trans_api}):
 * the client configs the app reads at start and before sending an SMS code (CommonUtils.applyConfigItems),
 * and the feedback/crash report endpoint, which keeps what is posted.
 */
public class CommonHandler {

    private final Backend backend;
    final List<Map<String, String>> reports = new ArrayList<>();

    CommonHandler(Backend backend) {
        this.backend = backend;
        Map<String, String> c = backend.configs;
        // the key the app signs its SMS requests with (app/util/Md5Utils), new for every backend
        c.put("otp_dynamic_code", backend.newToken(8));
        c.put("app_android_latest_version", "1.6.3.1");
        c.put("app_min_compatible_version_android", "9");
        c.put("app_android_auto_check_for_update", "1");
        c.put("app_android_need_third_login", "1");
        c.put("client_enable_data_collection", "1");
        c.put("customer_can_withdraw", "0");
        c.put("enable_ping", "1");
        c.put("enable_volunteer", "1");
        c.put("publisher_max_consider_time", "30");
        c.put("service_exception_time_out", "30");
        c.put("service_heartbeet_frequency", "3");
        c.put("service_miss_heartbeet_as_exception", "6");
        backend.open("wr_trans_api/v1/common/client/configs", this::clientConfigs);
        backend.open("wr_trans_api/v1/common/feedback/report", this::feedbackReport);
    }

    /** → [{id, value, showToClient}] */
    private Object clientConfigs(Call call) {
        JsonArray items = new JsonArray();
        backend.configs.forEach((id, value) -> {
            JsonObject item = new JsonObject();
            item.addProperty("id", id);
            item.addProperty("value", value);
            item.addProperty("showToClient", true);
            items.add(item);
        });
        return items;
    }

    /** userId, logs, os, appver, mobileBrand, buildVer, network[, targetId] → kept in {@link Backend#reports()}. */
    private Object feedbackReport(Call call) {
        if (call.get("logs") == null) throw new Fail(400, "Missing logs");
        Map<String, String> report = new LinkedHashMap<>(call.fields());
        Account user = call.userOrNull();
        if (user != null) report.put("account", String.valueOf(user.id));
        reports.add(report);
        return true;
    }
}
