package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the backend stand-in (stands in for the app's organisation endpoints, {@code wr_trans_api/v1/org/...}):
 * creating and editing an org, joining it by invitation code (an application the founder or an admin audits),
 * members and their admin/translator roles, customers and their reassignment, the translators serving the org
 * (CentreHandler holds them and their applications), visitors and the invitations they accept, the org-authentication
 * link of the client configs, and the org's sessions awaiting authorisation. The orgs themselves are
 * {@link UserHandler#orgs} (one store; org/detail and org/pages/joined are served there and by MainHandler).
 */
public final class OrgHandler {
    private static final String P = "wr_trans_api/v1/";

    /** A user's standing in one org: status 0 applied, 1 member; role 2 = translator of the org (with language pairs). */
    public static final class Member {
        public int org, user, status, role;
        public String remark, languages;
    }

    /** A customer of an org member: status 0 applied, 1 accepted. */
    public static final class Customer {
        public int org, user, participator, status;
        public String remark;
    }

    /** A session an org member started that awaits the org's authorisation: status 0 waiting, 2 agreed. */
    public static final class Session {
        public int id, org, founder, status;
        public String title;
    }

    private final Backend backend;
    public final Map<String, String> staffSizes = new LinkedHashMap<>();
    public final List<Member> members = new ArrayList<>();
    public final List<Customer> customers = new ArrayList<>();
    public final List<Session> sessions = new ArrayList<>();
    /** Customers reassigned away from a member: from-user id → (customer id, to-user id). */
    public final Map<Integer, Map<Integer, Integer>> reassigned = new LinkedHashMap<>();
    /** Visitors whose invitation a user accepted (org/visitant/claim), by visitant id. */
    public final Set<Integer> claimed = new LinkedHashSet<>();
    private int nextId = 1;

    public OrgHandler(Backend backend) {
        this.backend = backend;
        staffSizes.put("S1", "1-20");
        staffSizes.put("S2", "21-100");
        staffSizes.put("S3", "100+");
        backend.post(P + "tag/org/staff/size/types", call -> UserHandler.displays(staffSizes));
        backend.post(P + "org/save", this::save);
        backend.post(P + "org/participator/join/apply", this::applyJoin);
        backend.post(P + "org/participator/join/audit", this::auditJoin);
        backend.post(P + "org/page/participators", this::participators);
        backend.post(P + "org/member/kick/out", this::kickOut);
        backend.post(P + "org/member/leave", this::leave);
        backend.post(P + "org/pages", this::servedOrgs);
        backend.post(P + "org/role/grouping", this::roleGroups);
        backend.post(P + "org/visitant/save", this::saveVisitant);
        backend.post(P + "org/participator/assign/identity", this::assignIdentity);
        backend.post(P + "org/participator/assign/role", this::assignRole);
        backend.post(P + "org/customer/join/apply", this::applyCustomer);
        backend.post(P + "org/customer/join/audit", this::auditCustomer);
        backend.post(P + "org/page/customers", this::customerPage);
        backend.post(P + "org/participators/with/customer/count", this::staffWithCustomers);
        backend.post(P + "org/customer/reassign", this::reassign);
        backend.post(P + "org/customer/already/reassigned", this::alreadyReassigned);
        backend.post(P + "org/page/translators", this::translatorPage);
        backend.post(P + "trans/session/pages/of/org", this::sessionPage);
        backend.post(P + "trans/session/authorization/by/org", this::authorizeSession);
        backend.post(P + "org/visitant/claim", this::claimVisitant);
        backend.configs.put("console_link_url_for_org_authentication", "https://console.gopopon.example/org/authentication");
        backend.profileParts.add((account, json) -> {
            JsonArray langs = json.getAsJsonArray("serviceLanguages");   // the translator application's (UserHandler), then the org pairs
            for (Member m : members) {
                if (m.user == account.id && m.role == 2) for (JsonElement p : backend.userHandler.pairs(m.languages)) if (!langs.contains(p)) langs.add(p);
            }
            UserHandler.Org o = backend.userHandler.orgs.get(json.has("orgId") ? json.get("orgId").getAsInt() : 0);
            if (o == null) return;
            json.addProperty("orgCover", o.cover);
            json.addProperty("orgFounder", o.creator == account.id);
            json.addProperty("orgAdmin", o.admins.contains(account.id));
        });
    }

    // ---- the org store (UserHandler.orgs) ----

    /** An org founded by creator (tests and the start): its founder is a member, it has an invitation code. */
    public synchronized UserHandler.Org org(String title, int creator) {
        UserHandler.Org o = backend.userHandler.org(title, creator);
        o.creator = creator;
        o.invitationCode = Backend.code(o.id, 2026000, 37, 'f'); // kind "f" of the enter-code screen (TOS)
        o.industry = "1";
        o.staffSize = "S1";
        return o;
    }

    synchronized UserHandler.Org byCode(String code) {
        for (UserHandler.Org o : backend.userHandler.orgs.values()) if (code.equalsIgnoreCase(o.invitationCode)) return o;
        throw new Fail(1004, "Invitation code is invalid");
    }

    /** Adds what OrgDetail holds beyond UserHandler's org/detail, as the viewer sees it. */
    synchronized void detail(UserHandler.Org o, int viewer, JsonObject d) {
        d.addProperty("invitationCode", o.invitationCode);
        d.addProperty("invitationQrCodeUrl", backend.qrHandler.url("TOS", o.invitationCode));
        if (o.industry != null) d.add("industry", UserHandler.display(o.industry, backend.callHandler.industries.get(o.industry)));
        if (o.staffSize != null) d.add("staffSizeType", UserHandler.display(o.staffSize, staffSizes.get(o.staffSize)));
        d.add("institutionLevel", UserHandler.display("B", "Basic"));
        d.add("creator", backend.userHandler.simpleInfo(o.creator));
        d.addProperty("numTranslator", translators(o.id).size());
        d.add("observer", observer(o, viewer));
    }

    JsonObject observer(UserHandler.Org o, int user) {
        JsonObject ob = new JsonObject();
        ob.addProperty("orgId", o.id);
        ob.addProperty("founder", o.creator == user);
        ob.addProperty("admin", o.admins.contains(user));
        ob.addProperty("participator", o.members.contains(user));
        ob.addProperty("translator", translators(o.id).contains(user));
        ob.addProperty("stranger", !o.members.contains(user));
        return ob;
    }

    UserHandler.Org org(Call call) {
        UserHandler.Org o = backend.userHandler.orgs.get(call.getInt("orgId", 0));
        if (o == null) throw new Fail(1004, "Organisation not found");
        return o;
    }

    /** The org of the call, where the caller is its founder or an admin. */
    UserHandler.Org managed(Call call) {
        UserHandler.Org o = org(call);
        int me = call.user().id;
        if (o.creator != me && !o.admins.contains(me)) throw new Fail(1007, "Only the founder or an admin can do this");
        return o;
    }

    public synchronized Member member(int org, int user) {
        for (Member m : members) if (m.org == org && m.user == user) return m;
        return null;
    }

    // ---- create / join / leave ----

    /** orgId (edit) or none (create), title, cover, staffSizeType, industry → OrgDetail. */
    private synchronized Object save(Call call) {
        int me = call.user().id;
        String title = call.need("title");
        if (title.isBlank()) throw new Fail(1003, "Please enter the organisation name");
        UserHandler.Org o;
        if (call.get("orgId") != null) {
            o = managed(call);
            o.title = title;
        } else {
            o = org(title, me);
        }
        o.cover = call.get("cover");
        o.industry = call.get("industry");
        o.staffSize = call.get("staffSizeType");
        JsonObject d = UserHandler.orgRef(o);
        detail(o, me, d);
        return d;
    }

    /** invitationCode, remark → MemberItem of my application (status 0). */
    private synchronized Object applyJoin(Call call) {
        int me = call.user().id;
        UserHandler.Org o = byCode(call.need("invitationCode"));
        if (o.members.contains(me)) throw new Fail(1008, "You are already a member of this organisation");
        Member m = member(o.id, me);
        if (m == null) {
            m = new Member();
            m.org = o.id;
            m.user = me;
            members.add(m);
        }
        m.status = 0;
        m.remark = call.get("remark");
        return memberItem(o, me);
    }

    /** orgId, participator, passed 1/0: accepts (joins the org) or rejects an application. */
    private synchronized Object auditJoin(Call call) {
        UserHandler.Org o = managed(call);
        int user = call.userId("participator");
        Member m = member(o.id, user);
        if (m == null || m.status != 0) throw new Fail(1004, "The application does not exist");
        if (call.getInt("passed", 0) == 1) {
            m.status = 1;
            o.members.add(user);
        } else {
            members.remove(m);
        }
        return memberItem(o, user);
    }

    /** orgId, status 1 members / 0 applications, pn, ps → PagesInfo of MemberItem. */
    private synchronized Object participators(Call call) {
        UserHandler.Org o = org(call);
        List<JsonObject> items = new ArrayList<>();
        if (call.getInt("status", 1) == 1) {
            for (int user : o.members) items.add(memberItem(o, user));
        } else {
            for (Member m : members) if (m.org == o.id && m.status == 0) items.add(memberItem(o, m.user));
        }
        return UserHandler.page(items, call);
    }

    JsonObject memberItem(UserHandler.Org o, int user) {
        Member m = member(o.id, user);
        JsonObject j = new JsonObject();
        j.addProperty("orgId", o.id);
        j.add("participator", backend.userHandler.simpleInfo(user));
        j.addProperty("status", o.members.contains(user) ? 1 : 0);
        j.addProperty("remark", m == null ? null : m.remark);
        j.addProperty("founder", o.creator == user);
        j.addProperty("admin", o.admins.contains(user));
        j.addProperty("identity", o.admins.contains(user) ? 99 : 1);
        j.addProperty("translator", m != null && m.role == 2);
        if (m != null && m.languages != null) j.add("serviceTransLanguages", backend.userHandler.pairs(m.languages));
        return j;
    }

    /** orgId, targetUserId, identity 2: removes one of my customers; else removes a member (not the founder). */
    private synchronized Object kickOut(Call call) {
        int user = call.userId("targetUserId"), me = call.user().id;
        if (call.getInt("identity", 1) == 2) {
            UserHandler.Org org = org(call);
            if (!customers.removeIf(c -> c.org == org.id && c.user == user && c.participator == me)) throw new Fail(1004, "Not your customer");
            return true;
        }
        UserHandler.Org o = managed(call);
        if (user == o.creator) throw new Fail(1009, "The founder cannot be removed");
        if (!o.members.remove(user)) throw new Fail(1004, "Not a member of this organisation");
        o.admins.remove(user);
        members.removeIf(m -> m.org == o.id && m.user == user);
        return true;
    }

    /** orgId, identity 1 (leave as a member) or 10 (end serving as the org's translator). */
    private synchronized Object leave(Call call) {
        UserHandler.Org o = org(call);
        int me = call.user().id;
        if (call.getInt("identity", 1) == 10) {
            if (!translators(o.id).remove(me)) throw new Fail(1004, "You do not serve this organisation");
            return true;
        }
        if (o.creator == me) throw new Fail(1009, "The founder cannot leave the organisation");
        if (!o.members.remove(me)) throw new Fail(1004, "You are not a member of this organisation");
        o.admins.remove(me);
        members.removeIf(m -> m.org == o.id && m.user == me);
        return true;
    }

    /** mode 2, pn, ps → PagesInfo of Org: the orgs I serve as an outside translator. */
    private synchronized Object servedOrgs(Call call) {
        int me = call.user().id;
        List<JsonObject> items = new ArrayList<>();
        for (UserHandler.Org o : backend.userHandler.orgs.values()) {
            if (translators(o.id).contains(me)) items.add(UserHandler.orgRef(o));
        }
        return UserHandler.page(items, call);
    }

    // ---- roles ----

    /** userId, orgId (query) → RoleGroup list: type 1 admins (founder first), 2 translators, 0 members. */
    private synchronized Object roleGroups(Call call) {
        UserHandler.Org o = org(call);
        call.user();
        JsonArray groups = new JsonArray();
        String[][] types = {{"1", "Admins"}, {"2", "Translators"}, {"0", "Members"}};
        for (String[] t : types) {
            JsonArray elements = new JsonArray();
            for (int user : o.members) {
                Member m = member(o.id, user);
                boolean admin = o.creator == user || o.admins.contains(user), trans = m != null && m.role == 2;
                if (t[0].equals("1") ? !admin : t[0].equals("2") ? !trans : admin || trans) continue;
                JsonObject e = new JsonObject();
                e.addProperty("founder", o.creator == user);
                e.addProperty("admin", admin);
                e.addProperty("translator", trans);
                e.add("user", backend.userHandler.simpleInfo(user));
                elements.add(e);
            }
            JsonObject g = new JsonObject();
            g.add("type", UserHandler.display(t[0], t[1]));
            g.add("elements", elements);
            groups.add(g);
        }
        return groups;
    }

    // ---- visitors (MeetingHandler's: guest speakers of the org's conferences; it serves org/visitant/pages) ----

    /** orgId, visitantId (-1 new), trueName, avatar (null = keep), mobileNo, email, rankTitle, orgTitle, remark → VisitantDetail. */
    private Object saveVisitant(Call call) {
        UserHandler.Org o = managed(call);
        String name = call.get("trueName");
        if (name == null || name.isBlank()) throw new Fail(1003, "Please enter the name");
        MeetingHandler.Visitant v = backend.meetingHandler.visitants.get(call.getInt("visitantId", -1));
        if (v != null && v.orgId != o.id) v = null;
        if (v == null && call.getInt("visitantId", -1) != -1) throw new Fail(1004, "Visitor not found");
        if (v == null) {
            if (call.get("avatar") == null) throw new Fail(1003, "Please choose an avatar");
            v = backend.meetingHandler.visitant(o.id, backend.eventHandler.accountOfToken(backend.eventHandler.signIn(name)));
        }
        synchronized (backend.meetingHandler) {
            v.name = name;
            if (call.get("avatar") != null) v.avatar = call.get("avatar");
            v.mobileNo = call.get("mobileNo");
            v.email = call.get("email");
            v.rankTitle = call.get("rankTitle");
            v.orgTitle = call.get("orgTitle");
            v.remark = call.get("remark");
        }
        return visitantDetail(v);
    }

    private JsonObject visitantDetail(MeetingHandler.Visitant v) {
        JsonObject j = new JsonObject();
        j.addProperty("visitantId", v.id);
        j.addProperty("trueName", v.name);
        j.addProperty("avatar", v.avatar);
        j.addProperty("status", 1);
        visitantCard(v, j);
        return j;
    }

    /** A visitor's invitation code: eight characters, the last "h" (the kind the enter-code screen takes for a visitor's). */
    public static String invitationCode(MeetingHandler.Visitant v) {
        return String.format("V%06dh", v.id);
    }

    /** userId, invitationCode (query; kind "h" of the enter-code screen, a TOV QR) → VisitantDetail: the caller accepts the invitation and is that visitor from now on. */
    private synchronized Object claimVisitant(Call call) {
        int me = call.user().id;
        String code = call.need("invitationCode");
        for (MeetingHandler.Visitant v : backend.meetingHandler.visitants.values()) {
            if (!invitationCode(v).equalsIgnoreCase(code)) continue;
            if (claimed.contains(v.id) && v.userId != me) throw new Fail(1011, "This invitation was already accepted");
            synchronized (backend.meetingHandler) {
                v.userId = me;
            }
            claimed.add(v.id);
            return visitantDetail(v);
        }
        throw new Fail(1004, "Invitation code is invalid");
    }

    /** What VisitantDetail holds beyond MeetingHandler's page: contact, remark, the org, the invitation code/link/QR. */
    void visitantCard(MeetingHandler.Visitant v, JsonObject j) {
        String code = invitationCode(v);
        j.addProperty("mobileNo", v.mobileNo);
        j.addProperty("email", v.email);
        j.addProperty("rankTitle", v.rankTitle);
        if (v.orgTitle != null) j.addProperty("orgTitle", v.orgTitle);
        j.addProperty("remark", v.remark);
        j.addProperty("invitationCode", code);
        j.addProperty("shareUrl", QrHandler.link("TOV", code));
        j.addProperty("invitationQrCodeUrl", backend.qrHandler.url("TOV", code));
        j.add("org", UserHandler.orgRef(backend.userHandler.orgs.get(v.orgId)));
    }

    // ---- member roles ----

    /** orgId, participator or targetUserId, identity 99 admin / 1 member. */
    private synchronized Object assignIdentity(Call call) {
        UserHandler.Org o = managed(call);
        int user = call.userId(call.get("participator") != null ? "participator" : "targetUserId");
        if (call.getInt("identity", 1) == 10) {
            if (!translators(o.id).remove(user)) throw new Fail(1004, "Not a translator of this organisation");
            return true;
        }
        if (!o.members.contains(user)) throw new Fail(1004, "Not a member of this organisation");
        if (user == o.creator) throw new Fail(1009, "The founder's role cannot be changed");
        if (call.getInt("identity", 1) == 99) o.admins.add(user); else o.admins.remove(user);
        return true;
    }

    /** orgId, participator, role 2 translator (serviceLanguages "zh⇔en,…") / 0 not. */
    private synchronized Object assignRole(Call call) {
        UserHandler.Org o = managed(call);
        int user = call.userId("participator");
        if (!o.members.contains(user)) throw new Fail(1004, "Not a member of this organisation");
        Member m = member(o.id, user);
        if (m == null) {
            m = new Member();
            m.org = o.id;
            m.user = user;
            m.status = 1;
            members.add(m);
        }
        m.role = call.getInt("role", 0);
        m.languages = m.role == 2 ? call.get("serviceLanguages") : null;
        return true;
    }

    // ---- customers ----

    /** A customer of a member (tests and the start); status 0 applied, 1 accepted. */
    public synchronized Customer customer(UserHandler.Org o, int user, int participator, int status) {
        Customer c = new Customer();
        c.org = o.id;
        c.user = user;
        c.participator = participator;
        c.status = status;
        customers.add(c);
        return c;
    }

    /** orgId, participator (the member's id or short code), applyRemark → CustomerItem (status 0). */
    private synchronized Object applyCustomer(Call call) {
        UserHandler.Org o = org(call);
        int me = call.user().id, participator = call.userId("participator");
        if (!o.members.contains(participator)) throw new Fail(1004, "Not a member of this organisation");
        Customer c = customer(o, me, participator, 0);
        c.remark = call.get("applyRemark");
        return customerItem(c);
    }

    /** orgId, customer, passed 1/0: the member (or an admin) accepts or rejects a customer's application. */
    private synchronized Object auditCustomer(Call call) {
        UserHandler.Org o = org(call);
        int me = call.user().id, user = call.userId("customer");
        for (Customer c : customers) {
            if (c.org == o.id && c.user == user && c.status == 0 && (c.participator == me || o.creator == me || o.admins.contains(me))) {
                if (call.getInt("passed", 0) == 1) c.status = 1; else customers.remove(c);
                return customerItem(c);
            }
        }
        throw new Fail(1004, "The application does not exist");
    }

    /** orgId, status 1 customers / 0 applications (-4: a departed member's customers), participator (0 = mine) → PagesInfo of CustomerItem. */
    private synchronized Object customerPage(Call call) {
        UserHandler.Org o = org(call);
        int of = call.getInt("participator", 0) == 0 ? call.user().id : call.getInt("participator", 0), status = call.getInt("status", 1) == -4 ? 1 : call.getInt("status", 1);
        List<JsonObject> items = new ArrayList<>();
        for (Customer c : customers) if (c.org == o.id && c.participator == of && c.status == status) items.add(customerItem(c));
        return UserHandler.page(items, call);
    }

    JsonObject customerItem(Customer c) {
        JsonObject j = new JsonObject();
        j.addProperty("orgId", c.org);
        j.addProperty("participator", c.participator);
        j.addProperty("status", c.status);
        j.addProperty("remark", c.remark);
        j.add("customer", backend.userHandler.simpleInfo(c.user));
        return j;
    }

    /** orgId, status -4: the people who left the org but still have customers (status 1: members), with their counts. */
    private synchronized Object staffWithCustomers(Call call) {
        UserHandler.Org o = managed(call);
        Map<Integer, Integer> counts = new LinkedHashMap<>();
        for (Customer c : customers) {
            boolean left = !o.members.contains(c.participator);
            if (c.org == o.id && c.status == 1 && left == (call.getInt("status", -4) != 1)) counts.merge(c.participator, 1, Integer::sum);
        }
        JsonArray list = new JsonArray();
        counts.forEach((user, n) -> {
            JsonObject u = backend.userHandler.simpleInfo(user);
            u.addProperty("num", n);
            list.add(u);
        });
        return list;
    }

    /** orgId, participatorFrom, participatorTo, customerIds "1,2": moves those customers to another member. */
    private synchronized Object reassign(Call call) {
        UserHandler.Org o = managed(call);
        int from = call.userId("participatorFrom"), to = call.userId("participatorTo");
        if (!o.members.contains(to)) throw new Fail(1004, "Not a member of this organisation");
        String ids = call.need("customerIds");
        for (String id : ids.split(",")) {
            for (Customer c : customers) {
                if (c.org == o.id && c.participator == from && c.status == 1 && String.valueOf(c.user).equals(id.trim())) {
                    c.participator = to;
                    reassigned.computeIfAbsent(from, k -> new LinkedHashMap<>()).put(c.user, to);
                }
            }
        }
        return true;
    }

    /** orgId, participatorFrom → AssignedItem list: whom each of that person's customers went to. */
    private synchronized Object alreadyReassigned(Call call) {
        managed(call);
        JsonArray list = new JsonArray();
        reassigned.getOrDefault(call.userId("participatorFrom"), Map.of()).forEach((customer, to) -> {
            JsonObject j = new JsonObject();
            j.addProperty("participator", to);
            Account a = backend.account(to);
            j.addProperty("participatorNick", a == null ? null : a.nick);
            j.add("customer", backend.userHandler.simpleInfo(customer));
            list.add(j);
        });
        return list;
    }

    // ---- outside translators (CentreHandler's: their applications and the orgs' outer translators) ----

    /** The outside translators serving an org (CentreHandler.outer's ids; removing one ends their service). */
    Set<Integer> translators(int org) {
        return backend.centreHandler.outer.computeIfAbsent(org, k -> new LinkedHashMap<>()).keySet();
    }

    /** orgId, pn, ps → PagesInfo of TransMemberItem: the outside translators serving the org. */
    private synchronized Object translatorPage(Call call) {
        UserHandler.Org o = org(call);
        List<JsonObject> items = new ArrayList<>();
        for (int user : translators(o.id)) {
            JsonObject j = new JsonObject();
            j.addProperty("orgId", o.id);
            j.add("translator", backend.userHandler.simpleInfo(user));
            j.add("participator", backend.userHandler.simpleInfo(user));
            j.addProperty("status", 1);
            items.add(j);
        }
        return UserHandler.page(items, call);
    }

    // ---- sessions ----

    /** A session a member started that waits for the org's authorisation (tests and the start). */
    public synchronized Session session(UserHandler.Org o, int founder, String title) {
        Session s = new Session();
        s.id = 500 + nextId++;
        s.org = o.id;
        s.founder = founder;
        s.title = title;
        sessions.add(s);
        return s;
    }

    /** orgId, status 0, pn, ps → PagesInfo of SessionDetail awaiting authorisation. */
    private synchronized Object sessionPage(Call call) {
        UserHandler.Org o = managed(call);
        List<JsonObject> items = new ArrayList<>();
        for (Session s : sessions) {
            if (s.org != o.id || s.status != call.getInt("status", 0)) continue;
            JsonObject j = new JsonObject();
            j.addProperty("sessionId", s.id);
            j.addProperty("title", s.title);
            j.addProperty("status", s.status);
            j.add("founderUser", backend.userHandler.simpleInfo(s.founder));
            items.add(j);
        }
        return UserHandler.page(items, call);
    }

    /** sessionId, passed 1: the org agrees to the session. */
    private synchronized Object authorizeSession(Call call) {
        int me = call.user().id, id = call.getInt("sessionId", 0);
        for (Session s : sessions) {
            if (s.id != id) continue;
            UserHandler.Org o = backend.userHandler.orgs.get(s.org);
            if (o.creator != me && !o.admins.contains(me)) throw new Fail(1007, "Only the founder or an admin can do this");
            if (call.getInt("passed", 0) == 1) s.status = 2;
            return true;
        }
        throw new Fail(1004, "Session not found");
    }
}
