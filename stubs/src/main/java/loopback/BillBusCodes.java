package loopback;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * BusCodes of bills (gateway stand-in): a shop's daily bill (its settled sales and refunds of one
 * day, paged, with totals, fees, discounts and the day's in-account state) and its monthly bill
 * (one row per day with a bill, the day's in-account amount), for the bank channels and apart for
 * e-CNY. All computed from the shop ledger ({@link GatewayState#txns}): a sale's fee is the shop's
 * feeRate (percent) of its amount and its discount is txnAmt - payAmt; a refund gives its fee back.
 * A bank day is entered into the shop's account the day after (T+1): earlier days answer
 * inAcctStat "1" with that date, today "0" (not yet entered); e-CNY is entered at once (the
 * shop's wallet), so its days answer "1" with the day itself.
 */
public final class BillBusCodes implements GatewayArea {

    @Override
    public void register(Map<String, BusCodeHandler> handlers) {
        handlers.put("699.QueryDailyBill", call -> daily(call, false));
        handlers.put("699.DcepQueryDailyBill", call -> daily(call, true));
        handlers.put("699.QueryMonthBill", call -> monthly(call, false));
        handlers.put("699.DcepQueryMonthBill", call -> monthly(call, true));
    }

    /** The bill lines of qryDate (newest first, paged by pageNo/pageSize) and the day's totals. */
    static JsonObject daily(GatewayCall call, boolean ecny) {
        GatewayState.Shop shop = CollectBusCodes.shop(call.state, call.field("mchtId"));
        if (shop == null) {
            return call.fail("1005", "商户不存在或状态异常");
        }
        String day = call.field("qryDate");
        List<GatewayState.Txn> lines = lines(call.state, shop, ecny, day, day);
        lines.sort((a, b) -> (b.origRespTm + b.origRespSsn).compareTo(a.origRespTm + a.origRespSsn));
        int size = call.field("pageSize").isEmpty() ? 10 : Integer.parseInt(call.field("pageSize"));
        int no = call.field("pageNo").isEmpty() ? 1 : Math.max(1, Integer.parseInt(call.field("pageNo")));
        String state = ecny || day.compareTo(ShopBusCodes.today()) < 0 ? "1" : "0";
        BigDecimal txnAmt = BigDecimal.ZERO;
        BigDecimal discount = BigDecimal.ZERO;
        BigDecimal refund = BigDecimal.ZERO;
        BigDecimal receiptFee = BigDecimal.ZERO;
        BigDecimal returnFee = BigDecimal.ZERO;
        JsonArray rows = new JsonArray();
        for (int i = 0; i < lines.size(); i++) {
            GatewayState.Txn txn = lines.get(i);
            BigDecimal amount = new BigDecimal(txn.txnAmt);
            BigDecimal fee = fee(shop, txn);
            BigDecimal off = discount(txn);
            if ("01".equals(txn.transType)) {
                txnAmt = txnAmt.add(amount);
                discount = discount.add(off);
                receiptFee = receiptFee.add(fee);
            } else {
                refund = refund.add(amount);
                returnFee = returnFee.add(fee);
            }
            if (i >= (no - 1) * size && i < no * size) {
                JsonObject row = new JsonObject();
                row.addProperty("txnTime", txn.origRespTm);
                row.addProperty("txnType", txn.acctTypeDesc);
                if (ecny) {
                    row.addProperty("transType", "01".equals(txn.transType) ? "消费" : "退货");
                }
                row.addProperty("txnAmt", txn.txnAmt);
                row.addProperty("feeAmt", ShopBusCodes.money(fee));
                row.addProperty("discountAmt", ShopBusCodes.money(off));
                row.addProperty("inAcctAmt", ShopBusCodes.money(amount.subtract(off).subtract(fee)));
                row.addProperty("inAcctStat", state);
                rows.add(row);
            }
        }
        JsonObject reply = call.ok();
        reply.add("dailyBill", rows);
        reply.addProperty("totalSize", lines.size());
        reply.addProperty("totalTxnCnt", lines.size());
        reply.addProperty("totalTxnAmt", ShopBusCodes.money(txnAmt));
        reply.addProperty("totalDiscountAmt", ShopBusCodes.money(discount));
        reply.addProperty("totalRefundAmt", ShopBusCodes.money(refund));
        reply.addProperty("totalReceiptFeeAmt", ShopBusCodes.money(receiptFee));
        reply.addProperty("totalReturnFeeAmt", ShopBusCodes.money(returnFee));
        reply.addProperty("totalFeeAmt", ShopBusCodes.money(receiptFee.subtract(returnFee)));
        BigDecimal in = inAcct(txnAmt, discount, receiptFee, refund, returnFee);
        reply.addProperty("totalInAcctAmt", ShopBusCodes.money(in));
        reply.addProperty("totalInTxnAcctAmt", ShopBusCodes.money(in));
        reply.addProperty("otherSetlFee", 0);
        reply.addProperty("inAcctStat", state);
        if ("1".equals(state)) {
            reply.addProperty("incctime", ecny ? day : next(day));
        }
        if (ecny) {
            reply.addProperty("brno", shop.orgId);
        }
        return reply;
    }

    /** One row per day of startDate..endDate (yyyyMMdd, either open) with a bill: the day and its in-account amount. */
    static JsonObject monthly(GatewayCall call, boolean ecny) {
        GatewayState.Shop shop = CollectBusCodes.shop(call.state, call.field("mchtId"));
        if (shop == null) {
            return call.fail("1005", "商户不存在或状态异常");
        }
        Map<String, BigDecimal> days = new TreeMap<>();
        for (GatewayState.Txn txn : lines(call.state, shop, ecny, call.field("startDate"), call.field("endDate"))) {
            BigDecimal amount = new BigDecimal(txn.txnAmt);
            BigDecimal in = "01".equals(txn.transType)
                    ? amount.subtract(discount(txn)).subtract(fee(shop, txn))
                    : fee(shop, txn).subtract(amount);
            days.merge(txn.origRespTm.substring(0, 8), in, BigDecimal::add);
        }
        JsonArray rows = new JsonArray();
        for (Map.Entry<String, BigDecimal> e : days.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("txnTime", e.getKey());
            row.addProperty("inAcctAmt", ShopBusCodes.money(e.getValue()));
            rows.add(row);
        }
        JsonObject reply = call.ok();
        reply.add("monthlyBill", rows);
        return reply;
    }

    /** The shop's settled sales (also refunded ones) and refunds of the days from..to (yyyyMMdd, "" open), bank or e-CNY. */
    private static List<GatewayState.Txn> lines(GatewayState state, GatewayState.Shop shop, boolean ecny, String from, String to) {
        List<GatewayState.Txn> found = new ArrayList<>();
        for (GatewayState.Txn txn : state.txns) {
            String day = txn.origRespTm.substring(0, 8);
            boolean settled = "01".equals(txn.transType) ? "00".equals(txn.orderStatus) || "02".equals(txn.orderStatus)
                    : "02".equals(txn.transType) && "00".equals(txn.orderStatus);
            if (txn.mchtId.equals(shop.mchtId) && settled && ecny == isEcny(txn)
                    && (from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0)) {
                found.add(txn);
            }
        }
        return found;
    }

    static boolean isEcny(GatewayState.Txn txn) {
        return "02".equals(txn.payTunnel) || txn.acctTypeDesc.startsWith(CollectBusCodes.ECNY);
    }

    /** The shop's fee rate (percent) of the order's amount, to the cent. */
    private static BigDecimal fee(GatewayState.Shop shop, GatewayState.Txn txn) {
        return new BigDecimal(txn.txnAmt).multiply(new BigDecimal(shop.feeRate))
                .divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
    }

    /** The merchant's discount of a sale (txnAmt - payAmt); none for a refund. */
    private static BigDecimal discount(GatewayState.Txn txn) {
        return "01".equals(txn.transType) ? new BigDecimal(txn.txnAmt).subtract(new BigDecimal(txn.payAmt)) : BigDecimal.ZERO;
    }

    private static BigDecimal inAcct(BigDecimal txnAmt, BigDecimal discount, BigDecimal receiptFee, BigDecimal refund, BigDecimal returnFee) {
        return txnAmt.subtract(discount).subtract(receiptFee).subtract(refund).add(returnFee);
    }

    private static String next(String day) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
            Calendar c = Calendar.getInstance();
            c.setTime(f.parse(day));
            c.add(Calendar.DAY_OF_MONTH, 1);
            return f.format(c.getTime());
        } catch (ParseException e) {
            return day;
        }
    }
}
