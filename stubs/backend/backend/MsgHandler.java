package backend;

import com.calvolio.rc.cloud.messages.WDEventTIAccept;
import com.calvolio.rc.cloud.messages.WDEventTIRequest;
import com.calvolio.rc.cloud.messages.WDOrgTransJoinRequest;
import com.calvolio.rc.cloud.messages.WDSessionTransAcceptResponse;
import com.calvolio.rc.cloud.messages.WDSessionTransInviteRequest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import io.rong.imlib.RongServer;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

/**
 * Stands in for the backend's messaging endpoints the chat screens call: {@code user/simple} (who sent a
 * message), the translation sessions a user founded and the invitations sent from a chat (a session's
 * participator, an event's translator, an org's translator), each told to the other side through the
 * RongCloud stand-in ({@code io.rong.imlib.RongServer}) as the real server does. In memory.
 */
public final class MsgHandler {
    private static final String P = "wr_trans_api/v1/";

    /** A translation session founded by a user, in one language (id of the service languages). */
    public static final class Session {
        public int id, founder;
        public String title, language;
        public long start, end;
        public final List<Integer> participators = new ArrayList<>();
    }

    /** An invitation from a chat: kind "session" or "event", the thing's id, inviter, invitee, language; accepted or not. */
    public static final class Invite {
        public int id, thing, from, to;
        public String kind, language;
        public boolean accepted;
    }

    private final Backend backend;
    public final Map<Integer, Session> sessions = new LinkedHashMap<>();
    public final Map<Integer, Invite> invites = new LinkedHashMap<>();
    private int nextId = 1;

    MsgHandler(Backend backend) {
        this.backend = backend;
        backend.post(P + "user/simple", this::simple);
        backend.post(P + "trans/session/pages", this::sessionPage);
        backend.post(P + "trans/sp/languages", this::spLanguages);
        backend.post(P + "trans/session/participator/invite/request", this::inviteToSession);
        backend.post(P + "trans/session/participator/invite/accept", call -> accept(call, "session"));
        backend.post(P + "public/event/translator/invite/request", this::inviteToEvent);
        backend.post(P + "public/event/translator/invite/accept", call -> accept(call, "event"));
        backend.post(P + "org/translator/direct/join/apply", this::applyToOrg);
        backend.post(P + "session/meeting/sp/invite", this::grantSp);
    }

    /** A session founded by a user (tests and the start), starting in a day and lasting two hours. */
    public synchronized Session session(int founder, String title, String language) {
        Session s = new Session();
        s.id = backend.meetingHandler.create(founder, title, 1).id; // a session is a conference: the intro and the room load it by si
        s.founder = founder;
        s.title = title;
        s.language = language;
        s.start = System.currentTimeMillis() + 86_400_000L;
        s.end = s.start + 7_200_000L;
        sessions.put(s.id, s);
        return s;
    }

    private Object simple(Call call) throws Fail {
        Account who = backend.accounts.get(call.userId("targetUserId"));
        if (who == null) throw new Fail(404, "User not found");
        JsonObject o = new JsonObject();
        o.addProperty("userId", who.id);
        o.addProperty("nickName", who.nick);
        o.addProperty("avatar", who.avatar);
        return o;
    }

    private Object sessionPage(Call call) {
        int me = call.user().id;
        List<JsonObject> mine = new ArrayList<>();
        for (Session s : sessions.values()) {
            if (s.founder != me) continue;
            JsonObject o = new JsonObject();
            o.addProperty("sessionId", s.id);
            o.addProperty("title", s.title);
            o.add("language", language(s.language));
            o.addProperty("openingStartStampAt", s.start);
            o.addProperty("openingDeadlineStampAt", s.end);
            mine.add(o);
        }
        return EventHandler.page(mine, call.getInt("pn", 1), call.getInt("ps", 20));
    }

    /** The languages the contact interprets into from langFrom (name or id): the other sides of their language pairs. */
    private Object spLanguages(Call call) {
        UserHandler.Translator t = backend.userHandler.translators.get(call.userId("targetUserId"));
        String from = call.need("langFrom");
        JsonArray list = new JsonArray();
        if (t != null) {
            for (String pair : t.pairs.keySet()) {
                String[] ab = pair.split("-");
                for (int i = 0; i < 2; i++) {
                    if (from.equals(ab[i]) || from.equals(backend.userHandler.languages.get(ab[i]))) {
                        list.add(language(ab[1 - i]));
                    }
                }
            }
        }
        return list;
    }

    private Object inviteToSession(Call call) {
        Account me = call.user();
        Session s = sessions.get(call.getInt("sessionId", 0));
        if (s == null || s.founder != me.id) throw new Fail(1004, "Session not found");
        Invite inv = invite("session", s.id, me.id, call.userId("targetUserIds"), call.need("language"));
        JsonObject bean = bean(inv, me);
        bean.addProperty("si", s.id);
        bean.addProperty("st", s.title);
        bean.addProperty("start", s.start);
        bean.addProperty("deadline", s.end);
        bean.addProperty("langFrom", backend.userHandler.languages.get(s.language));
        bean.addProperty("langTo", inv.language);
        tell(inv.to, me.id, bean, WDSessionTransInviteRequest::new);
        JsonObject r = new JsonObject();
        r.addProperty("sessionId", s.id);
        r.addProperty("applyId", inv.id);
        return r;
    }

