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
 * Part of the backend stand-in (stands in for the app's user-module API: friends, remarks, the
 * service language list, language cards and the organisations they are bound to). In memory: a friend
 * request shows up for its target, an accepted one makes both users friends, a deleted friend is gone
 * on both sides; a card redeemed by its password or activated joins its owner's list of that org;
 * a card bought (slp/pages, user/payment/transfer) is the buyer's at once when free, while a priced
 * one's bill stays unpaid (WeChat Pay isn't here) unless a test's own call pays it;
 * a withdrawal moves money from available to pending, to the bound Alipay account; a recruitment
 * invitation accepted goes to review ("2"), declined is rejected ("-2").
 */
public final class UserHandler {

    /** A friend request: from → to, status 0 pending, 1 accepted, 2 rejected. */
    public static final class Apply {
        public int id, from, to, status;
        public String message;
        public long updatedAt = System.currentTimeMillis();
    }

    /** My remark on a friend (userFriend/remarkFriend). */
    public static final class Remark {
        public String language, remark, mobile, orgTitle;
    }

    /** An organisation as the card screens see it (the org part's own endpoints may hold more). */
    public static final class Org {
        public int id;
        public String title;
        public boolean certified;
        public final Set<Integer> members = new LinkedHashSet<>();
        /** The org part's own (OrgHandler): cover, invitation code, industry and staff-size ids, founder, admins. */
        public String cover, invitationCode, industry, staffSize;
        public int creator;
        public final Set<Integer> admins = new LinkedHashSet<>();
    }

    /** A language card (slpu) of a card product (slp): owner 0 until redeemed, org null while awaiting activation. */
    public static final class Card {
        public String slpuId, slpId, title, password, denomination = "100", spent = "0", beGivenMobile;
        public int owner, issuer, recordStatus = 1, serviceOrderNum;
        public Integer org;
        public boolean expired;
        public List<String> languages = new ArrayList<>(List.of("en", "zh"));
    }

    /** A card product (slp) on sale (slp/pages): price in yuan ("0" = free), stock and sold; a bought card awaits activation. */
    public static final class Product {
        public String slpId, title, price, denomination = "100";
        public int issuer, stock, sold;
        public List<String> languages = new ArrayList<>(List.of("en", "zh"));
    }

    /** A WeChat Pay bill for a product (user/payment/transfer): paid at once when free, else only by pay(). */
    public static final class Bill {
        public String billNo, slpId;
        public int user;
        public boolean paid;
    }

    public final List<Product> products = new ArrayList<>();
    public final Map<String, Bill> bills = new LinkedHashMap<>();

    /** A translator's wallet: amounts in yuan, the bound Alipay account (null when none), withdrawals newest first. */
    public static final class Wallet {
        public java.math.BigDecimal available = java.math.BigDecimal.ZERO, accumulated = java.math.BigDecimal.ZERO,
                pending = java.math.BigDecimal.ZERO;
        public String configId, account, realName, mobile;
        public final List<JsonObject> withdrawals = new ArrayList<>();
    }

    public final Map<Integer, Wallet> wallets = new LinkedHashMap<>();

    /** An org's invitation of a translator to its recruitment: status "0" invited, "2" accepted (in review), "-2" declined. */
    public static final class Invite {
        public int applyId, to;
        public String status = "0", org, remark;
        public long start = System.currentTimeMillis(), deadline = start + 30L * 86_400_000L;
    }

    public final List<Invite> invites = new ArrayList<>();

    /** A translator's standing: identity level, served minutes, average stars, and a level per language pair ("zh-en" → level). */
    public static final class Translator {
        public String hierarchy = "Junior";
        public long minutes;
        public double stars;
        public final Map<String, String> pairs = new LinkedHashMap<>();
    }

    public final Map<Integer, Translator> translators = new LinkedHashMap<>();
    /** Translator applications (trans/sp/apply) by user, as sent. */
    public final Map<Integer, Map<String, String>> applications = new LinkedHashMap<>();
    public final Map<String, String> durations = new LinkedHashMap<>(Map.of("1", "1-3 years", "3", "3-5 years", "5", "Over 5 years"));

