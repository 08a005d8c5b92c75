package loopback;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * BusCodes of the shop area (gateway stand-in): shop record and cancel application, branches,
 * store statistics and business inquiry from the ledger, fee discounts, clerks (kept in the state's
 * staff, so that login finds them; initial passwords go to the state's SMS outbox), marketing
 * activities and their discounts on QR payments. Contact data goes out masked until the caller's
 * phone passed an SMS check (state's smsVerified) on the device; a changed clerk phone needs a
 * passed SMS check for that phone.
 */
public final class ShopBusCodes implements GatewayArea {

    /** List price of the fee in percent: a shop's lower rate is its fee discount. */
    static final BigDecimal LIST_FEE_RATE = new BigDecimal("0.60");
    static final String[][] CHANNELS = {{"01", "微信"}, {"02", "支付宝"}, {"03", "银联二维码"}};

    /** The area as the gateway loaded it (tests restore its state). */
    public static ShopBusCodes instance;

    /** Devices whose caller passed the SMS check: contact data go out unmasked to them. */
    public final Set<String> unmaskedDevices = new HashSet<>();
    private final SecureRandom random = new SecureRandom();

    public ShopBusCodes() {
        instance = this;
    }

    @Override
    public void register(Map<String, BusCodeHandler> handlers) {
        handlers.put("001.QueryMchtInfo", this::queryMchtInfo);
        handlers.put("001.ApplyCancelMcht", ShopBusCodes::applyCancelMcht);
        handlers.put("001.QuerySubMchtInfo", this::querySubMchtInfo);
        handlers.put("699.MonthTradeStatistics", ShopBusCodes::monthTradeStatistics);
        handlers.put("699.DailyTradeStatistics", ShopBusCodes::dailyTradeStatistics);
        handlers.put("mngDetailQuery", ShopBusCodes::mngDetailQuery);
        handlers.put("001.QueryMchtStaffInfoRel", ShopBusCodes::queryMchtStaffInfoRel);
        handlers.put("queryMchtFeeDiscountInfo", ShopBusCodes::queryMchtFeeDiscountInfo);
        handlers.put("001.QueryEmpList", this::queryEmpList);
        handlers.put("001.ChangeEmpStat", ShopBusCodes::changeEmpStat);
        handlers.put("001.ResetEmpPwd", this::resetEmpPwd);
        handlers.put("001.dcepSelectDicts", ShopBusCodes::dcepSelectDicts);
        handlers.put("001.MchtStaffCheckPhone", ShopBusCodes::mchtStaffCheckPhone);
        handlers.put("001.MchtChangeStaff", this::mchtChangeStaff);
        handlers.put("001.MchtAddStaff", this::mchtAddStaff);
        handlers.put("007.mchtActiveListQry", ShopBusCodes::mchtActiveListQry);
        handlers.put("007.activeStatMod", ShopBusCodes::activeStatMod);
        handlers.put("007.activeDtlQry", ShopBusCodes::activeDtlQry);
        handlers.put("007.activeInfoMng", ShopBusCodes::activeInfoMng);
        handlers.put("007.mchtQrcActiveVer", ShopBusCodes::mchtQrcActiveVer);
    }

    // ---- shop record and branches

    JsonObject queryMchtInfo(GatewayCall call) {
        GatewayState.Shop shop = LoginBusCodes.shop(call.state, call.field("mchtId"));
        if (shop == null) {
            return call.fail("9999", "商户不存在");
        }
        boolean masked = masked(call);
        JsonObject reply = shopRecord(call.ok(), call.state, shop, masked);
        reply.addProperty("mchtAddr", shop.mchtAddr);
        reply.addProperty("mchtNature", "00".equals(shop.mchtNat) ? "00" : "01");
        reply.addProperty("mchtStat", shop.mchtState);
        reply.addProperty("encrypt", masked);
        reply.addProperty("orgName", shop.orgName);
        reply.addProperty("tlrName", shop.managerName);
        reply.addProperty("tlrPhone", masked ? mask(shop.managerPhone) : shop.managerPhone);
        reply.addProperty("canceTaskFlag", shop.cancelApplied ? "1" : "0");
        reply.addProperty("isPort", "00");
        reply.addProperty("portId", "P" + shop.mchtId);
        WebServer.put("/file/P" + shop.mchtId, agreement(shop));
        if ("1".equals(call.field("mchtOtherInfoFlag"))) {
            reply.add("mchtOtherIfo", otherInfo(call.state, shop));
        }
        return reply;
    }

    static JsonObject applyCancelMcht(GatewayCall call) {
        GatewayState.Shop shop = LoginBusCodes.shop(call.state, call.field("mchtId"));
        if (shop == null) {
            return call.fail("9999", "商户不存在");
        }
        if (shop.cancelApplied) {
            return call.fail("9999", "注销申请已提交，请勿重复申请");
        }
        shop.cancelApplied = true;
        return call.ok();
    }

    JsonObject querySubMchtInfo(GatewayCall call) {
        if (!call.state.merchant.mchtId.equals(call.field("mchtId"))) {
            return call.fail("9999", "非总店商户，无分店信息");
        }
        boolean masked = masked(call);
        List<JsonObject> rows = new ArrayList<>();
        for (GatewayState.Shop branch : call.state.branches) {
            JsonObject row = shopRecord(new JsonObject(), call.state, branch, masked);
            GatewayState.Staff contact = call.state.staffByPhone(branch.phone);
            row.addProperty("areaName", "成都市");
            row.addProperty("staffName", contact == null ? "" : contact.userName);
            row.addProperty("staffPhone", masked ? mask(branch.phone) : branch.phone);
            row.addProperty("mchtState", branch.mchtState);
            rows.add(row);
        }
        JsonObject reply = call.ok();
        reply.add("subMchtInfoList", StartBusCodes.page(call, rows));
        reply.addProperty("encrypt", masked);
        reply.add("pagnResult", total(rows.size()));
        return reply;
    }

    /** Masked until the caller's own phone passed an SMS check (ShowInfoMationDialog); then for the device. */
    private boolean masked(GatewayCall call) {
        for (GatewayState.Staff s : call.state.staff) {
            if (s.userId.equals(call.field("userNo")) && call.state.smsVerified.remove(s.phone)) {
                unmaskedDevices.add(call.device());
            }
        }
        return !unmaskedDevices.contains(call.device());
    }

    /** Fields the shop record and a branch row share: names, settlement, rates, e-CNY wallet. */
    private static JsonObject shopRecord(JsonObject row, GatewayState state, GatewayState.Shop shop, boolean masked) {
        row.addProperty("mchtId", shop.mchtId);
        row.addProperty("mchtName", shop.mchtName);
        row.addProperty("mchtSimName", shop.mchtSimName);
        row.addProperty("regDate", shop.regDate);
        row.addProperty("settlAcctNo", masked ? mask(shop.settlAcctNo) : shop.settlAcctNo);
        row.addProperty("settlAcctName", shop.settlAcctName);
        JsonArray rates = new JsonArray();
        for (String[] channel : CHANNELS) {
            JsonObject rate = new JsonObject();
            rate.addProperty("acctChnlNo", channel[0]);
            rate.addProperty("acctChnlName", channel[1]);
            rate.addProperty("chargeValue", shop.feeRate + "%");
            rates.add(rate);
        }
        row.add("mchtSettlRates", rates);
        GatewayState.Wallet wallet = DigitalYuanBusCodes.wallet(state, shop.walletId);
        if (wallet != null) {
            BigDecimal balance = BigDecimal.ZERO;
            for (GatewayState.Txn txn : DigitalYuanBusCodes.records(state, shop.walletId, "", "")) {
                balance = "02".equals(txn.transType) ? balance.subtract(amount(txn.txnAmt)) : balance.add(amount(txn.txnAmt));
            }
            row.addProperty("walletId", masked ? mask(wallet.walletId) : wallet.walletId);
            row.addProperty("walletIdUnEncrypt", wallet.walletId);
            row.addProperty("walletName", wallet.walletName);
            row.addProperty("walletStlFlag", "1");
            row.addProperty("walletStlAccNo", masked ? mask(shop.settlAcctNo) : shop.settlAcctNo);
            row.addProperty("walletBalance", money(balance));
        }
        return row;
    }

    /** This year's monthly averages of the shop's sales (count, and amount in 10 000 yuan). */
    private static JsonObject otherInfo(GatewayState state, GatewayState.Shop shop) {
        String year = today().substring(0, 4);
        Set<String> months = new HashSet<>();
        BigDecimal sum = BigDecimal.ZERO;
        int count = 0;
        for (GatewayState.Txn txn : state.txns) {
            if (txn.mchtId.equals(shop.mchtId) && sale(txn) && txn.origRespTm.startsWith(year)) {
                months.add(txn.origRespTm.substring(0, 6));
                sum = sum.add(amount(txn.txnAmt));
                count++;
            }
        }
        int n = Math.max(1, months.size());
        JsonObject info = new JsonObject();
        info.addProperty("mchtLvl", "01");
        info.addProperty("mchtLvlDesc", "基础商户");
        info.addProperty("aveDailyTxnCnt", String.valueOf(count / n));
        info.addProperty("aveDailyTxnAmt", sum.divide(new BigDecimal(10000L * n), 2, RoundingMode.HALF_UP).toPlainString());
        info.addProperty("aveDailyDepositObv", "0.00");
        info.addProperty("aveDailyLoanObv", "0.00");
        info.addProperty("fundRetentionRate", "0.00");
        return info;
    }

    /** The shop's cooperation agreement as a one-page PDF (served by the web host at /file/P + mchtId). */
    static byte[] agreement(GatewayState.Shop shop) {
        String text = "BT /F1 14 Tf 72 770 Td (Merchant cooperation agreement " + shop.mchtId + ") Tj ET";
        String[] objects = {
                "<</Type/Catalog/Pages 2 0 R>>",
                "<</Type/Pages/Kids[3 0 R]/Count 1>>",
                "<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>",
                "<</Length " + text.length() + ">>\nstream\n" + text + "\nendstream",
                "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<</Size 6/Root 1 0 R>>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    // ---- statistics from the ledger

    /** Per shop (the merchant and its branches) in startDate..endDate: sales count, amount and booked amount. */
    static JsonObject monthTradeStatistics(GatewayCall call) {
        GatewayState.Shop own = LoginBusCodes.shop(call.state, call.field("mchtId"));
        if (own == null) {
            return call.fail("9999", "商户不存在");
        }
        List<GatewayState.Shop> shops = new ArrayList<>();
        shops.add(own);
        if (own == call.state.merchant) {
            shops.addAll(call.state.branches);
        }
        String from = call.field("startDate");
        String to = call.field("endDate");
        List<JsonObject> rows = new ArrayList<>();
        BigDecimal[] total = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
        for (GatewayState.Shop shop : shops) {
            BigDecimal[] sums = sums(call.state, shop.mchtId, null, from + "000000", to + "235959");
            JsonObject row = new JsonObject();
            row.addProperty("mchtId", shop.mchtId);
            row.addProperty("subMchtName", shop.mchtSimName);
            row.addProperty("monthTxnAmt", sums[1].setScale(0, RoundingMode.HALF_UP));
            row.addProperty("monthInAcctAmt", sums[4].setScale(0, RoundingMode.HALF_UP));
            row.addProperty("monthCnt", sums[0].intValue());
            rows.add(row);
            total[0] = total[0].add(sums[0]);
            total[1] = total[1].add(sums[1]);
            total[2] = total[2].add(sums[4]);
        }
        int size = call.body.has("pageSize") ? Math.max(1, call.body.get("pageSize").getAsInt()) : 10;
        int no = call.body.has("pageNo") ? Math.max(1, call.body.get("pageNo").getAsInt()) : 1;
        JsonObject reply = call.ok();
        reply.add("monthlyStatis", slice(rows, no, size));
        reply.addProperty("totalCnt", total[0].intValue());
        reply.addProperty("totalTxnAmt", total[1].setScale(0, RoundingMode.HALF_UP));
        reply.addProperty("totalInAcctAmt", total[2].setScale(0, RoundingMode.HALF_UP));
        return reply;
    }

    /** One shop's days with sales in startDate..endDate (mchtId = the shop picked on the list). */
    static JsonObject dailyTradeStatistics(GatewayCall call) {
        GatewayState.Shop shop = LoginBusCodes.shop(call.state, call.field("mchtId"));
        if (shop == null) {
            return call.fail("9999", "商户不存在");
        }
        TreeMap<String, Boolean> days = new TreeMap<>();
        for (GatewayState.Txn txn : call.state.txns) {
            String day = txn.origRespTm.substring(0, 8);
            if (txn.mchtId.equals(shop.mchtId) && day.compareTo(call.field("startDate")) >= 0
                    && day.compareTo(call.field("endDate")) <= 0) {
                days.put(day, true);
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (String day : days.keySet()) {
            BigDecimal[] sums = sums(call.state, shop.mchtId, null, day + "000000", day + "235959");
            JsonObject row = new JsonObject();
            row.addProperty("txnDate", day.substring(0, 4) + "-" + day.substring(4, 6) + "-" + day.substring(6));
            row.addProperty("monthCnt", String.valueOf(sums[0].intValue()));
            row.addProperty("monthTxnAmt", money(sums[1]));
            row.addProperty("monthInAcctAmt", money(sums[4]));
            rows.add(row);
        }
        JsonObject reply = call.ok();
        reply.addProperty("subMchtName", shop.mchtSimName);
        reply.add("dailyStatis", StartBusCodes.page(call, rows));
        return reply;
    }

    /** Sales and refunds of the shop (optionally one staff member) in beginDt..endDt (yyyyMMddHHmmss). */
    static JsonObject mngDetailQuery(GatewayCall call) {
        if (LoginBusCodes.shop(call.state, call.field("mchtNo")) == null) {
            return call.fail("9999", "商户不存在");
        }
        BigDecimal[] sums = sums(call.state, call.field("mchtNo"), call.field("mchtUserid"), call.field("beginDt"), call.field("endDt"));
        JsonObject reply = call.ok();
        reply.addProperty("gatherCnt", String.valueOf(sums[0].intValue()));
        reply.addProperty("gatherAmt", money(sums[1]));
        reply.addProperty("refundCnt", String.valueOf(sums[2].intValue()));
        reply.addProperty("refundAmt", money(sums[3]));
        reply.addProperty("inAcctAmt", money(sums[4]));
        return reply;
    }

    static JsonObject queryMchtStaffInfoRel(GatewayCall call) {
        List<JsonObject> rows = new ArrayList<>();
        for (GatewayState.Staff s : clerks(call.state, call.field("mchtId"))) {
            JsonObject row = new JsonObject();
            row.addProperty("staffId", s.userId);
            row.addProperty("staffName", s.userName);
            rows.add(row);
        }
        JsonObject reply = call.ok();
        reply.add("relList", StartBusCodes.page(call, rows));
        return reply;
    }

    /** Per month with sales: the sales times (list rate - the shop's rate). */
    static JsonObject queryMchtFeeDiscountInfo(GatewayCall call) {
        GatewayState.Shop shop = LoginBusCodes.shop(call.state, call.field("mchtId"));
        if (shop == null) {
            return call.fail("9999", "商户不存在");
        }
        BigDecimal rate = LIST_FEE_RATE.subtract(new BigDecimal(shop.feeRate)).max(BigDecimal.ZERO);
        TreeMap<String, BigDecimal> months = new TreeMap<>();
        for (GatewayState.Txn txn : call.state.txns) {
            if (txn.mchtId.equals(shop.mchtId) && sale(txn)) {
                String mon = txn.origRespTm.substring(0, 4) + "-" + txn.origRespTm.substring(4, 6);
                BigDecimal fee = amount(txn.txnAmt).multiply(rate).divide(new BigDecimal(100));
                months.put(mon, months.getOrDefault(mon, BigDecimal.ZERO).add(fee));
            }
        }
        JsonArray list = new JsonArray();
        BigDecimal total = BigDecimal.ZERO;
        for (Map.Entry<String, BigDecimal> e : months.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("mon", e.getKey());
            row.addProperty("discountFee", money(e.getValue()));
            list.add(row);
            total = total.add(e.getValue());
        }
        JsonObject reply = call.ok();
        reply.addProperty("feeDiscountTotal", money(total));
        reply.addProperty("mons", String.valueOf(months.size()));
        reply.add("mchtFeeDiscountInfoList", list);
        return reply;
    }

    /** [sales count, sales amount, refund count, refund amount, booked amount (sales - fee - refunds)]. */
    static BigDecimal[] sums(GatewayState state, String mchtId, String userId, String from, String to) {
        BigDecimal[] s = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
        GatewayState.Shop shop = LoginBusCodes.shop(state, mchtId);
        for (GatewayState.Txn txn : state.txns) {
            if (!txn.mchtId.equals(mchtId) || !"00".equals(txn.orderStatus) || txn.origRespTm.compareTo(from) < 0
                    || txn.origRespTm.compareTo(to) > 0 || (userId != null && !userId.isEmpty() && !userId.equals(txn.userId))) {
                continue;
            }
            BigDecimal amount = amount(txn.txnAmt);
            if (sale(txn)) {
                s[0] = s[0].add(BigDecimal.ONE);
                s[1] = s[1].add(amount);
                BigDecimal fee = amount.multiply(new BigDecimal(shop.feeRate)).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
                s[4] = s[4].add(amount).subtract(fee);
            } else {
                s[2] = s[2].add(BigDecimal.ONE);
                s[3] = s[3].add(amount);
                s[4] = s[4].subtract(amount);
            }
        }
        return s;
    }

    // ---- clerks

    JsonObject queryEmpList(GatewayCall call) {
        boolean masked = masked(call);
        List<JsonObject> rows = new ArrayList<>();
        for (GatewayState.Staff s : clerks(call.state, call.field("mchtId"))) {
            JsonObject row = new JsonObject();
            row.addProperty("empUserId", s.userId);
            row.addProperty("staffName", s.userName);
            row.addProperty("staffPhone", masked ? mask(s.phone) : s.phone);
            row.addProperty("staffStat", s.staffStat);
            row.add("authList", auths(call.state, s.authIds));
            rows.add(row);
        }
        JsonObject reply = call.ok();
        reply.add("empList", StartBusCodes.page(call, rows));
        reply.add("pagnResult", total(rows.size()));
        return reply;
    }

    /** empStat "00" enabled, "01" disabled, "02" deleted. */
    static JsonObject changeEmpStat(GatewayCall call) {
        GatewayState.Staff clerk = clerk(call);
        if (clerk == null) {
            return call.fail("9999", "店员不存在");
        }
        String stat = call.field("empStat");
        if ("02".equals(stat)) {
            call.state.staff.remove(clerk);
        } else if ("00".equals(stat) || "01".equals(stat)) {
            clerk.staffStat = stat;
        } else {
            return call.fail("9999", "店员状态不正确");
        }
        return call.ok();
    }

    JsonObject resetEmpPwd(GatewayCall call) {
        GatewayState.Staff clerk = clerk(call);
        if (clerk == null) {
            return call.fail("9999", "店员不存在");
        }
        clerk.loginPwd = newPassword();
        call.state.smsOutbox.put(clerk.phone, clerk.loginPwd);
        return call.ok();
    }

    static JsonObject dcepSelectDicts(GatewayCall call) {
        if (!"0027".equals(call.field("dcepDicts"))) {
            return call.fail("9999", "数据字典不存在");
        }
        JsonArray values = new JsonArray();
        for (Map.Entry<String, String> e : call.state.permissions.entrySet()) {
            JsonObject value = new JsonObject();
            value.addProperty("dictValue", e.getKey());
            value.addProperty("dictDesc", e.getValue());
            values.add(value);
        }
        JsonObject dict = new JsonObject();
        dict.add("dictKeyVoList", values);
        JsonArray info = new JsonArray();
        info.add(dict);
        JsonObject reply = call.ok();
        reply.add("dictInfo", info);
        return reply;
    }

    static JsonObject mchtStaffCheckPhone(GatewayCall call) {
        String refused = phoneRefused(call.state, call.field("userPhone"));
        return refused == null ? call.ok() : call.fail("9999", refused);
    }

    /** A masked or unchanged phone keeps the clerk's; a new one must be free and SMS-verified. */
    JsonObject mchtChangeStaff(GatewayCall call) {
        GatewayState.Staff clerk = clerk(call);
        if (clerk == null) {
            return call.fail("9999", "店员不存在");
        }
        String phone = call.field("userPhone");
        if (!phone.equals(clerk.phone) && !phone.equals(mask(clerk.phone))) {
            String refused = phoneRefused(call.state, phone);
            if (refused != null) {
                return call.fail("9999", refused);
            }
            if (!call.state.smsVerified.remove(phone)) {
                return call.fail("9999", "新手机号未通过短信验证");
            }
            clerk.phone = phone;
        }
        List<String> ids = authIds(call);
        if (ids == null) {
            return call.fail("9999", "权限不存在");
        }
        clerk.authIds.clear();
        clerk.authIds.addAll(ids);
        return call.ok();
    }

    /** A new clerk of the caller's shop (staffName, userPhone, authList) with a new initial password. */
    JsonObject mchtAddStaff(GatewayCall call) {
        String name = call.field("staffName");
        String phone = call.field("userPhone");
        if (LoginBusCodes.shop(call.state, call.field("mchtId")) == null) {
            return call.fail("9999", "商户不存在");
        }
        if (!name.matches("[\\u4e00-\\u9fa5]{2,10}")) {
            return call.fail("9999", "店员姓名不正确");
        }
        String refused = phoneRefused(call.state, phone);
        List<String> ids = authIds(call);
        if (refused != null || ids == null) {
            return call.fail("9999", refused != null ? refused : "权限不存在");
        }
        int next = 1001;
        for (GatewayState.Staff s : call.state.staff) {
            if (s.userId.matches("U\\d+")) {
                next = Math.max(next, Integer.parseInt(s.userId.substring(1)) + 1);
            }
        }
        GatewayState.Staff clerk = new GatewayState.Staff("U" + next, name, phone, "1", call.field("mchtId"), newPassword(), "");
        clerk.authIds.addAll(ids);
        call.state.staff.add(clerk);
        call.state.smsOutbox.put(phone, clerk.loginPwd);
        JsonObject reply = call.ok();
        reply.addProperty("empUserId", clerk.userId);
        return reply;
    }

    private static String phoneRefused(GatewayState state, String phone) {
        if (!phone.matches("1\\d{10}")) {
            return "手机号格式不正确";
        }
        return state.staffByPhone(phone) != null ? "该手机号已被使用" : null;
    }

    /** authList ids of the body, null when one is not in the dictionary. */
    private static List<String> authIds(GatewayCall call) {
        List<String> ids = new ArrayList<>();
        if (call.body.has("authList") && call.body.get("authList").isJsonArray()) {
            for (JsonElement e : call.body.getAsJsonArray("authList")) {
                String id = e.getAsJsonObject().has("authId") ? e.getAsJsonObject().get("authId").getAsString() : "";
                if (!call.state.permissions.containsKey(id)) {
                    return null;
                }
                ids.add(id);
            }
        }
        return ids;
    }

    private static JsonArray auths(GatewayState state, List<String> ids) {
        JsonArray list = new JsonArray();
        for (String id : ids) {
            JsonObject auth = new JsonObject();
            auth.addProperty("authId", id);
            auth.addProperty("authName", state.permissions.getOrDefault(id, ""));
            list.add(auth);
        }
        return list;
    }

    private static List<GatewayState.Staff> clerks(GatewayState state, String mchtId) {
        List<GatewayState.Staff> list = new ArrayList<>();
        for (GatewayState.Staff s : state.staff) {
            if ("1".equals(s.userType) && s.mchtId.equals(mchtId)) {
                list.add(s);
            }
        }
        return list;
    }

    /** The clerk empUserId of the caller's shop. */
    private static GatewayState.Staff clerk(GatewayCall call) {
        for (GatewayState.Staff s : clerks(call.state, call.field("mchtId"))) {
            if (s.userId.equals(call.field("empUserId"))) {
                return s;
            }
        }
        return null;
    }

    private String newPassword() {
        StringBuilder pwd = new StringBuilder("c");
        for (int i = 0; i < 7; i++) {
            pwd.append(random.nextInt(10));
        }
        return pwd.toString();
    }

    // ---- marketing activities

    /** Activities of the shop (its own or taken part in) of the given statuses ("10|11") and channel. */
    static JsonObject mchtActiveListQry(GatewayCall call) {
        List<String> stats = Arrays.asList(call.field("activeStat").split("\\|"));
        List<JsonObject> rows = new ArrayList<>();
        for (GatewayState.MarketActivity a : call.state.activities) {
            if (takesPart(a, call.field("mchtNo")) && stats.contains(a.activeStat) && a.chnl.equals(call.field("chnlFlag"))) {
                rows.add(vo(a));
            }
        }
        int size = call.body.has("pageSize") ? Math.max(1, call.body.get("pageSize").getAsInt()) : 10;
        int no = call.body.has("pageNo") ? Math.max(1, call.body.get("pageNo").getAsInt()) : 1;
        JsonObject reply = call.ok();
        reply.add("recList", slice(rows, no, size));
        reply.addProperty("recordTotal", rows.size());
        return reply;
    }

    /** oprType "start" runs a pending or paused activity, "stop" pauses it. */
    static JsonObject activeStatMod(GatewayCall call) {
        GatewayState.MarketActivity a = activity(call.state, call.field("activeNo"), call.field("mchtId"));
        if (a == null) {
            return call.fail("9999", "活动不存在");
        }
        if ("99".equals(a.activeStat)) {
            return call.fail("9999", "活动已关闭");
        }
        if ("start".equals(call.field("oprType"))) {
            a.activeStat = "11";
        } else if ("stop".equals(call.field("oprType"))) {
            a.activeStat = "12";
        } else {
            return call.fail("9999", "操作类型不正确");
        }
        return call.ok();
    }

    static JsonObject activeDtlQry(GatewayCall call) {
        GatewayState.MarketActivity a = activity(call.state, call.field("activeNo"), call.field("mchtNo"));
        if (a == null) {
            return call.fail("9999", "活动不存在");
        }
        JsonObject reply = call.ok();
        reply.add("activeDtlVO", vo(a));
        for (String list : new String[]{"cycleDataList", "mchtPayChnlList", "methodLmtList", "arithcList"}) {
            reply.add(list, a.rules.has(list) ? a.rules.get(list) : new JsonArray());
        }
        JsonObject count = new JsonObject();
        count.addProperty("activeBudget", a.mchtBudget);
        count.addProperty("usedBudget", money(a.usedBudget));
        count.addProperty("activeTxnNum", String.valueOf(a.usedCount));
        count.addProperty("activeUsedQuota", String.valueOf(a.usedCount));
        reply.add("activeTxnCount", count);
        return reply;
    }

    /** Creates the activity of the caller's shop (pending start) from the rule screens' request. */
    static JsonObject activeInfoMng(GatewayCall call) {
        GatewayState.Shop shop = LoginBusCodes.shop(call.state, call.field("mchtId"));
        String sDate = call.field("sDate");
        String eDate = call.field("eDate");
        if (shop == null) {
            return call.fail("9999", "商户不存在");
        }
        if (call.field("activeName").isEmpty() || !Arrays.asList("01", "02", "03", "04").contains(call.field("activeType"))) {
            return call.fail("9999", "活动名称或类型不正确");
        }
        if (!sDate.matches("\\d{8}") || !eDate.matches("\\d{8}") || sDate.compareTo(eDate) > 0) {
            return call.fail("9999", "活动日期不正确");
        }
        for (String list : new String[]{"arithcList", "mchtPayChnlList"}) {
            if (!call.body.has(list) || !call.body.get(list).isJsonArray() || call.body.getAsJsonArray(list).size() == 0) {
                return call.fail("9999", "活动规则不完整");
            }
        }
        GatewayState.MarketActivity a = new GatewayState.MarketActivity();
        a.activeNo = String.format("HD%s%03d", today(), call.state.activities.size() + 1);
        a.mchtId = shop.mchtId;
        a.activeName = call.field("activeName");
        a.activeType = call.field("activeType");
        a.sDate = sDate;
        a.eDate = eDate;
        a.budgetTp = call.field("budgetTp").isEmpty() ? "00" : call.field("budgetTp");
        a.mchtBudget = call.field("mchtBudget");
        a.bankBudget = call.field("bankBudget").isEmpty() ? null : call.field("bankBudget");
        a.activeDesc = call.field("activeDesc");
        a.cycleFlg = call.field("cycleFlg").isEmpty() ? "0" : call.field("cycleFlg");
        a.txnType = call.field("txnType");
        a.chnl = call.field("reqChnl");
        for (String list : new String[]{"cycleDataList", "mchtPayChnlList", "methodLmtList", "arithcList"}) {
            if (call.body.has(list)) {
                a.rules.add(list, call.body.get(list));
            }
        }
        call.state.activities.add(a);
        return call.ok();
    }

    /** The shop has a running activity for this kind of payment ("01" scan, "02" receipt code). */
    static JsonObject mchtQrcActiveVer(GatewayCall call) {
        for (GatewayState.MarketActivity a : call.state.activities) {
            if (running(a, call.field("mchtNo"), call.field("txnType"))) {
                return call.ok();
            }
        }
        return call.fail("9999", "商户暂无进行中的营销活动");
    }

    /**
     * Grants the discount of a QR payment (activeAmt = original - payable, as the app computes it)
     * against the shop's running activity of that payment kind ("01" scan, "02" receipt code): the
     * rule of its type must allow that much on the original amount, and the shop's quotas
     * (methodLmtList role "0", DAY and ALL) and the budget must hold. Records the use; returns the
     * activity, or null when none grants it. Called by the collect area's payment busCodes.
     */
    public static synchronized GatewayState.MarketActivity applyActivity(GatewayState state, String mchtId, String txnType,
                                                                    BigDecimal original, BigDecimal activeAmt) {
        String day = today();
        for (GatewayState.MarketActivity a : state.activities) {
            if (!running(a, mchtId, txnType) || activeAmt.signum() <= 0 || activeAmt.compareTo(allowed(a, original)) > 0
                    || (a.mchtBudget != null && !a.mchtBudget.isEmpty() && a.usedBudget.add(activeAmt).compareTo(amount(a.mchtBudget)) > 0)
                    || a.usedByDay.getOrDefault(day, 0) >= limit(a, "DAY") || a.usedCount >= limit(a, "ALL")) {
                continue;
            }
            a.usedCount++;
            a.usedByDay.put(day, a.usedByDay.getOrDefault(day, 0) + 1);
            a.usedBudget = a.usedBudget.add(activeAmt);
            return a;
        }
        return null;
    }

    /** The most discount the activity's rule gives on an original amount. */
    static BigDecimal allowed(GatewayState.MarketActivity a, BigDecimal original) {
        BigDecimal best = BigDecimal.ZERO;
        JsonArray rules = a.rules.has("arithcList") ? a.rules.getAsJsonArray("arithcList") : new JsonArray();
        for (JsonElement e : rules) {
            JsonObject r = e.getAsJsonObject();
            BigDecimal off = BigDecimal.ZERO;
            if ("02".equals(a.activeType) && original.compareTo(num(r, "sectionParam1")) >= 0) {
                off = num(r, "sectionParam2");
            } else if ("03".equals(a.activeType) && original.compareTo(num(r, "sectionLeft")) >= 0
                    && original.compareTo(num(r, "sectionRight")) <= 0) {
                off = num(r, "sectionParam2");
            } else if ("01".equals(a.activeType) && original.compareTo(num(r, "sectionLeft")) >= 0
                    && original.compareTo(num(r, "sectionRight")) <= 0) {
                off = original.subtract(original.multiply(num(r, "sectionParam1"))).min(num(r, "sectionParam2"));
            } else if ("04".equals(a.activeType)) {
                boolean single = "1".equals(text(r, "sectionParam3"));
                off = single ? original : original.compareTo(num(r, "sectionParam1")) >= 0
                        ? original.subtract(num(r, "sectionParam2")) : BigDecimal.ZERO;
            }
            best = best.max(off.min(original));
        }
        return best;
    }

    /** The shop quota (role "0") of the activity for a cycle, or no limit. */
    private static int limit(GatewayState.MarketActivity a, String cycle) {
        if (a.rules.has("methodLmtList")) {
            for (JsonElement e : a.rules.getAsJsonArray("methodLmtList")) {
                JsonObject l = e.getAsJsonObject();
                if ("0".equals(text(l, "lmtRole")) && cycle.equals(text(l, "lmtCycle")) && text(l, "lmtValue").matches("\\d+")) {
                    return Integer.parseInt(text(l, "lmtValue"));
                }
            }
        }
        return Integer.MAX_VALUE;
    }

    static boolean running(GatewayState.MarketActivity a, String mchtId, String txnType) {
        String day = today();
        return "11".equals(a.activeStat) && takesPart(a, mchtId) && day.compareTo(a.sDate) >= 0 && day.compareTo(a.eDate) <= 0
                && ("00".equals(a.txnType) || a.txnType == null || a.txnType.isEmpty() || a.txnType.equals(txnType));
    }

    /** The activity's own shop, or one of the shops chosen to take part. */
    private static boolean takesPart(GatewayState.MarketActivity a, String mchtId) {
        if (a.mchtId.equals(mchtId)) {
            return true;
        }
        if (a.rules.has("mchtPayChnlList")) {
            for (JsonElement e : a.rules.getAsJsonArray("mchtPayChnlList")) {
                if (mchtId.equals(text(e.getAsJsonObject(), "mchtNo"))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static GatewayState.MarketActivity activity(GatewayState state, String activeNo, String mchtId) {
        for (GatewayState.MarketActivity a : state.activities) {
            if (a.activeNo.equals(activeNo) && takesPart(a, mchtId)) {
                return a;
            }
        }
        return null;
    }

    private static JsonObject vo(GatewayState.MarketActivity a) {
        JsonObject vo = new JsonObject();
        vo.addProperty("activeNo", a.activeNo);
        vo.addProperty("activeName", a.activeName);
        vo.addProperty("activeType", a.activeType);
        vo.addProperty("activeStat", a.activeStat);
        vo.addProperty("sDate", a.sDate);
        vo.addProperty("eDate", a.eDate);
        vo.addProperty("budgetTp", a.budgetTp);
        vo.addProperty("mchtBudget", a.mchtBudget);
        vo.addProperty("bankBudget", a.bankBudget);
        vo.addProperty("activeDesc", a.activeDesc);
        vo.addProperty("orgId", a.orgId);
        vo.addProperty("txnType", a.txnType);
        vo.addProperty("cycleFlg", a.cycleFlg);
        return vo;
    }

    // ---- helpers

    private static boolean sale(GatewayState.Txn txn) {
        return !"02".equals(txn.transType) && "00".equals(txn.orderStatus);
    }

    private static String mask(String text) {
        return DigitalYuanBusCodes.mask(text, 3, 4);
    }

    private static JsonObject total(int recordTotal) {
        JsonObject pagn = new JsonObject();
        pagn.addProperty("recordTotal", recordTotal);
        return pagn;
    }

    private static JsonArray slice(List<JsonObject> rows, int no, int size) {
        JsonArray out = new JsonArray();
        for (int i = (no - 1) * size; i < Math.min(rows.size(), no * size); i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    static BigDecimal amount(String text) {
        try {
            return new BigDecimal(text.replace(",", ""));
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    private static BigDecimal num(JsonObject o, String name) {
        return amount(text(o, name));
    }

    private static String text(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String today() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }
}
