package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the backend stand-in (stands in for the app's public-event server, TransApi
 * {@code wr_trans_api/v1/public/event/...}): events created by a user, joined by others, their
 * members. In memory; answers in the shapes of corelib entity.event (EventDetail, EventMember,
 * PagesInfo).
 */
public class EventHandler {

    private static final String P = "wr_trans_api/v1/public/event/";

    /** One public event. */
    public static class Event {
        public final int id;
        public final int creator;
        public String title, cover, description, address;
        public long start, end;
        public final String code;
        /** Member user ids, the founder first. */
        public final Set<Integer> members = new LinkedHashSet<>();

        Event(int id, int creator, String code) {
            this.id = id;
            this.creator = creator;
            this.code = code;
        }
    }

    private final Backend backend;
    public final Map<Integer, Event> events = new LinkedHashMap<>();
    private int nextEventId = 1;
    private int nextUserId = 5000;

    public EventHandler(Backend backend) {
        this.backend = backend;
        backend.post(P + "create", call -> detail(save(call, null), call.user()));
        backend.post(P + "modify", call -> detail(save(call, founderOf(call)), call.user()));
        backend.post(P + "detail", call -> detail(find(call), call.user()));
        backend.post(P + "joined/pages", this::joinedPages);
        backend.post(P + "participator/join/apply", this::join);
        backend.post(P + "page/participators", this::participators);
        backend.post(P + "participator/kick/out", this::kickOut);
    }

    /** An account that is logged in with the returned access token (what a login leaves behind). */
    public synchronized String signIn(String nick) {
        Account account = new Account(nextUserId++);
        account.nick = nick;
        account.platform = "mobile";
        backend.accounts.put(account.id, account);
        String token = backend.newToken(16);
        backend.tokens.put(token, account.id);
        return token;
    }

    public synchronized Account accountOfToken(String token) {
        return backend.accountOf(token);
    }

    /** An event as a founder's create leaves it (for tests and the start): days from now, lasting a day. */
    public synchronized Event create(int creator, String title, int days) {
        int id = nextEventId++;
        Event e = new Event(id, creator, Integer.toString(id * 7919 + 100000, 36).toUpperCase());
        e.members.add(creator);
        e.title = title;
        e.cover = "https://image1.cdn.example/" + id + "_cover";
        e.start = System.currentTimeMillis() + days * 86_400_000L;
        e.end = e.start + 86_400_000L;
        events.put(id, e);
        return e;
    }

    private Event find(Call call) {
        String code = call.get("invitationCode");
        for (Event e : events.values()) {
            if (code != null && !code.isEmpty() ? code.equals(e.code) : e.id == call.getInt("eventId", -1)) return e;
        }
        throw new Fail(404, "The event does not exist");
    }

    private Event founderOf(Call call) {
        Event e = find(call);
        if (e.creator != call.user().id) throw new Fail(403, "Only the founder can do this");
        return e;
    }

    /** title, cover, openingStart, openingDeadline, description?, address? → the event made or changed. */
    private Event save(Call call, Event e) {
        String title = call.need("title").trim();
        if (title.length() < 2) throw new Fail(400, "The title is too short");
        long start = Long.parseLong(call.need("openingStart"));
        long end = Long.parseLong(call.need("openingDeadline"));
        if (start >= end) throw new Fail(400, "The event must start before it ends");
        if (e == null) {
            int id = nextEventId++;
            e = new Event(id, call.user().id, Integer.toString(id * 7919 + 100000, 36).toUpperCase());
            e.members.add(e.creator);
            events.put(id, e);
        }
        e.title = title;
        e.cover = call.need("cover");
        e.description = call.get("description");
        e.address = call.get("address");
        e.start = start;
        e.end = end;
        return e;
    }

