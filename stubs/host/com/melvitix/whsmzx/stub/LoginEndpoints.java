package com.melvitix.whsmzx.stub;

import com.melvitix.whsmzx.stub.BackendServer.Access;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Part of the backend stand-in: pre-login, login (password or gesture), wrong-gesture counting,
 * logout and the push registration made after a login.
 */
final class LoginEndpoints {

    private final BackendServer server;

    private LoginEndpoints(BackendServer server) {
        this.server = server;
    }

    static void register(BackendServer server) {
        LoginEndpoints e = new LoginEndpoints(server);
        server.route("nloginPre.do", Access.PUBLIC, e::nloginPre);
        server.route("nlogin.do", Access.PUBLIC, e::nlogin);
        server.route("nloginAft.do", Access.PUBLIC, e::nloginAft);
        server.route("logout.do", Access.PUBLIC, e::logout);
        server.route("SavePushToken.do", Access.LOGIN, e::savePushToken);
    }

    private static BackendStore.User knownUser(Call c, String loginId) throws Rejection {
        if (loginId.trim().isEmpty()) {
            throw new Rejection("validation.loginid.empty", "请输入登录名");
        }
        BackendStore.User u = c.store().findUser(loginId);
        if (u == null) {
            throw new Rejection("validation.user.notexist", "用户不存在");
        }
        return u;
    }

    /**
     * nloginPre.do – LoginId, Type, NopwdLoginType, deviceToken (PatternSettingActivity also sends
     * from=1). Reply patternFlag: "0" when gesture login is on for this user on this device, else "1".
     */
    JSONObject nloginPre(Call c) throws Rejection {
        BackendStore.User u = knownUser(c, c.param("LoginId"));
        BackendStore.Pattern p = u.patterns.get(c.param("deviceToken"));
        JSONObject out = c.ok();
        Json.put(out, "patternFlag", p != null && p.enabled() ? "0" : "1");
        return out;
    }

    /**
     * nlogin.do – LoginId (login name or phone). Password login (LoginActivity): Password, the
     * middleware's cipher text made with this session's Timestamp.do time (fromMiddleware); DeviceName, DeviceId, deviceToken; with _vTokenName the image captcha (GenTokenImg.do)
     * is checked too, and after a failed login in the session a password login must carry it.
     * Gesture login (UnlockPatternActivity): NopwdLoginType=C, state, DeviceName, DeviceId and
     * deviceToken, allowed while gesture login is on for that device. Reply: the user as
     * data/UserSession.saveUserInfo reads it (MobilePhone, IdNo, IdType, CifNo, CifName, LoginId,
     * UserName, CifSeq, BindStatus, NoAcctStatus, UserImgName, IphoneType, SignPersonNetBankStatus,
     * PhoneDeviceName and AccessDate of the previous login, BindList[], AcList[]). A newer login
     * ends the user's login in any other session ("forceout" there).
     */
    JSONObject nlogin(Call c) throws Rejection {
        try {
            JSONObject out = login(c);
            c.session.captchaRequired = false;
            return out;
        } catch (Rejection r) {
            c.session.captchaRequired = true;
            throw r;
        }
    }

    private JSONObject login(Call c) throws Rejection {
        String password = c.param("Password");
        if (c.has("_vTokenName")) {
            c.requireCaptcha();
        } else if (c.session.captchaRequired && !password.isEmpty()) {
            throw new Rejection("validation.vtoken.empty", "请输入图形验证码");
        }
        BackendStore.User u = knownUser(c, c.param("LoginId"));
        if (password.isEmpty()) {
            if (!"C".equals(c.param("NopwdLoginType")) || c.param("deviceToken").isEmpty()) {
                throw new Rejection("validation.password.empty", "请输入登录密码");
            }
            BackendStore.Pattern p = u.patterns.get(c.param("deviceToken"));
            if (p == null || !p.enabled()) {
                throw new Rejection("pattern.invalid", "手势密码未开启或已失效，请使用登录密码登录");
            }
            p.errorCnt = 0;
        } else if (!c.fromMiddleware(password)) {
            throw new Rejection("validation.password.invalid", "登录密码有误，请重新输入");
        }
        String previousDevice = u.lastDevice;
        String previousAccess = u.lastAccess;
        String device = c.param("DeviceName").trim();
        u.lastDevice = device.isEmpty() ? "Android" : device;
        u.lastAccess = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(c.now));
        server.login(c.session, u);
        JSONObject out = c.store().loginReply(u, previousDevice, previousAccess);
        Json.put(out, "_RejCode", BackendServer.OK);
        return out;
    }

    /**
     * nloginAft.do – LoginId (the stored phone), deviceToken, state: a gesture drawn wrong on the
     * device. Reply patternFlag and errorCnt (wrong attempts so far). patternFlag is "1" when
     * gesture login was already off; the attempt that reaches the limit still answers "0" with
     * errorCnt at the limit (the app then tells the user the gesture is no longer valid) and turns
     * gesture login off.
     */
    JSONObject nloginAft(Call c) throws Rejection {
        BackendStore.User u = knownUser(c, c.param("LoginId"));
        BackendStore.Pattern p = u.patterns.get(c.param("deviceToken"));
        JSONObject out = c.ok();
        if (p == null || !p.enabled()) {
            Json.put(out, "patternFlag", "1");
            Json.put(out, "errorCnt", String.valueOf(p == null ? 0 : p.errorCnt));
            return out;
        }
        p.errorCnt++;
        Json.put(out, "patternFlag", "0");
        Json.put(out, "errorCnt", String.valueOf(p.errorCnt));
        if (p.errorCnt >= BackendStore.PATTERN_MAX_ERRORS) {
            p.flag = "1";
        }
        return out;
    }

    /** logout.do – no fields. Ends the session; its cookie then names nothing. */
    JSONObject logout(Call c) {
        server.logout(c.session);
        return c.ok();
    }

    /**
     * SavePushToken.do (logged in) – Type, PushDeviceToken, DeviceType, DeviceDetail, DeviceId,
     * IdNo, IdType, CifNo, CifName, SignType, OperFlag. Stores the push client id for the user's
     * device; IdNo/CifNo, when sent, must be the logged-in user's. Reply: nothing read.
     */
    JSONObject savePushToken(Call c) throws Rejection {
        BackendStore.User u = c.user();
        String cifNo = c.param("CifNo");
        String idNo = c.param("IdNo");
        if ((!cifNo.isEmpty() && !cifNo.equals(u.cifNo())) || (!idNo.isEmpty() && !idNo.equalsIgnoreCase(u.idNo()))) {
            throw new Rejection("validation.cif.notmatch", "客户信息与登录用户不符");
        }
        String clientId = c.required("PushDeviceToken", "推送标识为空");
        JSONObject device = new JSONObject();
        for (String k : new String[] {"Type", "DeviceType", "DeviceDetail", "DeviceId", "SignType", "OperFlag"}) {
            Json.put(device, k, c.param(k));
        }
        Json.put(device, "PushDeviceToken", clientId);
        u.pushDevices.put(c.param("DeviceId"), device);
        return c.ok();
    }
}