    private final Backend backend;
    public final Map<Integer, Org> orgs = new LinkedHashMap<>();
    public final List<Card> cards = new ArrayList<>();
    private int nextOrgId = 1, nextCardId = 1;
    /** Friends of each user, both ways; each user's remarks on his friends. */
    public final Map<Integer, Set<Integer>> friends = new LinkedHashMap<>();
    public final Map<String, Remark> remarks = new LinkedHashMap<>();
    public final List<Apply> applies = new ArrayList<>();
    /** Users whose friends need their approval (the "friendAudit" setting). */
    public final Set<Integer> friendAudit = new LinkedHashSet<>();
    /** The service languages the type/language pickers offer: id → display. */
    public final Map<String, String> languages = new LinkedHashMap<>();
    private int nextApplyId = 1;

    UserHandler(Backend backend) {
        this.backend = backend;
        // The service languages: CallHandler serves them (tag/service/languages) with tag/service/industry.
        languages.put("zh", "Mandarin");
        languages.put("en", "English");
        languages.put("ja", "Japanese");
        backend.post("wr_trans_api/v1/userFriend/applyFriend", this::applyFriend);
        backend.post("wr_trans_api/v1/userFriend/userFriendApplyList", this::applyList);
        backend.post("wr_trans_api/v1/userFriend/applyFriendAudit", this::audit);
        backend.post("wr_trans_api/v1/userFriend/userFriend", this::friendPage);
        backend.post("wr_trans_api/v1/userFriend/deleteFriend", this::deleteFriend);
        backend.post("wr_trans_api/v1/userFriend/remarkFriend", this::remarkFriend);
        backend.post("wr_trans_api/v1/user/order/slp/page", this::cardPage);
        backend.post("wr_trans_api/v1/slp/of/user/activate", this::activate);
        backend.post("wr_trans_api/v1/slp/of/user/exchange", this::exchange);
        backend.post("wr_trans_api/v1/slp/of/user/detail", this::cardDetail);
        backend.post("wr_trans_api/v1/slp/receive/forH5", this::receive);
        backend.post("wr_trans_api/v1/org/detail", this::orgDetail);
        backend.post("wr_trans_api/v1/slp/pages", call -> page(productList(call), call));
        backend.post("wr_trans_api/v1/slp/detail", call -> productJson(product(call.need("slpId"))));
        backend.post("wr_trans_api/v1/user/payment/transfer", this::transfer);
        backend.post("wr_trans_api/v1/user/wallet/withdraw/summary/info", this::walletSummary);
        backend.post("wr_trans_api/v1/user/wallet/withdraw/configs", this::withdrawConfigs);
        backend.post("wr_trans_api/v1/user/wallet/withdraw/config/remove", this::removeWithdrawConfig);
        backend.post("wr_trans_api/v1/user/wallet/withdraw/config/save", this::saveWithdrawConfig);
        backend.post("wr_trans_api/v1/user/wallet/withdraw/apply/request", this::withdraw);
        backend.post("wr_trans_api/v1/user/wallet/withdraw/apply/pages", this::withdrawPage);
        backend.post("wr_trans_api/v1/slc/recruit/apply/pages/for/user", this::invitePage);
        backend.post("wr_trans_api/v1/slc/recruit/sp/invite/accept/request", call -> answerInvite(call, "2"));
        backend.post("wr_trans_api/v1/slc/recruit/sp/invite/denied/request", call -> answerInvite(call, "-2"));
        backend.post("wr_trans_api/v1/trans/sp/level/info", this::levelInfo);
        backend.post("wr_trans_api/v1/tag/languages", call -> displays(languages));
        backend.post("wr_trans_api/v1/tag/service/duration", call -> displays(durations));
        backend.post("wr_trans_api/v1/trans/sp/apply", this::applyAsTranslator);
        backend.profileParts.add((account, json) -> {
            json.addProperty("friendAudit", friendAudit.contains(account.id));
            json.add("serviceLanguages", pairs(applications.getOrDefault(account.id, Map.of()).get("serviceLanguages")));
        });
    }

