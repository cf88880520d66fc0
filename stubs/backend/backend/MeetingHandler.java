/*
 * Keeps an org's conferences, agendas, sponsors, visitants, tickets and join applications in
 * insertion-ordered maps, keyed by ids taken from its own counters, and answers the POST routes
 * the constructor registers on Backend with JSON built from them. A conference starts as a
 * status-0 draft from pre/create (or published at once by create); publish accepts only a draft
 * and save only a published one, and both set status to 1. Founder-only routes resolve the
 * conference through find and founderOf, which match the invitation code, or the conferenceId when
 * no code is given. detail and agenda rebuild each view on every call from the shared maps, and
 * work out the viewer's roles (founder, translator, visitant, scene agent, member) from
 * membership, translator channels and the scene agent's mobile suffix. List routes add each item
 * at the front and page the result through EventHandler.page, so the newest comes first.
 */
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
 * Part of the backend stand-in (stands in for the app's conference server, TransApi
 * {@code wr_trans_api/v1/session/conference/...}, {@code org/sponsor/...}, {@code org/visitant/pages},
 * {@code tag/session/categories}, {@code org/function/switch/detail}): conferences of an org, their agendas, sponsors, info-collection
 * tags, tickets, members and join applications. In memory; answers in the shapes of corelib
 * entity.conference / agenda / sponsor / ticket.
 */
public class MeetingHandler {

    private static final String P = "wr_trans_api/v1/session/conference/";
    private static final String CDN = "https://image1.cdn.example/";

    /** One conference; status 0 while pre-created (a draft), 1 once published. */
    public static class Conference {
        public final int id, creator;
        public int status, orgId, mode, audit, informationCollection, category;
        public String title, cover, location, description, code;
        public long start, end;
        /** Info-collection tags (presets, then custom ones) and the ids chosen for the form. */
        public final List<JsonObject> tags = new ArrayList<>();
        public final Set<String> optTags = new LinkedHashSet<>();
        public final List<Integer> sponsors = new ArrayList<>();
        /** Members (the founder first) → their language; applications waiting (user → remark). */
        public final Map<Integer, String> members = new LinkedHashMap<>();
        public final Map<Integer, JsonObject> applies = new LinkedHashMap<>();
        /** Who filled the info-collection form → what they entered. */
        public final Map<Integer, String> collected = new LinkedHashMap<>();
        public final List<Agenda> agendas = new ArrayList<>();

        Conference(int id, int creator) {
            this.id = id;
            this.creator = creator;
        }
    }

    /** One agenda of a conference: optStatus 0 not open, 1 open, -1 closed. */
    public static class Agenda {
        public final int id, conferenceId;
        public String title, language, sourceLive, sceneAgentMobile;
        public long start, end, playbackStart, playbackEnd;
        public int emcee, optStatus, discuss, subtion, subtionScreen, subtionLive, broadcastScene, broadcastSceneAgent, broadcastLive, playback;
        /** Translation channels: language → translator user ids; the active (speaking) translator per language. */
        public final Map<String, List<Integer>> channels = new LinkedHashMap<>();
        public final Map<String, Integer> active = new LinkedHashMap<>();

        Agenda(int id, int conferenceId) {
            this.id = id;
            this.conferenceId = conferenceId;
        }
    }

    /** A sponsor of an org. */
    public static class Sponsor {
        public int id, orgId;
        public String title, avatar, email, mobile, website, introduction, remark;
    }

    /** A visitant (guest speaker) of an org. */
    public static class Visitant {
        public int id, orgId, userId;
        public String name, avatar, introduction;
        /** Kept by OrgHandler's org/visitant/save (the visitor's card). */
        public String mobileNo, email, rankTitle, orgTitle, remark;
    }

    private final Backend backend;
    public final Map<Integer, Conference> conferences = new LinkedHashMap<>();
    public final Map<Integer, Sponsor> sponsors = new LinkedHashMap<>();
    public final Map<Integer, Visitant> visitants = new LinkedHashMap<>();
    public final Map<Integer, JsonObject> tickets = new LinkedHashMap<>();
    /** Custom tags made by tag/create, by id. */
    private final Map<String, JsonObject> customTags = new LinkedHashMap<>();
    private int nextId = 1, nextAgendaId = 1, nextTagId = 100, nextSponsorId = 1, nextVisitantId = 1, nextTicketId = 1;
    static final String[][] CATEGORIES = {{"1", "Forum"}, {"2", "Summit"}, {"3", "Lecture"}};
    static final String[][] TICKET_TYPES = {{"1", "Online"}, {"2", "Offline"}}, CHARGES = {{"0", "Free"}, {"1", "Paid"}}, AUDITS = {{"0", "No review"}, {"1", "Review"}};
    static final String[][] PRESET_TAGS = {{"1", "Name"}, {"2", "Mobile"}, {"3", "Company"}, {"4", "Position"}, {"5", "Email"}};

