package backend;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;

/**
 * Part of the backend stand-in (stands in for the app's account server, {@code wr_uaas_api}, and
 * the user endpoints of {@code wr_trans_api}): SMS codes, SMS / one-key / WeChat login (the account
 * is made on first login), tokens, mobile binding, logout, cancellation, user brief/detail, the
 * RongCloud token, web/desktop logins approved by scanning their QR code, and the app's version notes.
 */
public class AccountHandler {

    /** Templates the app names for its SMS codes; a code counts only for the template it was sent for. */
    static final String SIGN_UP = "SignUp4TransOn", BINDING = "AccountBinding4TransOn", CANCELLATION = "Cancellation4TransOn";
    private static final long CODE_TTL = 5 * 60 * 1000L;
    private static final long TOKEN_TTL = 7 * 24 * 3600 * 1000L;

    static class Code {
        String code;
        long expires;
    }

    private final Backend backend;
    /** Codes waiting, by "<phone>|<template>"; a new code replaces the one before. */
    private final Map<String, Code> codes = new LinkedHashMap<>();
    private int nextId = 10001;

    AccountHandler(Backend backend) {
        this.backend = backend;
        backend.open("wr_uaas_api/v1/captcha/send_verify_code", this::sendVerifyCode);
        backend.post("wr_uaas_api/v1/captcha/user/send_verify_code", this::sendUserVerifyCode);
        backend.open("wr_uaas_api/v1/account/createOrLogin", this::createOrLogin);
        backend.open("wr_uaas_api/v1/account/flash/create", this::createFlashAccount);
        backend.open("wr_uaas_api/v1/account/platform/create", this::createPlatformAccount);
        backend.post("wr_uaas_api/v1/account/binding", this::bindAccount);
        backend.post("wr_uaas_api/v1/sessions/destroy", this::destroySessions);
        backend.post("wr_uaas_api/v1/user/cancellation/apply", this::applyCancellation);
        backend.post("wr_uaas_api/v1/user/fetch_rongim_token", this::fetchRongImToken);
        backend.post("wr_trans_api/v1/user/brief", this::profile);
        backend.post("wr_trans_api/v1/user/detail", this::profile);
        backend.post("wr_uaas_api/v1/sessions/qrCode/authorize/scan", this::scanWebLogin);
        backend.post("wr_uaas_api/v1/sessions/qrCode/authorize/confirm", this::confirmWebLogin);
        backend.post("wr_trans_api/v1/common/versionInfo", this::versionInfo);
    }

    // ---- web/desktop login by QR code

    /** A desktop/web login waiting for the app: its QR code ("AT.<token>") is shown on the web page. */
    public static class WebLogin {
        public String state = "waiting";
        /** Who scanned (then approved) it; the web session's token once approved. */
        public Integer userId;
        public String token;
        final long expires = System.currentTimeMillis() + 2 * 60 * 1000L;
    }

    private final Map<String, WebLogin> webLogins = new LinkedHashMap<>();
    private final java.util.List<String> releaseNotes = new java.util.ArrayList<>();

    /** The web page asks for a login QR code: the text the code holds. */
    public synchronized String newWebLogin() {
        String qr = "AT." + backend.newToken(12);
        webLogins.put(qr, new WebLogin());
        return qr;
    }

    public synchronized WebLogin webLogin(String qr) {
        return webLogins.get(qr);
    }

    private synchronized WebLogin pendingWebLogin(String qr) {
        WebLogin login = webLogins.get(qr);
        if (login == null || login.expires < System.currentTimeMillis() || "confirmed".equals(login.state) || "rejected".equals(login.state)) {
            throw new Fail(1008, "This QR code has expired, please refresh it on the web page");
        }
        return login;
    }

    /** userId, qrCode → the code is scanned by the caller (the web page shows "confirm on your phone"). */
    private Object scanWebLogin(Call call) {
        Account me = call.user();
        WebLogin login = pendingWebLogin(call.need("qrCode"));
        synchronized (this) {
            login.state = "scanned";
            login.userId = me.id;
        }
        return true;
    }

    /** userId, qrCode, confirm → approved: the web page gets a session of the caller's account; else refused. */
    private Object confirmWebLogin(Call call) {
        Account me = call.user();
        WebLogin login = pendingWebLogin(call.need("qrCode"));
        if (!"scanned".equals(login.state) || login.userId != me.id) throw new Fail(1009, "Please scan the QR code again");
        synchronized (this) {
            if (Boolean.parseBoolean(call.need("confirm"))) {
                login.token = backend.newToken(16);
                backend.tokens.put(login.token, me.id);
                login.state = "confirmed";
            } else {
                login.state = "rejected";
            }
        }
        return true;
    }

    // ---- app versions