    /** Language pairs "zh⇔en,ja⇔zh" as Displays (id "zh⇔en", display "Mandarin⇔English"); none for null. */
    JsonArray pairs(String pairs) {
        JsonArray list = new JsonArray();
        if (pairs != null) for (String pair : pairs.split(",")) {
            String[] ab = pair.split("⇔");
            list.add(display(pair, languages.getOrDefault(ab[0], ab[0]) + "⇔" + languages.getOrDefault(ab[1], ab[1])));
        }
        return list;
    }

    /** The languages of the pairs of a user's translator application (zh, en, ja for "zh⇔en,ja⇔zh"); none without one. */
    List<String> serviceLanguageIds(int user) {
        String pairs = applications.getOrDefault(user, Map.of()).get("serviceLanguages");
        return pairs == null ? new ArrayList<>() : new ArrayList<>(new LinkedHashSet<>(List.of(pairs.split("[,⇔]"))));
    }

    public synchronized Set<Integer> friendsOf(int userId) {
        return friends.computeIfAbsent(userId, k -> new LinkedHashSet<>());
    }

    public synchronized void befriend(int a, int b) {
        friendsOf(a).add(b);
        friendsOf(b).add(a);
    }

    public synchronized Remark remark(int me, int friend) {
        return remarks.get(me + ">" + friend);
    }

    /** userId, followerId (the target), message, language, remark: direct friends, or a request when the target audits. */
    private Object applyFriend(Call call) {
        Account me = call.user();
        int target = call.userId("followerId");
        if (target == me.id) throw new Fail(400, "You can't add yourself");
        if (backend.account(target) == null) throw new Fail(1004, "User not found");
        if (friendsOf(me.id).contains(target)) throw new Fail(1010, "Already friends");
        if (call.get("remark") != null || call.get("language") != null) {
            Remark r = remarks.computeIfAbsent(me.id + ">" + target, k -> new Remark());
            r.remark = call.get("remark");
            r.language = call.get("language");
        }
        if (!friendAudit.contains(target)) {
            befriend(me.id, target);
            return true;
        }
        request(me.id, target, call.get("message"));
        return true;
    }

    /** A pending friend request from → to, listed first. */
    public synchronized Apply request(int from, int to, String message) {
        Apply a = new Apply();
        a.id = nextApplyId++;
        a.from = from;
        a.to = to;
        a.message = message;
        applies.add(0, a);
        return a;
    }

    /** pn, ps: the requests sent to me, newest first. */
    private Object applyList(Call call) {
        Account me = call.user();
        List<JsonObject> items = new ArrayList<>();
        for (Apply a : applies) {
            if (a.to != me.id) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", a.id);
            o.addProperty("applyStatus", a.status);
            o.add("applyUserInfo", simpleInfo(a.from));
            o.addProperty("message", a.message);
            o.addProperty("updatedAt", a.updatedAt);
            items.add(o);
        }
        return page(items, call);
    }

    /** id (a request to me), applyStatus 1 accept / 2 reject. */
    private Object audit(Call call) {
        Account me = call.user();
        int id = call.getInt("id", 0);
        int status = call.getInt("applyStatus", 0);
        if (status != 1 && status != 2) throw new Fail(400, "Bad applyStatus");
        for (Apply a : applies) {
            if (a.id == id && a.to == me.id) {
                if (a.status != 0) throw new Fail(1011, "The request was already handled");
                a.status = status;
                a.updatedAt = System.currentTimeMillis();
                if (status == 1) befriend(a.from, a.to);
                return true;
            }
        }
        throw new Fail(1004, "Request not found");
    }

    /** pn, ps, followerId (another user's list) or mine. */
    private Object friendPage(Call call) {
        Account me = call.user();
        int owner = call.get("followerId") == null ? me.id : call.userId("followerId");
        List<JsonObject> items = new ArrayList<>();
        for (int f : friendsOf(owner)) {
            JsonObject o = new JsonObject();
            o.addProperty("followerId", f);
            o.add("info", simpleInfo(f));
            Remark r = remark(owner, f);
            if (r != null) {
                JsonObject remark = backend.gson.toJsonTree(r).getAsJsonObject();
                if (languages.containsKey(r.language)) remark.add("remarkLanguage", display(r.language, languages.get(r.language)));
                o.add("usersFriendRemark", remark);
            }
            items.add(o);
        }
        return page(items, call);
    }

