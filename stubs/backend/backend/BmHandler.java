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
    static final DateTimeFormatter AT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    /** One member of a meeting's group: role 0 admin, 1 participant, 2 interpreter; source 0 org member, 1 friend, 2 customer, 10 outside. */
    public static final class Member {
        public int user, group, role = 1, source;
        /** In the room: audio / video off. */
        public boolean muteAudio, muteVideo;
    }

    /** A group's interpretation set-up (session/meeting/setting/sp/v2): "A⇒B" languages, the booked order. */
    public static final class Sp {
        public String languages, orderNo;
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
        m.invitationCode = String.format("%08d", 31000000 + m.id * 53);
        add(m, creator, 0, 0);
        for (int o : others) add(m, o, 1, 0);
        meetings.put(m.id, m);
        return m;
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

    static long millis(String at) {
        return LocalDateTime.parse(at, AT).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** 1 not started, 2 in progress, 3 ended. */
    static int hint(Meeting m) {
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
        m.start = start;
        m.end = end;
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
        m.invitationCode = String.format("%08d", 31000000 + m.id * 53);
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
            j.addProperty("openingStartAt", m.start);
            j.addProperty("openingDeadlineAt", m.end);
            j.add("opening", opening(m));
            j.addProperty("invitationCode", m.invitationCode);
            j.addProperty("invitationQrCodeUrl", qr(m));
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

    static String qr(Meeting m) {
        return "https://gopopon.example/q?bizType=TOM&bizPayload=" + m.invitationCode;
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
        d.addProperty("openingStartAt", m.start);
        d.addProperty("openingDeadlineAt", m.end);
        d.add("timeZone", UserHandler.display(m.timeZone, timeZones.get(m.timeZone)));
        d.addProperty("lock", m.lock);
        d.addProperty("muteAll", m.muteAll);
        d.addProperty("invitationCode", m.invitationCode);
        d.addProperty("invitationQrCodeUrl", qr(m));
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
    JsonObject spConf(Meeting m, Sp s) {
        JsonObject j = new JsonObject();
        String[] ids = s.languages.split("\u21d2");
        Map<String, String> names = backend.userHandler.languages;
        j.add("spTransServiceLanguages", UserHandler.display(s.languages, names.getOrDefault(ids[0], ids[0]) + "\u21d2" + names.getOrDefault(ids[1], ids[1])));
        JsonArray langs = new JsonArray();
        for (String id : ids) langs.add(UserHandler.display(id, names.getOrDefault(id, id)));
        j.add("spLanguages", langs);
        j.addProperty("spInner", s.spInner);
        if (s.orderNo != null) j.addProperty("spOrderNo", s.orderNo);
        return j;
    }
}
