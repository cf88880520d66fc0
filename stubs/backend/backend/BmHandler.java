package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend stand-in (stands in for the app's business-meeting endpoints,
 * {@code wr_trans_api/v1/session/meeting/...} and {@code tag/timezones}): an org member creates a meeting
 * (title, time, time zone, lock, mute-all, members by where they came from), its admin edits it, locks it
 * and mutes everyone; others join it by its invitation; members are added and removed. Times are the
 * app's "yyyy-MM-dd HH:mm" texts read on this machine's clock: before the start a meeting is "not
 * started" (hint 1), then "in progress" (2), after the end "ended" (3). In memory.
 */
public final class BmHandler {
    private static final String P = "wr_trans_api/v1/";
    public static final DateTimeFormatter AT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    /** One member of a meeting's group: role 0 admin, 1 participant, 2 interpreter; source 0 org member, 1 friend, 2 customer, 10 outside. */
    public static final class Member {
        public int user, group, role = 1, source;
        /** In the room: audio / video off. */
        public boolean muteAudio, muteVideo;
    }

    /** A group's interpretation set-up (session/meeting/setting/sp/v2): "A⇒B" languages, the booked order. */
    public static final class Sp {
        public String languages, orderNo, level, industry;
        public int spInner;
    }

    public static final class Meeting {
        public int id, creator, org, lock, muteAll, multiPartyMode = -1, spAdder;
        public String title, start, end, timeZone, invitationCode;
        public final List<Member> members = new ArrayList<>();
        public final Map<Integer, Sp> sp = new LinkedHashMap<>();

        public Member member(int user) {
            for (Member m : members) if (m.user == user) return m;
            return null;
        }
    }

    private final Backend backend;
    public final Map<Integer, Meeting> meetings = new LinkedHashMap<>();
    public final Map<String, String> timeZones = new LinkedHashMap<>();
    private int nextId = 1;

    BmHandler(Backend backend) {
        this.backend = backend;
        timeZones.put("Asia/Shanghai", "(GMT+08:00) Shanghai");
        timeZones.put("Europe/London", "(GMT+00:00) London");
        timeZones.put("America/New_York", "(GMT-05:00) New York");
        backend.post(P + "tag/timezones", call -> UserHandler.displays(timeZones));
        backend.post(P + "session/meeting/pages/joined", this::joined);
        backend.post(P + "session/meeting/create", this::create);
        backend.post(P + "session/meeting/edit", this::edit);
        backend.post(P + "session/meeting/detail", call -> detail(meeting(call), call.user().id));
        backend.post(P + "session/meeting/members/join/apply", this::apply);
        backend.post(P + "session/meeting/setting/lock", call -> {
            admin(call).lock = on(call);
            return true;
        });
        backend.post(P + "session/meeting/setting/mute/all", call -> {
            admin(call).muteAll = on(call);
            return true;
        });
        backend.post(P + "session/meeting/v2/members/force/join", this::forceJoin);
        backend.post(P + "session/meeting/member/detail", this::memberDetail);
        backend.post(P + "session/meeting/setting/sp/v2", this::setSp);
        backend.post(P + "org/page/inner/trans/participators", this::innerInterpreters);
        backend.post(P + "slp/choices/for/meeting", this::cardChoices);
        backend.post(P + "slp/choices/service/level/for/slp/sp/constraint", call -> {
            for (String id : call.need("slpuIdsChosen").split(",")) backend.userHandler.myCard(call, id);
            return UserHandler.displays(backend.callHandler.levels);
        });
        backend.post(P + "session/meeting/place/an/appointment/order/check/before", call -> backend.callHandler.settlement(order(call, false)));
        backend.post(P + "session/meeting/place/an/appointment/order", this::place);
        backend.post(P + "session/meeting/sp/filter", this::candidates);
    }

