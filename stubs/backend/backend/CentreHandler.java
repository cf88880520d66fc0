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
        backend.post(P + "tag/filter/assemble", call -> filters());
        backend.post(P + "org/sp/recruit/search", this::myRecruits);
        backend.post(P + "org/sp/recruit/match", this::matchRecruits);
        backend.post(P + "org/sp/recruit/request", this::saveRecruit);
        backend.post(P + "org/sp/recruit/opt/set", this::openClose);
        backend.post(P + "isv/query", this::queryIsv);
        backend.post(P + "isv/create", this::createIsv);
        backend.post(P + "session/conference/agenda/translator/stream/pre/publish", this::translatorStream);
        backend.post(P + "session/conference/participator/force/translator/join", this::setTranslators);
    }

    /** An org's recruit post: status 1 open, 0 closed; the demands as sent (ids, comma-joined). */
    public static final class Recruit {
        public int recruitId, orgId, publisher, status = 1;
        public String nativeLanguage, serviceLanguages, industries, sex, regionCode, durationOfTranslator, remark;
        public final long createdAt = System.currentTimeMillis();
    }

    public final List<Recruit> recruits = new ArrayList<>();
    private int nextRecruitId = 1;

    /** A recruit post published by a member of an org (for tests and the start). */
    public synchronized Recruit recruit(int orgId, int publisher, String nativeLanguage, String remark) {
        Recruit r = new Recruit();
        r.recruitId = nextRecruitId++;
        r.orgId = orgId;
        r.publisher = publisher;
        r.nativeLanguage = nativeLanguage;
        r.remark = remark;
        recruits.add(r);
        return r;
    }

    private JsonArray displays(String ids, Map<String, String> names) {
        JsonArray list = new JsonArray();
        if (ids != null && !ids.isEmpty()) for (String id : ids.split(",")) list.add(UserHandler.display(id, names.getOrDefault(id, id)));
        return list;
    }

    private JsonObject recruitItem(Recruit r) {
        JsonObject o = new JsonObject(), org = new JsonObject();
        UserHandler.Org g = backend.userHandler.orgs.get(r.orgId);
        org.addProperty("orgId", r.orgId);
        org.addProperty("title", g == null ? null : g.title);
        o.addProperty("recruitId", r.recruitId);
        o.addProperty("status", r.status);
        o.addProperty("remark", r.remark);
        o.addProperty("createdAt", String.valueOf(r.createdAt));
        o.add("org", org);
        o.add("publisher", backend.userHandler.simpleInfo(r.publisher));
        o.add("nativeLanguage", UserHandler.display(r.nativeLanguage, backend.userHandler.languages.get(r.nativeLanguage)));
        o.add("serviceLanguages", displays(r.serviceLanguages, backend.userHandler.languages));
        o.add("industries", displays(r.industries, backend.callHandler.industries));
        o.add("sex", r.sex == null ? UserHandler.display("0", "Any") : UserHandler.display(r.sex, sexes.get(r.sex)));
        // Region "0" is the root of tag/regions: anywhere.
        o.add("regionTreeCodes", displays(r.regionCode == null ? "0" : r.regionCode, Map.of("0", "Anywhere")));
        // No demand (null or "0") is "Any", as sex and region.
        String years = r.durationOfTranslator == null ? "0" : r.durationOfTranslator;
        o.add("durationOfTranslator", UserHandler.display(years, backend.userHandler.durations.getOrDefault(years, "Any")));
        return o;
    }

    /** userId, targetUserId (the publisher), pn, ps: the posts that user published, newest first. */
    private Object myRecruits(Call call) {
        int publisher = call.getInt("targetUserId", call.user().id);
        List<JsonObject> items = new ArrayList<>();
        for (Recruit r : recruits) if (r.publisher == publisher) items.add(0, recruitItem(r));
        return UserHandler.page(items, call);
    }

    /** pn, ps, q (in the remark or the org's title), targetUserId (a publisher): the open posts, newest first. */
    private Object matchRecruits(Call call) {
        String q = call.get("q");
        int publisher = call.getInt("targetUserId", 0);
        List<JsonObject> items = new ArrayList<>();
        for (Recruit r : recruits) {
            JsonObject item = recruitItem(r);
            String text = (r.remark + " " + item.getAsJsonObject("org").get("title")).toLowerCase();
            if (r.status == 1 && (publisher == 0 || r.publisher == publisher) && (q == null || text.contains(q.toLowerCase()))) items.add(0, item);
        }
        return UserHandler.page(items, call);
    }

    /** recruitId (edit; absent = new), userId, orgId, nativeLanguage, remark (both required), serviceLanguages, industries, sex, regionCode, durationOfTranslator. */
    private Object saveRecruit(Call call) {
        int me = call.user().id, id = call.getInt("recruitId", 0);
        member(call, call.getInt("orgId", 0));
        String nativeLanguage = call.need("nativeLanguage");
        if (!backend.userHandler.languages.containsKey(nativeLanguage)) throw new Fail(400, "Bad nativeLanguage");
        Recruit r = id == 0 ? recruit(call.getInt("orgId", 0), me, nativeLanguage, call.need("remark"))
                : recruits.stream().filter(x -> x.recruitId == id && x.publisher == me).findFirst().orElseThrow(() -> new Fail(1004, "Recruitment not found"));
        r.nativeLanguage = nativeLanguage;
        r.remark = call.need("remark");
        r.serviceLanguages = call.get("serviceLanguages");
        r.industries = call.get("industries");
        r.sex = call.get("sex");
        r.regionCode = call.get("regionCode");
        r.durationOfTranslator = call.get("durationOfTranslator");
        JsonObject o = new JsonObject();
        o.addProperty("id", r.recruitId);
        o.add("payload", recruitItem(r));
        return o;
    }

    /** userId, recruitId, status 1 open / 0 closed: only its publisher. */
    private Object openClose(Call call) {
        int me = call.user().id, id = call.getInt("recruitId", 0), status = call.getInt("status", -1);
        Recruit r = recruits.stream().filter(x -> x.recruitId == id && x.publisher == me).findFirst().orElseThrow(() -> new Fail(1004, "Recruitment not found"));
        if (status != 0 && status != 1) throw new Fail(400, "Bad status: " + status);
        r.status = status;
        return true;
    }

    /** An org's open-API account: signType "1" applied (in review), "2" approved (then appKey/secret are set). */
    public static final class Isv {
        public String isvId, appKey, secret, signType = "1";
    }

    public final Map<Integer, Isv> isvs = new LinkedHashMap<>();

    /** The platform approves an org's open-API application (for tests and the start): it gets its key and secret. */
    public synchronized Isv approveIsv(int orgId) {
        Isv i = isvs.get(orgId);
        i.signType = "2";
        i.appKey = "ak" + backend.newToken(8);
        i.secret = backend.newToken(16);
        return i;
    }

    private JsonObject isv(Isv i) {
        JsonObject o = new JsonObject();
        o.addProperty("isvId", i == null ? null : i.isvId);
        o.addProperty("signType", i == null ? "0" : i.signType);
        if (i != null && "2".equals(i.signType)) {
            o.addProperty("appKey", i.appKey);
            o.addProperty("secret", i.secret);
        }
        return o;
    }

    /** userId, orgId: the org's open-API account; signType "0" when it never applied. */
    private Object queryIsv(Call call) {
        int orgId = call.getInt("orgId", 0);
        member(call, orgId);
        return isv(isvs.get(orgId));
    }

    /** userId, orgId: applies for an open-API account (once). */
    private Object createIsv(Call call) {
        int orgId = call.getInt("orgId", 0);
        member(call, orgId);
        if (isvs.containsKey(orgId)) throw new Fail(1005, "The organisation has already applied");
        Isv i = new Isv();
        i.isvId = "isv" + orgId;
        isvs.put(orgId, i);
        return isv(i);
    }

    private int nextAgendaId = 10_000;

    /** An open-API conference (mode 1) of an org, with these agendas, and translators into English on each (for tests and the start). */
    public synchronized MeetingHandler.Conference apiConference(int creator, int orgId, String title, int[] translators, String... agendas) {
        MeetingHandler.Conference c = backend.meetingHandler.create(creator, title, 0);
        c.mode = 1;
        c.orgId = orgId;
        c.description = title + ": a conference streamed through the open API";
        for (String t : agendas) {
            MeetingHandler.Agenda a = new MeetingHandler.Agenda(nextAgendaId++, c.id);
            a.title = t;
            a.language = "zh";
            a.sourceLive = "rtmp://source.stream.example/live/agenda" + a.id;   // the stream the ISV pushes
            a.start = c.start + c.agendas.size() * 3_600_000L;
            a.end = a.start + 3_600_000L;
            List<Integer> into = new ArrayList<>();
            for (int u : translators) into.add(u);
            a.channels.put("en", into);
            c.agendas.add(a);
        }
        for (int u : translators) c.members.putIfAbsent(u, "en");
        return c;
    }

    private MeetingHandler.Agenda agenda(Call call) {
        int id = call.getInt("agendaId", 0);
        for (MeetingHandler.Conference c : backend.meetingHandler.conferences.values()) {
            for (MeetingHandler.Agenda a : c.agendas) if (a.id == id) return a;
        }
        throw new Fail(1004, "Agenda not found");
    }

    /** The channel language in which the caller is the speaking translator of the agenda. */
    private String speaking(MeetingHandler.Agenda a, int userId) {
        for (Map.Entry<String, Integer> e : a.active.entrySet()) if (e.getValue() == userId) return e.getKey();
        throw new Fail(403, "You are not the speaking translator");
    }

    /** userId, agendaId: the speaking translator's play and publish (RTMP) addresses for their channel. */
    private Object translatorStream(Call call) {
        MeetingHandler.Agenda a = agenda(call);
        String lang = speaking(a, call.user().id);
        JsonObject r = new JsonObject();
        for (String k : new String[]{"play", "publish"}) {
            JsonObject extra = new JsonObject(), item = new JsonObject();
            extra.addProperty("live", "rtmp://" + k + ".stream.example/live/agenda" + a.id + "_" + lang);
            item.add("extra", extra);
            r.add(k, item);
        }
        return r;
    }

    /** userId, agendaId, participatorBody [{participator, language}]: the founder sets the agenda's translators per language. */
    private Object setTranslators(Call call) {
        MeetingHandler.Agenda a = agenda(call);
        MeetingHandler.Conference c = backend.meetingHandler.conferences.get(a.conferenceId);
        if (c.creator != call.user().id) throw new Fail(403, "Only the founder can do this");
        Map<String, List<Integer>> channels = new LinkedHashMap<>();
        for (com.google.gson.JsonElement e : com.google.gson.JsonParser.parseString(call.need("participatorBody")).getAsJsonArray()) {
            JsonObject p = e.getAsJsonObject();
            String lang = p.get("language").getAsString();
            if (!backend.userHandler.languages.containsKey(lang)) throw new Fail(400, "Bad language: " + lang);
            channels.computeIfAbsent(lang, k -> new ArrayList<>()).add(p.get("participator").getAsInt());
        }
        a.channels.clear();
        a.channels.putAll(channels);
        a.active.keySet().retainAll(channels.keySet());
        channels.values().forEach(ts -> ts.forEach(t -> c.members.putIfAbsent(t, "en")));
        return true;
    }

    /** An open-API agenda's streams (AgendaDetail.api): the source the ISV pushes, and one live stream per translated language. */
    JsonObject api(MeetingHandler.Agenda a) {
        JsonObject api = new JsonObject();
        JsonArray lives = new JsonArray();
        for (String lang : a.channels.keySet()) {
            JsonObject live = UserHandler.display(lang, backend.userHandler.languages.getOrDefault(lang, lang)), extra = new JsonObject();
            extra.addProperty("icon", "https://image1.cdn.example/" + lang);
            extra.addProperty("live", "rtmp://play.stream.example/live/agenda" + a.id + "_" + lang);
            live.add("extra", extra);
            lives.add(live);
        }
        api.add("languageLives", lives);
        JsonObject source = new JsonObject(), sourceExtra = new JsonObject();
        sourceExtra.addProperty("live", a.sourceLive);
        source.add("extra", sourceExtra);
        api.add("sourceLive", source);
        return api;
    }

    /** The sexes a translator states and the search filters on (id → name). */
    public final Map<String, String> sexes = new LinkedHashMap<>(Map.of("Male", "Male", "Female", "Female"));

    /** A translator's profile as trans/sp/apply keeps it (for tests and the start): pairs "zh⇔en", industries "1,2". */
    public synchronized void profile(int userId, String nativeLanguage, String sex, String duration, String industries, String remark, String... pairs) {
        UserHandler.Translator t = new UserHandler.Translator();
        Map<String, String> a = new LinkedHashMap<>();
        a.put("nativeLanguage", nativeLanguage);
        a.put("sex", sex);
        a.put("durationOfTranslator", duration);
        a.put("industries", industries);
        a.put("remark", remark);
        a.put("serviceLanguages", String.join(",", pairs));
        for (String pair : pairs) t.pairs.put(pair.replace("⇔", "-"), "Junior");
        backend.userHandler.translators.put(userId, t);
        backend.userHandler.applications.put(userId, a);
    }

    private JsonObject group(String id, String display, boolean multiple, Map<String, String> options) {
        JsonObject g = new JsonObject(), i = new JsonObject(), extra = new JsonObject();
        extra.addProperty("mlChoice", multiple);
        extra.addProperty("minNum", multiple ? 2 : 1);
        i.addProperty("id", id);
        i.addProperty("display", display);
        i.add("extra", extra);
        g.add("id", i);
        g.add("payload", UserHandler.displays(options));
        return g;
    }

    /** The search filters: native language, service languages (several), industry (several), years, sex. */
    private Object filters() {
        JsonArray list = new JsonArray();
        list.add(group("NativeLanguage", "Native language", false, backend.userHandler.languages));
        list.add(group("ServiceLanguage", "Service languages", true, backend.userHandler.languages));
        list.add(group("Industry", "Industry", true, backend.callHandler.industries));
        list.add(group("DurationOfTranslator", "Years", false, backend.userHandler.durations));
        list.add(group("Sex", "Sex", false, sexes));
        return list;
    }

    private static boolean has(String all, String one) {
        return all != null && List.of(all.split(",")).contains(one);
    }

    /** trans/sp/search_pages for a search (EventHandler answers it for serviceEventIds): pn, ps, q, nativeLanguage, serviceLanguages, industries, durationOfTranslator, sex. */
    synchronized Object search(Call call) {
        List<JsonObject> items = new ArrayList<>();
        backend.userHandler.applications.forEach((userId, a) -> {
            Account acc = backend.account(userId);
            String q = call.get("q"), langs = a.get("serviceLanguages").replace("⇔", ",");
            if (q != null && !(acc.nick + " " + a.get("remark")).toLowerCase().contains(q.toLowerCase())) return;
            if (call.get("nativeLanguage") != null && !call.get("nativeLanguage").equals(a.get("nativeLanguage"))) return;
            if (call.get("durationOfTranslator") != null && !call.get("durationOfTranslator").equals(a.get("durationOfTranslator"))) return;
            if (call.get("sex") != null && !call.get("sex").equals(a.get("sex"))) return;
            if (call.get("serviceLanguages") != null) for (String l : call.get("serviceLanguages").split(",")) if (!has(langs, l)) return;
            if (call.get("industries") != null && List.of(call.get("industries").split(",")).stream().noneMatch(i -> has(a.get("industries"), i))) return;
            JsonObject user = backend.userHandler.simpleInfo(userId);
            JsonObject sex = UserHandler.display(a.get("sex"), sexes.get(a.get("sex")));
            sex.addProperty("name", sexes.get(a.get("sex")));
            user.add("sex", sex);
            JsonObject o = new JsonObject();
            o.addProperty("userId", userId);
            o.add("user", user);
            o.addProperty("remark", a.get("remark"));
            o.add("durationOfTranslator", UserHandler.display(a.get("durationOfTranslator"), backend.userHandler.durations.get(a.get("durationOfTranslator"))));
            o.add("nativeLanguage", UserHandler.display(a.get("nativeLanguage"), backend.userHandler.languages.get(a.get("nativeLanguage"))));
            o.add("serviceLanguages", languages(new ArrayList<>(new java.util.LinkedHashSet<>(List.of(langs.split(","))))));
            o.addProperty("status", 1);
            items.add(o);
        });
        return UserHandler.page(items, call);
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
        if (passed) outer.computeIfAbsent(a.orgId, k -> new LinkedHashMap<>()).put(a.userId, backend.userHandler.serviceLanguageIds(a.userId));
        JsonObject o = new JsonObject();
        o.addProperty("id", a.applyId);
        return o;
    }
}
