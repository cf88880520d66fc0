package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiConsumer;

/**
 * Stands in for the app's backend servers: the HTTP API of api/TransApi ({@code wr_trans_api/...},
 * {@code wr_uaas_api/...}), the SMS gateway (codes go to {@link #outbox()}), and the Qiniu bucket the
 * upload SDK stand-in puts files to. In memory, on a free port of this machine.
 *
 * <p>Answers are the envelope the app reads (net.ApiResponse / corelib RespInfo): HTTP 200 with
 * {@code {"code":200,"success":true,"codemsg":"OK","result":...}}; an error has another code and the
 * text to show in {@code codemsg}; 250 = no valid {@code A-Token-Header} on a path that needs a login.
 *
 * <p>A part adds its endpoints as one handler class whose constructor calls {@link #post} (needs a
 * login), {@link #open} (no login needed) or {@link #raw}, and one line in the constructor below.
 */
public final class Backend {

    /** One endpoint: returns the {@code result} (any object Gson writes, or null), or throws {@link Fail}. */
    public interface Endpoint {
        Object answer(Call call) throws Exception;
    }

    final Gson gson = new Gson();
    final SecureRandom random = new SecureRandom();
    private final Map<String, Endpoint> routes = new LinkedHashMap<>();
    private final Map<String, Boolean> needsLogin = new LinkedHashMap<>();
    private final Map<String, HttpHandler> rawRoutes = new LinkedHashMap<>();

    /** Accounts by id, and the access tokens issued (token → account id). */
    final Map<Integer, Account> accounts = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new LinkedHashMap<>();
    /** SMS codes sent, per phone ({@code +<digits of cc and number>}), oldest first. */
    private final Map<String, List<String>> outbox = new LinkedHashMap<>();
    /** Client configs served by {@code common/client/configs} (id → value). */
    final Map<String, String> configs = new LinkedHashMap<>();
    /** Parts that add fields to a user's profile (user brief/detail), e.g. the org handler's orgId. */
    public final List<BiConsumer<Account, JsonObject>> profileParts = new ArrayList<>();
    /** Told of every SMS sent (phone, code); the start and {@link #main} print them. */
    public volatile BiConsumer<String, String> onSms;

    public final AccountHandler accountHandler;
    final CaptchaHandler captchaHandler;
    final CommonHandler commonHandler;
    final UploadHandler uploadHandler;
    public final EventHandler eventHandler;
    public final UserHandler userHandler;
    public final CallHandler callHandler;
    public final OrgHandler orgHandler;
    public final CentreHandler centreHandler;
    public final MsgHandler msgHandler;
    public final BmHandler bmHandler;
    public final MeetingHandler meetingHandler;
    public final MeetingRoomHandler meetingRoomHandler;
    public final QrHandler qrHandler;

    private HttpServer server;
    private ExecutorService executor;

    public Backend() {
        // One line per area: each handler registers its paths in its constructor.
        captchaHandler = new CaptchaHandler(this);
        accountHandler = new AccountHandler(this);
        commonHandler = new CommonHandler(this);
        uploadHandler = new UploadHandler(this);
        eventHandler = new EventHandler(this);
        userHandler = new UserHandler(this);
        callHandler = new CallHandler(this);
        new MainHandler(this);
        msgHandler = new MsgHandler(this);
        orgHandler = new OrgHandler(this);
        centreHandler = new CentreHandler(this);
        bmHandler = new BmHandler(this);
        meetingHandler = new MeetingHandler(this);
        meetingRoomHandler = new MeetingRoomHandler(this);
        qrHandler = new QrHandler(this);
    }

    /** Starts a backend on a free port of this machine. */
    public static Backend start() {
        return new Backend().listen(0);
    }

