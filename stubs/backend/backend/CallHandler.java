package backend;

import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.event.BizPayload;
import com.calvolio.corelib.entity.event.CallingResult;
import com.calvolio.corelib.entity.event.DurationReportRsp;
import com.calvolio.corelib.entity.event.Order;
import com.calvolio.corelib.entity.event.OrderItem;
import com.calvolio.corelib.entity.event.OrderPollingRsp;
import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.google.gson.Gson;
import com.calvolio.corelib.entity.event.RecordResult;
import com.calvolio.rc.cloud.messages.WDSPCCRequest;
import com.calvolio.rc.cloud.messages.WDSPCGResponse;
import com.calvolio.rc.cloud.messages.WDSPCPRequest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.calvolio.corelib.entity.lngapge.LngLCenterRsp;
import com.calvolio.corelib.entity.lngapge.LngPageDetailsRsp;
import com.calvolio.corelib.entity.lngapge.SlpusToMatchInfo;
import com.calvolio.corelib.entity.transCenter.CallConfig;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import io.rong.imlib.RongServer;
import io.rong.imlib.model.Conversation;

/**
 * Part of the backend stand-in (stands in for the app's any-call interpreting server, TransApi
 * {@code wr_trans_api/v1/trans/sp/calling/...}, {@code tag/service/languages}, {@code org/detail}):
 * a placed call is an order that interpreters online for the language can grab; the requester
 * polls it and gets the grab as the RongCloud message {@code WD:SPCGrabResponse}; it can be
 * cancelled while nobody has grabbed it. In memory; answers in the shapes of corelib entity.event.
 */
public class CallHandler {

    private static final String P = "wr_trans_api/v1/";
    private static final Gson GSON = new Gson();

    /** One any-call order. */
    public static class CallOrder {
        public final String id;
        public final int userId, orgId;
        public final String from, to;
        /** The language cards (slpu ids, comma-joined) that pay for the call; "-1" the org's own interpreters. */
        public String slpuIds;
        /** What the call is for: 0 any-call (bizId/orgId the org), 1 a public event (orgId holds the event id). */
        public int bizType;
        /** 1 created (waiting), 2 cancelled, 3 in progress (grabbed), 97 done. */
        public int status = 1;
        public int spUserId;
        public String channelId;
        public final long createdAt = System.currentTimeMillis();
        /** When the interpreter grabbed it, and the service's start and end (order/report). */
        public long grabbedAt, serviceCreate, serviceDestroy;
        /** A booking's end (business meetings): the minutes served past it are its overage. */
        public long deadline;
        /** The requester's rating of the interpreter (order/eval): stars for level and manner, remark. */
        public String evalLevel, evalManner, evalRemark;
        /** A call paid with language cards: its charge has been deducted from them (order/deduction/confirm). */
        public boolean paid;
        /** Yuan a minute: the service level's price (1 for the org's own interpreters). */
        public int price = 1;

        CallOrder(String id, int userId, int orgId, String from, String to, String slpuIds) {
            this.id = id;
            this.userId = userId;
            this.orgId = orgId;
            this.from = from;
            this.to = to;
            this.slpuIds = slpuIds;
        }
    }

    private final Backend backend;
    /** The service industries a caller can ask for, id → name. */
    public final Map<String, String> industries = new LinkedHashMap<>();
    /** The service levels a card-paid call can ask for, id → name; level n costs n yuan a minute. */
    public final Map<String, String> levels = new LinkedHashMap<>(Map.of("1", "Standard"));
    /** Interpreters online for any-call: user id → the languages they interpret into. */
    public final Map<Integer, Set<String>> interpreters = new LinkedHashMap<>();
    public final Map<String, CallOrder> orders = new LinkedHashMap<>();
    /** Publishing-time reports the app delivered (agora/subscribe/deliver bodies). */
    public final List<String> reports = new ArrayList<>();
    private final Map<Integer, RecordResult> recordResults = new LinkedHashMap<>();
    /** Cloud recordings started for calls: record id → the order (relationId) recorded. */
    public final Map<Integer, String> records = new LinkedHashMap<>();
    private int nextOrder = 1;
    /** The orgs' call settings (org/call/config/set): org id → config. */
    public final Map<Integer, CallConfig> callConfigs = new LinkedHashMap<>();
    /** A user's last business-meeting booking that the chosen cards could not pay for (10514): user id → its estimate. */
    final Map<Integer, CallOrder> overBudget = new LinkedHashMap<>();

