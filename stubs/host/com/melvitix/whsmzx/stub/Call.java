package com.melvitix.whsmzx.stub;

import org.json.JSONObject;

import java.util.Base64;
import java.util.Map;

/**
 * Part of the backend stand-in: one request to a "<name>.do" endpoint as a handler sees it: the
 * form fields, the caller's session and the server's state.
 */
public final class Call {

    /** The endpoint name, e.g. "nlogin.do". */
    public final String endpoint;
    /** The form fields (the app also sends TerminalType, _local, BankId, _ChannelId, LoginType). */
    public final Map<String, String> params;
    public final Session session;
    public final BackendServer server;
    /** Request time (ms). */
    public final long now;

    Call(String endpoint, Map<String, String> params, Session session, BackendServer server, long now) {
        this.endpoint = endpoint;
        this.params = params;
        this.session = session;
        this.server = server;
        this.now = now;
    }

    public BackendStore store() {
        return server.store();
    }

    /** A field's value, "" when absent. */
    public String param(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    public boolean has(String name) {
        return params.containsKey(name);
    }

    /** A field that must be present and not blank; otherwise the request is refused with the message. */
    public String required(String name, String message) throws Rejection {
        String v = param(name).trim();
        if (v.isEmpty()) {
            throw new Rejection("validation.field.empty", message);
        }
        return v;
    }

    /**
     * The logged-in user of this session. Without one the request is refused with "forceout" when a
     * newer login of the same user elsewhere ended this one, else with "role.invalid_user".
     */
    public BackendStore.User user() throws Rejection {
        BackendStore.User u = session.loginId == null ? null : store().user(session.loginId);
        if (u == null) {
            if (session.forcedOut) {
                throw new Rejection("forceout", "您的账号已在其他设备登录，请重新登录");
            }
            throw new Rejection("role.invalid_user", "登录已超时，请重新登录");
        }
        return u;
    }

    /**
     * Checks the SMS code the user typed (_pTokenName) against the code GenPhoneToken*.do sent to
     * the phone in this session (any phone of the session when phone is null). With consume the
     * code can not be used again.
     */
    public void requireSmsCode(String phone, boolean consume) throws Rejection {
        if (param("_pTokenName").trim().isEmpty()) {
            throw new Rejection("validation.ptoken.empty", "请输入短信验证码");
        }
        if (!session.checkSmsCode(phone, param("_pTokenName").trim(), consume, now)) {
            throw new Rejection("validation.ptoken.invalid", "短信验证码错误或已失效");
        }
    }

    /** Checks the image captcha the user typed (_vTokenName) against GenTokenImg.do's; one check per captcha. */
    public void requireCaptcha() throws Rejection {
        if (!session.checkCaptcha(param("_vTokenName"))) {
            throw new Rejection("validation.vtoken.invalid", "图形验证码错误");
        }
    }

    /**
     * A password as the security middleware sends it (see ShadowEncryMidWare): "platform|time|cipher",
     * with this request's _ChannelId as the platform and the time that Timestamp.do last gave this
     * session. The cipher is the RSA block made with the bank's public key: no private key exists
     * here, so it stays opaque and only its size (one 1024-bit block, Base64) is checked.
     */
    public boolean fromMiddleware(String password) {
        String[] parts = password.split("\\|");
        if (parts.length != 3 || !parts[0].equals(param("_ChannelId")) || !parts[1].equals(session.timestamp)) {
            return false;
        }
        try {
            return Base64.getDecoder().decode(parts[2]).length == 128;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** A (trade) password field that must be present and come from the middleware, as nlogin.do checks its password. */
    public void requirePassword(String name, String message) throws Rejection {
        String v = required(name, message);
        if (!fromMiddleware(v)) {
            throw new Rejection("validation.password.invalid", "交易密码有误，请重新输入");
        }
    }

    /** A success reply to fill in. */
    public JSONObject ok() {
        return Json.put(new JSONObject(), "_RejCode", BackendServer.OK);
    }
}
