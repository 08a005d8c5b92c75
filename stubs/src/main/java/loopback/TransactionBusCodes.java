package loopback;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * BusCodes of transactions and refunds (gateway stand-in): the order lists of today, of the days
 * before and of a free filter, an order's details with its refunds, the shop's refund settings,
 * the refund itself and a staff member's takings of one day. Everything is read from and written
 * to the shop ledger ({@link GatewayState#txns}); a refund becomes an order of its own (transType
 * "02") tied to its sale, which keeps the sum refunded and turns to orderStatus "02".
 */
public final class TransactionBusCodes implements GatewayArea {

    /** queryChlNo codes of the search screen and the acctTypeDesc each stands for ("999": any other). */
    static final String[][] CHANNELS = {{"01", "微信"}, {"02", "支付宝"}, {"08", "银联"}, {"19", "数字人民币"}, {"29", "蜀信e"}};

    private int serial;

    @Override
    public void register(Map<String, BusCodeHandler> handlers) {
        handlers.put("txnListQuery", call -> list(call, "today"));
        handlers.put("txnListQueryHis", call -> list(call, "history"));
        handlers.put("txnListQueryAll", call -> list(call, "all"));
        handlers.put("txnDetailQuery", TransactionBusCodes::detail);
        handlers.put("online.txnDetailQuery", TransactionBusCodes::detail);
        handlers.put("validOrderSettle", TransactionBusCodes::orderSettle);
        handlers.put("001.refundVerSettle", TransactionBusCodes::refundVerSettle);
        handlers.put("mchtRefund", this::refund);
        handlers.put("001.dcepMchtClerkDayRecvSum", TransactionBusCodes::dayRecvSum);
    }

    /**
     * The shop's orders of the filter, newest first, at or before lastOrderTm (the first row of the
     * list's first page), paged by pageNo/pageSize; totals of the filter when isNeedStats is "1".
     */
    static JsonObject list(GatewayCall call, String days) {
        if (CollectBusCodes.shop(call.state, call.field("mchtNo")) == null) {
            return call.fail("1005", "商户不存在或状态异常");
        }
        String today = ShopBusCodes.today();
        // dates as yyyyMMdd[HHmmss], or as the calendar shows them (yyyy-MM-dd)
        String begin = call.field("beginDate").replaceAll("\\D", "");
        String end = call.field("endDate").replaceAll("\\D", "");
        String anchor = call.field("lastOrderTm");
        List<GatewayState.Txn> found = new ArrayList<>();
        for (GatewayState.Txn txn : call.state.txns) {
            String day = txn.origRespTm.substring(0, 8);
            if (txn.mchtId.equals(call.field("mchtNo")) && ("today".equals(days) ? day.equals(today) : !"history".equals(days) || day.compareTo(today) < 0)
                    && (begin.isEmpty() || txn.origRespTm.compareTo((begin + "000000").substring(0, 14)) >= 0)
                    && (end.isEmpty() || txn.origRespTm.compareTo((end + "235959").substring(0, 14)) <= 0)
                    && (anchor.isEmpty() || txn.origRespTm.compareTo(anchor) <= 0) && matches(call, txn)) {
                found.add(txn);
            }
        }
        found.sort((a, b) -> (b.origRespTm + b.origRespSsn).compareTo(a.origRespTm + a.origRespSsn));
        int size = call.field("pageSize").isEmpty() ? 10 : Integer.parseInt(call.field("pageSize"));
        int no = call.field("pageNo").isEmpty() ? 1 : Math.max(1, Integer.parseInt(call.field("pageNo")));
        JsonArray rows = new JsonArray();
        int receipts = 0;
        int refunds = 0;
        BigDecimal receiptAmt = BigDecimal.ZERO;
        BigDecimal refundAmt = BigDecimal.ZERO;
        for (int i = 0; i < found.size(); i++) {
            GatewayState.Txn txn = found.get(i);
            if (i >= (no - 1) * size && i < no * size) {
                rows.add(row(txn));
            }
            if ("01".equals(txn.transType) && ("00".equals(txn.orderStatus) || "02".equals(txn.orderStatus))) {
                receipts++;
                receiptAmt = receiptAmt.add(new BigDecimal(txn.txnAmt));
            } else if ("02".equals(txn.transType) && "00".equals(txn.orderStatus)) {
                refunds++;
                refundAmt = refundAmt.add(new BigDecimal(txn.txnAmt));
            }
        }
        JsonObject reply = call.ok();
        reply.add("recList", rows);
        reply.addProperty("recordTotal", found.size());
        if ("1".equals(call.field("isNeedStats"))) {
            JsonObject stats = new JsonObject();
            stats.addProperty("receiptCount", String.valueOf(receipts));
            stats.addProperty("receiptAmtTotal", ShopBusCodes.money(receiptAmt));
            stats.addProperty("rfdCount", String.valueOf(refunds));
            stats.addProperty("rfdAmtTotal", ShopBusCodes.money(refundAmt));
            reply.add("statisticsQryResponse", stats);
        }
        return reply;
    }

    /** The list's other filters: clerk, type ("00" all), states (comma list), channel, serial, amounts. */
    private static boolean matches(GatewayCall call, GatewayState.Txn txn) {
        String type = call.field("transType");
        String states = call.field("orderStatus").replace("999", "10,11").replace("998", "12");
        String channel = call.field("queryChlNo");
        boolean channelFound = false;
        for (String[] c : CHANNELS) {
            channelFound |= txn.acctTypeDesc.contains(c[1]);
            if (c[0].equals(channel) && !txn.acctTypeDesc.contains(c[1])) {
                return false;
            }
        }
        BigDecimal amount = new BigDecimal(txn.txnAmt);
        return (call.field("mchtUserId").isEmpty() || call.field("mchtUserId").equals(txn.userId))
                && (type.isEmpty() || "00".equals(type) || type.equals(txn.transType))
                && (states.isEmpty() || Arrays.asList(states.split(",")).contains(txn.orderStatus))
                && !("999".equals(channel) && channelFound)
                && (call.field("origRespSsn").isEmpty() || call.field("origRespSsn").equals(txn.origRespSsn))
                // the ledger keeps no channel order numbers: a typed one finds nothing
                && call.field("pagyTxnSsn").isEmpty()
                && (call.field("minAmt").isEmpty() || amount.compareTo(ShopBusCodes.amount(call.field("minAmt"))) >= 0)
                && (call.field("maxAmt").isEmpty() || amount.compareTo(ShopBusCodes.amount(call.field("maxAmt"))) <= 0);
    }

    private static JsonObject row(GatewayState.Txn txn) {
        JsonObject row = new JsonObject();
        row.addProperty("origRespSsn", txn.origRespSsn);
        row.addProperty("origRespTm", txn.origRespTm);
        row.addProperty("origReqSsn", txn.origReqSsn);
        row.addProperty("orderId", txn.origRespSsn);
        row.addProperty("transDate", txn.origRespTm);
        row.addProperty("transType", txn.transType);
        row.addProperty("txnStat", txn.orderStatus);
        row.addProperty("txnAmt", txn.txnAmt);
        row.addProperty("acctTypeDesc", txn.acctTypeDesc);
        row.addProperty("accessType", txn.accessType);
        row.addProperty("proType", Integer.parseInt(txn.proType));
        row.addProperty("mchtIncAmt", "0.00");
        return row;
    }

    /**
     * One order of the shop: its fields, the clerk's name, whether it can still be refunded
     * (rfdFlag "0"), and its related orders (a sale's refunds, a refund's sale); a discounted
     * order (payAmt below txnAmt) carries the merchant's discount.
     */
    static JsonObject detail(GatewayCall call) {
        GatewayState.Txn txn = order(call.state, call.field("mchtNo"), call.field("origRespSsn"));
        if (txn == null || (!call.field("origRespTm").isEmpty() && !call.field("origRespTm").equals(txn.origRespTm))) {
            return call.fail("1010", "订单不存在");
        }
        JsonObject reply = call.ok();
        reply.addProperty("orderStatus", txn.orderStatus);
        reply.addProperty("transType", txn.transType);
        reply.addProperty("txnAmt", txn.txnAmt);
        reply.addProperty("payAmt", txn.payAmt);
        reply.addProperty("origReqSsn", txn.origReqSsn);
        reply.addProperty("origRespSsn", txn.origRespSsn);
        reply.addProperty("orderRemark", txn.orderRemark);
        reply.addProperty("rfdAmtSum", txn.rfdAmtSum);
        reply.addProperty("accessType", txn.accessType);
        reply.addProperty("acctTypeDesc", txn.acctTypeDesc);
        reply.addProperty("transDate", txn.origRespTm);
        reply.addProperty("origRespTm", txn.origRespTm);
        for (GatewayState.Staff s : call.state.staff) {
            if (s.userId.equals(txn.userId)) {
                reply.addProperty("userName", s.userName);
            }
        }
        reply.addProperty("rfdFlag", refundable(txn).signum() > 0 ? "0" : "1");
        reply.addProperty("unionActiveAmt", "0.00");
        reply.addProperty("mchtIncentiveAmt", "0.00");
        if ("09".equals(txn.orderStatus)) {
            reply.addProperty("failDesc", "支付失败");
        }
        BigDecimal discount = new BigDecimal(txn.txnAmt).subtract(new BigDecimal(txn.payAmt));
        if ("01".equals(txn.transType) && discount.signum() > 0) {
            JsonObject active = new JsonObject();
            active.addProperty("activeType", "01");
            active.addProperty("mchtPayAmt", ShopBusCodes.money(discount));
            active.addProperty("userOrgPayAmt", "0.00");
            active.addProperty("bankPayAmt", "0.00");
            JsonObject com = new JsonObject();
            com.addProperty("consumeType", "05");
            com.addProperty("consumeAmt", ShopBusCodes.money(discount));
            reply.add("activeAmtInfo", new JsonArray());
            reply.getAsJsonArray("activeAmtInfo").add(active);
            reply.add("comInfos", new JsonArray());
            reply.getAsJsonArray("comInfos").add(com);
        }
        JsonArray related = new JsonArray();
        BigDecimal refunded = BigDecimal.ZERO;
        for (GatewayState.Txn other : call.state.txns) {
            if (txn.origRespSsn.equals(other.refundOf) || other.origRespSsn.equals(txn.refundOf)) {
                JsonObject r = new JsonObject();
                r.addProperty("origRespSsn", other.origRespSsn);
                r.addProperty("origRespTm", other.origRespTm);
                r.addProperty("txnAmt", other.txnAmt);
                r.addProperty("payAmt", other.payAmt);
                r.addProperty("transDate", other.origRespTm);
                r.addProperty("orderStatus", other.orderStatus);
                related.add(r);
                refunded = "02".equals(other.transType) ? refunded.add(new BigDecimal(other.txnAmt)) : refunded;
            }
        }
        JsonObject trans = new JsonObject();
        trans.addProperty("totalRefundAmt", ShopBusCodes.money(refunded));
        trans.add("relatedList", related);
        reply.add("relatedTrans", trans);
        reply.add("relateOrderList", related.deepCopy());
        return reply;
    }

    /**
     * The shop's refund settings; with an order, isSettle "1" when it was paid before today
     * (settled into the shop's account overnight).
     */
    static JsonObject orderSettle(GatewayCall call) {
        GatewayState.Shop shop = CollectBusCodes.shop(call.state, call.field("mchtNo"));
        if (shop == null) {
            return call.fail("1005", "商户不存在或状态异常");
        }
        GatewayState.Txn txn = order(call.state, shop.mchtId, call.field("origRespSsn"));
        if (!call.field("origRespSsn").isEmpty() && txn == null) {
            return call.fail("1010", "订单不存在");
        }
        JsonObject reply = call.ok();
        reply.addProperty("refundVerType", shop.refundVerType);
        reply.addProperty("minAmtConfStatus", shop.minAmtConfStatus);
        reply.addProperty("confAmt", shop.confAmt);
        reply.addProperty("confMaxAmt", shop.confMaxAmt);
        reply.addProperty("isSettle", txn != null && txn.origRespTm.substring(0, 8).compareTo(ShopBusCodes.today()) < 0 ? "1" : "0");
        return reply;
    }

    /**
     * Stores the shop's refund verification ("1" SMS / "2" password) or its verification-free
     * amount (minAmtConfStatus "1" + confAmt up to confMaxAmt, "0" off); a change other than "off"
     * only after the caller's phone passed an SMS check, which this uses up.
     */
    static JsonObject refundVerSettle(GatewayCall call) {
        GatewayState.Shop shop = CollectBusCodes.shop(call.state, call.field("mechtId"));
        if (shop == null) {
            return call.fail("1005", "商户不存在或状态异常");
        }
        String type = call.field("refundVerType");
        String status = call.field("minAmtConfStatus");
        BigDecimal confAmt = CollectBusCodes.amount(call.field("confAmt"));
        if (!type.isEmpty() ? !"1".equals(type) && !"2".equals(type)
                : !"0".equals(status) && !("1".equals(status) && confAmt != null && confAmt.signum() > 0)) {
            return call.fail("1014", "设置参数有误");
        }
        if ("1".equals(status) && confAmt.compareTo(new BigDecimal(shop.confMaxAmt)) > 0) {
            return call.fail("1015", "免验证金额不能大于" + shop.confMaxAmt + "元");
        }
        GatewayState.Staff staff = CollectBusCodes.staff(call.state, call.field("userNo"), shop);
        // turning the verification-free amount off makes refunds safer: no SMS check for it
        if (staff == null || !"0".equals(status) && !call.state.smsVerified.remove(staff.phone)) {
            return call.fail("1016", "请先完成短信验证");
        }
        if (!type.isEmpty()) {
            shop.refundVerType = type;
        } else {
            shop.minAmtConfStatus = status;
            shop.confAmt = "1".equals(status) ? confAmt.toPlainString() : "";
        }
        return call.ok();
    }

    /**
     * Refunds part or all of a sale of the shop: the staff member needs the refund permission
     * ("01") unless owner; the amount (2 decimals, CNY) may not pass what is left of the sale.
     * Adds the refund order, raises the sale's rfdAmtSum and marks it "02", queues the refund push.
     */
    JsonObject refund(GatewayCall call) {
        GatewayState.Shop shop = CollectBusCodes.shop(call.state, call.field("mchtNo"));
        if (shop == null || !"00".equals(shop.mchtState)) {
            return call.fail("1005", "商户不存在或状态异常");
        }
        GatewayState.Staff staff = CollectBusCodes.staff(call.state, call.field("userId"), shop);
        if (staff == null) {
            return call.fail("1006", "操作员不存在");
        }
        if (!"0".equals(staff.userType) && !staff.authIds.contains("01")) {
            return call.fail("1011", "无退货权限");
        }
        GatewayState.Txn sale = order(call.state, shop.mchtId, call.field("origRespSsn"));
        if (sale == null || !"01".equals(sale.transType) || !sale.origRespTm.equals(call.field("origRespTm"))) {
            return call.fail("1010", "订单不存在");
        }
        if (!"00".equals(sale.orderStatus) && !"02".equals(sale.orderStatus)) {
            return call.fail("1012", "订单状态不允许退货");
        }
        BigDecimal amount = CollectBusCodes.amount(call.field("txnAmt"));
        if (amount == null || amount.signum() <= 0 || !"156".equals(call.field("txnCcyType"))) {
            return call.fail("1008", "金额有误");
        }
        BigDecimal left = refundable(sale);
        if (amount.compareTo(left) > 0) {
            return call.fail("1013", "退货金额超过可退金额" + ShopBusCodes.money(left) + "元");
        }
        Date now = new Date();
        String ssn;
        do {
            ssn = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(now) + String.format("%03d", ++serial % 1000);
        } while (order(call.state, shop.mchtId, ssn) != null);
        GatewayState.Txn txn = new GatewayState.Txn(ssn, ssn.substring(0, 14), shop.mchtId, staff.userId, "02",
                amount.toPlainString(), sale.acctTypeDesc + "退货");
        txn.refundOf = sale.origRespSsn;
        txn.orderRemark = call.field("orderRemark");
        call.state.txns.add(txn);
        sale.rfdAmtSum = ShopBusCodes.money(new BigDecimal(sale.rfdAmtSum).add(amount));
        sale.orderStatus = "02";
        JsonObject reply = call.ok();
        reply.addProperty("origRespCode", "0000");
        reply.addProperty("orderStat", txn.orderStatus);
        reply.addProperty("transType", txn.transType);
        reply.addProperty("origRespSsn", txn.origRespSsn);
        reply.addProperty("origRespTm", txn.origRespTm);
        reply.addProperty("origReqSsn", txn.origReqSsn);
        reply.addProperty("txnAmt", txn.txnAmt);
        reply.addProperty("payAmt", txn.payAmt);
        reply.addProperty("acctTypeDesc", txn.acctTypeDesc);
        reply.addProperty("orderRemark", txn.orderRemark);
        JsonObject push = reply.deepCopy();
        push.remove("respCode");
        push.remove("respMsg");
        push.addProperty("noticeTitle", "退货通知");
        push.addProperty("noticeContext", "退货" + txn.txnAmt + "元");
        push.addProperty("noticeType", "00");
        push.addProperty("msgType", "00");
        push.addProperty("voiceFlag", "1");
        push.addProperty("onlineType", "1");
        push.addProperty("userId", staff.userId);
        call.state.queuePush(staff.userId + call.field("termCode"), push.toString());
        return reply;
    }

    /**
     * Takings of qryDate: settled sales (and refunded ones), all of the shop for the owner or a
     * clerk allowed to see all orders ("04", answered as auth), else the clerk's own; e-CNY apart.
     */
    static JsonObject dayRecvSum(GatewayCall call) {
        GatewayState.Shop shop = CollectBusCodes.shop(call.state, call.field("mchtNo"));
        GatewayState.Staff staff = shop == null ? null : CollectBusCodes.staff(call.state, call.field("userId"), shop);
        if (staff == null) {
            return call.fail("1006", "操作员不存在");
        }
        boolean all = "0".equals(staff.userType) || staff.authIds.contains("04");
        int[] counts = new int[2];
        BigDecimal[] sums = {BigDecimal.ZERO, BigDecimal.ZERO};
        for (GatewayState.Txn txn : call.state.txns) {
            if (txn.mchtId.equals(shop.mchtId) && "01".equals(txn.transType) && txn.origRespTm.startsWith(call.field("qryDate"))
                    && ("00".equals(txn.orderStatus) || "02".equals(txn.orderStatus)) && (all || txn.userId.equals(staff.userId))) {
                int k = "02".equals(txn.payTunnel) || CollectBusCodes.ECNY.equals(txn.acctTypeDesc) ? 1 : 0;
                counts[k]++;
                sums[k] = sums[k].add(new BigDecimal(txn.txnAmt));
            }
        }
        JsonObject reply = call.ok();
        reply.addProperty("recvCnt", String.valueOf(counts[0] + counts[1]));
        reply.addProperty("recvAmt", ShopBusCodes.money(sums[0].add(sums[1])));
        reply.addProperty("bankRecvCnt", String.valueOf(counts[0]));
        reply.addProperty("bankRecvAmt", ShopBusCodes.money(sums[0]));
        reply.addProperty("ecnyRecvCnt", String.valueOf(counts[1]));
        reply.addProperty("ecnyRecvAmt", ShopBusCodes.money(sums[1]));
        reply.addProperty("auth", all ? "04" : "");
        return reply;
    }

    /** What is left to refund of a settled sale (zero for anything else). */
    static BigDecimal refundable(GatewayState.Txn txn) {
        boolean sale = "01".equals(txn.transType) && ("00".equals(txn.orderStatus) || "02".equals(txn.orderStatus));
        return sale ? new BigDecimal(txn.txnAmt).subtract(new BigDecimal(txn.rfdAmtSum)) : BigDecimal.ZERO;
    }

    private static GatewayState.Txn order(GatewayState state, String mchtId, String origRespSsn) {
        for (GatewayState.Txn txn : state.txns) {
            if (txn.origRespSsn.equals(origRespSsn) && txn.mchtId.equals(mchtId)) {
                return txn;
            }
        }
        return null;
    }
}