    public MeetingHandler(Backend backend) {
        this.backend = backend;
        backend.post(P + "pages/joined", this::joined);
        backend.post(P + "pre/create", this::preCreate);
        backend.post(P + "tag/create", this::createTag);
        backend.post(P + "publish", call -> detail(save(call, true), call.user()));
        backend.post(P + "save", call -> detail(save(call, false), call.user()));
        backend.post(P + "detail", call -> detail(find(call), call.user()));
        backend.post(P + "tickets/page", call -> EventHandler.page(ticketsOf(founderOf(call)), call.getInt("pn", 1), call.getInt("ps", 20)));
        backend.post(P + "ticket/create", call -> saveTicket(call, new JsonObject()));
        backend.post(P + "ticket/modify", call -> saveTicket(call, ownTicket(call)));
        backend.post("wr_trans_api/v1/tag/session/categories", call -> displays(CATEGORIES));
        backend.post("wr_trans_api/v1/org/sponsor/pages", this::sponsorPages);
        backend.post("wr_trans_api/v1/org/sponsor/save", this::saveSponsor);
        backend.post("wr_trans_api/v1/org/sponsor/remove", this::removeSponsor);
        backend.post(P + "participator/join/apply/direct/request", this::join);
        backend.post(P + "participator/join/apply/pages", this::applyPages);
        backend.post(P + "participator/join/apply/audit", this::audit);
        backend.post(P + "collection/content", this::collection);
        backend.post(P + "collection/content/submit", this::submitCollection);
        backend.post(P + "collection/link", this::collectionLink);
        backend.post(P + "qrcode/create", this::qrcode);
        backend.post("wr_trans_api/v1/org/visitant/pages", this::visitantPages);
        backend.post("wr_trans_api/v1/org/function/switch/detail", this::orgFunction);
        backend.post(P + "agenda/create", call -> agenda(saveAgenda(call, null), call.user()));
        backend.post(P + "agenda/save", call -> agenda(saveAgenda(call, agendaOf(call)), call.user()));
        backend.post(P + "agenda/detail", call -> agenda(agendaOf(call), call.user()));
        backend.post(P + "agenda/remove", this::removeAgenda);
        backend.post(P + "agenda/stream/pre/publish", this::preUrl);
        backend.post(P + "agenda/opt/set", this::setOpt);
        backend.post(P + "sps", this::sps);
        backend.post(P + "agenda/active/translator/transfer", this::transfer);
        backend.post("wr_trans_api/v1/session/can/live/push", this::livePush);
        backend.post("wr_trans_api/v1/session/can/live/ping", call -> live.containsKey(call.user().id));
        backend.post("wr_trans_api/v1/session/can/live/clear", call -> live.remove(call.user().id) != null);
    }

    /** A published conference of the creator's active org (for tests and the start): days from now, lasting a day. */
    public synchronized Conference create(int creator, String title, int days) {
        Conference c = new Conference(nextId++, creator);
        c.status = 1;
        c.title = title;
        c.code = code(c.id);
        c.cover = CDN + c.id + "_cover";
        c.start = System.currentTimeMillis() + days * 86_400_000L;
        c.end = c.start + 86_400_000L;
        c.members.put(creator, "en");
        c.orgId = backend.userHandler.orgs.values().stream().filter(o -> o.members.contains(creator)).map(o -> o.id).findFirst().orElse(0);
        for (String[] t : PRESET_TAGS) c.tags.add(UserHandler.display(t[0], t[1]));
        conferences.put(c.id, c);
        return c;
    }

    /** An 8-character invitation code whose last letter "d" tells the code dialog it is a conference's. */
    private static String code(int id) {
        return Backend.code(id, 1000000, 7919, 'd');
    }

    static JsonArray displays(String[][] items) {
        JsonArray a = new JsonArray();
        for (String[] i : items) a.add(UserHandler.display(i[0], i[1]));
        return a;
    }

    Conference find(Call call) {
        String code = call.get("invitationCode");
        for (Conference c : conferences.values()) {
            if (code != null && !code.isEmpty() ? code.equalsIgnoreCase(c.code) : c.id == call.getInt("conferenceId", -1)) return c;
        }
        throw new Fail(404, "The conference does not exist");
    }

    Conference founderOf(Call call) {
        Conference c = find(call);
        if (c.creator != call.user().id) throw new Fail(403, "Only the founder can do this");
        return c;
    }

    /** userId → PagesInfo of the conferences the caller founded or joined (published ones), newest first. */
    private Object joined(Call call) {
        Account me = call.user();
        List<JsonObject> all = new ArrayList<>();
        for (Conference c : conferences.values()) {
            if (c.status != 1 || !c.members.containsKey(me.id)) continue;
            if (call.get("mode") != null && c.mode != call.getInt("mode", 0)) continue;   // mode 1: the open-API list
            JsonObject d = detail(c, me);
            all.add(0, d);
        }
        return EventHandler.page(all, call.getInt("pn", 1), call.getInt("ps", 20));
    }

    /** userId → a draft conference (its id for tags, tickets and agendas) and the preset collection tags. */
    private Object preCreate(Call call) {
        Account me = call.user();
        Conference c = new Conference(nextId++, me.id);
        c.code = code(c.id);
        c.members.put(me.id, "en");
        c.orgId = backend.userHandler.orgs.values().stream().filter(o -> o.members.contains(c.creator)).map(o -> o.id).findFirst().orElse(0);
        for (String[] t : PRESET_TAGS) c.tags.add(UserHandler.display(t[0], t[1]));
        conferences.put(c.id, c);
        JsonObject r = new JsonObject();
        r.addProperty("conferenceId", c.id);
        r.add("status", UserHandler.display("0", "Draft"));
        JsonArray tags = new JsonArray();
        c.tags.forEach(tags::add);
        r.add("collectionContent", tags);
        return r;
    }