    private Object deleteFriend(Call call) {
        Account me = call.user();
        int f = call.userId("followerId");
        if (!friendsOf(me.id).remove(f)) throw new Fail(1004, "Not a friend");
        friendsOf(f).remove(me.id);
        remarks.remove(me.id + ">" + f);
        return true;
    }

    /** followerId, language, remark, mobile, orgTitle: my remark on a friend. */
    private Object remarkFriend(Call call) {
        Account me = call.user();
        int f = call.userId("followerId");
        if (!friendsOf(me.id).contains(f)) throw new Fail(1004, "Not a friend");
        Remark r = remarks.computeIfAbsent(me.id + ">" + f, k -> new Remark());
        r.language = call.get("language");
        r.remark = call.get("remark");
        r.mobile = call.get("mobile");
        r.orgTitle = call.get("orgTitle");
        return true;
    }

    public synchronized Org org(String title, int... members) {
        Org o = new Org();
        o.id = nextOrgId++;
        o.title = title;
        for (int m : members) o.members.add(m);
        orgs.put(o.id, o);
        return o;
    }

    /** A card of org issuer's product; owner 0 = not yet redeemed (its password is on a printed card). */
    public synchronized Card card(String title, int issuer, int owner, Integer org) {
        Card c = new Card();
        c.slpuId = "U" + nextCardId;
        c.slpId = "P" + nextCardId++;
        c.title = title;
        c.issuer = issuer;
        c.owner = owner;
        c.org = org;
        c.password = Integer.toString(title.hashCode() & 0xfffffff, 36).toUpperCase() + "X" + nextCardId;
        cards.add(c);
        return c;
    }

    Card myCard(Call call, String slpuId) {
        for (Card c : cards) if (c.slpuId.equals(slpuId) && c.owner == call.user().id) return c;
        throw new Fail(1004, "Card not found");
    }

    Org joined(Call call, int orgId) {
        Org o = orgs.get(orgId);
        if (o == null || !o.members.contains(call.user().id)) throw new Fail(1004, "You are not a member of this organisation");
        return o;
    }

    /** orgId, queryType 0 usable in the org, 1 awaiting activation, 2 invalid. */
    private Object cardPage(Call call) {
        int me = call.user().id, orgId = call.getInt("orgId", 0), type = call.getInt("queryType", 0);
        List<JsonObject> items = new ArrayList<>();
        for (Card c : cards) {
            if (c.owner != me) continue;
            boolean show = type == 1 ? c.org == null && !c.expired
                    : c.org != null && c.org == orgId && c.expired == (type == 2);
            if (!show) continue;
            JsonObject o = new JsonObject();
            o.addProperty("slpId", c.slpId);
            o.addProperty("slpTitle", c.title);
            o.add("slc", slc(c));
            o.add("slpTransServiceLanguages", languagesOf(c.languages));
            o.addProperty("slpRuleExpire", "0");
            o.addProperty("slpRuleExpirePayload", "12");
            o.addProperty("slpuId", c.slpuId);
            o.addProperty("slpuDenomination", c.denomination);
            o.addProperty("slpuServiceOrderExpenditure", c.spent);
            o.addProperty("slpuRecordStatus", c.recordStatus);
            o.addProperty("slpuBeGivenMobile", c.beGivenMobile);
            items.add(o);
        }
        return page(items, call);
    }

    /** slpuId, orgId: binds an awaiting card of mine to an org I joined. */
    private Object activate(Call call) {
        Card c = myCard(call, call.need("slpuId"));
        Org o = joined(call, call.getInt("orgId", 0));
        if (c.org != null) throw new Fail(1011, "The card is already activated");
        c.org = o.id;
        return true;
    }

