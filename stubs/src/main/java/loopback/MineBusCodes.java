package loopback;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * BusCodes of the mine tab (gateway stand-in): login password change, gesture password, the staff's
 * flags (push, voice, trace, print), the cloud speaker binding, staff messages, help questions; the
 * system notice list leaves out the notices a device deleted. Password texts are the secure
 * keyboard's ciphertexts, opened with the cipher key that 001.ApplyEncryptCode issued.
 */
public final class MineBusCodes implements GatewayArea {

    /** A staff member's settings; "0" = on. */
    public static final class Flags {
        public String trackFlag = "0", pushFlag = "0", voiceFlag = "0", voiceType = "0", onlineVoiceFlag = "1",
                onlineDisplayFlag = "1", printFlag = "1", printType = "1", isSpeakSuccess = "0";
        public int printNum = 1;
    }

    /** A cloud speaker: bound to a shop and staff member (mchtId null when free). */
    public static final class Speaker {
        public String deviceId, deviceType, deviceManu, mchtId, staffId, bindDate;

        Speaker(String deviceId, String deviceType, String deviceManu, String mchtId) {
            this.deviceId = deviceId;
            this.deviceType = deviceType;
            this.deviceManu = deviceManu;
            this.mchtId = mchtId;
        }
    }

    /** A staff message: msgType "00" marketing / "01" notice / other system; msgStat "00" unread. */
    public static final class Msg {
        public String msgId, msgType, msgDescType, msgTitle, msgDate, msgTime, msgStat = "00", msgLink = "";
    }

    /** A help question. */
    public static final class Question {
        public String quesId, ques, quesAnswerTxt, quesType, quesAnswerPic = "", quesUpdateTime = "20240101000000";
    }

    public final Map<String, Flags> flags = new HashMap<>();
    public final Map<String, Speaker> speakers = new HashMap<>();
    public final Map<String, List<Msg>> messages = new HashMap<>();
    public final List<Question> questions = new ArrayList<>();
    /** Notice numbers each device (header dvImei) deleted from its list. */
    public final Map<String, Set<String>> deletedNotices = new HashMap<>();

    /** The area as the gateway loaded it (for tests that read or change its state). */
    public static MineBusCodes instance;

    public MineBusCodes() {
        instance = this;
        speakers.put("YX2024000001", new Speaker("YX2024000001", "01", "01", null));
        speakers.put("YX2024000002", new Speaker("YX2024000002", "01", "01", "M900000001"));
        String web = Settings.get("http.server.web.url");
        for (String userId : new String[]{"U1001", "U1002"}) {
            List<Msg> list = new ArrayList<>();
            list.add(msg("1", "00", "02", "新春营销活动上线", "20240110", "093000", web + "/payweb/active/instruction.html"));
            list.add(msg("2", "01", "01", "收款语音播报已开通", "20240112", "101500", ""));
            list.add(msg("3", "02", "00", "系统升级维护通知", "20240114", "160000", ""));
            messages.put(userId, list);
        }
        questions.add(question("1", "01", "收款后没有语音播报怎么办？", "请在“我的-收款设置”中打开收款通知和本机收款语音。"));
        questions.add(question("2", "01", "如何连接蓝牙打印机？", "先在手机蓝牙设置中配对打印机，再在“我的-打印设置”中选择它。"));
        questions.add(question("3", "02", "忘记登录密码怎么办？", "在登录页点击“忘记密码”，验证身份和短信后重设。"));
    }

    @Override
    public void register(Map<String, BusCodeHandler> handlers) {
        handlers.put("001.PwdCheck", this::pwdCheck);
        handlers.put("001.UpdatePwdData", this::updatePwdData);
        handlers.put("001.GestureMng", this::gestureMng);
        handlers.put("001.QueryMchtStaffFlag", this::queryStaffFlag);
        handlers.put("001.UpdateUserFlag", this::updateUserFlag);
        handlers.put("001.deviceCheck", this::deviceCheck);
        handlers.put("001.staffDevice", this::staffDevice);
        handlers.put("001.QueryMchtStaffMsgs", this::queryMessages);
        handlers.put("001.ManageMchtStaffMsg", this::manageMessages);
        handlers.put("001.QuerySysNotiInfo", this::querySysNotiInfo);
        handlers.put("001.QueryHelpInfo", this::queryHelp);
    }