    private JsonObject detail(Event e, Account viewer) {
        JsonObject d = new JsonObject();
        d.addProperty("eventId", e.id);
        d.addProperty("creator", e.creator);
        d.addProperty("title", e.title);
        d.addProperty("cover", e.cover);
        d.addProperty("description", e.description);
        d.addProperty("address", e.address);
        d.addProperty("openingStartStampAt", e.start);
        d.addProperty("openingDeadlineStampAt", e.end);
        d.addProperty("invitationCode", e.code);
        d.addProperty("invitationQrCodeUrl", backend.url() + "qr/event/" + e.code);
        d.addProperty("invitationScanCode", e.code);
        d.addProperty("invitationScanQrCodeUrl", backend.url() + "qr/event/scan/" + e.code);
        long now = System.currentTimeMillis();
        JsonObject hint = new JsonObject();
        hint.addProperty("id", now < e.start ? "1" : now < e.end ? "2" : "-1");
        hint.addProperty("display", now < e.start ? "Not started" : now < e.end ? "In progress" : "Ended");
        JsonObject opening = new JsonObject();
        opening.addProperty("valid", now < e.end);
        opening.add("hint", hint);
        d.add("opening", opening);
        JsonObject obs = new JsonObject();
        obs.addProperty("eventId", e.id);
        obs.add("observer", user(viewer));
        boolean member = e.members.contains(viewer.id);
        obs.addProperty("participator", member);
        obs.addProperty("stranger", !member);
        obs.addProperty("founder", e.creator == viewer.id);
        JsonObject role = new JsonObject();
        role.addProperty("defaultKey", e.creator == viewer.id ? "MA" : member ? "PA" : "");
        obs.add("participatorRole", role);
        d.add("observer", obs);
        return d;
    }

    private JsonObject user(Account a) {
        JsonObject u = new JsonObject();
        u.addProperty("userId", a.id);
        u.addProperty("nickName", a.nick);
        u.addProperty("avatar", a.avatar);
        return u;
    }

    /** pn, ps → PagesInfo of the events the caller founded or joined, newest first. */
    private Object joinedPages(Call call) {
        Account me = call.user();
        List<JsonObject> all = new ArrayList<>();
        for (Event e : events.values()) if (e.members.contains(me.id)) all.add(0, detail(e, me));
        return page(all, call.getInt("pn", 1), call.getInt("ps", 20));
    }

    static JsonObject page(List<? extends com.google.gson.JsonElement> all, int pn, int ps) {
        JsonObject p = new JsonObject();
        JsonArray items = new JsonArray();
        for (int i = (pn - 1) * ps; i < Math.min(all.size(), pn * ps); i++) items.add(all.get(i));
        int pages = Math.max(1, (all.size() + ps - 1) / ps);
        p.add("items", items);
        p.addProperty("pageNumber", pn);
        p.addProperty("pageSize", ps);
        p.addProperty("firstPage", pn == 1);
        p.addProperty("lastPage", pn >= pages);
        p.addProperty("empty", items.size() == 0);
        p.addProperty("totalItemsCount", all.size());
        p.addProperty("totalPageCount", pages);
        return p;
    }

    /** eventId | invitationCode → the caller is a member; the event as the caller now sees it. */
    private Object join(Call call) {
        Event e = find(call);
        Account me = call.user();
        if (!e.members.add(me.id)) throw new Fail(409, "You have already joined this event");
        return detail(e, me);
    }

    /** pn, ps, eventId → PagesInfo of EventMember, the founder first. */
    private Object participators(Call call) {
        Event e = find(call);
        List<JsonObject> all = new ArrayList<>();
        for (int id : e.members) {
            Account a = backend.accounts.get(id);
            JsonObject m = new JsonObject();
            m.addProperty("eventId", e.id);
            m.add("participator", user(a));
            m.addProperty("nickName", a.nick);
            m.addProperty("status", 9);
            m.addProperty("founder", id == e.creator);
            JsonObject role = new JsonObject();
            role.addProperty("defaultKey", id == e.creator ? "MA" : "PA");
            m.add("role", role);
            all.add(m);
        }
        return page(all, call.getInt("pn", 1), call.getInt("ps", 20));
    }

    /** eventId, participator (user id) → removed; the founder can't be. */
    private Object kickOut(Call call) {
        Event e = founderOf(call);
        int id = call.getInt("participator", call.getInt("participatorId", -1));
        if (id == e.creator) throw new Fail(400, "The founder can't be removed");
        if (!e.members.remove(id)) throw new Fail(404, "Not a member of this event");
        return true;
    }
}