    /** slpuPwd, orgId: redeems an unclaimed card by its password into an org I joined. */
    private Object exchange(Call call) {
        String pwd = call.need("slpuPwd").replace(" ", "");
        Org o = joined(call, call.getInt("orgId", 0));
        for (Card c : cards) {
            if (c.owner == 0 && c.password.equalsIgnoreCase(pwd)) {
                c.owner = call.user().id;
                c.org = o.id;
                return true;
            }
        }
        throw new Fail(1012, "Invalid card password");
    }

    /** slpId: a card of that product shared with me, received awaiting activation (once per product). */
    private Object receive(Call call) {
        int me = call.user().id;
        String slpId = call.need("slpId");
        Card product = null;
        for (Card c : cards) {
            if (c.slpId.equals(slpId) && c.owner == me) throw new Fail(1011, "You already received this card");
            if (c.slpId.equals(slpId)) product = c;
        }
        if (product == null) throw new Fail(1004, "Card not found");
        Card mine = card(product.title, product.issuer, me, null);
        mine.slpId = slpId;
        mine.denomination = product.denomination;
        return true;
    }

    /** A card product on sale, issued by org issuer. */
    public synchronized Product product(String title, int issuer, String price, int stock) {
        Product p = new Product();
        p.slpId = "S" + (products.size() + 1);
        p.title = title;
        p.issuer = issuer;
        p.price = price;
        p.stock = stock;
        products.add(p);
        return p;
    }

    synchronized Product product(String slpId) {
        for (Product p : products) if (p.slpId.equals(slpId)) return p;
        throw new Fail(1004, "Card not found");
    }

    private synchronized List<JsonObject> productList(Call call) {
        call.user();
        List<JsonObject> items = new ArrayList<>();
        for (Product p : products) items.add(productJson(p));
        return items;
    }

    /** As LngPageDetailsRsp. */
    JsonObject productJson(Product p) {
        JsonObject o = new JsonObject();
        o.addProperty("slpId", p.slpId);
        o.addProperty("title", p.title);
        o.addProperty("price", p.price);
        o.addProperty("denomination", p.denomination);
        o.addProperty("stock", p.stock);
        o.addProperty("sold", p.sold);
        o.addProperty("ruleExpire", "0");
        o.addProperty("ruleExpirePayload", "12");
        o.add("transServiceLanguages", languagesOf(p.languages));
        JsonObject slc = new JsonObject();
        slc.addProperty("slcId", "C" + p.issuer);
        slc.add("org", orgRef(orgs.get(p.issuer)));
        o.add("slc", slc);
        return o;
    }

    /** actType PurchaseSlp, target (slpId), channel wechat: a bill to pay with WeChat (WePayRsp); a free card is paid at once. */
    private synchronized Object transfer(Call call) {
        Account me = call.user();
        if (!"PurchaseSlp".equals(call.need("actType"))) throw new Fail(400, "Unknown actType");
        Product p = product(call.need("target"));
        if (p.sold >= p.stock) throw new Fail(1013, "Sold out");
        Bill b = new Bill();
        b.billNo = "B" + (bills.size() + 1);
        b.slpId = p.slpId;
        b.user = me.id;
        bills.put(b.billNo, b);
        if (new java.math.BigDecimal(p.price).signum() <= 0) pay(b.billNo);
        JsonObject sign = new JsonObject();
        sign.addProperty("appId", "YOUR_WECHAT_APP_ID");
        sign.addProperty("mchId", "1000000001");
        sign.addProperty("nonceStr", backend.newToken(8));
        sign.addProperty("packageValue", "Sign=WXPay");
        sign.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        sign.addProperty("prepay_id", "wx" + b.billNo);
        JsonObject r = new JsonObject();
        r.addProperty("billNo", b.billNo);
        r.add("signPayload", sign);
        return r;
    }

    /** A bill is paid (a free card at once; a priced one only when a test says WeChat Pay took the money): the buyer gets the card, awaiting activation. */
    public synchronized Card pay(String billNo) {
        Bill b = bills.get(billNo);
        if (b == null || b.paid) throw new Fail(1004, "No unpaid bill " + billNo);
        b.paid = true;
        Product p = product(b.slpId);
        p.sold++;
        Card c = card(p.title, p.issuer, b.user, null);
        c.slpId = p.slpId;
        c.denomination = p.denomination;
        c.languages = p.languages;
        return c;
    }