    /**
     * A new Android version is published: the client configs name it as the latest (forced: also the
     * lowest version still allowed, as the app's config holds it: a number above 9), and
     * {@code common/versionInfo} gives its notes.
     */
    public synchronized void release(String version, boolean forced, String... notes) {
        backend.configs.put("app_android_latest_version", version);
        if (forced) backend.configs.put("app_min_compatible_version_android", version.replace(".", ""));
        releaseNotes.clear();
        releaseNotes.addAll(java.util.Arrays.asList(notes));
    }

    /** [channel] → {content: the latest version's notes}. */
    private synchronized Object versionInfo(Call call) {
        JsonObject info = new JsonObject();
        info.add("content", backend.gson.toJsonTree(releaseNotes));
        return info;
    }

    /** target ("+86-138..." or "+86138..."), tpl, sign, tm, captchaVerification → code to the outbox. */
    private Object sendVerifyCode(Call call) {
        String target = call.need("target");
        String tpl = call.need("tpl");
        String tm = call.need("tm");
        String secret = backend.configs.get("otp_dynamic_code");
        String expected = md5(target.toLowerCase() + tm.toUpperCase() + tpl.toLowerCase() + secret);
        if (!expected.equals(call.get("sign"))) throw new Fail(1002, "Invalid request signature");
        long seconds;
        try {
            seconds = Long.parseLong(tm, 16);
        } catch (NumberFormatException e) {
            throw new Fail(1002, "Invalid request signature");
        }
        if (Math.abs(System.currentTimeMillis() / 1000 - seconds) > 600) throw new Fail(1002, "Request expired, please try again");
        String phone = Backend.phoneKey(target);
        if (phone.length() < 8) throw new Fail(1003, "Please enter a valid mobile number");
        backend.captchaHandler.spend(call.get("captchaVerification"));
        sendCode(phone, tpl);
        return true;
    }

    /** userId, ft, tpl, captchaVerification → code to the caller's bound mobile. */
    private Object sendUserVerifyCode(Call call) {
        Account me = call.user();
        if (me.mobile == null) throw new Fail(1005, "No mobile number is bound to this account");
        backend.captchaHandler.spend(call.get("captchaVerification"));
        sendCode(me.phone(), call.need("tpl"));
        return true;
    }

    private void sendCode(String phone, String tpl) {
        Code c = new Code();
        c.code = String.format("%04d", backend.random.nextInt(10000));
        c.expires = System.currentTimeMillis() + CODE_TTL;
        codes.put(phone + "|" + tpl, c);
        backend.sendSms(phone, c.code);
    }

    /** Takes the code last sent to the phone for the template; refused when wrong, replaced or expired. */
    private void checkCode(String phone, String tpl, String code) {
        Code c = codes.get(phone + "|" + tpl);
        if (c == null || c.expires < System.currentTimeMillis() || !c.code.equals(code)) {
            throw new Fail(1001, "Verification code is wrong or has expired");
        }
        codes.remove(phone + "|" + tpl);
    }

    /** cc, acc (mobile), captcha (the SMS code) → tokens; the account is made on first login. */
    private Object createOrLogin(Call call) {
        String cc = call.get("cc") == null ? "" : call.get("cc").replaceAll("[^0-9]", "");
        String mobile = call.need("acc").replaceAll("[^0-9]", "");
        checkCode("+" + cc + mobile, SIGN_UP, call.need("captcha"));
        return loginByPhone(call, cc.isEmpty() ? 0 : Integer.parseInt(cc), mobile, "mobile");
    }

    /** flashToken: the one-key login stand-in's "flash:<cc>-<mobile>" → tokens for that phone. */
    private Object createFlashAccount(Call call) {
        String token = call.need("flashToken");
        String[] ccMobile = token.startsWith("flash:") ? token.substring(6).split("-", 2) : new String[0];
        if (ccMobile.length != 2 || !ccMobile[0].matches("[0-9]+") || !ccMobile[1].matches("[0-9]{6,}")) {
            throw new Fail(1006, "One-key login failed, please use another way");
        }
        return loginByPhone(call, Integer.parseInt(ccMobile[0]), ccMobile[1], "flash");
    }

    private Object loginByPhone(Call call, int cc, String mobile, String platform) {
        Account account = backend.accountByPhone((cc == 0 ? "" : cc) + mobile);
        boolean created = account == null;
        if (created) {
            account = create(platform);
            account.cc = cc;
            account.mobile = mobile;
        }
        return login(call, account, created);
    }

