package com.melvitix.whsmzx.stub;

import com.melvitix.whsmzx.stub.BackendServer.Access;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

/**
 * Part of the backend stand-in: server time, anti-replay tokens, SMS codes and the image captcha
 * (the requests of http/ApiRequests and FeedbackActivity).
 */
final class SecurityEndpoints {

    private final BackendServer server;

    private SecurityEndpoints(BackendServer server) {
        this.server = server;
    }

    static void register(BackendServer server) {
        SecurityEndpoints e = new SecurityEndpoints(server);
        server.route("Timestamp.do", Access.PUBLIC, e::timestamp);
        server.route("GenToken.do", Access.PUBLIC, e::genToken);
        server.route("GenTokenImg.do", Access.PUBLIC, e::genTokenImg);
        server.route("GenPhoneToken.do", Access.PUBLIC, e::genPhoneToken);
        server.route("GenPhoneTokenForSpecNo.do", Access.LOGIN, e::genPhoneTokenForSpecNo);
        server.route("GenPhoneTokenForPublic.do", Access.PUBLIC, e::genPhoneTokenForPublic);
        server.route("GenPhoneTokenForPublicForNJ.do", Access.PUBLIC, e::genPhoneTokenForPublicForNJ);
        server.route("ResetLoginPwdGenPhoneToken.do", Access.PUBLIC, e::resetLoginPwdGenPhoneToken);
    }

    /**
     * Timestamp.do – no fields. Reply Content = Base64 of the server time "yyyyMMddHHmmss" (the app
     * decodes it and uses the text when it encrypts a password). The session remembers it.
     */
    JSONObject timestamp(Call c) {
        String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(c.now));
        c.session.timestamp = time;
        JSONObject out = c.ok();
        Json.put(out, "Content", Base64.getEncoder().encodeToString(time.getBytes(StandardCharsets.UTF_8)));
        return out;
    }

    /**
     * GenToken.do – no fields. Reply _tokenName: a one-time token kept in the session; a later
     * request that carries it as _tokenName is accepted once (see BackendServer).
     */
    JSONObject genToken(Call c) {
        JSONObject out = c.ok();
        Json.put(out, "_tokenName", c.session.issueToken(c.now));
        return out;
    }

    /**
     * GenTokenImg.do – no fields. Reply Content = Base64 of a PNG showing a 4-digit captcha; the
     * session keeps the text, checked once when a request carries it as _vTokenName.
     */
    JSONObject genTokenImg(Call c) {
        String text = Session.randomDigits(4);
        c.session.captcha = text;
        JSONObject out = c.ok();
        Json.put(out, "Content", Base64.getEncoder().encodeToString(CaptchaImage.png(text)));
        return out;
    }

    /**
     * GenPhoneToken.do (logged in, or logged out after PublicWHTAcctPayConfirm.do named the paying
     * customer) – TokenMessage (SMS template), MobilePhone (optional: without it the code goes to the
     * user's own phone), TokenIndex, CreateFlag. Reply TokenContent = the code.
     */
    JSONObject genPhoneToken(Call c) throws Rejection {
        BackendStore.User payer = c.session.getLoginId() == null ? c.store().user(c.session.whtPayer) : null;
        BackendStore.User u = payer != null ? payer : c.user();
        String phone = c.param("MobilePhone").trim();
        return sendCode(c, phone.isEmpty() ? u.phone() : phone);
    }

    /**
     * GenPhoneTokenForSpecNo.do (logged in) – MobilePhone (the phone of a card being bound),
     * TokenMessage, TokenIndex. Reply TokenContent.
     */
    JSONObject genPhoneTokenForSpecNo(Call c) throws Rejection {
        return sendCode(c, c.required("MobilePhone", "请输入手机号码"));
    }

    /** GenPhoneTokenForPublic.do – TokenMessage, MobilePhone; no login needed. Reply TokenContent. */
    JSONObject genPhoneTokenForPublic(Call c) throws Rejection {
        return sendCode(c, c.required("MobilePhone", "请输入手机号码"));
    }

    /** GenPhoneTokenForPublicForNJ.do – MobilePhone, TokenMessage, TokenIndex; no login. Reply TokenContent. */
    JSONObject genPhoneTokenForPublicForNJ(Call c) throws Rejection {
        return sendCode(c, c.required("MobilePhone", "请输入手机号码"));
    }

    /**
     * ResetLoginPwdGenPhoneToken.do – UserName, IdNo, MobilePhone, TokenMessage; no login. The three
     * must belong to one registered customer, then the code goes to that phone. Reply TokenContent.
     */
    JSONObject resetLoginPwdGenPhoneToken(Call c) throws Rejection {
        String phone = c.required("MobilePhone", "请输入手机号码");
        String name = c.required("UserName", "请输入姓名");
        String idNo = c.required("IdNo", "请输入证件号码");
        BackendStore.User u = null;
        for (BackendStore.User x : c.store().users()) {
            if (x.phone().equals(phone)) {
                u = x;
            }
        }
        if (u == null || !u.name().equals(name) || !u.idNo().equalsIgnoreCase(idNo)) {
            throw new Rejection("validation.cif.notmatch", "姓名、证件号码与预留手机号不匹配");
        }
        return sendCode(c, phone);
    }

    /** Checks the phone, issues a code for it in the session, "sends" it and returns it in TokenContent. */
    private JSONObject sendCode(Call c, String phone) throws Rejection {
        String p = phone.trim();
        if (!p.matches("1\\d{10}")) {
            throw new Rejection("validation.mobile.invalid", "请输入11位手机号码");
        }
        Session.SmsCode code = c.session.issueSmsCode(p, c.param("TokenMessage"), c.now);
        server.sendSms(code);
        JSONObject out = c.ok();
        Json.put(out, "TokenContent", code.code);
        return out;
    }
}
