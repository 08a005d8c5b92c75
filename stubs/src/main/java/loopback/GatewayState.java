package loopback;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * In-memory state of the merchant gateway stand-in, seeded with one small demo merchant: its
 * shop and branches, the owner and a clerk, a few transactions. Amounts are yuan texts ("12.50"),
 * times yyyyMMddHHmmss. BusCode handlers read and change it; tests may change it too.
 */
public final class GatewayState {

    /** A shop (the merchant itself or one of its branches). */
    public static final class Shop {
        public String mchtId, mchtName, mchtSimName, mchtState = "00", areaNo = "510100", mccNo = "5411",
                mchtType = "01", mchtNat = "01", orgId = "0001", dynamicFlag = "0", phone, custRiskFlag = "0";
        public boolean ecnyFlag;
        /** Shop record (12): address, registration date, settlement account, fee rate in percent, account manager. */
        public String mchtAddr = "成都市高新区天府大道100号", regDate = "20230301", settlAcctNo, settlAcctName, feeRate = "0.38",
                managerName = "王经理", managerPhone = "02886660001", orgName = "示例银行成都高新支行";
        public boolean cancelApplied;
        /** Refund settings (10): verification "2" password / "1" SMS / "" unset; verification-free refunds up to confAmt when minAmtConfStatus "1". */
        public String refundVerType = "", minAmtConfStatus = "0", confAmt = "", confMaxAmt = "500.00";
        /** e-CNY: settlement account type ("0" may open receiving), receiving wallet ("" none), customer manager. */
        public String setAccType = "0", walletId = "", cmName = "王经理", cmPhone = "13900000009";

        Shop(String mchtId, String mchtName, String phone) {
            this.mchtId = mchtId;
            this.mchtName = mchtName;
            this.mchtSimName = mchtName;
            this.phone = phone;
            this.settlAcctNo = "621700" + mchtId.substring(1);
            this.settlAcctName = mchtName;
        }
    }

    /** A staff member: userType "0" owner, "1" clerk; passwords in clear. */
    public static final class Staff {
        public String userId, userName, phone, userType, mchtId, loginPwd, gesturePwd = "", certNo,
                staffStat = "00", termCode = "", lastLoginTime = "", pwdSetFlag = "0";
        public final List<String> authIds = new ArrayList<>();
        /** Wrong login / gesture passwords in a row (5 lock); riskReview: the next login needs an SMS check (1001). */
        public int pwdFails, gestureFails;
        public boolean riskReview;

        Staff(String userId, String userName, String phone, String userType, String mchtId, String loginPwd, String certNo) {
            this.userId = userId;
            this.userName = userName;
            this.phone = phone;
            this.userType = userType;
            this.mchtId = mchtId;
            this.loginPwd = loginPwd;
            this.certNo = certNo;
        }
    }

    /** An order of the ledger: transType "01" sale, "02" refund; orderStatus "00" success. */
    public static final class Txn {
        public String origRespSsn, origRespTm, origReqSsn, mchtId, userId, transType, orderStatus,
                txnAmt, payAmt, acctTypeDesc, accessType = "01", proType = "1", rfdAmtSum = "0.00", orderRemark = "";
        /** A refund: the origRespSsn of the sale it refunds. */
        public String refundOf;
        /** "01" bank channels, "02" e-CNY. */
        public String payTunnel = "01";

        public Txn(String ssn, String time, String mchtId, String userId, String transType, String amount, String acctTypeDesc) {
            this.origRespSsn = ssn;
            this.origRespTm = time;
            this.origReqSsn = "R" + ssn;
            this.mchtId = mchtId;
            this.userId = userId;
            this.transType = transType;
            this.orderStatus = "00";
            this.txnAmt = amount;
            this.payAmt = amount;
            this.acctTypeDesc = acctTypeDesc;
        }
    }

    /**
     * A marketing activity (12): activeStat "10" pending, "11" running, "12" paused, "99" closed;
     * txnType "00" scan and receipt code, "01" scan, "02" receipt code; rules = the creating request's
     * lists (arithcList, methodLmtList, mchtPayChnlList, cycleDataList); used* = discounts granted.
     */
    public static final class MarketActivity {
        public String activeNo, mchtId, activeName, activeType, activeStat = "10", sDate, eDate, budgetTp,
                mchtBudget, bankBudget, activeDesc, cycleFlg, txnType, chnl = "04", orgId = "0001";
        public JsonObject rules = new JsonObject();
        public int usedCount;
        public BigDecimal usedBudget = BigDecimal.ZERO;
        public final Map<String, Integer> usedByDay = new HashMap<>();
    }