    /** platform, openId, nick, avatar, unionId → tokens; the account is made on first login. */
    private Object createPlatformAccount(Call call) {
        String platform = call.need("platform");
        String key = platform + ":" + call.need("openId");
        Account account = null;
        for (Account a : backend.accounts.values()) {
            if (a.platformLogins.containsKey(key)) account = a;
        }
        boolean created = account == null;
        if (created) {
            account = create(platform);
            account.nick = call.get("nick");
            account.avatar = call.get("avatar");
            account.platformLogins.put(key, call.get("unionId"));
        }
        return login(call, account, created);
    }

    private Account create(String platform) {
        Account account = new Account(nextId++);
        account.platform = platform;
        account.nick = "User" + account.id;
        account.invitationCode = Integer.toString(account.id * 7919 + backend.random.nextInt(7919), 36).toUpperCase();
        backend.accounts.put(account.id, account);
        return account;
    }

    /** Issues tokens in the response headers the login screens read; the body is LoginInfo (acct, config). */
    private Object login(Call call, Account account, boolean created) {
        if (account.cancelled) throw new Fail(761, "This account is being cancelled");
        String access = backend.newToken(16);
        backend.tokens.put(access, account.id);
        long now = System.currentTimeMillis();
        call.setHeader("A-Token-Header", access);
        call.setHeader("R-Token-Header", backend.newToken(16));
        call.setHeader("A-Token-Expired-Header", String.valueOf(now + TOKEN_TTL));
        call.setHeader("S-Time-Header", String.valueOf(now));

        JsonObject acct = new JsonObject();
        acct.addProperty("id", account.id);
        acct.addProperty("cc", account.cc == null ? 0 : account.cc);
        acct.addProperty("acc", account.mobile);
        acct.addProperty("name", account.nick);
        acct.addProperty("avatar", account.avatar);
        acct.addProperty("mobileBinded", account.mobile != null);
        acct.addProperty("bindedMobile", account.mobile);
        acct.addProperty("reg", created);
        JsonObject config = new JsonObject();
        config.addProperty("id", account.id);
        config.addProperty("invitationCode", account.invitationCode);
        JsonObject info = new JsonObject();
        info.add("acct", acct);
        info.add("config", config);
        return info;
    }

    /** userId, cc ("+86"), mobile, captcha (the SMS code) → the caller's account gets that mobile. */
    private Object bindAccount(Call call) {
        Account me = call.user();
        String cc = call.need("cc").replaceAll("[^0-9]", "");
        String mobile = call.need("mobile").replaceAll("[^0-9]", "");
        String phone = "+" + cc + mobile;
        checkCode(phone, BINDING, call.need("captcha"));
        Account owner = backend.accountByPhone(phone);
        if (owner != null && owner != me) throw new Fail(1007, "This mobile number is bound to another account");
        me.cc = Integer.parseInt(cc);
        me.mobile = mobile;
        return true;
    }

    /** userId → every token of the caller ends (logout). */
    private Object destroySessions(Call call) {
        endSessions(call.user());
        return true;
    }

    private void endSessions(Account account) {
        backend.tokens.values().removeIf(id -> id == account.id);
    }

    /** userId, channel, pwd?, captcha (the SMS code sent for cancellation) → account cancelled, logged out. */
    private Object applyCancellation(Call call) {
        Account me = call.user();
        if (me.mobile == null) throw new Fail(1005, "No mobile number is bound to this account");
        checkCode(me.phone(), CANCELLATION, call.need("captcha"));
        me.cancelled = true;
        endSessions(me);
        return true;
    }

    /** userId, refresh, channelPrefix → {imToken "rc:<prefix><id>", id "<prefix><id>"} for the RongCloud stand-in. */
    private Object fetchRongImToken(Call call) {
        Account me = call.user();
        String rcId = (call.get("channelPrefix") == null ? "" : call.get("channelPrefix")) + me.id;
        JsonObject res = new JsonObject();
        res.addProperty("imToken", "rc:" + rcId);
        res.addProperty("id", rcId);
        return res;
    }

    /** userId, targetUserId[, reg] → UserInfo of the target (its mobile only for oneself). */
    private Object profile(Call call) {
        Account me = call.user();
        Account target = call.get("targetUserId") == null ? me : backend.accounts.get(call.userId("targetUserId"));
        if (target == null || target.cancelled) throw new Fail(1004, "User not found");
        JsonObject info = new JsonObject();
        info.addProperty("id", target.id);
        info.addProperty("userId", target.id);
        info.addProperty("nickName", target.nick);
        info.addProperty("avatar", target.avatar);
        info.addProperty("platform", target.platform);
        info.addProperty("wechat", !target.platformLogins.isEmpty());
        if (target == me) {
            info.addProperty("cc", target.cc == null ? 0 : target.cc);
            info.addProperty("mobile", target.mobile);
        }
        for (BiConsumer<Account, JsonObject> part : backend.profileParts) part.accept(target, info);
        return info;
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