    public CallHandler(Backend backend) {
        this.backend = backend;
        industries.put("1", "Trade");
        industries.put("2", "Medicine");
        levels.put("2", "Senior");
        backend.post(P + "tag/service/languages", call -> displays(languages()));
        backend.post(P + "tag/service/industry", call -> displays(industries));
        backend.post(P + "slp/choices/for/anycall", this::choices);
        backend.post(P + "slp/choices/availabilityTime/for/slp", this::levelTimes);
        backend.post(P + "trans/sp/calling/place/an/order", this::place);
        backend.post(P + "trans/sp/calling/polling/an/order", this::poll);
        backend.post(P + "trans/sp/calling/cancel/order", this::cancel);
        backend.post(P + "trans/sp/calling/sp/grab/order", call -> grab(call.user().id, call.need("orderId")));
        backend.post(P + "agora/startRecord", this::startRecord);
        backend.post(P + "order/context/pages", this::pages);
        backend.post(P + "agora/stopRecord", this::stopRecord);
        backend.post(P + "agora/subscribe/deliver", call -> {
            call.user();
            reports.add(call.json().toString());
            return "OK";
        });
        backend.post(P + "order/report", this::report);
        backend.post(P + "order/eval", this::eval);
        backend.post(P + "order/context/detail", call -> item(mine(call)));
        backend.post(P + "order/settlement/preparation", call -> call.get("orderId") == null ? due(call) : settlement(mine(call)));
        backend.post(P + "order/settlement/preparation/for/user", this::openCharge);
        backend.post(P + "order/deduction/confirm", this::deduct);
        backend.post(P + "session/meeting/settlement/preparation/for/cancel/order", call -> cancelReport(booked(call)));
        backend.post(P + "session/meeting/cancel/appointment/order", call -> {
            booked(call).status = 2;
            return true;
        });
        backend.post(P + "org/call/config/set", this::callConfig);
    }

    private static List<Display> displays(Map<String, String> items) {
        List<Display> list = new ArrayList<>();
        items.forEach((id, name) -> {
            Display d = new Display(id, name, name);
            d.extra = "https://image1.cdn.example/" + id;
            list.add(d);
        });
        return list;
    }

    /** The service languages (tag/service/languages, UserHandler's), id → display name. */
    private Map<String, String> languages() {
        return backend.userHandler.languages;
    }

    /** An interpreter account, online for any-call into these languages (for tests and the start). */
    public synchronized Account interpreter(String nick, String... into) {
        Account a = backend.eventHandler.accountOfToken(backend.eventHandler.signIn(nick));
        a.avatar = "https://image1.cdn.example/avatar_" + a.id;
        interpreters.put(a.id, new LinkedHashSet<>(List.of(into)));
        return a;
    }

    /** The ways to pay for a call into serviceTransLanguage: in an org, its own interpreters (the "-1" row); my cards for that language. */
    private synchronized JsonObject choices(Call call) {
        int me = call.user().id;
        JsonArray slpus = new JsonArray();
        if (call.getInt("orgId", 0) > 0) {
            JsonObject org = new JsonObject();
            org.addProperty("slpuId", "-1");
            slpus.add(org);
        }
        for (UserHandler.Card c : cards(me)) {
            if (c.languages.contains(call.get("serviceTransLanguage"))) slpus.add(GSON.toJsonTree(match(c)));
        }
        JsonObject r = new JsonObject();
        r.add("slpus", slpus);
        return r;
    }