    /** meetingId, multiPartyMode -1 none / 0 consecutive (spa) / 1 simultaneous (spa + spb, "A⇒B"), spAdder?: the admin sets what interpreting the meeting needs. */
    private synchronized Object setSp(Call call) {
        Meeting m = admin(call);
        int mode = call.getInt("multiPartyMode", -1);
        if (mode < -1 || mode > 1) throw new Fail(400, "Bad multiPartyMode: " + mode);
        String[] pairs = {mode >= 0 ? call.need("spa.spLanguages") : null, mode == 1 ? call.need("spb.spLanguages") : null};
        for (String pair : pairs) {
            if (pair == null) continue;
            String[] ids = pair.split("\u21d2");
            if (ids.length != 2 || ids[0].equals(ids[1]) || !backend.userHandler.languages.containsKey(ids[0]) || !backend.userHandler.languages.containsKey(ids[1])) {
                throw new Fail(1003, "Please choose two different languages");
            }
        }
        for (int g = 0; g < 2; g++) {
            Sp old = m.sp.get(g);
            if (pairs[g] == null) {
                if (old != null && old.orderNo == null) m.sp.remove(g);
            } else if (old == null || old.orderNo == null) {
                Sp x = new Sp();
                x.languages = pairs[g];
                m.sp.put(g, x);
            }
        }
        m.multiPartyMode = mode;
        m.spAdder = call.get("spAdder") != null ? call.userId("spAdder") : 0;
        return detail(m, call.user().id);
    }

    /** orgId, spLanguages "A⇒B" → PagesInfo of InnerTransPators: the org's own interpreters of both languages. */
    private synchronized Object innerInterpreters(Call call) {
        String[] ids = call.need("spLanguages").split("\u21d2");
        List<JsonObject> items = new ArrayList<>();
        backend.centreHandler.inner.getOrDefault(call.getInt("orgId", 0), Map.of()).forEach((user, langs) -> {
            if (!langs.containsAll(List.of(ids))) return;
            JsonObject j = new JsonObject();
            j.add("participator", backend.userHandler.simpleInfo(user));
            j.add("role", UserHandler.display("2", "Interpreter"));
            JsonArray l = new JsonArray();
            for (String id : langs) l.add(UserHandler.display(id, backend.userHandler.languages.getOrDefault(id, id)));
            j.add("serviceTransLanguages", l);
            items.add(j);
        });
        return UserHandler.page(items, call);
    }

    /** sourceLan, targetLan → SlpChoicesAnycallRsp: my cards (bound to an org, money left) for the target language. */
    private synchronized Object cardChoices(Call call) {
        JsonArray slpus = new JsonArray();
        for (UserHandler.Card c : backend.callHandler.cards(call.user().id)) {
            if (c.languages.contains(call.need("targetLan"))) slpus.add(backend.gson.toJsonTree(CallHandler.match(c)));
        }
        JsonObject r = new JsonObject();
        r.add("slpus", slpus);
        return r;
    }