    /** userId, conferenceId, customTag → the new custom tag (extra "true"). */
    private Object createTag(Call call) {
        founderOf(call);
        String name = call.need("customTag").trim();
        if (name.isEmpty()) throw new Fail(400, "Please enter a tag name");
        JsonObject t = UserHandler.display(String.valueOf(nextTagId++), name);
        t.addProperty("extra", "true");
        customTags.put(t.get("id").getAsString(), t);
        return t;
    }

    /** The conference form (publish or save): title, cover, openingStart/Deadline, location?, description?, sponsors, category?, audit, informationCollection, tags?, optTags?, tickets (ids), ticketManagement, mode. */
    private Conference save(Call call, boolean publish) {
        Conference c = founderOf(call);
        if (publish && c.status == 1) throw new Fail(409, "The conference is already published");
        if (!publish && c.status != 1) throw new Fail(404, "The conference does not exist");
        String title = call.need("title").trim();
        long start = Long.parseLong(call.need("openingStart")), end = Long.parseLong(call.need("openingDeadline"));
        if (start >= end) throw new Fail(400, "The conference must start before it ends");
        String sponsorIds = call.need("sponsors");
        c.title = title;
        c.cover = call.need("cover");
        c.start = start;
        c.end = end;
        c.location = call.get("location");
        c.description = call.get("description");
        c.category = call.getInt("category", 0);
        c.mode = call.getInt("mode", 0);
        c.audit = call.getInt("audit", 0);
        c.informationCollection = call.getInt("informationCollection", 0);
        c.sponsors.clear();
        for (String s : sponsorIds.split(",")) c.sponsors.add(Integer.parseInt(s.trim()));
        if (c.informationCollection == 1) {
            c.tags.removeIf(t -> t.has("extra"));
            for (String id : csv(call.get("tags"))) if (customTags.containsKey(id)) c.tags.add(customTags.get(id));
            c.optTags.clear();
            c.optTags.addAll(csv(call.get("optTags")));
        }
        for (String id : csv(call.get("tickets"))) if (tickets.containsKey(Integer.parseInt(id))) tickets.get(Integer.parseInt(id)).addProperty("conferenceId", c.id);
        c.orgId = backend.userHandler.orgs.values().stream().filter(o -> o.members.contains(c.creator)).map(o -> o.id).findFirst().orElse(0);
        c.status = 1;
        return c;
    }

    static List<String> csv(String s) {
        List<String> out = new ArrayList<>();
        if (s != null) for (String p : s.split(",")) if (!p.trim().isEmpty()) out.add(p.trim());
        return out;
    }

    /**
     * ticket/create|modify: userId, (ticketId,) name, type 1 online / 2 offline, charge 0 free / 1 paid, price (paid),
     * amount (offline, more than 0), explain?, audit 0/1 → the ticket. The form names no conference: a new ticket is
     * its creator's (conferenceId 0).
     */
    private synchronized JsonObject saveTicket(Call call, JsonObject t) {
        String name = call.need("name").trim(), type = call.need("type"), charge = call.need("charge"), amount = call.get("amount");
        if (name.isEmpty()) throw new Fail(400, "Please enter a ticket name");
        if (charge.equals("1") && call.get("price") == null) throw new Fail(400, "Please enter a price");
        if (type.equals("2") && (amount == null || Integer.parseInt(amount) <= 0)) throw new Fail(400, "The quantity must be more than 0");
        if (!t.has("id")) {
            t.addProperty("id", nextTicketId++);
            t.addProperty("conferenceId", 0);
            t.addProperty("creator", call.user().id);
            tickets.put(t.get("id").getAsInt(), t);
        }
        t.addProperty("name", name);
        t.add("type", pick(TICKET_TYPES, type));
        t.add("charge", pick(CHARGES, charge));
        t.addProperty("price", charge.equals("1") ? call.get("price") : null);
        t.addProperty("amount", amount == null ? 0 : Integer.parseInt(amount));
        t.addProperty("explain", call.get("explain"));
        t.add("audit", pick(AUDITS, call.need("audit")));
        return t;
    }

    /** The ticket under ticketId, when the caller made it or founded its conference. */
    private JsonObject ownTicket(Call call) {
        JsonObject t = tickets.get(call.getInt("ticketId", -1));
        if (t == null) throw new Fail(404, "The ticket does not exist");
        int owner = t.has("creator") ? t.get("creator").getAsInt() : conferences.get(t.get("conferenceId").getAsInt()).creator;
        if (owner != call.user().id) throw new Fail(403, "Only its founder can change this ticket");
        return t;
    }

    static JsonObject pick(String[][] items, String id) {
        for (String[] i : items) if (i[0].equals(id)) return UserHandler.display(i[0], i[1]);
        throw new Fail(400, "Unknown choice " + id);
    }