    /** serviceTransLanguage, slpuIdsChosen → per service level, the minutes each chosen card buys at that level's price. */
    private synchronized List<JsonObject> levelTimes(Call call) {
        List<UserHandler.Card> chosen = new ArrayList<>();
        for (String id : call.need("slpuIdsChosen").split(",")) chosen.add(backend.userHandler.myCard(call, id));
        List<JsonObject> list = new ArrayList<>();
        levels.forEach((id, name) -> {
            JsonArray slpu = new JsonArray();
            for (UserHandler.Card c : chosen) {
                JsonObject t = new JsonObject();
                t.addProperty("availabilityTime", balance(c).divide(new BigDecimal(id), 0, java.math.RoundingMode.DOWN).toPlainString());
                slpu.add(t);
            }
            JsonObject level = new JsonObject();
            level.add("serviceLevel", GSON.toJsonTree(new Display(id, name, name)));
            level.add("slpu", slpu);
            list.add(level);
        });
        return list;
    }

    private synchronized CallingResult place(Call call) {
        Account me = call.user();
        String to = call.need("spLanguage");
        if (!languages().containsKey(to)) throw new Fail(400, "Unknown language " + to);
        for (CallOrder x : orders.values()) if (x.userId == me.id && owing(x)) throw new Fail(10514, "Please pay for your last call first");
        CallOrder o = new CallOrder("AC" + (nextOrder++), me.id, call.getInt("bizId", 0),
                call.need("originalLanguage"), to, call.get("slpuIdsChosen"));
        o.bizType = call.getInt("bizType", 0);
        if (levels.containsKey(call.get("spLevels"))) o.price = Integer.parseInt(call.get("spLevels"));
        orders.put(o.id, o);
        CallingResult r = new CallingResult();
        for (Set<String> into : interpreters.values()) if (into.contains(o.to)) r.matchSpNum++;
        offer(o, me, true);
        r.validTime = 100_000;
        r.order = order(o);
        return r;
    }

    private static Order order(CallOrder o) {
        Order order = new Order();
        order.orderId = o.id;
        order.userId = o.userId;
        order.bizId = o.orgId;
        order.status = o.status;
        order.spUserId = o.spUserId;
        return order;
    }

    private synchronized CallOrder mine(Call call) {
        CallOrder o = orders.get(call.get("orderId"));
        if (o == null || o.userId != call.user().id) throw new Fail(404, "The order does not exist");
        return o;
    }

    /** Status 10: an interpreter has grabbed the call, with the channel to join. */
    private synchronized OrderPollingRsp poll(Call call) {
        CallOrder o = mine(call);
        OrderPollingRsp r = new OrderPollingRsp();
        r.orderStatus = o.status == 3 ? 10 : o.status;
        r.channelId = o.channelId;
        r.spUserId = o.spUserId;
        Account sp = backend.account(o.spUserId);
        r.spUserAvatar = sp == null ? null : sp.avatar;
        return r;
    }

    private synchronized CallingResult cancel(Call call) {
        CallOrder o = mine(call);
        if (o.status != 1) throw new Fail(400, "The call can no longer be cancelled");
        o.status = 2;
        offer(o, call.user(), false);
        CallingResult r = new CallingResult();
        r.cancelRet = true;
        r.order = order(o);
        return r;
    }

    /** Offers a waiting call to every interpreter of its language through RongCloud (WD:SPCPlaceRequest), or withdraws it (WD:SPCCancelRequest). */
    private void offer(CallOrder o, Account user, boolean place) {
        JsonObject bean = new JsonObject();
        bean.addProperty("oi", o.id);
        bean.addProperty("ui", user.id);
        bean.addProperty("un", user.nick);
        bean.addProperty("ua", user.avatar);
        bean.addProperty("bizType", o.bizType);
        if (o.bizType == 1) bean.addProperty("ei", o.orgId); // the event whose room the interpreter joins
        bean.addProperty("langFrom", languages().getOrDefault(o.from, o.from));
        bean.addProperty("langTo", languages().get(o.to));
        JsonObject wire = new JsonObject();
        wire.addProperty("content", bean.toString());
        byte[] bytes = wire.toString().getBytes(StandardCharsets.UTF_8);
        interpreters.forEach((id, langs) -> {
            if (id != user.id && langs.contains(o.to)) {
                RongServer.deliver("T" + id, Conversation.ConversationType.PRIVATE, "T" + user.id, "T" + user.id,
                        place ? new WDSPCPRequest(bytes) : new WDSPCCRequest(bytes));
            }
        });
    }