    /** slpuId: one card of mine, as LngPageDetailsByUserRsp. */
    private Object cardDetail(Call call) {
        Card c = myCard(call, call.need("slpuId"));
        JsonObject slp = new JsonObject();
        slp.addProperty("slpId", c.slpId);
        slp.addProperty("title", c.title);
        slp.addProperty("denomination", c.denomination);
        slp.add("slc", slc(c));
        slp.add("transServiceLanguages", languagesOf(c.languages));
        slp.addProperty("ruleExpire", "0");
        slp.addProperty("ruleExpirePayload", "12");
        JsonObject o = new JsonObject();
        o.addProperty("userId", c.owner);
        o.add("slp", slp);
        o.addProperty("slpuId", c.slpuId);
        o.addProperty("denomination", c.denomination);
        o.addProperty("serviceOrderExpenditure", c.spent);
        o.addProperty("serviceOrderNum", c.serviceOrderNum);
        o.addProperty("recordStatus", c.recordStatus);
        o.addProperty("password", c.password);
        o.addProperty("beGivenMobile", c.beGivenMobile);
        o.addProperty("status", c.expired ? 2 : 1);
        if (c.org != null) o.add("org", orgRef(orgs.get(c.org)));
        return o;
    }

    private Object orgDetail(Call call) {
        Org o = call.get("orgId") == null && call.get("invitationCode") != null ? backend.orgHandler.byCode(call.get("invitationCode")) : orgs.get(call.getInt("orgId", 0));
        if (o == null) throw new Fail(1004, "Organisation not found");
        JsonObject d = orgRef(o);
        backend.orgHandler.detail(o, call.user().id, d);
        d.addProperty("certified", o.certified);
        d.addProperty("numTranslator", 0);
        d.addProperty("numParticipator", o.members.size());
        return d;
    }

    static JsonObject orgRef(Org o) {
        JsonObject j = new JsonObject();
        j.addProperty("orgId", o.id);
        j.addProperty("title", o.title);
        j.addProperty("cover", o.cover);
        return j;
    }

    JsonObject slc(Card c) {
        JsonObject slc = new JsonObject();
        slc.addProperty("slcId", "C" + c.issuer);
        slc.add("org", orgRef(orgs.get(c.issuer)));
        return slc;
    }

    JsonArray languagesOf(List<String> ids) {
        JsonArray list = new JsonArray();
        for (String l : ids) list.add(display(l, languages.get(l)));
        return list;
    }

    public synchronized Wallet wallet(int userId) {
        return wallets.computeIfAbsent(userId, k -> new Wallet());
    }

    private Object walletSummary(Call call) {
        Wallet w = wallet(call.user().id);
        JsonObject o = new JsonObject();
        o.addProperty("withdrawAmountAvailable", w.available.toPlainString());
        o.addProperty("withdrawAmountAccumulated", w.accumulated.toPlainString());
        o.addProperty("withdrawAmountPending", w.pending.toPlainString());
        o.addProperty("totalAmount", w.available.add(w.accumulated).add(w.pending).toPlainString());
        o.addProperty("serviceTotalDuration", 0);
        o.addProperty("serviceNum", 0);
        return o;
    }

    private Object withdrawConfigs(Call call) {
        Wallet w = wallet(call.user().id);
        JsonArray list = new JsonArray();
        if (w.configId != null) {
            JsonObject c = new JsonObject();
            c.addProperty("configId", w.configId);
            c.addProperty("account", w.account);
            list.add(c);
        }
        return list;
    }

