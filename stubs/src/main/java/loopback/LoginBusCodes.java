package loopback;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * BusCodes of login and logout (gateway stand-in): the keyboard field's encrypt codes, password and
 * gesture login with the lock counters, the new-device binding, the risk second factor, the SMS
 * codes (the last one of each phone in the state's smsOutbox, where a user or a test reads it;
 * a verified phone in smsVerified until the step it allows takes it), forgot password, the
 * password re-check, the parameter table and the staff's shops. Registered under "session" too:
 * the check of the caller's login session that the gateway runs before every busCode (outer 1021
 * when its user has since logged in on another device, 7003 when it was idle too long).
 */
public final class LoginBusCodes implements GatewayArea {

    static final int MAX_FAILS = 5;
    static final long SMS_VALID_MILLIS = 5 * 60 * 1000L;
    public static final long SESSION_IDLE_MILLIS = 30 * 60 * 1000L;

    /** An SMS code the gateway sent, verified once by 001.encryptVerifyMessage. */
    static final class Sms {
        String smsSeq, phone, code;
        long sentAt;
        boolean verified;
    }

    /** A logged-in session (by header dvImei): its user, the time of its last call, replaced by a later login elsewhere. */
    public static final class Session {
        public String userId;
        public long lastUse;
        public boolean replaced;
    }

    /** The SMS codes sent, oldest first. */
    public static final List<Sms> SENT = new ArrayList<>();
    /** Logged-in sessions by header dvImei. */
    public static final Map<String, Session> SESSIONS = new HashMap<>();
    /** The bank's parameter table of 001.ifsParamQuery (paramKey -> value); absent keys answer "5000". */
    public static final Map<String, String> PARAMS = new HashMap<>();
    /** visorRespSsn of a 1001 answer -> phone whose SMS check passes it. */
    static final Map<String, String> REVIEWS = new HashMap<>();
    /** BusCodes that open a session and so are not checked against one. */
    static final Set<String> OPENING = new HashSet<>();

    private static final SecureRandom RANDOM = new SecureRandom();
    private static long serial;

    @Override
    public void register(Map<String, BusCodeHandler> handlers) {
        handlers.put("session", LoginBusCodes::checkSession);
        handlers.put("001.ApplyEncryptCode", LoginBusCodes::applyEncryptCode);
        handlers.put("001.UserLogin", LoginBusCodes::userLogin);
        handlers.put("001.UpdateTermCode", LoginBusCodes::updateTermCode);
        handlers.put("001.ifsParamQuery", LoginBusCodes::paramQuery);
        handlers.put("001.QueryMasterMcht", LoginBusCodes::queryMasterMcht);
        handlers.put("001.CheckForgetPwd", LoginBusCodes::checkForgetPwd);
        handlers.put("001.encryptSendMessage", LoginBusCodes::sendMessage);
        handlers.put("001.encryptVerifyMessage", LoginBusCodes::verifyMessage);
        handlers.put("001.ResetPwd", LoginBusCodes::resetPwd);
        handlers.put("001.CheckLoginPwd", LoginBusCodes::checkLoginPwd);
        OPENING.add("001.ApplyEncryptCode");
        OPENING.add("001.UserLogin");
    }

    /** Ends the call with outer 1021 or 7003 when the caller's login session was replaced or idled out; else notes its use. */
    static JsonObject checkSession(GatewayCall call) {
        Session session = SESSIONS.get(call.device());
        if (session == null || OPENING.contains(call.busCode)) {
            return null;
        }
        long now = System.currentTimeMillis();
        if (session.replaced || now - session.lastUse > SESSION_IDLE_MILLIS) {
            SESSIONS.remove(call.device());
            return session.replaced ? call.outer("1021", "账号已在另一设备登录", null)
                    : call.outer("7003", "用户会话不存在或已过期", null);
        }
        session.lastUse = now;
        return null;
    }

