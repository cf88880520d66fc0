package backend;

import com.calvolio.corelib.entity.transCenter.CallConfig;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;


/**
 * Part of the backend stand-in (stands in for the app server's endpoints that the main shell, the home
 * tab and the "My" tab call: TransApi {@code wr_trans_api/v1/public/event/functional}, ...). In memory.
 */
public final class MainHandler {
    private final Backend backend;
    /** Each user's active organisation (user id → org id of backend.userHandler.orgs). */
    final Map<Integer, Integer> activeOrg = new LinkedHashMap<>();
    /** Each user's configuration (user/update/configuration): enableService, enableAnyCall, appLanguage. */
    final Map<Integer, Map<String, String>> configuration = new LinkedHashMap<>();
    /** Each user's verified ID card (user/fulfill/auth): certificate name and number. */
    final Map<Integer, String[]> certificates = new LinkedHashMap<>();
    /** The region tree (parent name → {name, display, has children}); "0" = the countries. */
    final Map<String, String[][]> regions = new LinkedHashMap<>(Map.of(
            "0", new String[][]{{"CN", "China", "true"}, {"JP", "Japan", "false"}, {"US", "United States", "true"}},
            "CN", new String[][]{{"CN-BJ", "Beijing", "false"}, {"CN-SH", "Shanghai", "false"}, {"CN-GD", "Guangdong", "false"}},
            "US", new String[][]{{"US-CA", "California", "false"}, {"US-NY", "New York", "false"}}));
    /** The customer-service account every user chats with (made on the first ask). */
    private Account support;

    public MainHandler(Backend backend) {
        this.backend = backend;
        backend.post("wr_trans_api/v1/public/event/functional", this::eventPower);
        backend.post("wr_trans_api/v1/trans/sp/recent/notify/applies", this::spApply);
        backend.post("wr_trans_api/v1/org/pages/joined", this::joinedOrgs);
        backend.post("wr_trans_api/v1/org/switch", this::switchOrg);
        backend.post("wr_trans_api/v1/session/joined/recent", this::recentSessions);
        backend.post("wr_trans_api/v1/user/update/configuration", this::configure);
        backend.post("wr_trans_api/v1/user/update/profiles", this::updateProfile);
        backend.post("wr_trans_api/v1/tag/feedback/report/type", call -> reportTypes());
        backend.post("wr_trans_api/v1/userCustomer/get", call -> support());
        backend.post("wr_trans_api/v1/user/fulfill/auth", this::fulfillAuth);
        backend.post("wr_uaas_api/v1/tag/regions", this::regions);
        backend.profileParts.add((account, json) -> {
            Map<String, String> c = configuration.getOrDefault(account.id, Map.of());
            json.addProperty("translator", backend.userHandler.translators.containsKey(account.id));
            json.addProperty("enableService", "1".equals(c.get("enableService")));
            json.addProperty("enableAnyCall", "1".equals(c.get("enableAnyCall")));
            if (c.containsKey("appLanguage")) json.addProperty("appLanguage", c.get("appLanguage"));
            UserHandler.Org o = backend.userHandler.orgs.get(active(account.id));
            json.addProperty("orgId", o == null ? 0 : o.id);
            if (o != null) json.addProperty("orgTitle", o.title);
            // The active org's call settings (CallHandler's); nothing switched on until set.
            json.add("callConfig", backend.gson.toJsonTree(backend.callHandler.callConfigs.getOrDefault(o == null ? 0 : o.id, new CallConfig())));
            String[] card = certificates.get(account.id);
            if (card != null) {
                JsonObject certificate = new JsonObject();
                certificate.addProperty("type", 2);
                certificate.addProperty("name", card[0]);
                certificate.addProperty("no", card[1]);
                json.add("certificate", certificate);
            }
        });
    }

