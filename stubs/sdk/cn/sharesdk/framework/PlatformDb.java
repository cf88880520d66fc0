// Stand-in for ShareSDK's PlatformDb: the authorised account's data, exported as JSON.
package cn.sharesdk.framework;

import com.google.gson.Gson;

import java.util.HashMap;

public class PlatformDb {
    private final HashMap<String, Object> data = new HashMap<>();

    public String exportData() {
        return new Gson().toJson(data);
    }

    void clear() {
        data.clear();
    }
}
