package loopback;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * BusCodes of Wx binding, Wx/Zfb real-name and merchant onboarding (gateway stand-in): the Wx
 * accounts bound to each shop's staff phones (listed, searched, unbound by the shop owner), the
 * shop's real-name records at the two wallets (a record waiting for the merchant carries its
 * authorisation QR code: a Base64 PNG for Wx, the address of the PNG on the web host for Zfb), the area tree, the onboarding applications (stored after
 * the applicant's SMS code, listed again for that phone after a new SMS code) and their status.
 * SMS codes are sent by the login area and checked against the state's smsOutbox.
 */
public final class WxBusCodes implements GatewayArea {

    /** A staff phone with Wx accounts bound for payment notices: staffRole "03" owner, "04" clerk. */
    public static final class Binding {
        public String mobile, staffName, staffRole, bindCnt;
    }

    /**
     * A real-name record at a wallet channel: 9-character numbers are Wx, 16-character Zfb; authState
     * "00" not registered, "01" in review, "02" to confirm, "03" to apply, "04" merchant to apply,
     * "05" authorised, "06" failed; authTime epoch milliseconds of the last change.
     */
    public static final class RealName {
        public String tpamPagyMchtNo, authState;
        public long authTime;
    }

    /** An area of the tree: level "1" country, "2" province, "3" city, "4" district. */
    public static final class Area {
        public final String areaNo, areaName, level, parent;

        Area(String areaNo, String areaName, String level, String parent) {
            this.areaNo = areaNo;
            this.areaName = areaName;
            this.level = level;
            this.parent = parent;
        }
    }

    /**
     * An onboarding application: mchtNature "00" small/micro, "01" ordinary; mchtStat "01" received
     * ... "08" (see the app's result screen), taskOprCause the reason of a refusal.
     */
    public static final class Application {
        public String mchtNature, mchtName, areaNo, mchtAddr, apptName, certNo, blNo, apptPhone,
                taskApplyDate, mchtStat = "01", taskOprCause = "";
    }

    /** The busCode of the application inquiry (no name for it stands in the app's code). */
    public static final String INQUIRY = "001.QueryMchtApplySchedule";

    /** Bindings by shop (mchtId), owners first. */
    public final Map<String, List<Binding>> bindings = new HashMap<>();
    /** Real-name records by shop (mchtId). */
    public final Map<String, List<RealName>> realNames = new HashMap<>();
    public final Map<String, Area> areas = new LinkedHashMap<>();
    public final List<Application> applications = new ArrayList<>();

    /** The area as the gateway loaded it (for tests that read or change its state). */
    public static WxBusCodes instance;

    public WxBusCodes() {
        instance = this;
        String[][] tree = {
                {"100000", "中国", "1", ""},
                {"510000", "四川省", "2", "100000"}, {"110000", "北京市", "2", "100000"},
                {"510100", "成都市", "3", "510000"}, {"510700", "绵阳市", "3", "510000"}, {"110100", "北京市", "3", "110000"},
                {"510104", "锦江区", "4", "510100"}, {"510105", "青羊区", "4", "510100"}, {"510107", "武侯区", "4", "510100"},
                {"510703", "涪城区", "4", "510700"}, {"510704", "游仙区", "4", "510700"},
                {"110101", "东城区", "4", "110100"}, {"110102", "西城区", "4", "110100"}};
        for (String[] a : tree) {
            areas.put(a[0], new Area(a[0], a[1], a[2], a[3]));
        }
    }

    @Override
    public void register(Map<String, BusCodeHandler> handlers) {
        handlers.put("001.queryWxBankBindList", this::queryBindList);
        handlers.put("001.WxBankUnBindStoreByLeader", this::unbind);
        handlers.put("queryRealNameState", this::queryRealNameState);
        handlers.put("001.QueryArea", this::queryArea);
        handlers.put("6040050001", LoginBusCodes::sendMessage);
        handlers.put("001.ApplyMcht", this::applyMcht);
        handlers.put(INQUIRY, this::querySchedule);
    }

    /** The logged-in staff member of the call's device when the shop is one of theirs; else null. */
    static GatewayState.Staff caller(GatewayCall call, String mchtId) {
        LoginBusCodes.Session session = LoginBusCodes.SESSIONS.get(call.device());
        for (GatewayState.Staff s : call.state.staff) {
            if (session != null && s.userId.equals(session.userId)) {
                return LoginBusCodes.shopsOf(call.state, s).contains(LoginBusCodes.shop(call.state, mchtId)) ? s : null;
            }
        }
        return null;
    }

    /** The shop's bindings, seeded from its staff (the owner with two Wx accounts, each clerk with one). */
    List<Binding> bindingsOf(GatewayState state, String mchtId) {
        return bindings.computeIfAbsent(mchtId, k -> {
            List<Binding> list = new ArrayList<>();
            for (String role : new String[]{"0", "1"}) {
                for (GatewayState.Staff s : state.staff) {
                    if (s.userType.equals(role) && s.mchtId.equals(mchtId)) {
                        Binding b = new Binding();
                        b.mobile = s.phone;
                        b.staffName = s.userName;
                        b.staffRole = "0".equals(role) ? "03" : "04";
                        b.bindCnt = "0".equals(role) ? "2" : "1";
                        list.add(b);
                    }
                }
            }
            return list;
        });
    }

    /** The shop's records: the demo merchant has a Wx record waiting for confirmation and an authorised Zfb one. */
    List<RealName> realNamesOf(GatewayState state, String mchtId) {
        return realNames.computeIfAbsent(mchtId, k -> {
            List<RealName> list = new ArrayList<>();
            if (state.merchant.mchtId.equals(mchtId)) {
                list.add(realName("162345678", "02", 1704855600000L));
                list.add(realName("2088123456789012", "05", 1704942000000L));
            }
            return list;
        });
    }

    static RealName realName(String no, String state, long time) {
        RealName r = new RealName();
        r.tpamPagyMchtNo = no;
        r.authState = state;
        r.authTime = time;
        return r;
    }

    /** The shop's bindings whose phone or staff name holds the search text, paged. */
    JsonObject queryBindList(GatewayCall call) {
        String mchtId = call.field("mchtId");
        if (caller(call, mchtId) == null) {
            return call.fail("0050", "请先登录");
        }
        String query = call.field("fields").trim();
        List<Binding> found = new ArrayList<>();
        for (Binding b : bindingsOf(call.state, mchtId)) {
            if (b.mobile.contains(query) || b.staffName.contains(query)) {
                found.add(b);
            }
        }
        JsonObject reply = call.ok();
        reply.addProperty("total", found.size());
        reply.add("list", StartBusCodes.page(call, found));
        return reply;
    }

    /** Removes the Wx accounts bound to the phone; only the shop's owner may. */
    JsonObject unbind(GatewayCall call) {
        String mchtId = call.field("mchtId");
        GatewayState.Staff staff = caller(call, mchtId);
        if (staff == null || !"0".equals(staff.userType)) {
            return call.fail("0051", "仅店长可以解绑微信");
        }
        List<Binding> list = bindingsOf(call.state, mchtId);
        for (Binding b : list) {
            if (b.mobile.equals(call.field("mobile"))) {
                list.remove(b);
                return call.ok();
            }
        }
        return call.fail("0052", "该手机号未绑定微信");
    }

    /** The shop's real-name records; those waiting for the merchant carry the QR code to scan. */
    JsonObject queryRealNameState(GatewayCall call) {
        String mchtId = call.field("mchtId");
        if (caller(call, mchtId) == null) {
            return call.fail("0050", "请先登录");
        }
        JsonArray list = new JsonArray();
        for (RealName r : realNamesOf(call.state, mchtId)) {
            JsonObject o = new JsonObject();
            o.addProperty("tpamPagyMchtNo", r.tpamPagyMchtNo);
            o.addProperty("authState", r.authState);
            o.addProperty("authTime", r.authTime);
            boolean waiting = "02".equals(r.authState) || "03".equals(r.authState) || "04".equals(r.authState);
            o.addProperty("authCode", waiting ? authCode(mchtId, r) : "");
            list.add(o);
        }
        JsonObject reply = call.ok();
        reply.add("authList", list);
        return reply;
    }

    /**
     * The QR code that leads the merchant's wallet app to the record's confirmation: a Base64 PNG for
     * Wx (the Wx detail screen decodes it), for Zfb the address of the PNG put on the web host (the Zfb
     * detail screen downloads it).
     */
    static String authCode(String mchtId, RealName r) {
        try {
            String channel = r.tpamPagyMchtNo.length() == 9 ? "wx" : "zfb";
            BitMatrix m = new QRCodeWriter().encode(Settings.get("http.server.web.url") + "/realname/" + channel
                    + "?mchtId=" + mchtId + "&no=" + r.tpamPagyMchtNo + "&state=" + r.authState, BarcodeFormat.QR_CODE, 200, 200);
            BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < m.getWidth(); x++) {
                for (int y = 0; y < m.getHeight(); y++) {
                    image.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            if ("zfb".equals(channel)) {
                String path = "/realname/zfb/" + mchtId + "-" + r.tpamPagyMchtNo + ".png";
                WebServer.put(path, out.toByteArray());
                return Settings.get("http.server.web.url") + path;
            }
            return Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (Exception e) {
            return "";
        }
    }

    /** The areas of the asked level under the parent (all of the level when no parent is sent), paged. */
    JsonObject queryArea(GatewayCall call) {
        String parent = call.field("parAreaNo");
        List<Map<String, String>> found = new ArrayList<>();
        for (Area a : areas.values()) {
            if (a.level.equals(call.field("areaLvl")) && (parent.isEmpty() || parent.equals(a.parent))) {
                Map<String, String> o = new LinkedHashMap<>();
                o.put("areaNo", a.areaNo);
                o.put("areaName", a.areaName);
                found.add(o);
            }
        }
        if (found.isEmpty()) {
            return call.fail("0053", "未查询到地区信息");
        }
        JsonObject reply = call.ok();
        reply.add("areaList", StartBusCodes.page(call, found));
        return reply;
    }

    /**
     * Uses up the last SMS code sent to the phone; null when the typed one matches it and authInfo
     * names that SMS (its smsSeq), else the refusal.
     */
    static JsonObject checkSms(GatewayCall call, String phone) {
        String sent = call.state.smsOutbox.get(phone);
        LoginBusCodes.Sms last = null;
        for (LoginBusCodes.Sms sms : LoginBusCodes.SENT) {
            if (sms.phone.equals(phone)) {
                last = sms;
            }
        }
        if (sent == null || last == null || !last.smsSeq.equals(call.field("authInfo"))) {
            return call.fail("0043", "请先获取短信验证码");
        }
        if (!sent.equals(call.field("smsCode"))) {
            return call.fail("0042", "短信验证码错误");
        }
        call.state.smsOutbox.remove(phone);
        return null;
    }

    /** Stores the application (status "01" received) once the applicant's SMS code matches. */
    JsonObject applyMcht(GatewayCall call) {
        boolean ordinary = "01".equals(call.field("mchtNature"));
        Area area = areas.get(call.field("areaNo"));
        if (call.field("mchtName").isEmpty() || call.field("mchtAddr").isEmpty() || call.field("apptName").isEmpty()
                || call.field(ordinary ? "blNo" : "certNo").isEmpty() || area == null || !"4".equals(area.level)) {
            return call.fail("0054", "申请信息不完整");
        }
        JsonObject refused = checkSms(call, call.field("apptPhone"));
        if (refused != null) {
            return refused;
        }
        Application a = new Application();
        a.mchtNature = ordinary ? "01" : "00";
        a.mchtName = call.field("mchtName");
        a.areaNo = area.areaNo;
        a.mchtAddr = call.field("mchtAddr");
        a.apptName = call.field("apptName");
        a.certNo = call.field("certNo");
        a.blNo = call.field("blNo");
        a.apptPhone = call.field("apptPhone");
        a.taskApplyDate = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        applications.add(a);
        return call.ok();
    }

    /** The applications made with the phone, oldest first, once its SMS code matches. */
    JsonObject querySchedule(GatewayCall call) {
        String phone = call.field("staffPhone");
        JsonObject refused = checkSms(call, phone);
        if (refused != null) {
            return refused;
        }
        JsonArray list = new JsonArray();
        for (Application a : applications) {
            if (a.apptPhone.equals(phone)) {
                JsonObject o = new JsonObject();
                o.addProperty("mchtName", a.mchtName);
                o.addProperty("mchtNature", a.mchtNature);
                o.addProperty("taskApplyDate", a.taskApplyDate);
                o.addProperty("mchtStat", a.mchtStat);
                o.addProperty("taskOprCause", a.taskOprCause);
                list.add(o);
            }
        }
        JsonObject reply = call.ok();
        reply.add("regList", list);
        return reply;
    }
}