    /** channel, account, realName, mobile, captcha (the SMS code last sent to that mobile): binds the Alipay account. */
    private Object saveWithdrawConfig(Call call) {
        Wallet w = wallet(call.user().id);
        String account = call.need("account"), realName = call.need("realName"), mobile = call.need("mobile");
        String digits = mobile.replaceAll("[^0-9]", ""), sent = null;
        for (Map.Entry<String, List<String>> e : backend.outbox().entrySet()) {
            if (e.getKey().endsWith(digits) && !e.getValue().isEmpty()) sent = e.getValue().get(e.getValue().size() - 1);
        }
        if (sent == null || !sent.equals(call.get("captcha"))) throw new Fail(1006, "Wrong verification code");
        w.configId = "cfg" + call.user().id + "-" + System.nanoTime() % 100000;
        w.account = account;
        w.realName = realName;
        w.mobile = mobile;
        JsonObject c = new JsonObject();
        c.addProperty("configId", w.configId);
        c.addProperty("account", account);
        return c;
    }

    private Object removeWithdrawConfig(Call call) {
        Wallet w = wallet(call.user().id);
        if (w.configId == null || !w.configId.equals(call.need("configId"))) throw new Fail(1004, "No such Alipay account");
        w.configId = w.account = w.realName = w.mobile = null;
        return true;
    }

    /** configId, amount: available → pending, refused above the available amount. */
    private Object withdraw(Call call) {
        Wallet w = wallet(call.user().id);
        if (w.configId == null || !w.configId.equals(call.need("configId"))) throw new Fail(1004, "Please bind an Alipay account first");
        java.math.BigDecimal amount;
        try {
            amount = new java.math.BigDecimal(call.need("amount"));
        } catch (NumberFormatException e) {
            throw new Fail(400, "Bad amount");
        }
        if (amount.signum() <= 0) throw new Fail(400, "Bad amount");
        if (amount.compareTo(w.available) > 0) throw new Fail(1013, "The amount exceeds your available balance");
        w.available = w.available.subtract(amount);
        w.pending = w.pending.add(amount);
        record(w, amount.toPlainString(), "Pending");
        return true;
    }

    /** A withdrawal of the wallet, now, listed first. */
    public synchronized void record(Wallet w, String amount, String status) {
        JsonObject r = new JsonObject();
        r.addProperty("appliedStampAt", System.currentTimeMillis());
        r.addProperty("actualFee", amount);
        r.add("withdrawStatus", display(status.equals("Pending") ? "0" : "1", status));
        w.withdrawals.add(0, r);
    }