    /** The caller: the logged-in user (userNo), else the staff member of the phone sent. */
    static GatewayState.Staff staff(GatewayCall call) {
        for (GatewayState.Staff s : call.state.staff) {
            if (s.userId.equals(call.field("userNo"))) {
                return s;
            }
        }
        String phone = call.field("mobilePhone");
        return call.state.staffByPhone(phone.isEmpty() ? call.field("phoneNum") : phone);
    }

    /** A keyboard ciphertext opened with the cipher key of the call's encryptCodeKey; null when it does not open. */
    static String plain(GatewayCall call, String field) {
        String code = call.state.encryptCodes.get(call.field("encryptCodeKey"));
        return code == null || call.field(field).isEmpty() ? null : KeyboardKeys.decrypt(call.field(field), code);
    }

    Flags flags(String userId) {
        return flags.computeIfAbsent(userId, k -> new Flags());
    }

    /** Old password right; the new one opens and differs from it. */
    private JsonObject checkPasswords(GatewayCall call, GatewayState.Staff staff) {
        if (staff == null) {
            return call.fail("1001", "用户不存在");
        }
        String oldPwd = plain(call, "oldPwd");
        String newPwd = plain(call, "newPwd");
        if (oldPwd == null || newPwd == null) {
            return call.fail("1011", "密码密文无效，请重新输入");
        }
        if (!oldPwd.equals(staff.loginPwd)) {
            return call.fail("1010", "原登录密码错误");
        }
        if (newPwd.equals(oldPwd)) {
            return call.fail("1013", "新密码不能与原密码相同");
        }
        return null;
    }

    JsonObject pwdCheck(GatewayCall call) {
        JsonObject refused = checkPasswords(call, staff(call));
        return refused != null ? refused : call.ok();
    }

    JsonObject updatePwdData(GatewayCall call) {
        GatewayState.Staff staff = staff(call);
        JsonObject refused = checkPasswords(call, staff);
        if (refused != null) {
            return refused;
        }
        if (!call.state.smsVerified.remove(staff.phone)) {
            return call.fail("1012", "短信验证码未验证");
        }
        staff.loginPwd = plain(call, "newPwd");
        staff.pwdSetFlag = "0";
        return call.ok();
    }

    /** oprFlag "00" set, "01" change (old gesture must match), "02" close. */
    JsonObject gestureMng(GatewayCall call) {
        GatewayState.Staff staff = staff(call);
        if (staff == null) {
            return call.fail("1001", "用户不存在");
        }
        String opr = call.field("oprFlag");
        if ("02".equals(opr)) {
            staff.gesturePwd = "";
            return call.ok();
        }
        String gesture = plain(call, "gesturePwd");
        if (gesture == null || gesture.isEmpty()) {
            return call.fail("1011", "手势密码密文无效");
        }
        if ("00".equals(opr)) {
            staff.gesturePwd = gesture;
            return call.ok();
        }
        if ("01".equals(opr)) {
            String newGesture = plain(call, "newGesturePwd");
            if (!gesture.equals(staff.gesturePwd)) {
                return call.fail("1014", "原手势密码错误");
            }
            if (newGesture == null || newGesture.isEmpty()) {
                return call.fail("1011", "手势密码密文无效");
            }
            staff.gesturePwd = newGesture;
            return call.ok();
        }
        return call.fail("1015", "操作类型错误");
    }