    /** The requester's side starts the cloud recording of a call's channel. */
    private synchronized RecordResult startRecord(Call call) {
        RecordResult r = new RecordResult();
        r.userId = call.user().id;
        r.recordId = records.size() + 1;
        r.recordUserId = call.getInt("recordUserId", 0);
        r.cname = call.need("channelName");
        r.relationId = call.need("relationId");
        records.put(r.recordId, r.relationId);
        r.createdAt = String.valueOf(System.currentTimeMillis());
        recordResults.put(r.recordId, r);
        return r;
    }

    /** Stops a recording: its length and where the recording can be played. */
    private synchronized RecordResult stopRecord(Call call) {
        RecordResult r = recordResults.get(call.getInt("recordId", -1));
        if (r == null || r.userId != call.user().id) throw new Fail(404, "The recording does not exist");
        r.updatedAt = String.valueOf(System.currentTimeMillis());
        r.duration = (Long.parseLong(r.updatedAt) - Long.parseLong(r.createdAt)) / 1000;
        r.mediaUrl = backend.url() + "records/" + r.recordId + ".m4a";
        return r;
    }

    /** orderId, evalStarsLevel, evalStarsManner, evalRemark? → rates a served call, once. */
    private synchronized boolean eval(Call call) {
        CallOrder o = mine(call);
        if (o.status != 97) throw new Fail(400, "The call has not ended yet");
        if (o.evalLevel != null) throw new Fail(400, "This order has been rated");
        o.evalLevel = call.need("evalStarsLevel");
        o.evalManner = call.need("evalStarsManner");
        o.evalRemark = call.get("evalRemark");
        return true;
    }

    /** The requester ends the call: serviceCreate, serviceDestroy (ms) → the order is done, with its cost. */
    private synchronized DurationReportRsp report(Call call) {
        CallOrder o = mine(call);
        if (o.status == 3) {
            o.status = 97;
            o.serviceCreate = Long.parseLong(call.need("serviceCreate"));
            o.serviceDestroy = Long.parseLong(call.need("serviceDestroy"));
        }
        return settlement(o);
    }

    /** Minutes served, charged at 1 yuan a minute. */
    private static long minutes(CallOrder o) {
        return o.serviceDestroy <= o.serviceCreate ? 0 : (o.serviceDestroy - o.serviceCreate + 59_999) / 60_000;
    }

    /** What the call costs in yuan. */
    private static long charge(CallOrder o) {
        return minutes(o) * o.price;
    }

    /** A done call paid with language cards whose charge is not deducted yet. */
    private static boolean owing(CallOrder o) {
        return o.status == 97 && o.slpuIds != null && !"-1".equals(o.slpuIds) && !o.paid && charge(o) > 0;
    }

    static BigDecimal balance(UserHandler.Card c) {
        return new BigDecimal(c.denomination).subtract(new BigDecimal(c.spent));
    }

