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
 * Part of the backend stand-in (stands in for the app's organisation endpoints, {@code wr_trans_api/v1/org/...}):
 * creating and editing an org, joining it by invitation code (an application the founder or an admin audits),
 * members and their admin/translator roles, customers and their reassignment, translators serving the org and
 * their applications, visitors, and the org's sessions awaiting authorisation. The orgs themselves are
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

    /** An outside translator's application to serve an org: status 0 open, 1 accepted, -1 rejected. */
    public static final class TransApply {
        public int id, org, user, status;
        public String remark, language = "en";
    }

    /** A visitor of an org, with the invitation code they claim. */
    public static final class Visitant {
        public int id, org;
        public String trueName, avatar, mobileNo, email, rankTitle, orgTitle, remark, invitationCode;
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
    public final List<TransApply> applies = new ArrayList<>();
    /** Outside translators serving each org (org id → user ids). */
    public final Map<Integer, Set<Integer>> translators = new LinkedHashMap<>();
    public final List<Visitant> visitants = new ArrayList<>();
    public final List<Session> sessions = new ArrayList<>();
    /** Customers reassigned away from a member: from-user id → (customer id, to-user id). */
    public final Map<Integer, Map<Integer, Integer>> reassigned = new LinkedHashMap<>();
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
        backend.profileParts.add((account, json) -> {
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
        o.invitationCode = String.format("%08d", 20260000 + o.id * 37);
        o.industry = "1";
        o.staffSize = "S1";
        return o;
    }

    synchronized UserHandler.Org byCode(String code) {
        for (UserHandler.Org o : backend.userHandler.orgs.values()) if (code.equals(o.invitationCode)) return o;
        throw new Fail(1004, "Invitation code is invalid");
    }

    /** Adds what OrgDetail holds beyond UserHandler's org/detail, as the viewer sees it. */
    synchronized void detail(UserHandler.Org o, int viewer, JsonObject d) {
        d.addProperty("invitationCode", o.invitationCode);
        d.addProperty("invitationQrCodeUrl", "https://gopopon.example/q?bizType=TOS&bizPayload=" + o.invitationCode);
        if (o.industry != null) d.add("industry", UserHandler.display(o.industry, backend.callHandler.industries.get(o.industry)));
        if (o.staffSize != null) d.add("staffSizeType", UserHandler.display(o.staffSize, staffSizes.get(o.staffSize)));
        d.add("institutionLevel", UserHandler.display("B", "Basic"));
        d.add("creator", backend.userHandler.simpleInfo(o.creator));
        d.addProperty("numTranslator", translators.getOrDefault(o.id, Set.of()).size());
        d.add("observer", observer(o, viewer));
    }

    JsonObject observer(UserHandler.Org o, int user) {
        JsonObject ob = new JsonObject();
        ob.addProperty("orgId", o.id);
        ob.addProperty("founder", o.creator == user);
        ob.addProperty("admin", o.admins.contains(user));
        ob.addProperty("participator", o.members.contains(user));
        ob.addProperty("translator", translators.getOrDefault(o.id, Set.of()).contains(user));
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
        if (m != null && m.languages != null) {
            JsonArray langs = new JsonArray();
            for (String pair : m.languages.split(",")) {
                String[] ids = pair.split("⇔");
                Map<String, String> names = backend.userHandler.languages;
                langs.add(UserHandler.display(pair, names.getOrDefault(ids[0], ids[0]) + "⇔" + names.getOrDefault(ids[1], ids[1])));
            }
            j.add("serviceTransLanguages", langs);
        }
        return j;
    }

    /** orgId, targetUserId: removes a member (not the founder). */
    private synchronized Object kickOut(Call call) {
        UserHandler.Org o = managed(call);
        int user = call.userId("targetUserId");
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
            if (!translators.getOrDefault(o.id, new LinkedHashSet<>()).remove(me)) throw new Fail(1004, "You do not serve this organisation");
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
            if (translators.getOrDefault(o.id, Set.of()).contains(me)) items.add(UserHandler.orgRef(o));
        }
        return UserHandler.page(items, call);
    }
}
