package loopback;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * BusCodes of the e-CNY (digital yuan) wallet (gateway stand-in, standing in for the bank's wallet
 * system too): settlement account type, merchant detail, the owner's personal wallet, wallet holder
 * comparison, SMS send and check, staff identity check, binding the owner's personal wallet as the
 * shop's receiving wallet, and wallet records drawn from the e-CNY orders (payTunnel "02") of the
 * shops that receive into the wallet.
 */
public final class DigitalYuanBusCodes implements GatewayArea {

    /** An SMS context of the wallet system: the phone, the code sent and whether it was checked. */
    private static final class Context {
        final String phone, code;
        boolean verified;

        Context(String phone, String code) {
            this.phone = phone;
            this.code = code;
        }
    }

    private final Map<String, Context> contexts = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    @Override
    public void register(Map<String, BusCodeHandler> handlers) {
        handlers.put("dcepFindSetAccType", DigitalYuanBusCodes::findSetAccType);
        handlers.put("609.dcepMchtDetailQuery", DigitalYuanBusCodes::mchtDetail);
        handlers.put("609.dcepPerWalletApplyInfo", DigitalYuanBusCodes::perWalletApplyInfo);
        handlers.put("609.dcepPerWalletInfoCompare", DigitalYuanBusCodes::compare);
        handlers.put("609.dcepSmsSend", this::smsSend);
        handlers.put("609.dcepSmsCheck", this::smsCheck);
        handlers.put("609.dcepStaffIdCheck", DigitalYuanBusCodes::staffIdCheck);
        handlers.put("609.dcepPerWalletMount", this::mount);
        handlers.put("609.dcepPerWalletTxnList", DigitalYuanBusCodes::perWalletTxnList);
        handlers.put("609.dcepWalletTxnRecord", DigitalYuanBusCodes::walletTxnRecord);
    }

    static JsonObject findSetAccType(GatewayCall call) {
        GatewayState.Shop shop = shop(call.state, call.field("mchtId"));
        if (shop == null) {
            return call.fail("7100", "商户不存在");
        }
        JsonObject reply = call.ok();
        reply.addProperty("setAccType", shop.setAccType);
        return reply;
    }

    /** The shop record with its owner (names, certificate, phone masked and in clear) and customer manager. */
    static JsonObject mchtDetail(GatewayCall call) {
        String mchtId = call.field("Mchid").isEmpty() ? call.field("mchtId") : call.field("Mchid");
        GatewayState.Shop shop = shop(call.state, mchtId);
        GatewayState.Staff owner = owner(call.state, mchtId);
        if (shop == null || owner == null) {
            return call.fail("7100", "商户不存在");
        }
        JsonObject base = new JsonObject();
        base.addProperty("mchName", shop.mchtName);
        base.addProperty("mchNat", shop.mchtNat);
        base.addProperty("ownerName", mask(owner.userName, 1, 0));
        base.addProperty("unEncryptOwnerName", owner.userName);
        base.addProperty("ownerPhone", mask(owner.phone, 3, 4));
        base.addProperty("unEncryptOwnerPhone", owner.phone);
        base.addProperty("ownerCertType", "01");
        base.addProperty("ownerCertNo", mask(owner.certNo, 4, 4));
        base.addProperty("unEncryptOwnerCertNo", owner.certNo);
        base.addProperty("cmName", shop.cmName);
        base.addProperty("cmPhone", shop.cmPhone);
        JsonObject reply = call.ok();
        reply.addProperty("accCustType", "00".equals(shop.mchtNat) ? "10" : "20");
        reply.add("mchBaseInfo", base);
        reply.addProperty("staffName", owner.userName);
        reply.addProperty("staffPhone", mask(owner.phone, 3, 4));
        return reply;
    }

    /** The personal wallet that the shop owner holds (by certificate). */
    static JsonObject perWalletApplyInfo(GatewayCall call) {
        GatewayState.Staff owner = owner(call.state, call.field("mchtId"));
        GatewayState.Wallet wallet = null;
        for (GatewayState.Wallet w : call.state.wallets) {
            if (owner != null && personal(w) && owner.certNo.equals(w.certNo)) {
                wallet = w;
            }
        }
        if (wallet == null) {
            return call.fail("7101", "商户负责人尚未开立个人数字钱包");
        }
        JsonObject reply = call.ok();
        reply.addProperty("walletId", wallet.walletId);
        reply.addProperty("mountFlag", wallet.mountFlag);
        return reply;
    }

    /** "Y" when the phone's personal wallet is held by that name and certificate. */
    static JsonObject compare(GatewayCall call) {
        GatewayState.Wallet wallet = walletByPhone(call.state, call.field("mblPhNo"));
        boolean match = wallet != null && wallet.holderName.equals(call.field("customerName"))
                && wallet.certType.equals(call.field("customerIdType")) && wallet.certNo.equals(call.field("customerIdNo"));
        JsonObject reply = call.ok();
        reply.addProperty("customerMatchFlag", match ? "Y" : "N");
        return reply;
    }