    /** pn, ps, rangeDateStart / rangeDateEnd (yyyy-MM-dd, local time): my withdrawals of those days. */
    private Object withdrawPage(Call call) {
        Wallet w = wallet(call.user().id);
        java.time.ZoneId zone = java.time.ZoneId.systemDefault();
        long from = java.time.LocalDate.parse(call.need("rangeDateStart")).atStartOfDay(zone).toInstant().toEpochMilli();
        long to = java.time.LocalDate.parse(call.need("rangeDateEnd")).plusDays(1).atStartOfDay(zone).toInstant().toEpochMilli();
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject r : w.withdrawals) {
            long at = r.get("appliedStampAt").getAsLong();
            if (at >= from && at < to) items.add(r);
        }
        return page(items, call);
    }

    public synchronized Invite invite(int to, String org, String remark) {
        Invite i = new Invite();
        i.applyId = invites.size() + 1;
        i.to = to;
        i.org = org;
        i.remark = remark;
        invites.add(0, i);
        return i;
    }

    private Object invitePage(Call call) {
        int me = call.user().id;
        List<JsonObject> items = new ArrayList<>();
        for (Invite i : invites) {
            if (i.to != me) continue;
            JsonObject req = new JsonObject();
            JsonObject slc = new JsonObject();
            slc.addProperty("title", i.org);
            req.add("slc", slc);
            req.addProperty("remark", i.remark);
            req.addProperty("openingStartStampAt", i.start);
            req.addProperty("openingDeadlineStampAt", i.deadline);
            JsonObject o = new JsonObject();
            o.addProperty("applyId", i.applyId);
            o.add("status", display(i.status, i.status));
            o.add("recruitRequest", req);
            items.add(o);
        }
        return page(items, call);
    }

    private Object answerInvite(Call call, String status) {
        int me = call.user().id, id = call.getInt("applyId", 0);
        for (Invite i : invites) {
            if (i.applyId == id && i.to == me) {
                if (!"0".equals(i.status)) throw new Fail(1011, "The invitation was already answered");
                i.status = status;
                return true;
            }
        }
        throw new Fail(1004, "Invitation not found");
    }

    /** targetUserId: the translator's level (TransLevelRsp); refused for a user who is no translator. */
    private Object levelInfo(Call call) {
        int user = call.get("targetUserId") == null ? call.user().id : call.userId("targetUserId");
        Translator t = translators.get(user);
        if (t == null) throw new Fail(1004, "Not a translator");
        JsonObject o = new JsonObject();
        o.add("serviceHierarchy", display(t.hierarchy, t.hierarchy));
        o.addProperty("countServiceTime", t.minutes);
        o.addProperty("avgEvalStarsLevel", t.stars);
        JsonArray constraints = new JsonArray();
        t.pairs.forEach((pair, level) -> {
            String[] ab = pair.split("-");
            JsonObject lang = new JsonObject();
            lang.add("langA", display(ab[0], languages.get(ab[0])));
            lang.add("langB", display(ab[1], languages.get(ab[1])));
            JsonObject sub = new JsonObject();
            sub.add("constraint", display(level, level));
            JsonArray subs = new JsonArray();
            subs.add(sub);
            JsonObject c = new JsonObject();
            c.add("serviceTransLanguage", lang);
            c.add("subs", subs);
            constraints.add(c);
        });
        o.add("spConstraints", constraints);
        return o;
    }

    /** nativeLanguage, serviceLanguages ("zh⇔en,zh⇔ja"), industries, durationOfTranslator, sex, certificates[0].urls…: a translator under review. */
    private Object applyAsTranslator(Call call) {
        int me = call.user().id;
        String natives = call.need("nativeLanguage");
        if (!languages.containsKey(natives)) throw new Fail(400, "Bad nativeLanguage");
        String pairs = call.need("serviceLanguages");
        call.need("industries");
        call.need("sex");
        if (!durations.containsKey(call.need("durationOfTranslator"))) throw new Fail(400, "Bad durationOfTranslator");
        if (call.need("certificates[0].urls").isBlank()) throw new Fail(400, "Missing certificates");
        Translator t = new Translator();
        t.hierarchy = "Under review";
        for (String pair : pairs.split(",")) {
            String[] ab = pair.split("⇔");
            if (ab.length != 2 || !languages.containsKey(ab[0]) || !languages.containsKey(ab[1])) throw new Fail(400, "Bad serviceLanguages");
            t.pairs.put(ab[0] + "-" + ab[1], "Under review");
        }
        translators.put(me, t);
        applications.put(me, new LinkedHashMap<>(call.fields()));
        return true;
    }

    JsonObject simpleInfo(int userId) {
        Account a = backend.account(userId);
        JsonObject o = new JsonObject();
        o.addProperty("userId", userId);
        o.addProperty("nickName", a == null ? null : a.nick);
        o.addProperty("avatar", a == null ? null : a.avatar);
        return o;
    }

    static JsonArray displays(Map<String, String> options) {
        JsonArray list = new JsonArray();
        options.forEach((id, display) -> list.add(display(id, display)));
        return list;
    }

    static JsonObject display(String id, String display) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("display", display);
        return o;
    }

    /** One page (pn from 1, ps) of a list, as corelib PagesInfo reads it. */
    static JsonObject page(List<?> all, Call call) {
        int pn = Math.max(1, call.getInt("pn", 1));
        int ps = Math.max(1, call.getInt("ps", 20));
        int from = Math.min(all.size(), (pn - 1) * ps);
        int to = Math.min(all.size(), from + ps);
        int pages = Math.max(1, (all.size() + ps - 1) / ps);
        JsonObject p = new JsonObject();
        p.add("items", new com.google.gson.Gson().toJsonTree(all.subList(from, to)));
        p.addProperty("pageNumber", pn);
        p.addProperty("pageSize", ps);
        p.addProperty("totalItemsCount", all.size());
        p.addProperty("totalPageCount", pages);
        p.addProperty("firstPage", pn == 1);
        p.addProperty("lastPage", pn >= pages);
        p.addProperty("empty", to == from);
        return p;
    }
}