    public Backend listen(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::dispatch);
        server.start();
        return this;
    }

    /** {@code http://127.0.0.1:<port>/}, the base URL for the app's settings. */
    public String url() {
        InetSocketAddress a = server.getAddress();
        return "http://" + a.getAddress().getHostAddress() + ":" + a.getPort() + "/";
    }

    /** SMS codes sent, per phone ({@code +8613800000000}), oldest first. */
    public synchronized Map<String, List<String>> outbox() {
        Map<String, List<String>> copy = new LinkedHashMap<>();
        outbox.forEach((k, v) -> copy.put(k, new ArrayList<>(v)));
        return copy;
    }

    /** The latest code sent to a phone in any form ("+86-138...", "+86138...", "86", "138..."), or null. */
    public synchronized String lastCode(String phone) {
        List<String> codes = outbox.get(phoneKey(phone));
        return codes == null || codes.isEmpty() ? null : codes.get(codes.size() - 1);
    }

    public synchronized Collection<Account> accounts() {
        return new ArrayList<>(accounts.values());
    }

    /** What was posted to {@code common/feedback/report} (crash logs, feedback), oldest first. */
    public synchronized List<Map<String, String>> reports() {
        return new ArrayList<>(commonHandler.reports);
    }

    /** Files put to the Qiniu stand-in, by key. */
    public synchronized Map<String, byte[]> files() {
        return new LinkedHashMap<>(uploadHandler.files);
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Registers a path that needs a valid {@code A-Token-Header}. */
    public void post(String path, Endpoint endpoint) {
        routes.put(path, endpoint);
        needsLogin.put(path, true);
    }

    /** Registers a path that answers without a login. */
    public void open(String path, Endpoint endpoint) {
        routes.put(path, endpoint);
        needsLogin.put(path, false);
    }

    /** Registers a handler for every path under a prefix, answered as it writes (no envelope). */
    public void raw(String prefix, HttpHandler handler) {
        rawRoutes.put(prefix, handler);
    }

    /** The account an access token belongs to, or null. */
    public synchronized Account accountOf(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : accounts.get(id);
    }

    public synchronized Account account(int id) {
        return accounts.get(id);
    }

    /** The account with this mobile, in any form ("+86-138...", "+86138..."), or null. */
    public synchronized Account accountByPhone(String phone) {
        String key = phoneKey(phone);
        for (Account a : accounts.values()) {
            if (key.equals(a.phone())) return a;
        }
        return null;
    }

    /** Where the hole of the newest slider captcha is (x in the 310-px image): what the user sees, for tests and the start. */
    public synchronized int puzzleX() {
        return captchaHandler.newestX();
    }

    String newToken(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** An invitation code: eight characters, seven digits (one per id, the factor being prime to ten) and the kind's letter that the enter-code screen routes by. */
    static String code(int id, int offset, int factor, char kind) {
        return String.format("%07d%c", (offset + (long) id * factor) % 10_000_000, kind);
    }

    /** {@code +} and the digits of cc and number: "+86-13800000000", "+8613800000000" → "+8613800000000". */
    static String phoneKey(String phone) {
        return "+" + phone.replaceAll("[^0-9]", "");
    }

    synchronized void sendSms(String phone, String code) {
        outbox.computeIfAbsent(phone, k -> new ArrayList<>()).add(code);
        BiConsumer<String, String> listener = onSms;
        if (listener != null) listener.accept(phone, code);
    }

    private void dispatch(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            for (Map.Entry<String, HttpHandler> raw : rawRoutes.entrySet()) {
                if (path.startsWith(raw.getKey())) {
                    synchronized (this) {
                        raw.getValue().handle(ex);
                    }
                    return;
                }
            }
            Endpoint endpoint = routes.get(path);
            if (endpoint == null) {
                send(ex, 404, "{\"error\":\"no such path\"}");
                return;
            }
            Call call = new Call(this, ex);
            JsonObject answer = new JsonObject();
            synchronized (this) {
                try {
                    if (needsLogin.get(path)) call.user();
                    Object result = endpoint.answer(call);
                    answer.addProperty("code", 200);
                    answer.addProperty("success", true);
                    answer.addProperty("codemsg", "OK");
                    answer.add("result", result instanceof JsonElement ? (JsonElement) result : gson.toJsonTree(result));
                } catch (Fail f) {
                    answer.addProperty("code", f.code);
                    answer.addProperty("success", false);
                    answer.addProperty("codemsg", f.getMessage());
                    answer.addProperty("msg", f.getMessage());
                }
            }
            call.responseHeaders.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
            send(ex, 200, answer.toString());
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "{\"error\":\"" + e + "\"}");
        } finally {
            ex.close();
        }
    }

    static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the backend alone: {@code java -cp ... backend.Backend [port]}; prints its URL and each SMS sent. */
    public static void main(String[] args) throws InterruptedException {
        Backend backend = new Backend().listen(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        backend.onSms = (phone, code) -> System.out.println("SMS to " + phone + ": " + code);
        System.out.println("Backend stand-in at " + backend.url());
        Thread.currentThread().join();
    }
}
