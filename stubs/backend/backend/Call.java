package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend stand-in (stands in for the app's API server): one request as an endpoint
 * sees it — the form fields, query parameters and JSON body members the app sends (Retrofit
 * {@code @Field/@FieldMap}, {@code @Query}, {@code @Body}), the caller's account from its
 * {@code A-Token-Header}, and the response headers to send.
 */
public final class Call {

    public static final String TOKEN_HEADER = "A-Token-Header";

    private final Backend backend;
    private final HttpExchange exchange;
    private final Map<String, String> fields = new LinkedHashMap<>();
    private JsonObject json = new JsonObject();
    final Map<String, String> responseHeaders = new LinkedHashMap<>();

    Call(Backend backend, HttpExchange exchange) throws IOException {
        this.backend = backend;
        this.exchange = exchange;
        parseForm(exchange.getRequestURI().getRawQuery());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.contains("json") && !body.isBlank()) {
            JsonElement parsed = JsonParser.parseString(body);
            if (parsed.isJsonObject()) json = parsed.getAsJsonObject();
        } else {
            parseForm(body);
        }
    }

    private void parseForm(String form) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            fields.put(name, value);
        }
    }

    /** A form field, query parameter or JSON body member as text; null when absent. */
    public String get(String name) {
        String value = fields.get(name);
        if (value == null && json.has(name) && !json.get(name).isJsonNull()) {
            JsonElement e = json.get(name);
            value = e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        return value;
    }

    /** Like {@link #get} but refused (code 400) when absent or empty. */
    public String need(String name) {
        String value = get(name);
        if (value == null || value.isEmpty()) throw new Fail(400, "Missing " + name);
        return value;
    }

    public int getInt(String name, int otherwise) {
        String value = get(name);
        try {
            return value == null || value.isEmpty() ? otherwise : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new Fail(400, "Bad " + name + ": " + value);
        }
    }

    /** A user id; the app's IM ids ("T12") name user 12. */
    public int userId(String name) {
        String value = need(name).replaceFirst("^[Tt]", "");
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new Fail(400, "Bad " + name + ": " + value);
        }
    }

    public Map<String, String> fields() {
        return fields;
    }

    public JsonObject json() {
        return json;
    }

    public String header(String name) {
        List<String> values = exchange.getRequestHeaders().get(name);
        if (values != null) {
            for (String v : values) if (v != null && !v.isEmpty()) return v;
        }
        return null;
    }

    /** The logged-in caller; refused with code 250 when the token is missing or not (any more) valid. */
    public Account user() {
        Account account = backend.accountOf(header(TOKEN_HEADER));
        if (account == null) throw new Fail(250, "Please log in again");
        return account;
    }

    /** The caller when a valid token came with the request, else null. */
    public Account userOrNull() {
        return backend.accountOf(header(TOKEN_HEADER));
    }

    /** Sets a response header (e.g. the login tokens). */
    public void setHeader(String name, String value) {
        responseHeaders.put(name, value);
    }
}
