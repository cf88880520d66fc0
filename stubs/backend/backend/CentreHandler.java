package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend stand-in (stands in for the app's translation-centre API): a user's call
 * configuration, an organisation's translators (outer: joined by an accepted application; inner:
 * its own members) and the applications to join it as a translator. In memory, over
 * {@link UserHandler#orgs}: an accepted application makes its applicant an outer translator.
 */
public final class CentreHandler {
    private static final String P = "wr_trans_api/v1/";

    /** An application to join an org as translator: status 0 pending, 1 accepted, 2 rejected. */
    public static final class TransApply {
        public int applyId, orgId, userId, status;
        public String remark;
        public final long createdAt = System.currentTimeMillis();
    }

    /** A user's call configuration (user/call/config/set): in-org, out-of-org, platform; 1 = on. */
    public final Map<Integer, int[]> callConfigs = new LinkedHashMap<>();
    /** Per org: outer and inner translators, user id → language ids. */
    public final Map<Integer, Map<Integer, List<String>>> outer = new LinkedHashMap<>(), inner = new LinkedHashMap<>();
    public final List<TransApply> applies = new ArrayList<>();
    private final Backend backend;
    private int nextApplyId = 1;

    CentreHandler(Backend backend) {
        this.backend = backend;
        backend.post(P + "user/call/config/set", this::setCallConfig);
        backend.post(P + "org/translators", this::translators);
        backend.post(P + "org/page/translator/applies", this::applyPage);
        backend.post(P + "org/translator/join/apply/audit", this::audit);
    }

    /** A translator of an org (for tests and the start); inner ones are also its members. */
    public synchronized void translator(int orgId, int userId, boolean isInner, String... languages) {
        (isInner ? inner : outer).computeIfAbsent(orgId, k -> new LinkedHashMap<>()).put(userId, new ArrayList<>(List.of(languages)));
        if (isInner) backend.userHandler.orgs.get(orgId).members.add(userId);
    }

    /** A pending application of a user to translate for an org (as the user side sends it). */
    public synchronized TransApply apply(int orgId, int userId, String remark) {
        TransApply a = new TransApply();
        a.applyId = nextApplyId++;
        a.orgId = orgId;
        a.userId = userId;
        a.remark = remark;
        applies.add(a);
        return a;
    }

    private UserHandler.Org member(Call call, int orgId) {
        return backend.userHandler.joined(call, orgId);
    }

    /** userId, orgId, i, o, p: each 0 or 1. */
    private Object setCallConfig(Call call) {
        member(call, call.getInt("orgId", 0));
        int[] c = new int[3];
        String[] keys = {"i", "o", "p"};
        for (int k = 0; k < 3; k++) {
            c[k] = call.getInt(keys[k], 0);
            if (c[k] != 0 && c[k] != 1) throw new Fail(400, "Bad " + keys[k] + ": " + c[k]);
        }
        callConfigs.put(call.user().id, c);
        JsonObject o = new JsonObject();
        o.addProperty("i", c[0]);
        o.addProperty("o", c[1]);
        o.addProperty("p", c[2]);
        return o;
    }

    JsonArray languages(List<String> ids) {
        JsonArray list = new JsonArray();
        for (String id : ids) list.add(UserHandler.display(id, backend.userHandler.languages.getOrDefault(id, id)));
        return list;
    }

    private JsonArray transList(Map<Integer, List<String>> translators, String q) {
        JsonArray list = new JsonArray();
        if (translators == null) return list;
        translators.forEach((userId, langs) -> {
            JsonObject user = backend.userHandler.simpleInfo(userId);
            if (q != null && !String.valueOf(user.get("nickName")).toLowerCase().contains(q.toLowerCase())) return;
            JsonObject t = new JsonObject();
            t.add("user", user);
            t.add("languages", languages(langs));
            t.add("serviceTransLanguages", languages(langs));
            list.add(t);
        });
        return list;
    }

    /** userId, orgId, q (name contains): the org's outer and inner translators. */
    private Object translators(Call call) {
        int orgId = call.getInt("orgId", 0);
        member(call, orgId);
        JsonObject o = new JsonObject();
        o.add("outer", transList(outer.get(orgId), call.get("q")));
        o.add("inner", transList(inner.get(orgId), call.get("q")));
        return o;
    }

    /** pn, ps, userId, orgId, status: the org's applications with that status, newest first. */
    private Object applyPage(Call call) {
        int orgId = call.getInt("orgId", 0), status = call.getInt("status", 0);
        member(call, orgId);
        List<JsonObject> items = new ArrayList<>();
        for (int i = applies.size() - 1; i >= 0; i--) {
            TransApply a = applies.get(i);
            if (a.orgId != orgId || a.status != status) continue;
            JsonObject o = new JsonObject();
            o.addProperty("applyId", a.applyId);
            o.addProperty("orgId", a.orgId);
            o.addProperty("status", a.status);
            o.addProperty("applyRemark", a.remark);
            o.add("applicant", backend.userHandler.simpleInfo(a.userId));
            o.addProperty("createdAt", a.createdAt);
            items.add(o);
        }
        return UserHandler.page(items, call);
    }

    /** applyId, passed 1 accept / 0 reject, auditRemark: only a member of the org decides, once. */
    private Object audit(Call call) {
        int applyId = call.getInt("applyId", 0);
        TransApply a = applies.stream().filter(x -> x.applyId == applyId).findFirst().orElseThrow(() -> new Fail(1004, "Application not found"));
        member(call, a.orgId);
        if (a.status != 0) throw new Fail(1005, "This application has already been handled");
        boolean passed = call.getInt("passed", 0) == 1;
        a.status = passed ? 1 : 2;
        if (passed) outer.computeIfAbsent(a.orgId, k -> new LinkedHashMap<>()).put(a.userId, new ArrayList<>(List.of("zh", "en")));
        JsonObject o = new JsonObject();
        o.addProperty("id", a.applyId);
        return o;
    }
}