    /**
     * The booking a call asks for: meetingId, groupId, originalLanguage, spLanguage, openingStart/openingDeadline within
     * the meeting, timeZone; spInner 1 with spUser (the org's own interpreter) or 0 with spLevels, spIndustries,
     * slpuIdsChosen (cards that must hold the charge, else 10514). Stored only when place is set.
     */
    private CallHandler.CallOrder order(Call call, boolean place) {
        Meeting m = admin(call);
        int group = call.getInt("groupId", 0);
        Sp sp = m.sp.get(group);
        if (sp == null) throw new Fail(1003, "Set the meeting's interpreting languages first");
        if (sp.orderNo != null) throw new Fail(1006, "This language already has an interpreter booked");
        String from = call.need("originalLanguage"), to = call.need("spLanguage");
        if (!sp.languages.equals(from + "\u21d2" + to)) throw new Fail(1003, "The languages differ from the meeting's");
        long start = millis(call.need("openingStart")), end = millis(call.need("openingDeadline"));
        if (start < millis(m.start) || end > millis(m.end) || start >= end) throw new Fail(1003, "The service time must lie within the meeting");
        boolean inner = "1".equals(call.get("spInner"));
        int spUser = inner ? call.userId("spUser") : 0;
        if (inner && !backend.centreHandler.inner.getOrDefault(m.org, Map.of()).containsKey(spUser)) throw new Fail(1004, "Not an interpreter of your organisation");
        String level = inner ? "1" : call.need("spLevels");
        if (!backend.callHandler.levels.containsKey(level)) throw new Fail(400, "Unknown level " + level);
        if (!inner && !backend.callHandler.industries.containsKey(call.need("spIndustries"))) throw new Fail(400, "Unknown industry");
        String cards = inner ? "-1" : call.need("slpuIdsChosen");
        CallHandler.CallOrder o = place ? backend.callHandler.book(call.user().id, m.id, from, to, cards, spUser, Integer.parseInt(level), start, end)
                : new CallHandler.CallOrder("estimate", call.user().id, m.id, from, to, cards);
        o.price = Integer.parseInt(level);
        o.serviceCreate = start;
        o.serviceDestroy = end;
        if (!inner) {
            java.math.BigDecimal held = java.math.BigDecimal.ZERO;
            for (String id : cards.split(",")) held = held.add(CallHandler.balance(backend.userHandler.myCard(call, id)));
            if (held.compareTo(java.math.BigDecimal.valueOf((end - start + 59_999) / 60_000 * o.price)) < 0) {
                backend.callHandler.overBudget.put(call.user().id, o);   // the tips sheet shows it
                throw new Fail(10514, "The chosen cards do not hold enough for this service");
            }
        }
        if (place) {
            sp.orderNo = o.id;
            sp.spInner = inner ? 1 : 0;
            sp.level = level;
            sp.industry = inner ? null : call.get("spIndustries");
        }
        return o;
    }

    private synchronized Object place(Call call) {
        CallHandler.CallOrder o = order(call, true);
        if (o.spUserId != 0) add(meetings.get(o.orgId), o.spUserId, 2, 10).group = call.getInt("groupId", 0);
        com.calvolio.corelib.entity.event.CallingResult r = new com.calvolio.corelib.entity.event.CallingResult();
        r.order = new com.calvolio.corelib.entity.event.Order();
        r.order.orderId = o.id;
        r.order.bizId = o.orgId;
        r.order.status = o.status;
        r.order.spUserId = o.spUserId;
        return r;
    }

    /** orderNo → PagesInfo of SearchItem: interpreters online for the booked order's target language. */
    private synchronized Object candidates(Call call) {
        CallHandler.CallOrder o = backend.callHandler.orders.get(call.need("orderNo"));
        if (o == null || o.userId != call.user().id) throw new Fail(404, "The order does not exist");
        List<JsonObject> items = new ArrayList<>();
        backend.callHandler.interpreters.forEach((user, into) -> {
            if (!into.contains(o.to)) return;
            JsonObject j = new JsonObject();
            j.addProperty("userId", user);
            j.add("user", backend.userHandler.simpleInfo(user));
            j.add("durationOfTranslator", UserHandler.display("3", backend.userHandler.durations.get("3")));
            j.addProperty("orderNum", 0);
            j.addProperty("evalStarsAvg", 5);
            JsonArray l = new JsonArray();
            for (String id : into) l.add(UserHandler.display(id, backend.userHandler.languages.getOrDefault(id, id)));
            j.add("serviceLanguages", l);
            items.add(j);
        });
        return UserHandler.page(items, call);
    }

    /** A meeting (tests and the start): creator is its admin, the others participants (org members). */
    public synchronized Meeting meeting(String title, int creator, LocalDateTime start, int minutes, int... others) {
        Meeting m = new Meeting();
        m.id = nextId++;
        m.title = title;
        m.creator = creator;
        m.org = orgOf(creator);
        m.start = AT.format(start);
        m.end = AT.format(start.plusMinutes(minutes));
        m.timeZone = "Asia/Shanghai";
        m.invitationCode = code(m.id);
        add(m, creator, 0, 0);
        for (int o : others) add(m, o, 1, 0);
        meetings.put(m.id, m);
        return m;
    }