    JsonObject queryStaffFlag(GatewayCall call) {
        GatewayState.Staff staff = staff(call);
        if (staff == null) {
            return call.fail("1001", "用户不存在");
        }
        Flags f = flags(staff.userId);
        if (!call.field("isSpeakSuccess").isEmpty()) {
            f.isSpeakSuccess = call.field("isSpeakSuccess");
        }
        JsonObject reply = call.ok();
        reply.addProperty("userId", staff.userId);
        reply.addProperty("userName", staff.userName);
        reply.addProperty("userType", "0".equals(staff.userType) ? "03" : "04");
        JsonArray auths = new JsonArray();
        for (String authId : staff.authIds) {
            JsonObject auth = new JsonObject();
            auth.addProperty("authId", authId);
            auths.add(auth);
        }
        reply.add("authList", auths);
        reply.addProperty("gestureFlag", staff.gesturePwd.isEmpty() ? "1" : "0");
        reply.addProperty("trackFlag", f.trackFlag);
        reply.addProperty("pushFlag", f.pushFlag);
        reply.addProperty("voiceFlag", f.voiceFlag);
        reply.addProperty("voiceType", f.voiceType);
        reply.addProperty("onlineVoiceFlag", f.onlineVoiceFlag);
        reply.addProperty("onlineDisplayFlag", f.onlineDisplayFlag);
        reply.addProperty("printFlag", f.printFlag);
        reply.addProperty("printNum", f.printNum);
        reply.addProperty("isSpeakSuccess", f.isSpeakSuccess);
        for (Speaker s : speakers.values()) {
            if (staff.userId.equals(s.staffId) && staff.mchtId.equals(s.mchtId)) {
                reply.add("deviceInfo", deviceInfo(s));
            }
        }
        return reply;
    }

    /** Only the flags the request carries change. */
    JsonObject updateUserFlag(GatewayCall call) {
        GatewayState.Staff staff = staff(call);
        if (staff == null) {
            return call.fail("1001", "用户不存在");
        }
        Flags f = flags(staff.userId);
        f.trackFlag = or(call.field("trackFlag"), f.trackFlag);
        f.pushFlag = or(call.field("pushFlag"), f.pushFlag);
        f.voiceFlag = or(call.field("voiceFlag"), f.voiceFlag);
        f.voiceType = or(call.field("voiceType"), f.voiceType);
        f.onlineVoiceFlag = or(call.field("onlineVoiceFlag"), f.onlineVoiceFlag);
        f.printFlag = or(call.field("printFlag"), f.printFlag);
        f.printType = or(call.field("printType"), f.printType);
        if (call.field("printNum").matches("\\d+")) {
            f.printNum = Integer.parseInt(call.field("printNum"));
        }
        return call.ok();
    }

    /** A known speaker; 1056 when it is bound to another shop. */
    JsonObject deviceCheck(GatewayCall call) {
        Speaker s = speakers.get(call.field("deviceId"));
        if (s == null) {
            return call.fail("1057", "云音箱设备不存在");
        }
        if (s.mchtId != null && !s.mchtId.equals(call.field("mchtId"))) {
            return call.fail("1056", "该云音箱已绑定其他门店，是否改绑到本门店？");
        }
        return call.ok();
    }

    /** tranType "01" binds the speaker to the shop and staff member, "02" unbinds it. */
    JsonObject staffDevice(GatewayCall call) {
        Speaker s = speakers.get(call.field("deviceId"));
        if (s == null) {
            return call.fail("1057", "云音箱设备不存在");
        }
        String staffId = or(call.field("staffId"), call.field("userNo"));
        JsonObject reply = call.ok();
        if ("01".equals(call.field("tranType"))) {
            s.mchtId = call.field("mchtId");
            s.staffId = staffId;
            s.bindDate = String.valueOf(System.currentTimeMillis());
            reply.add("deviceInfo", deviceInfo(s));
        } else if ("02".equals(call.field("tranType"))) {
            if (!staffId.equals(s.staffId)) {
                return call.fail("1058", "云音箱未绑定本账号");
            }
            s.mchtId = null;
            s.staffId = null;
            s.bindDate = null;
        } else {
            return call.fail("1015", "操作类型错误");
        }
        return reply;
    }