    /** A new context with a 6-digit code sent to a phone that holds a personal wallet. */
    JsonObject smsSend(GatewayCall call) {
        String phone = call.field("mblPhNo");
        if (walletByPhone(call.state, phone) == null) {
            return call.fail("7103", "该手机号未开立个人数字钱包");
        }
        String contextNo = "C" + System.nanoTime();
        String code = String.format("%06d", random.nextInt(1000000));
        contexts.put(contextNo, new Context(phone, code));
        call.state.smsOutbox.put(phone, code);
        JsonObject reply = call.ok();
        reply.addProperty("contextNo", contextNo);
        reply.addProperty("sendCodeState", "1");
        return reply;
    }

    JsonObject smsCheck(GatewayCall call) {
        Context context = contexts.get(call.field("contextNo"));
        if (context == null || !context.phone.equals(call.field("mblPhNo")) || !context.code.equals(call.field("verifyCode"))) {
            return call.fail("7104", "短信验证码错误");
        }
        context.verified = true;
        JsonObject reply = call.ok();
        reply.addProperty("contextNo", call.field("contextNo"));
        reply.addProperty("verifyCodeState", "1");
        return reply;
    }

    /** "Y" when the logged-in user is the shop's owner and active. */
    static JsonObject staffIdCheck(GatewayCall call) {
        GatewayState.Staff owner = owner(call.state, call.field("mchtId"));
        boolean self = owner != null && owner.userId.equals(call.field("userNo")) && "00".equals(owner.staffStat);
        JsonObject reply = call.ok();
        reply.addProperty("staffCheckResult", self ? "Y" : "N");
        return reply;
    }

    /**
     * Binds the owner's personal wallet as the shop's receiving wallet: the SMS context must be
     * checked for the wallet's phone, the wallet held by the owner and not reported lost, the shop
     * without a receiving wallet. Answers the wallet's limits and what is left of them.
     */
    JsonObject mount(GatewayCall call) {
        Context context = contexts.get(call.field("contextNo"));
        GatewayState.Wallet wallet = wallet(call.state, call.field("walletId"));
        GatewayState.Shop shop = shop(call.state, call.field("mchtId"));
        GatewayState.Staff owner = owner(call.state, call.field("mchtId"));
        if (context == null || !context.verified || wallet == null || !context.phone.equals(wallet.phone)) {
            return call.fail("7105", "短信验证未通过");
        }
        if (shop == null || owner == null || !personal(wallet) || !owner.certNo.equals(wallet.certNo)) {
            return call.fail("7106", "钱包持有人与商户负责人不一致");
        }
        if (!"0".equals(wallet.mountFlag)) {
            return call.fail("7107", "钱包状态异常");
        }
        if (!shop.walletId.isEmpty()) {
            return call.fail("7108", "商户已开通数字人民币收款");
        }
        contexts.remove(call.field("contextNo"));
        shop.walletId = wallet.walletId;
        shop.ecnyFlag = true;
        BigDecimal today = BigDecimal.ZERO;
        BigDecimal year = BigDecimal.ZERO;
        String now = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
        for (GatewayState.Txn t : records(call.state, wallet.walletId, "", "")) {
            if ("02".equals(t.transType)) {
                year = year.add(new BigDecimal(t.txnAmt));
                today = t.origRespTm.startsWith(now) ? today.add(new BigDecimal(t.txnAmt)) : today;
            }
        }
        JsonObject reply = call.ok();
        reply.addProperty("wltBalLmt", "10000.00");
        reply.addProperty("wltSngTxAmtLmt", "5000.00");
        reply.addProperty("wltDlRemAmtLmt", new BigDecimal("5000.00").subtract(today).toPlainString());
        reply.addProperty("wltAnlTtlAmtLmt", new BigDecimal("50000.00").subtract(year).toPlainString());
        reply.addProperty("mountState", "1");
        return reply;
    }

    /** Personal wallet records, newest first, after lastTradeNo, listMaxIndex a page; totals of the whole range. */
    static JsonObject perWalletTxnList(GatewayCall call) {
        if (wallet(call.state, call.field("walletId")) == null) {
            return call.fail("7109", "钱包不存在");
        }
        List<GatewayState.Txn> all = records(call.state, call.field("walletId"), call.field("beginTime"), call.field("endTime"));
        int size = call.field("listMaxIndex").isEmpty() ? 10 : (int) Double.parseDouble(call.field("listMaxIndex"));
        int from = 0;
        for (int i = 0; i < all.size(); i++) {
            from = all.get(i).origRespSsn.equals(call.field("lastTradeNo")) ? i + 1 : from;
        }
        BigDecimal income = BigDecimal.ZERO;
        BigDecimal payment = BigDecimal.ZERO;
        JsonArray rows = new JsonArray();
        for (int i = 0; i < all.size(); i++) {
            GatewayState.Txn t = all.get(i);
            boolean refund = "02".equals(t.transType);
            income = refund ? income : income.add(new BigDecimal(t.txnAmt));
            payment = refund ? payment.add(new BigDecimal(t.txnAmt)) : payment;
            if (i >= from && i < from + size) {
                JsonObject row = new JsonObject();
                row.addProperty("tradeNo", t.origRespSsn);
                row.addProperty("txnAmt", (refund ? "-" : "+") + t.txnAmt);
                row.addProperty("trdDtTm", t.origRespTm);
                row.addProperty("queryWalletId", call.field("walletId"));
                row.addProperty("tradeStatus", t.orderStatus);
                row.addProperty("title", refund ? "数字人民币退款" : "数字人民币收款");
                rows.add(row);
            }
        }
        JsonObject reply = call.ok();
        reply.addProperty("hasNextPage", from + size < all.size() ? "1" : "0");
        reply.addProperty("totalIncome", income.toPlainString());
        reply.addProperty("totalPayment", payment.toPlainString());
        reply.add("walletTRList", rows);
        return reply;
    }