    /** The order's charge and the requester's usable cards, those chosen for the call first (locked), each with its balance after paying. */
    DurationReportRsp settlement(CallOrder o) {
        DurationReportRsp r = new DurationReportRsp();
        r.orderNo = o.id;
        long minutes = minutes(o);
        r.unitPrice = String.valueOf(o.price);
        r.settlementCoefficient = "1";
        r.chargeableTimeCost = String.valueOf(minutes);
        r.chargeableTimePreCost = String.valueOf(o.deadline == 0 || o.serviceDestroy <= o.deadline ? 0 : (o.serviceDestroy - o.deadline + 59_999) / 60_000);
        r.totalExpenditure = r.chargeableExpenditure = String.valueOf(charge(o));
        r.spTransServiceLanguage = new Display(o.from + "\u21d4" + o.to, o.from + " - " + o.to);
        r.slpSources = new ArrayList<>();
        List<String> chosen = o.slpuIds == null ? List.of() : List.of(o.slpuIds.split(","));
        BigDecimal left = BigDecimal.valueOf(o.paid ? 0 : charge(o));
        for (UserHandler.Card c : cards(o.userId)) {
            SlpusToMatchInfo i = match(c);
            i.choose = chosen.contains(c.slpuId);
            BigDecimal take = i.choose ? left.min(balance(c)) : BigDecimal.ZERO;
            left = left.subtract(take);
            i.leaveBalanceAfterDeduction = balance(c).subtract(take).toPlainString();
            if (i.choose) r.slpSources.add(0, i); else r.slpSources.add(i);
        }
        return r;
    }

    /** A card as a way to pay: its balance (the minutes it buys at 1 yuan) and its product and centre. */
    static SlpusToMatchInfo match(UserHandler.Card c) {
        SlpusToMatchInfo i = new SlpusToMatchInfo();
        i.slpuId = c.slpuId;
        i.denomination = c.denomination;
        i.leaveBalance = i.availabilityTime = balance(c).toPlainString();
        i.slp = new LngPageDetailsRsp();
        i.slp.slpId = c.slpId;
        i.slp.title = c.title;
        i.slp.slc = new LngLCenterRsp();
        i.slp.slc.slcId = "C" + c.issuer;
        return i;
    }

    /** A user's cards bound to an org, not expired, with money left. */
    List<UserHandler.Card> cards(int userId) {
        List<UserHandler.Card> list = new ArrayList<>();
        for (UserHandler.Card c : backend.userHandler.cards) {
            if (c.owner == userId && c.org != null && !c.expired && balance(c).signum() > 0) list.add(c);
        }
        return list;
    }

    /** targetUserId: the oldest of my calls whose charge is still open. */
    private synchronized DurationReportRsp openCharge(Call call) {
        int me = call.user().id;
        for (CallOrder o : orders.values()) if (o.userId == me && owing(o)) return settlement(o);
        throw new Fail(404, "You have no unpaid order");
    }

    /** targetUserId, no orderId (the business meetings' tips sheet): my booking that my cards could not pay for, else my open charge. */
    private synchronized DurationReportRsp due(Call call) {
        CallOrder o = overBudget.get(call.user().id);
        return o != null ? settlement(o) : openCharge(call);
    }

    /** orderId, slpuIdsChosen: the charge is taken from those cards in turn; 10991 when they don't hold enough. */
    private synchronized boolean deduct(Call call) {
        CallOrder o = mine(call);
        if (!owing(o)) throw new Fail(400, "This order has nothing to pay");
        List<UserHandler.Card> use = new ArrayList<>();
        BigDecimal held = BigDecimal.ZERO;
        for (String id : call.need("slpuIdsChosen").split(",")) {
            UserHandler.Card c = backend.userHandler.myCard(call, id);
            use.add(c);
            held = held.add(balance(c));
        }
        BigDecimal left = BigDecimal.valueOf(charge(o));
        if (held.compareTo(left) < 0) throw new Fail(10991, "Insufficient balance on the chosen cards");
        for (UserHandler.Card c : use) {
            BigDecimal take = left.min(balance(c));
            c.spent = new BigDecimal(c.spent).add(take).toPlainString();
            left = left.subtract(take);
        }
        o.paid = true;
        o.slpuIds = call.need("slpuIdsChosen");
        return true;
    }

    /** orderNo: my call not yet done or cancelled. */
    private synchronized CallOrder booked(Call call) {
        CallOrder o = orders.get(call.need("orderNo"));
        if (o == null || o.userId != call.user().id) throw new Fail(404, "The order does not exist");
        if (o.status != 1 && o.status != 3) throw new Fail(400, "The order can no longer be cancelled");
        return o;
    }

