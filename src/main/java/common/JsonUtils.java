/*
 * Serializes any object to JSON text through one shared Gson instance.
 */
package common;

import com.google.gson.Gson;

public class JsonUtils {

    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
