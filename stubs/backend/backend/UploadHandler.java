package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the backend stand-in (stands in for Qiniu object storage and the app's upload-token
 * endpoint {@code wr_uaas_api/v1/user/fetch_qiniu_uptoken}): a logged-in user gets an upload token;
 * the Qiniu SDK stand-in puts files with it ({@code PUT|POST qiniu/upload/<key>}, header
 * {@code Authorization: UpToken <token>}, body = the bytes → {@code {"key","hash"}}); stored files are
 * served at {@code GET qiniu/files/<key>}.
 */
public class UploadHandler {

    private static final String UPLOAD = "qiniu/upload/", FILES = "qiniu/files/";

    private final Backend backend;
    /** Upload tokens issued → account id. */
    private final Map<String, Integer> upTokens = new LinkedHashMap<>();
    final Map<String, byte[]> files = new LinkedHashMap<>();

    UploadHandler(Backend backend) {
        this.backend = backend;
        backend.post("wr_uaas_api/v1/user/fetch_qiniu_uptoken", this::fetchUpToken);
        backend.raw(UPLOAD, this::upload);
        backend.raw(FILES, this::download);
    }

    /** userId?, refresh → a new upload token for the caller. */
    private Object fetchUpToken(Call call) {
        String token = "qn:" + backend.newToken(16);
        upTokens.put(token, call.user().id);
        return token;
    }

    private void upload(HttpExchange ex) throws IOException {
        String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
        Integer owner = upTokens.get(auth.replaceFirst("^UpToken ", ""));
        if (owner == null || backend.account(owner) == null || backend.account(owner).cancelled) {
            Backend.send(ex, 401, "{\"error\":\"bad token\"}");
            return;
        }
        byte[] bytes = ex.getRequestBody().readAllBytes();
        String hash;
        try {
            hash = String.format("%040x", new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(bytes)));
        } catch (Exception e) {
            throw new IOException(e);
        }
        String key = URLDecoder.decode(path(ex).substring(UPLOAD.length()), StandardCharsets.UTF_8);
        if (key.isEmpty()) key = hash;
        files.put(key, bytes);
        JsonObject answer = new JsonObject();
        answer.addProperty("key", key);
        answer.addProperty("hash", hash);
        Backend.send(ex, 200, answer.toString());
    }

    private void download(HttpExchange ex) throws IOException {
        byte[] bytes = files.get(URLDecoder.decode(path(ex).substring(FILES.length()), StandardCharsets.UTF_8));
        if (bytes == null) {
            Backend.send(ex, 404, "{\"error\":\"no such file\"}");
            return;
        }
        ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String path(HttpExchange ex) {
        return ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
    }
}