    JsonObject queryMessages(GatewayCall call) {
        GatewayState.Staff staff = staff(call);
        if (staff == null) {
            return call.fail("1001", "用户不存在");
        }
        JsonObject reply = call.ok();
        reply.add("msgList", StartBusCodes.page(call, messages.computeIfAbsent(staff.userId, k -> new ArrayList<>())));
        return reply;
    }

    /** oprFlag "0" marks the listed messages read, "1" deletes them; msgType "99" is a system notice. */
    JsonObject manageMessages(GatewayCall call) {
        String opr = call.field("oprFlag");
        if (!"0".equals(opr) && !"1".equals(opr)) {
            return call.fail("1015", "操作类型错误");
        }
        List<Msg> own = messages.computeIfAbsent(or(call.field("userId"), call.field("userNo")), k -> new ArrayList<>());
        JsonArray list = call.body.has("msgList") && call.body.get("msgList").isJsonArray()
                ? call.body.getAsJsonArray("msgList") : new JsonArray();
        for (JsonElement e : list) {
            String msgId = e.getAsJsonObject().get("msgId").getAsString();
            if ("99".equals(e.getAsJsonObject().get("msgType").getAsString())) {
                if ("1".equals(opr)) {
                    deletedNotices.computeIfAbsent(call.device(), k -> new HashSet<>()).add(msgId);
                }
                continue;
            }
            for (int i = own.size() - 1; i >= 0; i--) {
                if (own.get(i).msgId.equals(msgId)) {
                    if ("1".equals(opr)) {
                        own.remove(i);
                    } else {
                        own.get(i).msgStat = "01";
                    }
                }
            }
        }
        return call.ok();
    }

    /** The notices the device has not deleted. */
    JsonObject querySysNotiInfo(GatewayCall call) {
        Set<String> deleted = deletedNotices.getOrDefault(call.device(), new HashSet<>());
        List<GatewayState.Notice> shown = new ArrayList<>();
        for (GatewayState.Notice n : call.state.notices) {
            if (!deleted.contains(n.noticeNo)) {
                shown.add(n);
            }
        }
        JsonObject reply = call.ok();
        reply.addProperty("noticeCnt", shown.size());
        reply.add("noticeList", StartBusCodes.page(call, shown));
        return reply;
    }

    /** Questions of the type asked (all when empty) whose text holds the words asked. */
    JsonObject queryHelp(GatewayCall call) {
        List<Question> found = new ArrayList<>();
        for (Question q : questions) {
            if ((call.field("quesType").isEmpty() || call.field("quesType").equals(q.quesType))
                    && q.ques.contains(call.field("ques"))) {
                found.add(q);
            }
        }
        JsonArray list = StartBusCodes.page(call, found);
        for (JsonElement e : list) {
            e.getAsJsonObject().addProperty("quesTotal", String.valueOf(found.size()));
        }
        JsonObject reply = call.ok();
        reply.add("quesList", list);
        return reply;
    }

    private static JsonObject deviceInfo(Speaker s) {
        JsonObject info = new JsonObject();
        info.addProperty("deviceId", s.deviceId);
        info.addProperty("deviceType", s.deviceType);
        info.addProperty("deviceManu", s.deviceManu);
        info.addProperty("bindDate", s.bindDate);
        return info;
    }

    private static String or(String value, String otherwise) {
        return value == null || value.isEmpty() ? otherwise : value;
    }

    private static Msg msg(String id, String type, String descType, String title, String date, String time, String link) {
        Msg m = new Msg();
        m.msgId = id;
        m.msgType = type;
        m.msgDescType = descType;
        m.msgTitle = title;
        m.msgDate = date;
        m.msgTime = time;
        m.msgLink = link;
        return m;
    }

    private static Question question(String id, String type, String ques, String answer) {
        Question q = new Question();
        q.quesId = id;
        q.quesType = type;
        q.ques = ques;
        q.quesAnswerTxt = answer;
        return q;
    }
}