    /** What cancelling costs: nothing was served, so nothing is deducted and the cards keep their balance. */
    private DurationReportRsp cancelReport(CallOrder o) {
        DurationReportRsp r = settlement(o);
        r.chargeablePreCost = r.deductFeesCost = r.totalExpenditure = "0";
        r.deductFeesDesc = "0%";
        return r;
    }

    /** orgId, i (org interpreters), p (platform), dots (years), idts (industries): at least one kind of interpreter. */
    private synchronized CallConfig callConfig(Call call) {
        call.user();
        CallConfig c = new CallConfig();
        c.i = call.getInt("i", 0);
        c.p = call.getInt("p", 0);
        if (c.i != 1 && c.p != 1) throw new Fail(400, "Choose at least one kind of interpreter");
        c.cc = new CallConfig.OtherInfo();
        c.cc.dots = call.get("dots");
        c.cc.idts = call.get("idts");
        callConfigs.put(call.getInt("orgId", 0), c);
        return c;
    }

    /** A business meeting's booked interpreter (BmHandler): an order of bizType 2 for the booked times; taken at once when spUserId is given (the org's own interpreter). */
    public synchronized CallOrder book(int userId, int meetingId, String from, String to, String slpuIds, int spUserId, int price, long start, long end) {
        CallOrder o = new CallOrder("AC" + (nextOrder++), userId, meetingId, from, to, slpuIds);
        o.bizType = 2;
        o.price = price;
        o.serviceCreate = start;
        o.serviceDestroy = o.deadline = end;
        if (spUserId != 0) {
            o.status = 3;
            o.spUserId = spUserId;
            o.grabbedAt = System.currentTimeMillis();
        }
        o.channelId = "BM_" + meetingId;
        orders.put(o.id, o);
        return o;
    }

    /** A call that took place (for tests and the start): placed, grabbed, served for this many seconds. */
    public synchronized CallOrder served(int userId, int spUserId, String to, int seconds) {
        CallOrder o = new CallOrder("AC" + (nextOrder++), userId, 0, "Mandarin", to, "-1");
        orders.put(o.id, o);
        o.status = 97;
        o.spUserId = spUserId;
        o.grabbedAt = o.serviceCreate = System.currentTimeMillis() - seconds * 1000L;
        o.serviceDestroy = o.serviceCreate + seconds * 1000L;
        o.channelId = "TransOn_" + userId + "_" + o.id;
        return o;
    }

    /**
     * pn, ps, targetUserId, queryType (1 the orders the target placed, 2 those it served),
     * orderViewStatus? → PagesInfo of OrderItem, newest first.
     */
    private synchronized JsonObject pages(Call call) {
        call.user();
        int target = call.userId("targetUserId"), type = call.getInt("queryType", 1), view = call.getInt("orderViewStatus", 0);
        String card = call.get("slpuIdUsed");
        List<OrderItem> all = new ArrayList<>();
        for (CallOrder o : orders.values()) {
            if ((type == 2 ? o.spUserId : o.userId) != target || (view != 0 && status(o) != view)) continue;
            if (card != null && !card.isEmpty() && (o.slpuIds == null || !List.of(o.slpuIds.split(",")).contains(card))) continue;
            all.add(0, item(o));
        }
        int pn = Math.max(1, call.getInt("pn", 1)), ps = Math.max(1, call.getInt("ps", 20));
        List<OrderItem> page = all.subList(Math.min(all.size(), (pn - 1) * ps), Math.min(all.size(), pn * ps));
        JsonObject r = new JsonObject();
        r.addProperty("pageNumber", pn);
        r.addProperty("pageSize", ps);
        r.addProperty("totalItemsCount", all.size());
        r.addProperty("firstPage", pn == 1);
        r.addProperty("lastPage", pn * ps >= all.size());
        r.addProperty("empty", page.isEmpty());
        r.add("items", GSON.toJsonTree(page));
        return r;
    }

    /** The order tab a status belongs to: 1 waiting, 2 taken (in progress), 3 done, -1 cancelled. */
    private static int status(CallOrder o) {
        return o.status == 2 ? -1 : o.status == 97 ? 3 : o.status == 3 ? 2 : 1;
    }

