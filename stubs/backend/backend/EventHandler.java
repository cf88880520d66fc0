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
        /** The help code (invitationCode, QR kind TPE, last letter "i") and the scan code (invitationScanCode, TPS, "j"). */
        public final String code, scanCode;
        /** Member user ids, the founder first. */
        public final Set<Integer> members = new LinkedHashSet<>();
        /** Org groups in their order; the first is the preserved default group new orgs join. */
        public final List<Group> groups = new ArrayList<>();
        /** Orgs applying to join: org id → the applicant's remark. */
        public final Map<Integer, String> applications = new LinkedHashMap<>();
        /** Interpreters (user ids) → the org ids each serves at this event. */
        public final Map<Integer, Set<Integer>> translatorOrgs = new LinkedHashMap<>();

        /** The group holding an org, or null when the org is not in the event. */
        public Group groupOf(int orgId) {
            for (Group g : groups) if (g.orgIds.contains(orgId)) return g;
            return null;
        }

        Event(int id, int creator) {
            this.id = id;
            this.creator = creator;
            this.code = Backend.code(id, 2000000, 7919, 'i');
            this.scanCode = Backend.code(id, 5000000, 3571, 'j');
        }
    }

    /** An org group of an event. */
    public static class Group {
        public final int id;
        public String title;
        public final boolean preserve;
        public final List<Integer> orgIds = new ArrayList<>();

        public Group(int id, String title, boolean preserve) {
            this.id = id;
            this.title = title;
            this.preserve = preserve;
        }
    }

    /** An organisation (its members take part in events through it). */
    public static class Org {
        public final int id;
        public final String title;
        public final Set<Integer> members = new LinkedHashSet<>();

        Org(int id, String title) {
            this.id = id;
            this.title = title;
        }
    }

    private final Backend backend;
    public final Map<Integer, Org> orgs = new LinkedHashMap<>();
    private int nextGroupId = 1;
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
        backend.post(P + "page/participators/of/orgs/for/choose", this::orgMembersToChoose);
        backend.post(P + "participators/of/org/assign", this::addMembers);
        backend.post(P + "orgs/by/grouping", this::orgsByGroup);
        backend.post(P + "org/kick/out", this::kickOutOrg);
        backend.post(P + "orgs", this::applications);
        backend.post(P + "org/join/audit", this::audit);
        backend.post(P + "group/save", this::saveGroup);
        backend.post(P + "group/remove", this::removeGroup);
        backend.post(P + "group/rearrange", this::rearrange);
        backend.post(P + "group/assign/for/orgs", this::assignGroup);
        backend.post(P + "translator/service/orgs", this::translatorOrgs);
        backend.post(P + "translator/service/assign/orgs", this::assignTranslatorOrgs);
        backend.post("wr_trans_api/v1/trans/sp/search_pages", this::searchInterpreters);
        backend.post(P + "languages/v2/supported", this::languages);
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
        Event e = new Event(id, creator);
        e.members.add(creator);
        e.title = title;
        e.cover = "https://image1.cdn.example/" + id + "_cover";
        e.start = System.currentTimeMillis() + days * 86_400_000L;
        e.end = e.start + 86_400_000L;
        e.groups.add(new Group(nextGroupId++, "Default group", true));
        events.put(id, e);
        return e;
    }

    /** An org with these members (for tests and the start). */
    public synchronized Org org(String title, int... members) {
        Org o = new Org(orgs.size() + 1, title);
        for (int m : members) o.members.add(m);
        orgs.put(o.id, o);
        return o;
    }

    private Event find(Call call) {
        String code = call.get("invitationCode");
        for (Event e : events.values()) {
            if (code != null && !code.isEmpty() ? code.equalsIgnoreCase(e.code) || code.equalsIgnoreCase(e.scanCode) : e.id == call.getInt("eventId", -1)) return e;
        }
        throw new Fail(404, "The event does not exist");
    }

    /** eventId → TLInfo list: per service language, the languages the event's interpreters (online for calls) interpret into. */
    private synchronized JsonArray languages(Call call) {
        call.user();
        Set<String> into = new LinkedHashSet<>();
        for (int sp : find(call).translatorOrgs.keySet()) {
            Set<String> langs = backend.callHandler.interpreters.get(sp);
            if (langs != null) into.addAll(langs);
        }
        JsonArray list = new JsonArray();
        backend.userHandler.languages.forEach((id, name) -> {
            JsonArray ttl = new JsonArray();
            for (String to : into) if (!to.equals(id)) ttl.add(UserHandler.display(to, backend.userHandler.languages.get(to)));
            if (ttl.size() == 0) return;
            JsonObject tl = new JsonObject();
            tl.add("tl", UserHandler.display(id, name));
            tl.add("ttl", ttl);
            list.add(tl);
        });
        return list;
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
            e = new Event(id, call.user().id);
            e.members.add(e.creator);
            e.groups.add(new Group(nextGroupId++, "Default group", true));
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
        d.addProperty("invitationQrCodeUrl", backend.qrHandler.url("TPE", e.code));
        d.addProperty("defaultGroupId", e.groups.get(0).id);
        d.addProperty("invitationScanCode", e.scanCode);
        d.addProperty("invitationScanQrCodeUrl", backend.qrHandler.url("TPS", e.scanCode));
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

    private Event eventOfGroup(int groupId) {
        for (Event e : events.values()) for (Group g : e.groups) if (g.id == groupId) return e;
        throw new Fail(404, "The group does not exist");
    }

    private Group group(Event e, int groupId) {
        for (Group g : e.groups) if (g.id == groupId) return g;
        throw new Fail(404, "The group does not exist");
    }

    private JsonObject org(Org o) {
        JsonObject j = new JsonObject();
        j.addProperty("orgId", o.id);
        j.addProperty("title", o.title);
        return j;
    }

    private static List<Integer> ids(String csv) {
        List<Integer> ids = new ArrayList<>();
        if (csv != null) for (String s : csv.split(",")) if (!s.trim().isEmpty()) ids.add(Integer.parseInt(s.trim()));
        return ids;
    }

    /** pn, ps, eventId → PagesInfo of OrgParticipator: members of the event's orgs who are not in the event yet. */
    private Object orgMembersToChoose(Call call) {
        Event e = founderOf(call);
        List<JsonObject> all = new ArrayList<>();
        for (Group g : e.groups) {
            for (int orgId : g.orgIds) {
                for (int id : orgs.get(orgId).members) {
                    if (e.members.contains(id)) continue;
                    JsonObject p = new JsonObject();
                    p.addProperty("orgId", orgId);
                    p.add("participator", user(backend.accounts.get(id)));
                    p.addProperty("status", 9);
                    all.add(p);
                }
            }
        }
        return page(all, call.getInt("pn", 1), call.getInt("ps", 20));
    }

    /** eventId, participators "12,40" → they are members. */
    private Object addMembers(Call call) {
        Event e = founderOf(call);
        List<Integer> ids = ids(call.need("participators"));
        for (int id : ids) if (backend.accounts.get(id) == null) throw new Fail(404, "User not found");
        e.members.addAll(ids);
        return true;
    }

    /** eventId → List of OrgGroup in the event's order, each with its orgs. */
    private Object orgsByGroup(Call call) {
        Event e = find(call);
        JsonArray list = new JsonArray();
        for (Group g : e.groups) {
            JsonObject j = new JsonObject();
            j.addProperty("groupId", g.id);
            j.addProperty("groupTitle", g.title);
            j.addProperty("preserve", g.preserve ? 1 : 0);
            JsonArray os = new JsonArray();
            for (int orgId : g.orgIds) os.add(org(orgs.get(orgId)));
            j.add("orgs", os);
            list.add(j);
        }
        return list;
    }

    /** eventId, orgId → the org leaves the event. */
    private Object kickOutOrg(Call call) {
        Event e = founderOf(call);
        Group g = e.groupOf(call.getInt("orgId", -1));
        if (g == null) throw new Fail(404, "The organisation is not in this event");
        g.orgIds.remove((Integer) call.getInt("orgId", -1));
        return true;
    }

    /** eventId, status → List of OrgAuditItem: the orgs waiting for the founder's answer (status 1). */
    private Object applications(Call call) {
        Event e = founderOf(call);
        JsonArray list = new JsonArray();
        e.applications.forEach((orgId, remark) -> {
            JsonObject j = new JsonObject();
            j.addProperty("eventId", e.id);
            j.add("org", org(orgs.get(orgId)));
            j.addProperty("status", 1);
            j.addProperty("applyRemark", remark);
            list.add(j);
        });
        return list;
    }

    /** eventId, orgId, passed 1|0 → a passed org joins the default group; the application is gone. */
    private Object audit(Call call) {
        Event e = founderOf(call);
        int orgId = call.getInt("orgId", -1);
        if (e.applications.remove(orgId) == null) throw new Fail(404, "No such application");
        if (call.getInt("passed", 0) == 1) e.groups.get(0).orgIds.add(orgId);
        return true;
    }

    /** eventId, groupId?, groupTitle → a new group at the end, or the group renamed. */
    private Object saveGroup(Call call) {
        Event e = founderOf(call);
        String title = call.need("groupTitle").trim();
        Group g;
        if (call.get("groupId") == null) {
            g = new Group(nextGroupId++, title, false);
            e.groups.add(g);
        } else {
            g = group(e, call.getInt("groupId", -1));
            g.title = title;
        }
        JsonObject j = new JsonObject();
        j.addProperty("id", g.id);
        j.addProperty("groupId", g.id);
        j.addProperty("payload", g.id);
        j.addProperty("hintDesc", g.title);
        return j;
    }

    /** groupId → the group is gone; its orgs move to the default group. */
    private Object removeGroup(Call call) {
        Event e = eventOfGroup(call.getInt("groupId", -1));
        if (e.creator != call.user().id) throw new Fail(403, "Only the founder can do this");
        Group g = group(e, call.getInt("groupId", -1));
        if (g.preserve) throw new Fail(400, "The default group can't be deleted");
        e.groups.remove(g);
        e.groups.get(0).orgIds.addAll(g.orgIds);
        return true;
    }

    /** eventId, sequentialGroupIds "3,1,2" → the groups in that order (the default group, when not listed, stays first). */
    private Object rearrange(Call call) {
        Event e = founderOf(call);
        List<Integer> order = ids(call.need("sequentialGroupIds"));
        List<Group> sorted = new ArrayList<>();
        for (Group g : e.groups) if (g.preserve && !order.contains(g.id)) sorted.add(g);
        for (int id : order) sorted.add(group(e, id));
        if (new LinkedHashSet<>(sorted).size() != e.groups.size()) throw new Fail(400, "Every group must be listed once");
        e.groups.clear();
        e.groups.addAll(sorted);
        return true;
    }

    /** groupId, orgIds?, cancelOrgIds? → the orgs are in this group; cancelled ones go back to the default group. */
    private Object assignGroup(Call call) {
        Event e = eventOfGroup(call.getInt("groupId", -1));
        if (e.creator != call.user().id) throw new Fail(403, "Only the founder can do this");
        Group target = group(e, call.getInt("groupId", -1));
        for (int orgId : ids(call.get("orgIds"))) {
            Group from = e.groupOf(orgId);
            if (from == null) throw new Fail(404, "The organisation is not in this event");
            from.orgIds.remove((Integer) orgId);
            target.orgIds.add(orgId);
        }
        for (int orgId : ids(call.get("cancelOrgIds"))) {
            if (target.orgIds.remove((Integer) orgId)) e.groups.get(0).orgIds.add(orgId);
        }
        return true;
    }

    /** eventId, translator → List of EventOrg: every org of the event, chosen when the interpreter serves it. */
    private Object translatorOrgs(Call call) {
        Event e = find(call);
        Set<Integer> served = e.translatorOrgs.getOrDefault(call.getInt("translator", -1), Set.of());
        JsonArray list = new JsonArray();
        for (Group g : e.groups) {
            for (int orgId : g.orgIds) {
                JsonObject j = new JsonObject();
                j.addProperty("eventId", e.id);
                j.add("org", org(orgs.get(orgId)));
                j.addProperty("groupId", g.id);
                j.addProperty("groupTitle", g.title);
                j.addProperty("choose", served.contains(orgId));
                list.add(j);
            }
        }
        return list;
    }

    /** eventId, translator, orgIds "1,2" (may be empty) → OperateResult whose payload is the orgs now served. */
    private Object assignTranslatorOrgs(Call call) {
        Event e = founderOf(call);
        Set<Integer> served = new LinkedHashSet<>(ids(call.get("orgIds")));
        for (int orgId : served) if (e.groupOf(orgId) == null) throw new Fail(404, "The organisation is not in this event");
        e.translatorOrgs.put(call.getInt("translator", -1), served);
        JsonObject r = new JsonObject();
        r.addProperty("id", e.id);
        r.addProperty("hintDesc", "OK");
        JsonArray payload = new JsonArray();
        served.forEach(payload::add);
        r.add("payload", payload);
        return r;
    }

    /** pn, ps, serviceEventIds? → PagesInfo of SearchItem: the interpreters of those events (of every event when absent). */
    private Object searchInterpreters(Call call) {
        List<Integer> eventIds = ids(call.get("serviceEventIds"));
        if (call.get("querySortType") != null) return backend.centreHandler.search(call);   // SearchTranslatorActivity sends it, the event screens do not
        List<JsonObject> all = new ArrayList<>();
        Set<Integer> seen = new LinkedHashSet<>();
        for (Event e : events.values()) {
            if (!eventIds.isEmpty() && !eventIds.contains(e.id)) continue;
            e.translatorOrgs.forEach((id, served) -> {
                if (!seen.add(id)) return;
                JsonObject item = new JsonObject();
                item.addProperty("userId", id);
                item.add("user", user(backend.accounts.get(id)));
                item.addProperty("serviceNumEventOrg", served.size());
                item.addProperty("status", 1);
                item.add("serviceLanguages", new JsonArray());
                all.add(item);
            });
        }
        return page(all, call.getInt("pn", 1), call.getInt("ps", 20));
    }
}