    /** The meeting's interpreting for a group (tests and the start): languages "A⇒B", mode 0 consecutive / 1 simultaneous. */
    public synchronized Sp sp(Meeting m, int group, String languages, int mode) {
        Sp x = new Sp();
        x.languages = languages;
        m.sp.put(group, x);
        m.multiPartyMode = mode;
        return x;
    }

    /** A booked interpreter for the group's whole meeting (tests and the start): spUser the org's own, or 0 an outside one paid with these cards. */
    public synchronized CallHandler.CallOrder book(Meeting m, int group, int spUser, String slpuIds) {
        Sp x = m.sp.get(group);
        String[] ids = x.languages.split("\u21d2");
        CallHandler.CallOrder o = backend.callHandler.book(m.creator, m.id, ids[0], ids[1], spUser != 0 ? "-1" : slpuIds, spUser, 1, millis(m.start), millis(m.end));
        x.orderNo = o.id;
        x.spInner = spUser != 0 ? 1 : 0;
        x.level = "1";
        x.industry = spUser != 0 ? null : "1";
        if (spUser != 0) add(m, spUser, 2, 10).group = group;
        return o;
    }

    static Member add(Meeting m, int user, int role, int source) {
        Member x = m.member(user);
        if (x == null) {
            x = new Member();
            x.user = user;
            m.members.add(x);
        }
        x.role = role;
        x.source = source;
        return x;
    }

    private int orgOf(int user) {
        for (UserHandler.Org o : backend.userHandler.orgs.values()) if (o.members.contains(user)) return o.id;
        return 0;
    }

    /** An 8-character invitation code whose last letter "e" tells the code dialog it is a business meeting's. */
    private static String code(int id) {
        return Backend.code(id, 3100000, 53, 'e');
    }

    /** "yyyy-MM-dd HH:mm" (seconds, when sent, are left out) on this machine's clock. */
    static long millis(String at) {
        try {
            return LocalDateTime.parse(at.substring(0, Math.min(16, at.length())), AT).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        } catch (java.time.format.DateTimeParseException e) {
            throw new Fail(1003, "Bad time: " + at);
        }
    }