    /** EventPowerResult: every user may create an event; currentEvent = the newest event I founded or joined. */
    private Object eventPower(Call call) {
        int me = call.user().id;
        JsonObject r = new JsonObject();
        r.addProperty("canEventCreate", true);
        for (EventHandler.Event e : backend.eventHandler.events.values()) {
            if (e.creator != me && !e.members.contains(me)) continue;
            JsonObject current = new JsonObject();
            current.addProperty("eventId", e.id);
            current.addProperty("cover", e.cover);
            r.add("currentEvent", current);
            r.addProperty("participator", true);
        }
        return r;
    }

    /** SpApplyResult of targetUserId's translator application: passed (1) for a translator, else none (null). */
    private Object spApply(Call call) {
        int user = call.userId("targetUserId");
        if (!backend.userHandler.translators.containsKey(user)) return null;
        JsonObject r = new JsonObject();
        r.addProperty("applyId", user);
        r.addProperty("status", 1);
        return r;
    }

    /** The user's active org: the one switched to while still a member, else the first joined, else 0. */
    synchronized int active(int user) {
        Integer id = activeOrg.get(user);
        if (id != null && backend.userHandler.orgs.containsKey(id) && backend.userHandler.orgs.get(id).members.contains(user)) return id;
        for (UserHandler.Org o : backend.userHandler.orgs.values()) {
            if (o.members.contains(user)) return o.id;
        }
        return 0;
    }

    /** OrgListDetail: the orgs targetUserId joined, the active one marked. */
    private Object joinedOrgs(Call call) {
        int user = call.get("targetUserId") == null ? call.user().id : call.userId("targetUserId");
        JsonArray joined = new JsonArray();
        for (UserHandler.Org o : backend.userHandler.orgs.values()) {
            if (!o.members.contains(user)) continue;
            JsonObject j = new JsonObject();
            j.addProperty("active", o.id == active(user));
            j.add("org", UserHandler.orgRef(o));
            boolean admin = o.creator == user || o.admins.contains(user);
            j.addProperty("founder", o.creator == user);
            j.add("identity", UserHandler.display(admin ? "99" : "1", admin ? "Admin" : "Member"));
            joined.add(j);
        }
        JsonObject d = new JsonObject();
        d.addProperty("canJoin", true);
        d.addProperty("canCreate", joined.size() == 0);
        d.add("joined", joined);
        return d;
    }

    /** orgId: makes a joined org my active one; answers its OrgDetail. */
    private Object switchOrg(Call call) {
        int me = call.user().id;
        UserHandler.Org o = backend.userHandler.orgs.get(call.getInt("orgId", 0));
        if (o == null || !o.members.contains(me)) throw new Fail(1004, "You are not a member of this organisation");
        activeOrg.put(me, o.id);
        JsonObject d = UserHandler.orgRef(o);
        JsonObject observer = new JsonObject();
        observer.addProperty("founder", false);
        observer.addProperty("admin", false);
        observer.addProperty("translator", backend.userHandler.translators.containsKey(me));
        d.add("observer", observer);
        return d;
    }

    /** RecentMeetingList: the public events (bizType PET) targetUserId founded or joined that have not ended, soonest first. */
    private Object recentSessions(Call call) {
        int user = call.userId("targetUserId");
        long now = System.currentTimeMillis();
        JsonArray payload = new JsonArray();
        backend.eventHandler.events.values().stream()
                .filter(e -> (e.creator == user || e.members.contains(user)) && e.end > now)
                .sorted((a, b) -> Long.compare(a.start, b.start))
                .forEach(e -> {
                    JsonObject m = new JsonObject();
                    m.addProperty("sessionId", e.id);
                    m.addProperty("title", e.title);
                    m.addProperty("cover", e.cover);
                    m.addProperty("openingStartStampAt", e.start);
                    m.addProperty("openingDeadlineStampAt", e.end);
                    JsonObject biz = new JsonObject();
                    biz.addProperty("id", "PET");
                    m.add("bizType", biz);
                    JsonObject hint = new JsonObject();
                    hint.addProperty("display", e.start > now ? "Not started" : "In progress");
                    JsonObject opening = new JsonObject();
                    opening.addProperty("valid", e.start <= now);
                    opening.add("hint", hint);
                    m.add("opening", opening);
                    payload.add(m);
                });
        JsonObject r = new JsonObject();
        r.add("payload", payload);
        return r;
    }