    /** A fresh random code under a new key, kept to decrypt the keyboard ciphertexts that name the key. */
    static JsonObject applyEncryptCode(GatewayCall call) {
        String key = "K" + (++serial) + randomDigits(8);
        String code = randomDigits(16);
        call.state.encryptCodes.put(key, code);
        JsonObject reply = call.ok();
        reply.addProperty("encryptCode", code);
        reply.addProperty("encryptCodeKey", key);
        return reply;
    }

    /** The staff of a login number: a phone, or a merchant number (the owner of that shop). */
    static GatewayState.Staff staffOf(GatewayState state, String loginNo) {
        GatewayState.Staff byPhone = state.staffByPhone(loginNo);
        if (byPhone != null) {
            return byPhone;
        }
        for (GatewayState.Staff s : state.staff) {
            if ("0".equals(s.userType) && shopsOf(state, s).contains(shop(state, loginNo))) {
                return s;
            }
        }
        return null;
    }

    /**
     * Checks the ciphertext of the body field against the staff's login (pwdType "0") or gesture
     * ("1") password and counts the failures: null when it matches, else the refusal.
     */
    static JsonObject checkPassword(GatewayCall call, GatewayState.Staff staff, String pwdType, String field) {
        if (staff == null) {
            return call.fail("0030", "用户不存在");
        }
        if (!"00".equals(staff.staffStat)) {
            return call.fail("0035", "该用户已停用，请联系店主");
        }
        if (staff.pwdFails >= MAX_FAILS) {
            return call.fail("0033", "登录密码已锁定，请通过忘记密码重置");
        }
        boolean gesture = "1".equals(pwdType);
        if (gesture && (staff.gesturePwd.isEmpty() || staff.gestureFails >= MAX_FAILS)) {
            return call.fail("0034", "手势密码不可用，请使用登录密码登录");
        }
        String typed = MineBusCodes.plain(call, field);
        if (typed == null) {
            return call.fail("0036", "密码校验失败，请重新输入");
        }
        if (typed.equals(gesture ? staff.gesturePwd : staff.loginPwd)) {
            if (gesture) {
                staff.gestureFails = 0;
            } else {
                staff.pwdFails = 0;
            }
            return null;
        }
        int fails = gesture ? ++staff.gestureFails : ++staff.pwdFails;
        if (fails >= MAX_FAILS) {
            return gesture ? call.fail("0034", "手势密码错误次数过多，请使用登录密码登录")
                    : call.fail("0032", "登录密码错误次数过多，已锁定，请通过忘记密码重置");
        }
        return call.fail("0031", (gesture ? "手势密码" : "登录密码") + "错误，还可尝试" + (MAX_FAILS - fails) + "次");
    }

    static JsonObject userLogin(GatewayCall call) {
        GatewayState.Staff staff = staffOf(call.state, call.field("loginNo"));
        String reviewed = REVIEWS.remove(call.field("visorRespSsn"));
        // the repeat that names a review passed by an SMS check stands on the password checked when the review was asked
        if (staff == null || !staff.phone.equals(reviewed) || !call.state.smsVerified.remove(reviewed)) {
            JsonObject refused = checkPassword(call, staff, call.field("pwdType"), "userPwd");
            if (refused != null) {
                return refused;
            }
            if (staff.riskReview) {
                String ssn = "V" + (++serial) + randomDigits(8);
                REVIEWS.put(ssn, staff.phone);
                JsonObject reply = call.fail("1001", "本次登录存在风险，需验证短信验证码");
                reply.addProperty("finalDecision", "REVIEW");
                reply.addProperty("finalDealType", "SMS");
                reply.addProperty("visorRespSsn", ssn);
                return reply;
            }
        }
        staff.riskReview = false;
        for (Session other : SESSIONS.values()) {
            other.replaced |= staff.userId.equals(other.userId);
        }
        Session session = new Session();
        session.userId = staff.userId;
        session.lastUse = System.currentTimeMillis();
        SESSIONS.put(call.device(), session);
        JsonObject reply = loginReply(call, staff);
        reply.addProperty("bindFlag", staff.termCode.equals(call.field("termCode")) ? "0" : "1");
        reply.addProperty("pwdSetFlag", staff.pwdSetFlag);
        reply.addProperty("lastLoginTime", staff.lastLoginTime);
        staff.lastLoginTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        return reply;
    }