    /** Merchant wallet records in the range, with the wallet's id and name. */
    static JsonObject walletTxnRecord(GatewayCall call) {
        GatewayState.Wallet wallet = wallet(call.state, call.field("walletId"));
        if (wallet == null) {
            return call.fail("7109", "钱包不存在");
        }
        JsonArray rows = new JsonArray();
        for (GatewayState.Txn t : records(call.state, wallet.walletId, call.field("beginTime"), call.field("endTime"))) {
            boolean refund = "02".equals(t.transType);
            JsonObject row = new JsonObject();
            row.addProperty("orderNo", t.origRespSsn);
            row.addProperty("txnAmt", (refund ? "-" : "+") + t.txnAmt);
            row.addProperty("tradeDateTime", t.origRespTm);
            row.addProperty("txnStatus", t.orderStatus);
            row.addProperty("txnDebitOrCreditFlag", refund ? "1" : "0");
            row.addProperty("title", refund ? "数字人民币退款" : "数字人民币收款");
            rows.add(row);
        }
        JsonObject reply = call.ok();
        reply.addProperty("walletId", wallet.walletId);
        reply.addProperty("walletName", wallet.walletName);
        reply.add("walletTxnRecord", rows);
        return reply;
    }

    /** Successful e-CNY orders of the shops receiving into the wallet, days (yyyyMMdd) in range, newest first. */
    static List<GatewayState.Txn> records(GatewayState state, String walletId, String begin, String end) {
        List<String> shops = new ArrayList<>();
        for (GatewayState.Shop s : allShops(state)) {
            if (s.walletId.equals(walletId)) {
                shops.add(s.mchtId);
            }
        }
        List<GatewayState.Txn> out = new ArrayList<>();
        for (GatewayState.Txn t : state.txns) {
            String day = t.origRespTm.substring(0, 8);
            if ("02".equals(t.payTunnel) && "00".equals(t.orderStatus) && shops.contains(t.mchtId)
                    && (begin.isEmpty() || day.compareTo(begin) >= 0) && (end.isEmpty() || day.compareTo(end) <= 0)) {
                out.add(t);
            }
        }
        out.sort((a, b) -> b.origRespTm.compareTo(a.origRespTm));
        return out;
    }

    static List<GatewayState.Shop> allShops(GatewayState state) {
        List<GatewayState.Shop> shops = new ArrayList<>(state.branches);
        shops.add(0, state.merchant);
        return shops;
    }

    static GatewayState.Shop shop(GatewayState state, String mchtId) {
        for (GatewayState.Shop s : allShops(state)) {
            if (s.mchtId.equals(mchtId)) {
                return s;
            }
        }
        return null;
    }

    static GatewayState.Staff owner(GatewayState state, String mchtId) {
        for (GatewayState.Staff s : state.staff) {
            if ("0".equals(s.userType) && s.mchtId.equals(mchtId)) {
                return s;
            }
        }
        return null;
    }

    static GatewayState.Wallet wallet(GatewayState state, String walletId) {
        for (GatewayState.Wallet w : state.wallets) {
            if (w.walletId.equals(walletId)) {
                return w;
            }
        }
        return null;
    }

    static GatewayState.Wallet walletByPhone(GatewayState state, String phone) {
        for (GatewayState.Wallet w : state.wallets) {
            if (personal(w) && phone.equals(w.phone)) {
                return w;
            }
        }
        return null;
    }

    static boolean personal(GatewayState.Wallet wallet) {
        return wallet.walletId.length() >= 4 && wallet.walletId.charAt(3) == '1';
    }

    /** The text with all but the first and last characters given replaced by '*'. */
    static String mask(String text, int head, int tail) {
        if (text == null || text.length() <= head + tail) {
            return text;
        }
        StringBuilder sb = new StringBuilder(text.substring(0, head));
        for (int i = head; i < text.length() - tail; i++) {
            sb.append('*');
        }
        return sb.append(text.substring(text.length() - tail)).toString();
    }
}
