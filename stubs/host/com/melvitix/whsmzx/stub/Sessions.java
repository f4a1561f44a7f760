package com.melvitix.whsmzx.stub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the backend stand-in: the sessions by JSESSIONID. A cookie that names no live session
 * (never issued, expired, or ended by logout.do) gets a new session and a new Set-Cookie.
 */
public final class Sessions {

    public static final String COOKIE = "JSESSIONID";

    private final Map<String, Session> byId = new ConcurrentHashMap<>();
    private final long timeoutMs;

    Sessions(long timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    /** The JSESSIONID value of a Cookie header ("a=1;JSESSIONID=x;"), or null. */
    static String cookieValue(String header) {
        if (header == null) {
            return null;
        }
        for (String part : header.split(";")) {
            int eq = part.indexOf('=');
            if (eq > 0 && part.substring(0, eq).trim().equals(COOKIE)) {
                return part.substring(eq + 1).trim();
            }
        }
        return null;
    }

    /** The live session named by the cookie, or null. */
    Session find(String id, long now) {
        if (id == null) {
            return null;
        }
        Session s = byId.get(id);
        if (s != null && now - s.lastSeen > timeoutMs) {
            byId.remove(id);
            return null;
        }
        return s;
    }

    Session create(long now) {
        Session s = new Session(Session.randomHex(16).toUpperCase(), now);
        byId.put(s.id, s);
        return s;
    }

    /** Ends a session (logout.do): its cookie no longer names anything. */
    void invalidate(Session s) {
        byId.remove(s.id);
        s.loginId = null;
    }

    /** Public for tests: a live session by id, or null. */
    public Session get(String id) {
        return byId.get(id);
    }

    /** Every live session logged in as this user. */
    List<Session> loggedInAs(String loginId) {
        List<Session> out = new ArrayList<>();
        for (Session s : byId.values()) {
            if (loginId.equals(s.loginId)) {
                out.add(s);
            }
        }
        return out;
    }
}