    private Object inviteToEvent(Call call) {
        Account me = call.user();
        EventHandler.Event e = backend.eventHandler.events.get(call.getInt("eventId", 0));
        if (e == null || !e.members.contains(me.id)) throw new Fail(1004, "Event not found");
        Invite inv = invite("event", e.id, me.id, call.userId("translator"), null);
        JsonObject bean = bean(inv, me);
        bean.addProperty("ei", e.id);
        bean.addProperty("et", e.title);
        bean.addProperty("start", e.start);
        bean.addProperty("deadline", e.end);
        tell(inv.to, me.id, bean, WDEventTIRequest::new);
        return null;
    }

    /** The invitee takes the invitation: joins the session (as interpreter) or the event (as its translator); the inviter is told. */
    private synchronized Object accept(Call call, String kind) {
        Account me = call.user();
        Invite inv = invites.get(call.getInt("applyId", 0));
        if (inv == null || inv.to != me.id || !inv.kind.equals(kind)) throw new Fail(1004, "Invitation not found");
        if (inv.accepted) throw new Fail(1005, "You have already accepted this invitation");
        inv.accepted = true;
        JsonObject bean = bean(inv, me);
        bean.addProperty("acceptorName", me.nick);
        if (kind.equals("session")) {
            Session s = sessions.get(inv.thing);
            s.participators.add(me.id);
            backend.meetingHandler.conferences.get(s.id).members.put(me.id, backend.userHandler.languages.entrySet().stream()
                    .filter(l -> l.getValue().equals(inv.language)).map(Map.Entry::getKey).findFirst().orElse(inv.language));
            bean.addProperty("st", s.title);
            bean.addProperty("start", s.start);
            bean.addProperty("deadline", s.end);
            tell(inv.from, me.id, bean, WDSessionTransAcceptResponse::new);
            JsonObject id = new JsonObject(), r = new JsonObject();
            id.addProperty("sessionId", s.id);
            r.add("id", id);
            return r;
        }
        EventHandler.Event e = backend.eventHandler.events.get(inv.thing);
        e.members.add(me.id);
        e.translatorOrgs.putIfAbsent(me.id, new java.util.LinkedHashSet<>());
        bean.addProperty("et", e.title);
        tell(inv.from, me.id, bean, WDEventTIAccept::new);
        return null;
    }

    /** A translator asks to join the contact's org (targetOfApply: who hears of it); the org's founder or admins audit it. */
    private Object applyToOrg(Call call) {
        Account me = call.user();
        UserHandler.Org o = backend.userHandler.orgs.get(call.getInt("orgId", 0));
        if (o == null) throw new Fail(1004, "Organisation not found");
        if (o.members.contains(me.id)) throw new Fail(1005, "You are already in this organisation");
        CentreHandler.TransApply a = new CentreHandler.TransApply();
        a.applyId = nextId++;
        a.orgId = o.id;
        a.userId = me.id;
        a.remark = call.get("applyRemark");
        backend.centreHandler.applies.add(a);
        String target = call.get("targetOfApply");
        JsonObject bean = new JsonObject();
        bean.addProperty("applyId", a.applyId);
        bean.addProperty("ui", me.id);
        bean.addProperty("un", me.nick);
        bean.addProperty("ot", o.title);
        bean.addProperty("content", me.nick + " asks to join " + o.title + " as a translator");
        tell(target == null ? o.creator : Integer.parseInt(target.replaceFirst("^[Tt]", "")), me.id, bean, WDOrgTransJoinRequest::new);
        JsonObject r = new JsonObject();
        r.addProperty("id", a.applyId);
        return r;
    }

    /** A service language as the app reads it: id, name and display (the name). */
    private JsonObject language(String id) {
        JsonObject o = UserHandler.display(id, backend.userHandler.languages.get(id));
        o.addProperty("name", backend.userHandler.languages.get(id));
        return o;
    }

    /** A business meeting's admin lets the interpreter the chat is with take the meeting's booked order (orderNo): he joins its group as interpreter. */
    private Object grantSp(Call call) {
        int me = call.user().id, sp = call.userId("spUserId");
        String orderNo = call.need("orderNo");
        for (BmHandler.Meeting m : backend.bmHandler.meetings.values()) {
            for (Map.Entry<Integer, BmHandler.Sp> g : m.sp.entrySet()) {
                if (!orderNo.equals(g.getValue().orderNo)) continue;
                BmHandler.Member admin = m.member(me);
                if (admin == null || admin.role != 0) throw new Fail(1007, "Only the meeting's admin can do this");
                BmHandler.add(m, sp, 2, 10).group = g.getKey();
                return true;
            }
        }
        throw new Fail(1004, "The order does not exist");
    }

    private synchronized Invite invite(String kind, int thing, int from, int to, String language) {
        Invite inv = new Invite();
        inv.id = nextId++;
        inv.kind = kind;
        inv.thing = thing;
        inv.from = from;
        inv.to = to;
        inv.language = language;
        invites.put(inv.id, inv);
        return inv;
    }

    private static JsonObject bean(Invite inv, Account sender) {
        JsonObject bean = new JsonObject();
        bean.addProperty("applyId", inv.id);
        bean.addProperty("inviterName", sender.nick);
        bean.addProperty("inviterAvatar", sender.avatar);
        return bean;
    }

    /** Delivers a message of the app's WD kind from one user to another, in their private chat. */
    private static void tell(int to, int from, JsonObject bean, Function<byte[], MessageContent> kind) {
        JsonObject wire = new JsonObject();
        wire.addProperty("content", bean.toString());
        RongServer.deliver("T" + to, Conversation.ConversationType.PRIVATE, "T" + from, "T" + from,
                kind.apply(wire.toString().getBytes(StandardCharsets.UTF_8)));
    }
}