    List<JsonObject> ticketsOf(Conference c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : tickets.values()) if (t.get("conferenceId").getAsInt() == c.id) out.add(t);
        return out;
    }

    JsonObject user(int id) {
        Account a = backend.account(id);
        JsonObject u = new JsonObject();
        u.addProperty("userId", id);
        u.addProperty("nickName", a == null ? "User" + id : a.nick == null ? "User" + id : a.nick);
        u.addProperty("avatar", a == null ? null : a.avatar);
        return u;
    }

    /** What the viewer is in the conference (CFObserver). */
    JsonObject observer(Conference c, Account viewer) {
        JsonObject o = new JsonObject();
        boolean translator = false, visitant = false, agent = false;
        for (Agenda a : c.agendas) {
            for (List<Integer> t : a.channels.values()) translator |= t.contains(viewer.id);
            for (Visitant v : visitants.values()) visitant |= v.id == a.emcee && v.userId == viewer.id;
            Account me = viewer;
            agent |= a.sceneAgentMobile != null && me.mobile != null && a.sceneAgentMobile.endsWith(me.mobile);
        }
        boolean member = c.members.containsKey(viewer.id);
        o.addProperty("conferenceId", c.id);
        o.addProperty("founder", c.creator == viewer.id);
        o.addProperty("translator", translator);
        o.addProperty("visitant", visitant);
        o.addProperty("sceneAgent", agent);
        o.addProperty("participator", member);
        o.addProperty("stranger", !member && !translator && !visitant && !agent);
        if (c.applies.containsKey(viewer.id)) {
            JsonObject apply = new JsonObject();
            apply.add("status", UserHandler.display("0", "Waiting for review"));
            o.add("apply", apply);
        }
        return o;
    }

    JsonObject sponsorJson(Sponsor s) {
        JsonObject j = new JsonObject();
        j.addProperty("sponsorId", s.id);
        j.addProperty("title", s.title);
        j.addProperty("avatar", s.avatar);
        j.addProperty("email", s.email);
        j.addProperty("mobileNo", s.mobile);
        j.addProperty("website", s.website);
        j.addProperty("introduction", s.introduction);
        j.addProperty("remark", s.remark);
        return j;
    }

    /** ConferenceDetail (and ConferenceList) as the viewer sees it. */
    JsonObject detail(Conference c, Account viewer) {
        JsonObject d = new JsonObject();
        d.addProperty("conferenceId", c.id);
        d.addProperty("status", c.status);
        d.addProperty("creator", c.creator);
        d.addProperty("title", c.title);
        d.addProperty("cover", c.cover == null || c.cover.contains("://") ? c.cover : CDN + c.cover);
        d.addProperty("location", c.location);
        d.addProperty("description", c.description);
        d.addProperty("mode", c.mode);
        d.addProperty("audit", c.audit);
        d.addProperty("organizerType", 1);
        d.addProperty("informationCollection", c.informationCollection);
        d.addProperty("informationCollectionStatus", c.collected.containsKey(viewer.id) ? 1 : 0);
        d.addProperty("openingStartStampAt", c.start);
        d.addProperty("openingDeadlineStampAt", c.end);
        d.addProperty("invitationCode", c.code);
        d.addProperty("numParticipator", c.members.size());
        for (String[] cat : CATEGORIES) if (cat[0].equals(String.valueOf(c.category))) d.add("category", UserHandler.display(cat[0], cat[1]));
        long now = System.currentTimeMillis();
        JsonObject opening = new JsonObject();
        opening.addProperty("valid", now < c.end);
        opening.add("hint", UserHandler.display(now < c.start ? "1" : now < c.end ? "2" : "3",
                now < c.start ? "Not started" : now < c.end ? "In progress" : "Ended"));
        d.add("opening", opening);
        d.add("observer", observer(c, viewer));
        UserHandler.Org org = backend.userHandler.orgs.get(c.orgId);
        if (org != null) {
            JsonObject o = new JsonObject();
            o.addProperty("orgId", org.id);
            o.addProperty("title", org.title);
            d.add("org", o);
        }
        JsonArray tags = new JsonArray(), opt = new JsonArray(), sps = new JsonArray(), agendas = new JsonArray(), langs = new JsonArray();
        for (JsonObject t : c.tags) {
            tags.add(t);
            if (c.optTags.contains(t.get("id").getAsString())) opt.add(t);
        }
        d.add("tag", tags);
        d.add("optTag", opt);
        for (int s : c.sponsors) if (sponsors.containsKey(s)) sps.add(sponsorJson(sponsors.get(s)));
        d.add("sponsors", sps);
        Set<String> supported = new LinkedHashSet<>();
        for (Agenda a : c.agendas) {
            agendas.add(agenda(a, viewer));
            if (a.language != null) supported.add(a.language);
            supported.addAll(a.channels.keySet());
        }
        d.add("agendas", agendas);
        for (String l : supported) langs.add(language(l));
        d.add("supportLanguages", langs);
        JsonArray ts = new JsonArray();
        ticketsOf(c).forEach(ts::add);
        d.add("tickets", ts);
        d.addProperty("ticketManagement", ts.size() > 0 ? 1 : 0);
        return d;
    }

    JsonObject language(String id) {
        return UserHandler.display(id, backend.userHandler.languages.getOrDefault(id, id));
    }

    /** AgendaDetail as the viewer sees it. */
    JsonObject agenda(Agenda a, Account viewer) {
        JsonObject j = new JsonObject();
        Conference c = conferences.get(a.conferenceId);
        j.addProperty("agendaId", a.id);
        j.addProperty("conferenceId", a.conferenceId);
        j.addProperty("title", a.title);
        j.addProperty("optStatus", a.optStatus);
        j.addProperty("openingStartStampAt", a.start);
        j.addProperty("openingDeadlineStampAt", a.end);
        j.addProperty("intervalPlaybackStartStampAt", a.playbackStart);
        j.addProperty("intervalPlaybackDeadlineStampAt", a.playbackEnd);
        j.addProperty("canPlayback", a.playback == 1 && a.optStatus == -1);
        for (String f : new String[]{"discuss", "subtion", "subtionScreen", "subtionLive", "broadcastScene", "broadcastLive", "playback"}) {
            try {
                j.addProperty(f, Agenda.class.getField(f).getInt(a));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        j.addProperty("broadcastSceneAgent", a.broadcastSceneAgent);
        j.addProperty("broadcastSceneAgentMobile", a.sceneAgentMobile);
        j.addProperty("channelMasterId", "agenda" + a.id);
        j.addProperty("sourceLive", a.sourceLive);
        Visitant v = visitants.get(a.emcee);
        if (v != null) {
            JsonObject u = user(v.userId);
            u.addProperty("nickName", v.name);
            u.addProperty("avatar", v.avatar);
            j.add("emceeUser", u);
        }
        JsonArray sps = new JsonArray(), trans = new JsonArray(), support = new JsonArray();
        if (a.language != null) {
            JsonObject speaker = new JsonObject();
            speaker.add("language", language(a.language));
            speaker.add("role", UserHandler.display("3", "Speaker"));
            speaker.addProperty("channelLanguageId", "agenda" + a.id);
            speaker.add("translators", new JsonArray());
            sps.add(speaker);
            j.add("language", language(a.language));
            support.add(language(a.language));
        }
        boolean translator = false;
        int active = 0;
        String slan = c == null ? null : c.members.get(viewer.id);   // the viewer's language: a translator's is their channel's
        for (Map.Entry<String, List<Integer>> ch : a.channels.entrySet()) {
            JsonObject sp = new JsonObject();
            sp.add("language", language(ch.getKey()));
            sp.add("role", UserHandler.display("2", "Translator"));
            sp.addProperty("channelLanguageId", "agenda" + a.id + "_" + ch.getKey());
            JsonArray ts = new JsonArray();
            for (int t : ch.getValue()) {
                JsonObject tj = new JsonObject();
                tj.addProperty("translator", t);
                tj.addProperty("agendaId", a.id);
                tj.add("user", user(t));
                boolean on = Integer.valueOf(t).equals(a.active.get(ch.getKey()));
                tj.addProperty("active", on ? 1 : 0);
                ts.add(tj);
                if (t == viewer.id) {
                    translator = true;
                    slan = ch.getKey();
                    if (on) active = 1;
                }
            }
            sp.add("translators", ts);
            sps.add(sp);
            trans.add(language(ch.getKey()));
            support.add(language(ch.getKey()));
        }
        j.add("sps", sps);
        j.add("transLanguages", trans);
        j.add("supportLanguages", support);
        JsonObject o = new JsonObject();
        boolean member = c != null && c.members.containsKey(viewer.id);
        o.addProperty("agendaId", a.id);
        o.addProperty("participator", member);
        o.addProperty("translator", translator);
        o.addProperty("active", active);
        o.addProperty("slan", slan);
        o.addProperty("visitant", v != null && v.userId == viewer.id);
        o.addProperty("sceneAgent", a.sceneAgentMobile != null && viewer.mobile != null && a.sceneAgentMobile.endsWith(viewer.mobile));
        o.addProperty("stranger", !member && !translator);
        j.add("observer", o);
        if (c != null && c.mode == 1) j.add("api", backend.centreHandler.api(a));   // an open-API agenda's streams (CentreHandler)
        long now = System.currentTimeMillis();
        JsonObject opening = new JsonObject();
        opening.addProperty("valid", now < a.end);
        opening.add("hint", UserHandler.display(now < a.start ? "1" : now < a.end ? "2" : "3",
                now < a.start ? "Not started" : now < a.end ? "In progress" : "Ended"));
        j.add("opening", opening);
        return j;
    }

    Agenda agendaOf(Call call) {
        int id = call.getInt("agendaId", -1);
        for (Conference c : conferences.values()) for (Agenda a : c.agendas) if (a.id == id) return a;
        throw new Fail(404, "The agenda does not exist");
    }

    /** An agenda of a conference (for tests and the start): speaker visitant, speaker language, channels language → translators. */
    public synchronized Agenda agenda(Conference c, String title, Visitant speaker, String language, Map<String, List<Integer>> channels) {
        Agenda a = new Agenda(nextAgendaId++, c.id);
        a.title = title;
        a.emcee = speaker == null ? 0 : speaker.id;
        a.language = language;
        a.start = c.start;
        a.end = c.end;
        a.channels.putAll(channels);
        for (Map.Entry<String, List<Integer>> ch : channels.entrySet()) if (!ch.getValue().isEmpty()) a.active.put(ch.getKey(), ch.getValue().get(0));
        c.agendas.add(a);
        return a;
    }

    /** The agenda form: conferenceId, emceeUserId?, language, title, openingStart/Deadline, participatorBody (JSON [{participator, language, flag}]), broadcastScene/Live, broadcastSceneAgentMobile?, subtion?, subtionScreen?, subtionLive?, discuss?, playback?, intervalStart/Deadline?, sourceLive?. */
    private Agenda saveAgenda(Call call, Agenda a) {
        Conference c = a == null ? founderOf(call) : conferences.get(a.conferenceId);
        if (c.creator != call.user().id) throw new Fail(403, "Only the founder can do this");
        String title = call.need("title").trim(), language = call.need("language");
        long start = Long.parseLong(call.need("openingStart")), end = Long.parseLong(call.need("openingDeadline"));
        if (start >= end) throw new Fail(400, "The agenda must start before it ends");
        com.google.gson.JsonArray body = com.google.gson.JsonParser.parseString(call.need("participatorBody")).getAsJsonArray();
        if (body.size() == 0) throw new Fail(400, "Please add a translator");
        int emcee = call.getInt("emceeUserId", 0);
        Visitant speaker = null;
        for (Visitant v : visitants.values()) if (v.userId == emcee && v.orgId == c.orgId) speaker = v;
        if (c.mode == 0 && speaker == null) throw new Fail(400, "Please add a speaker");
        if (a == null) {
            a = new Agenda(nextAgendaId++, c.id);
            c.agendas.add(a);
        }
        a.title = title;
        a.language = language;
        a.start = start;
        a.end = end;
        a.emcee = speaker == null ? 0 : speaker.id;
        a.channels.clear();
        for (com.google.gson.JsonElement e : body) {
            JsonObject p = e.getAsJsonObject();
            a.channels.computeIfAbsent(p.get("language").getAsString(), k -> new ArrayList<>()).add(p.get("participator").getAsInt());
        }
        a.active.keySet().retainAll(a.channels.keySet());
        for (Map.Entry<String, List<Integer>> ch : a.channels.entrySet()) {
            if (!ch.getValue().contains(a.active.get(ch.getKey()))) a.active.put(ch.getKey(), ch.getValue().get(0));
        }
        a.broadcastScene = call.getInt("broadcastScene", 0);
        a.broadcastLive = call.getInt("broadcastLive", 0);
        if (call.get("broadcastSceneAgentMobile") != null) a.sceneAgentMobile = call.get("broadcastSceneAgentMobile");
        a.subtion = call.getInt("subtion", -1);
        a.subtionScreen = call.getInt("subtionScreen", 0);
        a.subtionLive = call.getInt("subtionLive", 0);
        a.discuss = call.getInt("discuss", -1);
        a.playback = call.getInt("playback", -1);
        a.playbackStart = Long.parseLong(call.get("intervalStart") == null ? "0" : call.get("intervalStart"));
        a.playbackEnd = Long.parseLong(call.get("intervalDeadline") == null ? "0" : call.get("intervalDeadline"));
        a.sourceLive = call.get("sourceLive");
        return a;
    }

    /** userId, agendaId → the agenda is gone from its conference. */
    private Object removeAgenda(Call call) {
        Agenda a = agendaOf(call);
        Conference c = conferences.get(a.conferenceId);
        if (c.creator != call.user().id) throw new Fail(403, "Only the founder can do this");
        return c.agendas.remove(a);
    }

    /** userId, agendaId → the agenda's play and publish stream addresses. */
    private Object preUrl(Call call) {
        Agenda a = agendaOf(call);
        JsonObject r = new JsonObject();
        for (String k : new String[]{"play", "publish"}) {
            JsonObject extra = new JsonObject();
            extra.addProperty("live", "rtmp://" + k + ".stream.example/live/agenda" + a.id);
            JsonObject item = new JsonObject();
            item.add("extra", extra);
            r.add(k, item);
        }
        return r;
    }

    /** A visitant (guest speaker) of an org, with an account of its own (for tests and the start). */
    public synchronized Visitant visitant(int orgId, Account account) {
        Visitant v = new Visitant();
        v.id = nextVisitantId++;
        v.orgId = orgId;
        v.userId = account.id;
        v.name = account.nick == null ? "User" + account.id : account.nick;
        v.avatar = CDN + "visitant" + v.id;
        visitants.put(v.id, v);
        return v;
    }

    /** pn, ps, userId, orgId, q?, status? → PagesInfo of the org's visitants (VisitantDetail), newest first. */
    private Object visitantPages(Call call) {
        UserHandler.Org o = orgOf(call);
        List<JsonObject> all = new ArrayList<>();
        for (Visitant v : visitants.values()) {
            if (v.orgId != o.id) continue;
            JsonObject j = new JsonObject();
            j.addProperty("visitantId", v.id);
            j.addProperty("trueName", v.name);
            j.addProperty("avatar", v.avatar);
            j.addProperty("status", 1);
            j.addProperty("orgTitle", o.title);
            j.add("visitant", user(v.userId));
            backend.orgHandler.visitantCard(v, j);
            all.add(0, j);
        }
        return EventHandler.page(all, call.getInt("pn", 1), call.getInt("ps", 20));
    }

    /** userId, orgId → the services the org has switched on (every one here). */
    private Object orgFunction(Call call) {
        UserHandler.Org o = orgOf(call);
        JsonObject r = new JsonObject();
        r.addProperty("orgId", o.id);
        r.addProperty("subtion", 1);
        r.addProperty("discuss", 1);
        r.addProperty("playback", 1);
        return r;
    }

    /** A sponsor of an org (for tests and the start). */
    public synchronized Sponsor sponsor(int orgId, String title) {
        Sponsor s = new Sponsor();
        s.id = nextSponsorId++;
        s.orgId = orgId;
        s.title = title;
        s.avatar = CDN + "sponsor" + s.id;
        sponsors.put(s.id, s);
        return s;
    }

    private UserHandler.Org orgOf(Call call) {
        return backend.userHandler.joined(call, call.getInt("orgId", 0));
    }

    /** pn, ps, userId, orgId, q? → PagesInfo of the org's sponsors, newest first. */
    private Object sponsorPages(Call call) {
        UserHandler.Org o = orgOf(call);
        String q = call.get("q");
        List<JsonObject> all = new ArrayList<>();
        for (Sponsor s : sponsors.values()) {
            if (s.orgId == o.id && (q == null || s.title.contains(q))) all.add(0, sponsorJson(s));
        }
        return EventHandler.page(all, call.getInt("pn", 1), call.getInt("ps", 20));
    }

    /** userId, orgId, title, avatar?, mobileNo?, email?, website?, introduction?, remark?, sponsorId? (edit) → the sponsor. */
    private Object saveSponsor(Call call) {
        UserHandler.Org o = orgOf(call);
        int id = call.getInt("sponsorId", -1);
        Sponsor s = id > 0 ? sponsors.get(id) : new Sponsor();
        if (s == null || id > 0 && s.orgId != o.id) throw new Fail(404, "The sponsor does not exist");
        String title = call.need("title").trim();
        if (id <= 0) {
            s.id = nextSponsorId++;
            s.orgId = o.id;
            sponsors.put(s.id, s);
        }
        s.title = title;
        if (call.get("avatar") != null) s.avatar = call.get("avatar").contains("://") ? call.get("avatar") : CDN + call.get("avatar");
        s.mobile = call.get("mobileNo");
        s.email = call.get("email");
        s.website = call.get("website");
        s.introduction = call.get("introduction");
        s.remark = call.get("remark");
        return sponsorJson(s);
    }

    /** userId, sponsorId → removed from the org's sponsors. */
    private Object removeSponsor(Call call) {
        Sponsor s = sponsors.get(call.getInt("sponsorId", -1));
        if (s == null) throw new Fail(404, "The sponsor does not exist");
        backend.userHandler.joined(call, s.orgId);
        sponsors.remove(s.id);
        return true;
    }

    /** invitationCode | conferenceId, role, language?, applyMark? → joined at once, or an application waiting (audit on): payload "1" / "0". */
    private Object join(Call call) {
        Conference c = find(call);
        Account me = call.user();
        String language = call.get("language") == null ? "en" : call.get("language");
        JsonObject r = new JsonObject();
        if (!c.members.containsKey(me.id) && c.audit == 1) {
            apply(c, me, call.get("applyMark"), language);
            r.add("payload", UserHandler.display("0", "Waiting for review"));
        } else {
            c.members.putIfAbsent(me.id, language);
            r.add("payload", UserHandler.display("1", "Joined"));
        }
        r.add("id", observer(c, me));
        return r;
    }

    private int nextApplyId = 1;

    /** Who is streaming live now: user id → agenda id (bizId). */
    public final Map<Integer, Integer> live = new LinkedHashMap<>();

    /** userId, bizId (agenda), bizType CFE, forceKick → the caller may stream the agenda: its host (visitant) or scene agent, once it is open. */
    private Object livePush(Call call) {
        Account me = call.user();
        int agendaId = call.getInt("bizId", -1);
        Agenda a = null;
        for (Conference c : conferences.values()) for (Agenda x : c.agendas) if (x.id == agendaId) a = x;
        if (a == null) throw new Fail(404, "The agenda does not exist");
        Visitant host = visitants.get(a.emcee);
        boolean agent = a.sceneAgentMobile != null && me.mobile != null && a.sceneAgentMobile.endsWith(me.mobile);
        if ((host == null || host.userId != me.id) && !agent) throw new Fail(403, "You are not a host of this agenda");
        if (a.optStatus != 1) throw new Fail(400, "The agenda is not open");
        live.put(me.id, agendaId);
        JsonObject r = new JsonObject();
        r.addProperty("act", 1);
        r.addProperty("userId", me.id);
        r.addProperty("pf", "A");
        return r;
    }

    /** An application to join c, waiting for the founder's review (also for tests and the start). */
    public synchronized JsonObject apply(Conference c, Account a, String remark, String language) {
        JsonObject apply = new JsonObject();
        apply.addProperty("applyId", nextApplyId++);
        apply.addProperty("conferenceId", c.id);
        apply.addProperty("userId", a.id);
        apply.addProperty("applyMark", remark);
        apply.add("language", language(language));
        apply.add("applyUser", user(a.id));
        apply.add("status", UserHandler.display("0", "Waiting for review"));
        c.applies.put(a.id, apply);
        return apply;
    }

    /** pn, ps, conferenceId, status? → PagesInfo of the join applications (ConferenceApplyPages), for the founder. */
    private Object applyPages(Call call) {
        Conference c = founderOf(call);
        String status = call.get("status");
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject a : c.applies.values()) {
            if (status == null || status.equals(a.getAsJsonObject("status").get("id").getAsString())) all.add(0, a);
        }
        return EventHandler.page(all, call.getInt("pn", 1), call.getInt("ps", 20));
    }

    /** applyId, passed (1 accept / 0 reject), auditorMark? → the founder decides once; an accepted applicant is a member. */
    private Object audit(Call call) {
        int applyId = call.getInt("applyId", -1);
        for (Conference c : conferences.values()) {
            for (Map.Entry<Integer, JsonObject> e : c.applies.entrySet()) {
                JsonObject a = e.getValue();
                if (a.get("applyId").getAsInt() != applyId) continue;
                if (c.creator != call.user().id) throw new Fail(403, "Only the founder can do this");
                if (!"0".equals(a.getAsJsonObject("status").get("id").getAsString())) throw new Fail(409, "This application has already been handled");
                boolean passed = call.getInt("passed", 0) == 1;
                a.add("status", UserHandler.display(passed ? "1" : "-1", passed ? "Accepted" : "Rejected"));
                a.addProperty("auditorMark", call.get("auditorMark"));
                if (passed) c.members.putIfAbsent(e.getKey(), a.getAsJsonObject("language").get("id").getAsString());
                return true;
            }
        }
        throw new Fail(404, "The application does not exist");
    }

    /** conferenceId → CollectionRsp: the tags the founder chose for the form. */
    private Object collection(Call call) {
        Conference c = find(call);
        JsonArray opt = new JsonArray();
        for (JsonObject t : c.tags) if (c.optTags.contains(t.get("id").getAsString())) opt.add(t);
        JsonObject r = new JsonObject();
        r.add("optTag", opt);
        r.add("industry", new JsonArray());
        return r;
    }

    /** conferenceId, collectionContent (JSON [{tagId, content}]) → kept; every chosen tag needs an answer. */
    private Object submitCollection(Call call) {
        Conference c = find(call);
        JsonArray answers = com.google.gson.JsonParser.parseString(call.need("collectionContent")).getAsJsonArray();
        Set<String> given = new LinkedHashSet<>();
        for (com.google.gson.JsonElement e : answers) {
            JsonObject a = e.getAsJsonObject();
            if (a.has("content") && !a.get("content").isJsonNull() && !a.get("content").getAsString().trim().isEmpty()) given.add(a.get("tagId").getAsString());
        }
        if (!given.containsAll(c.optTags)) throw new Fail(400, "Please fill in every item");
        c.collected.put(call.user().id, answers.toString());
        return true;
    }

    /** conferenceId → the link of the conference's info-collection results (founder). */
    private Object collectionLink(Call call) {
        Conference c = founderOf(call);
        JsonObject r = new JsonObject();
        r.addProperty("link", backend.url() + "collection/" + c.code);
        return r;
    }

    /** conferenceId, type? → the invitation code and QR addresses (MeetQrcodeRsp). */
    private Object qrcode(Call call) {
        Conference c = find(call);
        if (!c.members.containsKey(call.user().id)) throw new Fail(403, "You are not in this conference");
        JsonObject r = new JsonObject();
        r.addProperty("invitationCode", c.code);
        r.addProperty("invitationQrCodeUrl", backend.qrHandler.url("TSC", c.code));
        r.addProperty("invitationQrWxaCodeUrl", backend.qrHandler.url("TSC", c.code));
        r.addProperty("inviteLinkContent", "Join \"" + c.title + "\" with code " + c.code);
        r.addProperty("sessionCode", c.code);
        r.addProperty("sessionQrCodeUrl", backend.qrHandler.url("TSC", c.code));
        return r;
    }

    /** userId, agendaId, optStatus (1 open, -1 closed) → the founder opens or closes the agenda; a closed one stays closed. */
    private Object setOpt(Call call) {
        Agenda a = agendaOf(call);
        if (conferences.get(a.conferenceId).creator != call.user().id) throw new Fail(403, "Only the founder can do this");
        int status = call.getInt("optStatus", 0);
        if (status != 1 && status != -1) throw new Fail(400, "Bad optStatus: " + status);
        if (a.optStatus == -1) throw new Fail(409, "The agenda is already closed");
        a.optStatus = status;
        return true;
    }

    /** conferenceId → ConferenceSpsRsp: the creator and, per agenda, its speaker language and translator channels. */
    private Object sps(Call call) {
        Conference c = find(call);
        Account me = call.user();
        JsonObject r = new JsonObject();
        r.addProperty("conferenceId", c.id);
        r.add("creator", user(c.creator));
        JsonArray agendas = new JsonArray();
        for (Agenda a : c.agendas) {
            JsonObject j = agenda(a, me), info = new JsonObject();
            info.addProperty("agendaId", a.id);
            info.addProperty("title", a.title);
            if (j.has("emceeUser")) info.add("emceeUser", j.get("emceeUser"));
            JsonArray pack = new JsonArray();
            for (com.google.gson.JsonElement e : j.getAsJsonArray("sps")) {
                JsonObject sp = e.getAsJsonObject(), p = new JsonObject();
                p.add("language", sp.get("language"));
                p.add("role", sp.get("role"));
                p.add("sps", sp.get("translators"));
                pack.add(p);
            }
            info.add("spPackage", pack);
            agendas.add(info);
        }
        r.add("agendas", agendas);
        return r;
    }

    /** userId, agendaId, translator → the speaking authority of the translator's channel passes to them (founder or the channel's active translator). */
    private Object transfer(Call call) {
        Agenda a = agendaOf(call);
        int me = call.user().id, to = call.getInt("translator", -1);
        for (Map.Entry<String, List<Integer>> ch : a.channels.entrySet()) {
            if (!ch.getValue().contains(to)) continue;
            Integer active = a.active.get(ch.getKey());
            if (conferences.get(a.conferenceId).creator != me && (active == null || active != me)) throw new Fail(403, "You have no speaking authority to hand over");
            a.active.put(ch.getKey(), to);
            return true;
        }
        throw new Fail(404, "The translator is not in this agenda");
    }

    /** A ticket of a conference (for tests and the start): charge 1 = paid, type 1 = on site. */
    public synchronized JsonObject ticket(Conference c, String name, String price, int amount) {
        JsonObject t = new JsonObject();
        t.addProperty("id", nextTicketId++);
        t.addProperty("conferenceId", c.id);
        t.addProperty("name", name);
        t.add("type", UserHandler.display("1", "On site"));
        t.add("charge", UserHandler.display("1", "Paid"));
        t.addProperty("price", price);
        t.addProperty("amount", amount);
        t.add("audit", UserHandler.display("0", "No review"));
        tickets.put(t.get("id").getAsInt(), t);
        return t;
    }
}