    /** Stores the settings sent (friendAudit in the user part's set, the others here); true when stored. */
    private Object configure(Call call) {
        int me = call.user().id;
        String nativeLanguage = call.get("originalLanguage");   // the any-call screen's key
        if (nativeLanguage != null && !backend.userHandler.languages.containsKey(nativeLanguage)) throw new Fail(400, "Unknown language " + nativeLanguage);
        if (call.get("friendAudit") != null) {
            if ("1".equals(call.get("friendAudit"))) backend.userHandler.friendAudit.add(me);
            else backend.userHandler.friendAudit.remove(me);
        }
        for (String key : new String[]{"enableService", "enableAnyCall", "appLanguage", "originalLanguage"}) {
            if (call.get(key) != null) configuration.computeIfAbsent(me, k -> new LinkedHashMap<>()).put(key, call.get(key));
        }
        return true;
    }

    /** nick and/or avatar: changes my profile; true when stored. */
    private Object updateProfile(Call call) {
        Account me = call.user();
        String nick = call.get("nick");
        if (nick != null && (nick.trim().length() < 2 || nick.trim().length() > 20)) throw new Fail(400, "Nickname must be 2-20 characters");
        if (nick != null) me.nick = nick.trim();
        if (call.get("avatar") != null) me.avatar = call.get("avatar");
        return true;
    }

    /** The kinds of abuse a user can report (Display id/display). */
    private static JsonArray reportTypes() {
        JsonArray types = new JsonArray();
        String[][] all = {{"SPAM", "Spam or advertising"}, {"FRAUD", "Fraud"}, {"ABUSE", "Harassment or abuse"}};
        for (String[] t : all) {
            JsonObject d = new JsonObject();
            d.addProperty("id", t[0]);
            d.addProperty("display", t[1]);
            types.add(d);
        }
        return types;
    }

    /** UserSimpleInfo of the customer-service account. */
    private Object support() {
        if (support == null) support = backend.accountOf(backend.eventHandler.signIn("Customer Service"));
        JsonObject u = new JsonObject();
        u.addProperty("userId", support.id);
        u.addProperty("nickName", support.nick);
        u.addProperty("avatar", support.avatar);
        return u;
    }

    /** certificateName, certificateNo (18 characters, mainland ID card), authType 2: stores my verified ID; true when stored. */
    private Object fulfillAuth(Call call) {
        String name = call.get("certificateName"), no = call.get("certificateNo");
        if (name == null || name.trim().isEmpty()) throw new Fail(400, "Please enter your name");
        if (no == null || !no.matches("[1-9]\\d{16}[0-9Xx]")) throw new Fail(400, "Please enter a valid ID card number");
        if (!"2".equals(call.get("authType"))) throw new Fail(400, "Unsupported certificate type");
        certificates.put(call.user().id, new String[]{name.trim(), no.toUpperCase()});
        return true;
    }

    /** parentId (0 or a region's name) → its regions (Display-like RegionBean: id, name, display, extra = has children). */
    private Object regions(Call call) {
        String[][] children = regions.get(call.get("parentId"));
        if (children == null) throw new Fail(1004, "Unknown region " + call.get("parentId"));
        JsonArray list = new JsonArray();
        for (String[] r : children) {
            JsonObject j = new JsonObject();
            j.addProperty("id", r[0]);
            j.addProperty("name", r[0]);
            j.addProperty("display", r[1]);
            j.addProperty("extra", r[2]);
            list.add(j);
        }
        return list;
    }
}