    /** As the server writes a time: "yyyy-MM-dd HH:mm:ss". */
    static String at(long millis) {
        return AT.format(LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(millis), ZoneId.systemDefault())) + ":00";
    }

    /** 1 not started, 2 in progress, 3 ended. */
    public static int hint(Meeting m) {
        long now = System.currentTimeMillis();
        return now < millis(m.start) ? 1 : now < millis(m.end) ? 2 : 3;
    }

    Meeting meeting(Call call) {
        Meeting m = call.get("invitationCode") != null ? byCode(call.get("invitationCode")) : meetings.get(call.getInt("meetingId", 0));
        if (m == null) throw new Fail(1004, "The meeting does not exist");
        return m;
    }

    private Meeting byCode(String code) {
        for (Meeting m : meetings.values()) if (code.equals(m.invitationCode)) return m;
        throw new Fail(1004, "Invitation code is invalid");
    }

    /** The meeting of the call, where the caller is its admin. */
    Meeting admin(Call call) {
        Meeting m = meeting(call);
        Member me = m.member(call.user().id);
        if (me == null || me.role != 0) throw new Fail(1007, "Only the meeting's admin can do this");
        return m;
    }

    private static int on(Call call) {
        String state = call.need("state");
        if (!state.equals("ON") && !state.equals("OFF")) throw new Fail(400, "Bad state: " + state);
        return state.equals("ON") ? 1 : 0;
    }

    /** openingStart, openingDeadline ("yyyy-MM-dd HH:mm"), timeZone: checked as the server would. */
    private void times(Meeting m, Call call) {
        String start = call.get("openingStart"), end = call.get("openingDeadline");
        if (start == null || start.isEmpty() || end == null || end.isEmpty()) throw new Fail(1003, "Please set the meeting time");
        if (!timeZones.containsKey(call.get("timeZone"))) throw new Fail(1003, "Please select a time zone");
        if (millis(start) >= millis(end)) throw new Fail(1003, "The end must be after the start");
        m.start = start.substring(0, 16);
        m.end = end.substring(0, 16);
        m.timeZone = call.get("timeZone");
    }

    /** title, openingStart, openingDeadline, timeZone, lock/muteAll ON|OFF, participatorBody [{groupId, members:[{member, role, source}]}]. */
    private synchronized Object create(Call call) {
        int me = call.user().id;
        int org = orgOf(me);
        if (org == 0) throw new Fail(1005, "Join an organisation first");
        String title = call.need("title");
        Meeting m = new Meeting();
        times(m, call);
        m.id = nextId++;
        m.title = title;
        m.creator = me;
        m.org = org;
        m.lock = "ON".equals(call.get("lock")) ? 1 : 0;
        m.muteAll = "ON".equals(call.get("muteAll")) ? 1 : 0;
        m.invitationCode = code(m.id);
        String body = call.get("participatorBody");
        if (body != null && !body.isEmpty()) {
            for (JsonElement g : JsonParser.parseString(body).getAsJsonArray()) {
                for (JsonElement x : g.getAsJsonObject().getAsJsonArray("members")) {
                    JsonObject j = x.getAsJsonObject();
                    if (backend.account(j.get("member").getAsInt()) == null) throw new Fail(1004, "Unknown member " + j.get("member"));
                    add(m, j.get("member").getAsInt(), j.get("role").getAsInt() == 0 ? 0 : 1, j.get("source").getAsInt()).group = g.getAsJsonObject().get("groupId").getAsInt();
                }
            }
        }
        add(m, me, 0, 0);
        meetings.put(m.id, m);
        return detail(m, me);
    }

    /** meetingId, title, openingStart, openingDeadline, timeZone: the admin, before the start. */
    private synchronized Object edit(Call call) {
        Meeting m = admin(call);
        if (hint(m) != 1) throw new Fail(1006, "The meeting has already started");
        String title = call.need("title");
        times(m, call);
        m.title = title;
        return detail(m, call.user().id);
    }

    /** meetingId, groupId: joins as a participant; a locked meeting takes nobody new. */
    private synchronized Object apply(Call call) {
        Meeting m = meeting(call);
        int me = call.user().id;
        if (m.member(me) == null) {
            if (m.lock == 1) throw new Fail(1008, "The meeting is locked");
            if (hint(m) == 3) throw new Fail(1006, "The meeting has ended");
            add(m, me, 1, 10).group = call.getInt("groupId", 0);
        }
        JsonObject r = new JsonObject();
        r.add("id", observer(m, me));
        r.add("payload", UserHandler.display("1", "Joined"));
        return r;
    }

    /** meetingId, joinUserIds + joinSource and/or removeUserIds: an admin adds or removes anyone, a member adds. */
    private synchronized Object forceJoin(Call call) {
        Meeting m = meeting(call);
        Member me = m.member(call.user().id);
        if (me == null) throw new Fail(1007, "You are not a member of this meeting");
        String join = call.get("joinUserIds"), remove = call.get("removeUserIds");
        if (join != null && !join.isEmpty()) {
            for (String id : join.split(",")) {
                int user = Integer.parseInt(id.trim());
                if (backend.account(user) == null) throw new Fail(1004, "Unknown user " + user);
                if (m.member(user) == null) add(m, user, 1, call.getInt("joinSource", 0));
            }
        }
        if (remove != null && !remove.isEmpty()) {
            if (me.role != 0) throw new Fail(1007, "Only the meeting's admin can do this");
            for (String id : remove.split(",")) {
                int user = Integer.parseInt(id.trim());
                if (user == m.creator) throw new Fail(1009, "The creator cannot be removed");
                m.members.removeIf(x -> x.user == user);
            }
        }
        return true;
    }

    /** meetingId, targetUserId (or memberUserId) → MemberRsp. */
    private synchronized Object memberDetail(Call call) {
        Meeting m = meeting(call);
        Member x = m.member(call.getInt("memberUserId", call.getInt("targetUserId", 0)));
        if (x == null) throw new Fail(1004, "Not a member of this meeting");
        return member(x);
    }

    /** The meetings I am a member of, by start. */
    private synchronized Object joined(Call call) {
        int me = call.user().id;
        List<JsonObject> items = new ArrayList<>();
        for (Meeting m : meetings.values()) {
            if (m.member(me) == null) continue;
            JsonObject j = new JsonObject();
            j.addProperty("meetingId", m.id);
            j.addProperty("title", m.title);
            j.addProperty("status", hint(m));
            j.add("creator", backend.userHandler.simpleInfo(m.creator));
            j.add("org", org(m));
            j.addProperty("openingStartAt", m.start + ":00");
            j.addProperty("openingDeadlineAt", m.end + ":00");
            j.add("opening", opening(m));
            j.addProperty("invitationCode", m.invitationCode);
            j.addProperty("invitationQrCodeUrl", backend.qrHandler.url("TOM", m.invitationCode));
            j.add("observer", observer(m, me));
            items.add(j);
        }
        items.sort((a, b) -> a.get("openingStartAt").getAsString().compareTo(b.get("openingStartAt").getAsString()));
        return UserHandler.page(items, call);
    }

    private JsonObject org(Meeting m) {
        UserHandler.Org o = backend.userHandler.orgs.get(m.org);
        if (o == null) return null;
        JsonObject j = UserHandler.orgRef(o);
        j.addProperty("cover", o.cover == null ? "https://image1.cdn.example/org_" + o.id : o.cover);
        return j;
    }

    public static String qr(Meeting m) {
        return QrHandler.link("TOM", m.invitationCode);
    }

    static JsonObject opening(Meeting m) {
        int h = hint(m);
        JsonObject o = new JsonObject();
        o.addProperty("valid", h != 3);
        o.add("hint", UserHandler.display(String.valueOf(h), h == 1 ? "Not started" : h == 2 ? "In progress" : "Ended"));
        o.addProperty("timeMills", Math.max(0, millis(m.start) - System.currentTimeMillis()));
        return o;
    }

    JsonObject observer(Meeting m, int user) {
        Member x = m.member(user);
        JsonObject o = new JsonObject();
        o.addProperty("observer", user);
        o.addProperty("meetingId", m.id);
        o.addProperty("groupId", x == null ? 0 : x.group);
        o.addProperty("admin", x != null && x.role == 0);
        o.addProperty("translator", x != null && x.role == 2);
        o.addProperty("participator", x != null && x.role != 2);
        o.addProperty("stranger", x == null);
        o.addProperty("spAdder", m.spAdder == user && user != 0);
        return o;
    }

    JsonObject member(Member x) {
        JsonObject j = new JsonObject();
        j.addProperty("groupId", x.group);
        j.add("member", backend.userHandler.simpleInfo(x.user));
        j.add("role", UserHandler.display(String.valueOf(x.role), x.role == 0 ? "Admin" : x.role == 2 ? "Interpreter" : "Participant"));
        j.add("source", UserHandler.display(String.valueOf(x.source), "Source " + x.source));
        JsonObject state = new JsonObject();
        state.addProperty("muteAudio", x.muteAudio ? 1 : 0);
        state.addProperty("muteVideo", x.muteVideo ? 1 : 0);
        j.add("state", state);
        return j;
    }

    /** MeetingDetail as the viewer sees it. */
    synchronized JsonObject detail(Meeting m, int viewer) {
        JsonObject d = new JsonObject();
        d.addProperty("meetingId", m.id);
        d.addProperty("creator", m.creator);
        d.add("org", org(m));
        d.add("observer", observer(m, viewer));
        d.addProperty("channelMasterId", "BM_" + m.id);
        d.addProperty("title", m.title);
        d.addProperty("multiPartyMode", m.multiPartyMode);
        if (m.spAdder != 0) d.add("spAdder", backend.userHandler.simpleInfo(m.spAdder));
        d.add("opening", opening(m));
        d.addProperty("openingStartAt", m.start + ":00");
        d.addProperty("openingDeadlineAt", m.end + ":00");
        d.add("timeZone", UserHandler.display(m.timeZone, timeZones.get(m.timeZone)));
        d.addProperty("lock", m.lock);
        d.addProperty("muteAll", m.muteAll);
        d.addProperty("invitationCode", m.invitationCode);
        d.addProperty("invitationQrCodeUrl", backend.qrHandler.url("TOM", m.invitationCode));
        Map<Integer, JsonArray> groups = new LinkedHashMap<>();
        groups.put(0, new JsonArray());
        for (Member x : m.members) groups.computeIfAbsent(x.group, k -> new JsonArray()).add(member(x));
        for (Integer g : m.sp.keySet()) groups.computeIfAbsent(g, k -> new JsonArray());
        JsonArray list = new JsonArray();
        groups.forEach((g, members) -> {
            JsonObject j = new JsonObject();
            j.addProperty("groupId", g);
            j.add("members", members);
            if (m.sp.containsKey(g)) j.add("spConf", spConf(m, m.sp.get(g)));
            list.add(j);
        });
        d.add("groupingMembers", list);
        return d;
    }

    /** BMSpConfRsp: the service language "A⇒B", its two languages, the booked order if any. */
    synchronized JsonObject spConf(Meeting m, Sp s) {
        JsonObject j = new JsonObject();
        String[] ids = s.languages.split("\u21d2");
        Map<String, String> names = backend.userHandler.languages;
        j.add("spTransServiceLanguages", UserHandler.display(s.languages, names.getOrDefault(ids[0], ids[0]) + "\u21d2" + names.getOrDefault(ids[1], ids[1])));
        JsonArray langs = new JsonArray();
        for (String id : ids) langs.add(UserHandler.display(id, names.getOrDefault(id, id)));
        j.add("spLanguages", langs);
        j.addProperty("spInner", s.spInner);
        CallHandler.CallOrder o = s.orderNo == null ? null : backend.callHandler.orders.get(s.orderNo);
        if (o != null && o.status == 2) s.orderNo = null;   // cancelled
        if (s.orderNo != null) {
            j.addProperty("spOrderNo", s.orderNo);
            JsonObject c = new JsonObject();
            c.addProperty("orderNo", o.id);
            c.add("status", UserHandler.display(o.status == 97 ? "20" : String.valueOf(o.status), o.status == 97 ? "Done" : o.status == 3 ? "Taken" : "Waiting"));
            if (o.spUserId != 0) c.add("spUser", backend.userHandler.simpleInfo(o.spUserId));
            c.addProperty("openingStartAt", at(o.serviceCreate));
            c.addProperty("openingDeadlineAt", at(o.deadline));
            c.add("timeZone", UserHandler.display(m.timeZone, timeZones.get(m.timeZone)));
            c.add("spLanguages", j.get("spTransServiceLanguages"));
            JsonArray levels = new JsonArray(), industries = new JsonArray();
            levels.add(UserHandler.display(s.level, backend.callHandler.levels.get(s.level)));
            if (s.industry != null) industries.add(UserHandler.display(s.industry, backend.callHandler.industries.get(s.industry)));
            c.add("spServeLevels", levels);
            c.add("spIndustries", industries);
            j.add("orderContext", c);
        }
        return j;
    }
}