    /** Binds the device (termCode) to the user once the user's phone passed an SMS check. */
    static JsonObject updateTermCode(GatewayCall call) {
        GatewayState.Staff staff = null;
        for (GatewayState.Staff s : call.state.staff) {
            staff = s.userId.equals(call.field("userNo")) ? s : staff;
        }
        if (staff == null || !call.state.smsVerified.remove(staff.phone)) {
            return call.fail("0037", "请先完成短信验证");
        }
        staff.termCode = call.field("termCode");
        return call.ok();
    }

    static JsonObject paramQuery(GatewayCall call) {
        String value = PARAMS.get(call.field("paramKey"));
        JsonObject reply = call.ok();
        reply.addProperty("paramVaule", value == null ? "5000" : value);
        return reply;
    }

    /** The shops of the session's user (the body's userNo when the session has none). */
    static JsonObject queryMasterMcht(GatewayCall call) {
        Session session = SESSIONS.get(call.device());
        String userId = session != null ? session.userId : call.field("userNo");
        for (GatewayState.Staff s : call.state.staff) {
            if (s.userId.equals(userId)) {
                return loginReply(call, s);
            }
        }
        return call.fail("0030", "用户不存在");
    }

    static JsonObject checkForgetPwd(GatewayCall call) {
        GatewayState.Staff staff = call.state.staffByPhone(call.field("staffPhone"));
        if (staff == null || !"01".equals(call.field("certType")) || !staff.certNo.equalsIgnoreCase(call.field("certNo"))) {
            return call.fail("0038", "手机号与证件号码不匹配");
        }
        return call.ok();
    }

    /** A 6-digit code for the phone, kept in the outbox; a resend inside intervalSeconds is refused. */
    static JsonObject sendMessage(GatewayCall call) {
        String phone = call.field("mobile");
        if (!phone.matches("1\\d{10}")) {
            return call.fail("0039", "手机号码格式不正确");
        }
        long now = System.currentTimeMillis();
        long interval = 1000L * (call.field("intervalSeconds").isEmpty() ? 60 : Long.parseLong(call.field("intervalSeconds")));
        for (Sms sms : SENT) {
            if (sms.phone.equals(phone) && now - sms.sentAt < interval) {
                return call.fail("0040", "短信发送过于频繁，请稍后再试");
            }
        }
        Sms sms = new Sms();
        sms.smsSeq = "S" + (++serial) + randomDigits(8);
        sms.phone = phone;
        sms.code = randomDigits(6);
        sms.sentAt = now;
        SENT.add(sms);
        call.state.smsOutbox.put(phone, sms.code);
        JsonObject reply = call.ok();
        reply.addProperty("smsSeq", sms.smsSeq);
        return reply;
    }

    /** Matches the typed code with the one sent under smsSeq to this phone, once, within its validity. */
    static JsonObject verifyMessage(GatewayCall call) {
        for (Sms sms : SENT) {
            if (sms.smsSeq.equals(call.field("authInfo")) && sms.phone.equals(call.field("mobile")) && !sms.verified) {
                if (System.currentTimeMillis() - sms.sentAt > SMS_VALID_MILLIS) {
                    return call.fail("0041", "短信验证码已过期，请重新获取");
                }
                if (!sms.code.equals(call.field("cert"))) {
                    return call.fail("0042", "短信验证码错误");
                }
                sms.verified = true;
                call.state.smsVerified.add(sms.phone);
                return call.ok();
            }
        }
        return call.fail("0043", "请先获取短信验证码");
    }

