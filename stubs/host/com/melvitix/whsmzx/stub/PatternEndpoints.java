package com.melvitix.whsmzx.stub;

import com.melvitix.whsmzx.stub.BackendServer.Access;

import org.json.JSONObject;

/**
 * Part of the backend stand-in: switching gesture login on and off for a device. The gesture itself
 * never reaches the server; only the flag of (user, device) and its wrong-attempt count are kept.
 */
final class PatternEndpoints {

    private PatternEndpoints() {
    }

    static void register(BackendServer server) {
        server.route("patternMng.do", Access.LOGIN, new PatternEndpoints()::patternMng);
    }

    /**
     * patternMng.do (logged in) – LoginId (login name or phone of the logged-in user), patternFlag
     * ("0" on, "1" off), deviceToken, Type, NopwdLoginType, LoginType. Sets the flag of (user,
     * deviceToken); switching on starts the wrong-attempt count again. Reply: nothing read.
     */
    JSONObject patternMng(Call c) throws Rejection {
        BackendStore.User u = c.user();
        if (c.store().findUser(c.param("LoginId")) != u) {
            throw new Rejection("validation.user.notmatch", "登录名与登录用户不符");
        }
        String flag = c.param("patternFlag");
        String device = c.required("deviceToken", "设备识别码为空");
        BackendStore.Pattern p = u.patterns.computeIfAbsent(device, d -> new BackendStore.Pattern(flag, 0));
        p.flag = flag;
        if (flag.equals("0")) {
            p.errorCnt = 0;
        }
        return c.ok();
    }
}