    /** A wallet of the e-CNY wallet system: 4th character of the id "1" personal, else a merchant wallet. */
    public static final class Wallet {
        public String walletId, walletName, holderName, certType = "01", certNo, phone, mountFlag = "0";

        Wallet(String walletId, String walletName, String holderName, String certNo, String phone) {
            this.walletId = walletId;
            this.walletName = walletName;
            this.holderName = holderName;
            this.certNo = certNo;
            this.phone = phone;
        }
    }

    /** A system notice of the home screen and the message list. */
    public static final class Notice {
        public String noticeNo, noticeTitle, noticeTime, noticeContent;
    }

    /** A picture of the start screen's ads (file id on the web stand-in, page opened on a tap). */
    public static final class Ad {
        public String picId, picUrl;
    }

    /** The published app version; verNo null means no release newer than the client's. */
    public static final class Release {
        public String verNo, verDesc = "", isForced = "0", downloadUrl = "";
    }

    public final Shop merchant = new Shop("M100000001", "演示商户", "13800000001");
    public final List<Shop> branches = new ArrayList<>();
    public final List<Staff> staff = new ArrayList<>();
    public final List<Txn> txns = new ArrayList<>();
    public final List<Wallet> wallets = new ArrayList<>();
    /** The last SMS code sent to each phone. */
    public final Map<String, String> smsOutbox = new HashMap<>();
    /** Keyboard cipher keys issued by 001.ApplyEncryptCode (encryptCode), by their id (encryptCodeKey). */
    public final Map<String, String> encryptCodes = new HashMap<>();
    /** Phones whose SMS code was verified (001.encryptVerifyMessage); the call it guards removes the phone. */
    public final Set<String> smsVerified = new HashSet<>();
    public final List<Notice> notices = new ArrayList<>();
    public final List<Ad> ads = new ArrayList<>();
    public final Release release = new Release();
    public final List<MarketActivity> activities = new ArrayList<>();
    /** The staff permission dictionary (0027): authId -> name. */
    public final Map<String, String> permissions = new LinkedHashMap<>();
    /** Session keys by header dvImei (set by the key exchange). */
    public final Map<String, String> sessionKeys = new HashMap<>();
    /** Push messages (JSON payloads) waiting for the push stand-in, by alias (UserID + device id). */
    public final Map<String, List<String>> pushes = new HashMap<>();

    public GatewayState() {
        branches.add(new Shop("M100000002", "演示商户一分店", "13800000003"));
        branches.add(new Shop("M100000003", "演示商户二分店", "13800000004"));
        Staff owner = new Staff("U1001", "张店主", "13800000001", "0", merchant.mchtId, "a123456", "510104199001011234");
        Staff clerk = new Staff("U1002", "李店员", "13800000002", "1", merchant.mchtId, "b123456", "510104199202022345");
        permissions.put("01", "退款");
        permissions.put("02", "账单查询");
        permissions.put("03", "收款统计");
        permissions.put("04", "全部交易");
        permissions.put("05", "数字人民币");
        owner.authIds.add("01");
        clerk.authIds.add("01");
        staff.add(owner);
        staff.add(clerk);
        wallets.add(new Wallet("0021000000001001", "张店主", "张店主", owner.certNo, owner.phone));
        wallets.add(new Wallet("0020000000001003", "演示商户二分店", null, null, null));
        branches.get(1).walletId = "0020000000001003";
        txns.add(new Txn("202401150930001", "20240115093000", merchant.mchtId, "U1001", "01", "12.50", "微信"));
        txns.add(new Txn("202401151012002", "20240115101200", merchant.mchtId, "U1002", "01", "88.00", "支付宝"));
        txns.add(new Txn("202401151530003", "20240115153000", merchant.mchtId, "U1001", "01", "5.00", "银联"));
    }

    /** Queues a push message for the device bound to the alias. */
    public synchronized void queuePush(String alias, String payload) {
        pushes.computeIfAbsent(alias, k -> new ArrayList<>()).add(payload);
    }

    /** Takes the push messages waiting for the alias, oldest first. */
    public synchronized List<String> takePushes(String alias) {
        List<String> out = pushes.remove(alias);
        return out == null ? new ArrayList<>() : out;
    }

    public Staff staffByPhone(String phone) {
        for (Staff s : staff) {
            if (s.phone.equals(phone)) {
                return s;
            }
        }
        return null;
    }
}