    /** Stores the new login password once the phone's SMS code (smsCode) was verified; clears the lock. */
    static JsonObject resetPwd(GatewayCall call) {
        GatewayState.Staff staff = call.state.staffByPhone(call.field("staffPhone"));
        if (staff == null || !staff.certNo.equalsIgnoreCase(call.field("certNo"))) {
            return call.fail("0038", "手机号与证件号码不匹配");
        }
        String typed = MineBusCodes.plain(call, "loginPwd");
        if (typed == null || typed.length() < 6) {
            return call.fail("0036", "密码校验失败，请重新输入");
        }
        if (!call.field("smsCode").equals(call.state.smsOutbox.get(staff.phone)) || !call.state.smsVerified.remove(staff.phone)) {
            return call.fail("0037", "请先完成短信验证");
        }
        staff.loginPwd = typed;
        staff.pwdFails = 0;
        return call.ok();
    }

    static JsonObject checkLoginPwd(GatewayCall call) {
        JsonObject refused = checkPassword(call, call.state.staffByPhone(call.field("mobilePhone")), call.field("pwdType"), "userPwd");
        return refused != null ? refused : call.ok();
    }

    /** The LoginResponse fields of a staff: the user and the shops (an owner's branches too). */
    static JsonObject loginReply(GatewayCall call, GatewayState.Staff staff) {
        JsonObject reply = call.ok();
        reply.addProperty("userId", staff.userId);
        reply.addProperty("userName", staff.userName);
        reply.addProperty("userType", staff.userType);
        reply.addProperty("mchtPhone", staff.phone);
        JsonArray shops = new JsonArray();
        for (GatewayState.Shop shop : shopsOf(call.state, staff)) {
            JsonObject o = new JsonObject();
            o.addProperty("mchtId", shop.mchtId);
            o.addProperty("mchtName", shop.mchtName);
            o.addProperty("mchtSimName", shop.mchtSimName);
            o.addProperty("mchtState", shop.mchtState);
            o.addProperty("areaNo", shop.areaNo);
            o.addProperty("mccNo", shop.mccNo);
            o.addProperty("mchtType", shop.mchtType);
            o.addProperty("mchtNat", shop.mchtNat);
            o.addProperty("orgId", shop.orgId);
            o.addProperty("dynamicFlag", shop.dynamicFlag);
            o.addProperty("ecnyFlag", shop.ecnyFlag);
            o.addProperty("exitSubMcht", shop == call.state.merchant && !call.state.branches.isEmpty() ? "1" : "0");
            o.addProperty("isNewMcht", "0");
            shops.add(o);
        }
        reply.add("mchtList", shops);
        JsonArray auths = new JsonArray();
        for (String authId : staff.authIds) {
            JsonObject o = new JsonObject();
            o.addProperty("authId", authId);
            auths.add(o);
        }
        reply.add("authList", auths);
        return reply;
    }

    /** An owner's shops: the merchant and its branches; a clerk's: the shop of the clerk. */
    static List<GatewayState.Shop> shopsOf(GatewayState state, GatewayState.Staff staff) {
        List<GatewayState.Shop> shops = new ArrayList<>();
        if ("0".equals(staff.userType) && state.merchant.mchtId.equals(staff.mchtId)) {
            shops.add(state.merchant);
            shops.addAll(state.branches);
        } else if (shop(state, staff.mchtId) != null) {
            shops.add(shop(state, staff.mchtId));
        }
        return shops;
    }

    static GatewayState.Shop shop(GatewayState state, String mchtId) {
        if (state.merchant.mchtId.equals(mchtId)) {
            return state.merchant;
        }
        for (GatewayState.Shop branch : state.branches) {
            if (branch.mchtId.equals(mchtId)) {
                return branch;
            }
        }
        return null;
    }

    private static String randomDigits(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }
}
