package loopback;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * BusCodes of taking payments (gateway stand-in): the merchant risk flag, receipt codes (tokens)
 * and their result query, and the payment of a scanned customer code. Its payer side stands in for
 * the customers' wallets: a payer pays a receipt code ({@link #payToken}), shows a payment code
 * ({@link #issueCode}) and confirms or declines a payment waiting for its password
 * ({@link #confirm}). Every order goes into the shop's ledger ({@link GatewayState#txns}) and a
 * settled one queues a result push for the device that took it ({@link GatewayState#queuePush}).
 */
public final class CollectBusCodes implements GatewayArea {

    /** A customer's wallet: above noPwdLimit a scanned payment waits for the payer's password. */
    public static final class Payer {
        public final String payerId, name, channel;
        public BigDecimal balance;
        public BigDecimal noPwdLimit = new BigDecimal("200.00");

        Payer(String payerId, String name, String channel, String balance) {
            this.payerId = payerId;
            this.name = name;
            this.channel = channel;
            this.balance = new BigDecimal(balance);
        }
    }

    /** A receipt code: open amount when amount is null; payAmt below amount with a marketing discount. */
    static final class Token {
        String token, mchtId, staffId, termId, tunnel, orderRemark;
        BigDecimal amount, payAmt, activeAmt;
        long expires;
        int usesLeft;
        GatewayState.Txn order;
    }

    /** What the ledger's Txn doesn't hold: where the result push goes, who pays, the discount. */
    static final class OrderInfo {
        String alias, payerId;
        BigDecimal activeAmt = BigDecimal.ZERO;
        String respCode;
    }

    static final String ECNY = "数字人民币";
    private static CollectBusCodes current;

    public final Map<String, Payer> payers = new HashMap<>();
    private final Map<String, Token> tokens = new HashMap<>();
    /** Customer payment codes: code -> payer id, used once, valid 60 s. */
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Long> codeExpiry = new HashMap<>();
    private final Map<String, OrderInfo> orders = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    /** The state of the gateway running this area (set by each call). */
    private GatewayState state;
    private int serial;

    public CollectBusCodes() {
        payers.put("P2001", new Payer("P2001", "赵顾客", "微信", "1000.00"));
        payers.put("P2002", new Payer("P2002", "钱顾客", "支付宝", "20.00"));
        payers.put("P2003", new Payer("P2003", "孙顾客", ECNY, "500.00"));
    }

    @Override
    public void register(Map<String, BusCodeHandler> handlers) {
        current = this;
        handlers.put("001.custRiskCheck", this::custRiskCheck);
        handlers.put("004.mchtTokenApply", this::tokenApply);
        handlers.put("mchtPayQuery", this::payQuery);
        handlers.put("passiveScannedPay", this::scannedPay);
    }

    /** The collect busCodes of the running gateway (its payer side for tests and users). */
    public static CollectBusCodes get() {
        MerchantGateway.get();
        return current;
    }

    JsonObject custRiskCheck(GatewayCall call) {
        GatewayState.Shop shop = shop(call.state, call.field("mchtId"));
        if (shop == null) {
            return call.fail("1005", "商户不存在");
        }
        JsonObject reply = call.ok();
        reply.addProperty("custRiskFlag", shop.custRiskFlag);
        return reply;
    }

    /** Mints a receipt code for the shop's staff member, fixed or open amount, valid validTime seconds. */
    JsonObject tokenApply(GatewayCall call) {
        state = call.state;
        JsonObject mcht = object(call.body, "mchtInfo");
        GatewayState.Shop shop = shop(call.state, text(mcht, "mchtId"));
        if (shop == null || !"00".equals(shop.mchtState)) {
            return call.fail("1005", "商户不存在或状态异常");
        }
        GatewayState.Staff staff = staff(call.state, text(mcht, "mchtStaffNo"), shop);
        if (staff == null) {
            return call.fail("1006", "操作员不存在");
        }
        String tunnel = call.field("payTunnel").isEmpty() ? "01" : call.field("payTunnel");
        if ("02".equals(tunnel) && !shop.ecnyFlag) {
            return call.fail("1007", "商户未开通数字人民币收款");
        }
        Token t = new Token();
        JsonObject order = object(call.body, "orderInfo");
        if (!text(order, "orderAmt").isEmpty()) {
            t.amount = amount(text(order, "orderAmt"));
            if (t.amount == null || t.amount.signum() <= 0) {
                return call.fail("1008", "金额有误");
            }
            t.payAmt = t.amount;
            t.activeAmt = BigDecimal.ZERO;
            t.orderRemark = text(order, "orderDesc");
        }
        JsonObject active = object(call.body, "activeInfo");
        if (t.amount != null && !text(active, "payAmt").isEmpty()) {
            BigDecimal pay = amount(text(active, "payAmt"));
            BigDecimal off = amount(text(active, "activeAmt"));
            if (pay == null || off == null || pay.signum() <= 0 || off.signum() < 0 || pay.add(off).compareTo(t.amount) != 0) {
                return call.fail("1009", "优惠金额有误");
            }
            t.payAmt = pay;
            t.activeAmt = off;
            if (off.signum() > 0 && ShopBusCodes.applyActivity(call.state, shop.mchtId, "02", t.amount, off) == null) {
                return call.fail("1009", "优惠金额不符合营销活动规则");
            }
        }
        String validTime = call.field("validTime");
        t.expires = validTime.isEmpty() ? Long.MAX_VALUE : System.currentTimeMillis() + Long.parseLong(validTime) * 1000;
        t.usesLeft = call.field("limitTimes").isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(call.field("limitTimes"));
        t.token = "LBQR" + digits(20);
        t.mchtId = shop.mchtId;
        t.staffId = staff.userId;
        t.termId = text(mcht, "mchtTermId");
        t.tunnel = tunnel;
        tokens.put(t.token, t);
        JsonObject reply = call.ok();
        reply.addProperty("token", t.token);
        return reply;
    }

    /**
     * Result of a receipt code (tokenPayInfo) or of a scanned payment (origRespSsn): the order's
     * state; no orderStat while a code is unpaid; "13" for a code that is unknown, expired or used up.
     */
    JsonObject payQuery(GatewayCall call) {
        GatewayState.Txn txn = null;
        if (!call.field("tokenPayInfo").isEmpty()) {
            Token t = tokens.get(call.field("tokenPayInfo"));
            if (t == null || !t.mchtId.equals(call.field("mchtNo"))) {
                return closed(call);
            }
            if (t.order == null) {
                return t.expires < System.currentTimeMillis() || t.usesLeft <= 0 ? closed(call) : call.ok();
            }
            txn = t.order;
        } else {
            for (GatewayState.Txn x : call.state.txns) {
                if (x.origRespSsn.equals(call.field("origRespSsn")) && x.mchtId.equals(call.field("mchtNo"))) {
                    txn = x;
                }
            }
            if (txn == null) {
                return call.fail("1010", "订单不存在");
            }
        }
        JsonObject reply = call.ok();
        OrderInfo info = orders.get(txn.origRespSsn);
        reply.addProperty("txnStat", txn.orderStatus);
        reply.addProperty("origRespCode", "00".equals(txn.orderStatus) ? "0000" : info == null ? "9999" : info.respCode);
        orderFields(reply, txn, info);
        if (info != null && info.activeAmt.signum() > 0) {
            reply.add("couponInfo", coupon(info.activeAmt));
        }
        return reply;
    }

    /**
     * Pays the scanned customer code: paid at once up to the payer's no-password limit, else
     * waiting for the payer (respCode 0001, order state 11); a short balance fails the order (09).
     */
    JsonObject scannedPay(GatewayCall call) {
        state = call.state;
        GatewayState.Shop shop = shop(call.state, call.field("mchtNo"));
        if (shop == null || !"00".equals(shop.mchtState)) {
            return call.fail("1005", "商户不存在或状态异常");
        }
        GatewayState.Staff staff = staff(call.state, call.field("userId"), shop);
        if (staff == null) {
            return call.fail("1006", "操作员不存在");
        }
        BigDecimal txnAmt = amount(call.field("txnAmt"));
        BigDecimal activeAmt = call.field("activeAmt").isEmpty() ? BigDecimal.ZERO : amount(call.field("activeAmt"));
        if (txnAmt == null || activeAmt == null || txnAmt.signum() <= 0 || activeAmt.signum() < 0
                || activeAmt.compareTo(txnAmt) >= 0 || !"156".equals(call.field("txnCcyType"))) {
            return call.fail("1008", "金额有误");
        }
        String code = call.field("tokenPayInfo");
        String payerId = codes.remove(code);
        Long expiry = codeExpiry.remove(code);
        Payer payer = payerId == null ? null : payers.get(payerId);
        if (payer == null || expiry < System.currentTimeMillis()) {
            return call.fail("2014", "付款码无效或已过期，请顾客刷新付款码");
        }
        if (activeAmt.signum() > 0 && ShopBusCodes.applyActivity(call.state, shop.mchtId, "01", txnAmt, activeAmt) == null) {
            return call.fail("1008", "优惠金额不符合营销活动规则");
        }
        BigDecimal payAmt = txnAmt.subtract(activeAmt);
        OrderInfo info = new OrderInfo();
        info.alias = staff.userId + text(call.body, "termCode");
        info.payerId = payer.payerId;
        info.activeAmt = activeAmt;
        GatewayState.Txn txn = newOrder(shop.mchtId, staff.userId, txnAmt, payAmt, payer.channel, info);
        JsonObject reply;
        if (payAmt.compareTo(payer.noPwdLimit) > 0) {
            txn.orderStatus = "11";
            info.respCode = "0001";
            reply = call.fail("0001", "等待顾客输入支付密码");
        } else if (settle(txn, info, payer)) {
            reply = call.ok();
        } else {
            return call.fail(info.respCode, "顾客余额不足，支付失败");
        }
        reply.addProperty("respSsn", txn.origRespSsn);
        reply.addProperty("respTm", txn.origRespTm);
        if (activeAmt.signum() > 0) {
            reply.addProperty("activeAmt", activeAmt.setScale(2).toPlainString());
        }
        reply.addProperty("payAmt", txn.payAmt);
        return reply;
    }

    // ---- payer side ----

    /** A payment code for the payer to show (valid 60 s, one use). */
    public String issueCode(String payerId) {
        synchronized (MerchantGateway.get()) {
            if (!payers.containsKey(payerId)) {
                throw new IllegalArgumentException("no payer " + payerId);
            }
            String code = "28" + digits(16);
            codes.put(code, payerId);
            codeExpiry.put(code, System.currentTimeMillis() + 60_000);
            return code;
        }
    }

    /**
     * The payer scans a receipt code and pays (amount only for an open-amount code). Returns the
     * order, settled "00" or failed "09" (short balance); refused when the code is unknown,
     * expired, used up or of the other tunnel.
     */
    public GatewayState.Txn payToken(String token, String payerId, String amount) {
        MerchantGateway gateway = MerchantGateway.get();
        synchronized (gateway) {
            state = gateway.state;
            Token t = tokens.get(token);
            Payer payer = payers.get(payerId);
            if (t == null || payer == null || t.expires < System.currentTimeMillis() || t.usesLeft <= 0) {
                throw new IllegalStateException("收款码无效或已失效");
            }
            if ("02".equals(t.tunnel) != ECNY.equals(payer.channel)) {
                throw new IllegalStateException("该收款码不支持此支付方式");
            }
            BigDecimal txnAmt = t.amount != null ? t.amount : amount(amount);
            if (txnAmt == null || txnAmt.signum() <= 0) {
                throw new IllegalStateException("金额有误");
            }
            t.usesLeft--;
            OrderInfo info = new OrderInfo();
            info.alias = t.staffId + t.termId;
            info.payerId = payerId;
            info.activeAmt = t.activeAmt == null ? BigDecimal.ZERO : t.activeAmt;
            t.order = newOrder(t.mchtId, t.staffId, txnAmt, t.payAmt != null ? t.payAmt : txnAmt, payer.channel, info);
            t.order.orderRemark = t.orderRemark == null ? "" : t.orderRemark;
            settle(t.order, info, payer);
            return t.order;
        }
    }

    /** The payer enters the password (accept) or cancels a payment waiting for it. */
    public GatewayState.Txn confirm(String origRespSsn, boolean accept) {
        MerchantGateway gateway = MerchantGateway.get();
        synchronized (gateway) {
            state = gateway.state;
            OrderInfo info = orders.get(origRespSsn);
            GatewayState.Txn txn = null;
            for (GatewayState.Txn x : state.txns) {
                if (x.origRespSsn.equals(origRespSsn)) {
                    txn = x;
                }
            }
            if (info == null || txn == null || !"11".equals(txn.orderStatus)) {
                throw new IllegalStateException("没有等待支付的订单 " + origRespSsn);
            }
            if (accept) {
                settle(txn, info, payers.get(info.payerId));
            } else {
                fail(txn, info, "1040");
            }
            return txn;
        }
    }

    // ---- orders ----

    private GatewayState.Txn newOrder(String mchtId, String userId, BigDecimal txnAmt, BigDecimal payAmt,
                                      String channel, OrderInfo info) {
        Date now = new Date();
        String ssn;
        do {
            ssn = new SimpleDateFormat("yyyyMMddHHmm", Locale.CHINA).format(now) + String.format("%03d", ++serial % 1000);
        } while (orders.containsKey(ssn));
        GatewayState.Txn txn = new GatewayState.Txn(ssn, new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(now),
                mchtId, userId, "01", txnAmt.setScale(2).toPlainString(), channel);
        txn.payAmt = payAmt.setScale(2).toPlainString();
        txn.payTunnel = ECNY.equals(channel) ? "02" : "01";
        orders.put(ssn, info);
        state.txns.add(txn);
        return txn;
    }

    /** Takes the money from the payer: "00", or "09" on a short balance; pushes the result. */
    private boolean settle(GatewayState.Txn txn, OrderInfo info, Payer payer) {
        BigDecimal pay = new BigDecimal(txn.payAmt);
        if (payer.balance.compareTo(pay) < 0) {
            fail(txn, info, "5051");
            return false;
        }
        payer.balance = payer.balance.subtract(pay);
        txn.orderStatus = "00";
        info.respCode = "0000";
        push(txn, info);
        return true;
    }

    private void fail(GatewayState.Txn txn, OrderInfo info, String respCode) {
        txn.orderStatus = "09";
        info.respCode = respCode;
        push(txn, info);
    }

    /** The result push for the device that took the payment (fields as the app's push handlers read them). */
    private void push(GatewayState.Txn txn, OrderInfo info) {
        boolean ok = "00".equals(txn.orderStatus);
        JsonObject p = new JsonObject();
        p.addProperty("noticeTitle", ok ? "收款到账通知" : "收款失败通知");
        p.addProperty("noticeContext", ok ? txn.acctTypeDesc + "收款" + txn.payAmt + "元" : "收款" + txn.payAmt + "元失败");
        p.addProperty("noticeType", "00");
        p.addProperty("msgType", "00");
        p.addProperty("voiceFlag", "1");
        p.addProperty("onlineType", "1");
        orderFields(p, txn, info);
        p.addProperty("userId", txn.userId);
        if (info.activeAmt.signum() > 0) {
            p.addProperty("couponDesc", coupon(info.activeAmt).toString());
        }
        state.queuePush(info.alias, p.toString());
    }

    /** The order's fields as the result query and the push carry them. */
    private static void orderFields(JsonObject o, GatewayState.Txn txn, OrderInfo info) {
        o.addProperty("orderStat", txn.orderStatus);
        o.addProperty("transType", txn.transType);
        o.addProperty("origRespSsn", txn.origRespSsn);
        o.addProperty("origRespTm", txn.origRespTm);
        o.addProperty("origReqSsn", txn.origReqSsn);
        o.addProperty("txnAmt", txn.txnAmt);
        o.addProperty("payAmt", txn.payAmt);
        o.addProperty("unionActiveAmt", "0.00");
        o.addProperty("acctTypeDesc", txn.acctTypeDesc);
        o.addProperty("orderRemark", txn.orderRemark);
    }

    /** The discount of a marketing receipt code, paid by the merchant. */
    private static JsonObject coupon(BigDecimal activeAmt) {
        JsonObject active = new JsonObject();
        active.addProperty("activeTypeNm", "商户优惠");
        active.addProperty("budgetTp", "00");
        active.addProperty("bankPayAmt", "0.00");
        active.addProperty("mchtPayAmt", activeAmt.setScale(2).toPlainString());
        JsonArray list = new JsonArray();
        list.add(active);
        JsonObject coupon = new JsonObject();
        coupon.addProperty("activeAmt", activeAmt.setScale(2).toPlainString());
        coupon.add("activeList", list);
        return coupon;
    }

    private static JsonObject closed(GatewayCall call) {
        JsonObject reply = call.ok();
        reply.addProperty("orderStat", "13");
        return reply;
    }

    // ---- helpers ----

    static GatewayState.Shop shop(GatewayState state, String mchtId) {
        if (state.merchant.mchtId.equals(mchtId)) {
            return state.merchant;
        }
        for (GatewayState.Shop s : state.branches) {
            if (s.mchtId.equals(mchtId)) {
                return s;
            }
        }
        return null;
    }

    /** A working staff member of the shop (the merchant's staff also work at its branches). */
    static GatewayState.Staff staff(GatewayState state, String userId, GatewayState.Shop shop) {
        for (GatewayState.Staff s : state.staff) {
            if (s.userId.equals(userId) && "00".equals(s.staffStat)
                    && (s.mchtId.equals(shop.mchtId) || s.mchtId.equals(state.merchant.mchtId))) {
                return s;
            }
        }
        return null;
    }

    /** A yuan amount with at most 2 decimals, or null. */
    static BigDecimal amount(String text) {
        try {
            BigDecimal a = new BigDecimal(text.trim());
            return a.scale() > 2 ? null : a.setScale(2);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JsonObject object(JsonObject o, String name) {
        return o.has(name) && o.get(name).isJsonObject() ? o.getAsJsonObject(name) : new JsonObject();
    }

    private static String text(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    private String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }
}
