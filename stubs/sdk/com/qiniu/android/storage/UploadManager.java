// Stand-in for Qiniu's UploadManager: uploads over HTTP to the backend stand-in instead of Qiniu:
// PUT <transon.api.base>qiniu/upload/<key> with "Authorization: UpToken <token>" and the bytes;
// the answer {"key","hash"} (or {"error"}) comes back through the UpCompletionHandler on the main
// looper, as the SDK calls it.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UploadManager {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    /**
     * The options argument is ignored in this stub, so no progress is reported and an upload
     * cannot be cancelled; Qiniu's UploadManager calls the progress handler and honours the
     * cancellation signal given in UploadOptions.
     */
    public void put(File file, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        WORKER.execute(() -> {
            byte[] data;
            try {
                data = Files.readAllBytes(file.toPath());
            } catch (IOException e) {
                complete(handler, key, new ResponseInfo(ResponseInfo.FILE_ERROR, "cannot read " + file), null);
                return;
            }
            upload(data, key, token, handler);
        });
    }

    public void put(byte[] data, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        WORKER.execute(() -> upload(data, key, token, handler));
    }

    private static void upload(byte[] data, String key, String token, UpCompletionHandler handler) {
        try {
            String base = System.getProperty("transon.api.base", "https://api.example/");
            URL url = new URL(base + "qiniu/upload/" + URLEncoder.encode(key, "UTF-8"));
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            conn.setRequestProperty("Authorization", "UpToken " + token);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(data);
            }
            int status = conn.getResponseCode();
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            JSONObject body = in == null ? new JSONObject() : new JSONObject(read(in));
            conn.disconnect();
            if (status == 200) {
                complete(handler, body.optString("key", key), new ResponseInfo(status, null), body);
            } else {
                complete(handler, key, new ResponseInfo(status, body.optString("error", "HTTP " + status)), null);
            }
        } catch (Exception e) {
            complete(handler, key, new ResponseInfo(ResponseInfo.NETWORK_ERROR, e.toString()), null);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buf.write(chunk, 0, n);
        }
        in.close();
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void complete(UpCompletionHandler handler, String key, ResponseInfo info, JSONObject response) {
        if (handler != null) {
            new Handler(Looper.getMainLooper()).post(() -> handler.complete(key, info, response));
        }
    }
}