    private OrderItem item(CallOrder o) {
        OrderItem i = new OrderItem();
        i.orderId = o.id;
        i.serviceCreate = o.serviceCreate;
        i.serviceDestroy = o.serviceDestroy;
        i.spUserRespAtStamp = o.grabbedAt;
        i.orderStatus = new Display(String.valueOf(status(o)), o.status == 2 ? "Cancelled" : o.status == 97 ? "Done" : "In progress");
        i.orderViewStatus = status(o);
        i.hasObserverEval = o.evalLevel != null;
        i.spInner = "-1".equals(o.slpuIds); // served by the org's own interpreters
        if (owing(o) || o.paid) {
            i.settlementStatus = o.paid ? new Display("10", "10", "Deducted") : new Display("1", "1", "To pay");
            i.expenditureCost = String.valueOf(charge(o));
        }
        i.bizType = new Display("0", "0", "Any-call");
        i.bizPayload = new BizPayload();
        i.bizPayload.title = o.from + " - " + o.to;
        i.bizPayload.sceneId = o.orgId;
        i.spTransServiceLanguage = new Display(o.from + "\u21d4" + o.to, o.from + " - " + o.to);
        i.unitPrice = "1";
        i.spLanguages = List.of(new Display(o.from, o.from, o.from), new Display(o.to, o.to, o.to));
        i.placeUser = simple(backend.account(o.userId));
        i.bizCreator = i.placeUser;
        i.spUser = simple(backend.account(o.spUserId));
        return i;
    }

    private static UserSimpleInfo simple(Account a) {
        if (a == null) return null;
        UserSimpleInfo u = new UserSimpleInfo();
        u.userId = a.id;
        u.nickName = a.nick;
        u.avatar = a.avatar;
        return u;
    }

    /** An interpreter takes a waiting call: the order starts, the requester is told through RongCloud. */
    public synchronized CallingResult grab(int spUserId, String orderId) {
        CallOrder o = orders.get(orderId);
        if (o == null) throw new Fail(404, "The order does not exist");
        CallingResult r = new CallingResult();
        Set<String> into = interpreters.get(spUserId);
        if (o.status == 1 && into != null && into.contains(o.to)) {
            o.status = 3;
            o.spUserId = spUserId;
            o.grabbedAt = System.currentTimeMillis();
            o.channelId = "TransOn_" + o.userId + "_" + o.id;
            r.grabRet = true;
            Account sp = backend.account(spUserId), user = backend.account(o.userId);
            JsonObject bean = new JsonObject();
            bean.addProperty("ui", o.userId);
            bean.addProperty("ua", user.avatar);
            bean.addProperty("oi", o.id);
            bean.addProperty("channelId", o.channelId);
            bean.addProperty("sui", String.valueOf(spUserId));
            bean.addProperty("sun", sp.nick);
            bean.addProperty("sua", sp.avatar);
            bean.addProperty("bizType", o.bizType);
            JsonObject wire = new JsonObject();
            wire.addProperty("content", bean.toString());
            byte[] bytes = wire.toString().getBytes(StandardCharsets.UTF_8);
            // The requester joins the channel; every interpreter the call was offered to learns who took it, through
            // the cloud's push, which reaches the one who took it after the grab's own answer (EventActivity expects that order).
            RongServer.deliver("T" + o.userId, Conversation.ConversationType.PRIVATE, "T" + spUserId, "T" + spUserId, new WDSPCGResponse(bytes));
            List<Integer> told = new ArrayList<>();
            interpreters.forEach((id, langs) -> {
                if (langs.contains(o.to)) told.add(id);
            });
            CompletableFuture.delayedExecutor(1, TimeUnit.SECONDS).execute(() -> told.forEach(id ->
                    RongServer.deliver("T" + id, Conversation.ConversationType.PRIVATE, "T" + spUserId, "T" + spUserId, new WDSPCGResponse(bytes))));
        }
        r.order = order(o);
        return r;
    }
}
