package com.melvitix.whsmzx.stub;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the backend stand-in: the server side of one JSESSIONID cookie. It holds who is logged in
 * and the one-time values issued to this session: anti-replay tokens (GenToken.do, sent back as
 * _tokenName), SMS codes per phone (GenPhoneToken*.do, sent back as _pTokenName), the image
 * captcha (GenTokenImg.do, sent back as _vTokenName) and the last server time (Timestamp.do).
 */
public final class Session {

    /** How long an anti-replay token stays valid. */
    static final long TOKEN_TTL_MS = 10 * 60 * 1000L;
    /** How long an SMS code stays valid. */
    static final long SMS_TTL_MS = 5 * 60 * 1000L;

    private static final SecureRandom RANDOM = new SecureRandom();

    /** One SMS code sent to a phone. */
    public static final class SmsCode {
        public final String phone;
        public final String code;
        /** The SMS template named by the request's TokenMessage, e.g. sms.BindCard.P. */
        public final String template;
        public final long issuedAt;

        SmsCode(String phone, String code, String template, long issuedAt) {
            this.phone = phone;
            this.code = code;
            this.template = template;
            this.issuedAt = issuedAt;
        }
    }

    final String id;
    long lastSeen;
    /** LoginId of the logged-in user, null when nobody is logged in. */
    String loginId;
    /** Set when a newer login of the same user elsewhere ended this session's login. */
    boolean forcedOut;
    /** The last time text handed out by Timestamp.do (yyyyMMddHHmmss). */
    String timestamp;
    /** The text of the last image captcha, null once used. */
    String captcha;
    /** Set by a failed login: password logins of this session must then carry the image captcha. */
    boolean captchaRequired;
    /** LoginId of the customer that a logged-out transit-card payment named (PublicWHTAcctPayConfirm.do). */
    String whtPayer;
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, SmsCode> smsCodes = new LinkedHashMap<>();

    Session(String id, long now) {
        this.id = id;
        this.lastSeen = now;
    }

    public String getId() {
        return id;
    }

    /** LoginId of the logged-in user, or null. */
    public String getLoginId() {
        return loginId;
    }

    public boolean isForcedOut() {
        return forcedOut;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getCaptcha() {
        return captcha;
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    static String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append((char) ('0' + RANDOM.nextInt(10)));
        }
        return sb.toString();
    }

    /** Issues a new one-time anti-replay token. */
    String issueToken(long now) {
        String token = randomHex(16);
        tokens.put(token, now);
        return token;
    }

    /** True (and the token is used up) when the token was issued here and has not expired. */
    boolean consumeToken(String token, long now) {
        Long issued = tokens.remove(token);
        return issued != null && now - issued <= TOKEN_TTL_MS;
    }

    /** Issues a new SMS code for a phone; it replaces an earlier code for the same phone. */
    SmsCode issueSmsCode(String phone, String template, long now) {
        SmsCode c = new SmsCode(phone, randomDigits(6), template, now);
        smsCodes.put(phone, c);
        return c;
    }

    /**
     * Checks an SMS code typed by the user (_pTokenName). With a phone, only the code sent to that
     * phone counts; with a null phone, the code may have gone to any phone of this session. When
     * consume is true a matching code can not be used again.
     */
    public boolean checkSmsCode(String phone, String code, boolean consume, long now) {
        if (code == null || code.isEmpty()) {
            return false;
        }
        for (Iterator<SmsCode> it = smsCodes.values().iterator(); it.hasNext(); ) {
            SmsCode c = it.next();
            if (now - c.issuedAt > SMS_TTL_MS) {
                it.remove();
                continue;
            }
            if ((phone == null || c.phone.equals(phone)) && c.code.equals(code)) {
                if (consume) {
                    it.remove();
                }
                return true;
            }
        }
        return false;
    }

    /** The last code sent to a phone in this session, or null. */
    public SmsCode smsCodeFor(String phone) {
        return smsCodes.get(phone);
    }

    /** Checks the image captcha (case-insensitive); a captcha is good for one check only. */
    boolean checkCaptcha(String text) {
        String expected = captcha;
        captcha = null;
        return expected != null && text != null && expected.equalsIgnoreCase(text.trim());
    }
}
