package com.melvitix.whsmzx.stub;

import com.melvitix.whsmzx.stub.BackendServer.Access;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the backend stand-in: the message centre's counts and pages.
 */
final class MessageEndpoints {

    /** Messages per page (the app pages by currentIndex 0, 10, 20, ...). */
    static final int PAGE_SIZE = 10;

    private MessageEndpoints() {
    }

    static void register(BackendServer server) {
        MessageEndpoints e = new MessageEndpoints();
        server.route("QueryMessageNum.do", Access.PUBLIC, e::queryMessageNum);
    }

    /**
     * QueryMessageNum.do – SignType "00" = public messages (no login needed), "" = the logged-in
     * customer's own (CifNo, when sent, must be theirs); currentIndex = first item of the page
     * (default 0). Reply MsgNum (unread count, "0" when none), recordNumber (total) and List (the
     * page, newest first: {ContentId, Title, Content, CreateTime, Type, Data, Mark}).
     */
    JSONObject queryMessageNum(Call c) throws Rejection {
        List<BackendStore.Message> scope;
        if ("00".equals(c.param("SignType"))) {
            scope = c.store().publicMessages;
        } else {
            BackendStore.User u = c.user();
            String cifNo = c.param("CifNo");
            if (!cifNo.isEmpty() && !cifNo.equals(u.cifNo())) {
                throw new Rejection("validation.cif.notmatch", "客户号与登录用户不符");
            }
            scope = u.messages;
        }
        return page(c, scope);
    }

    /** The reply for one page of a message list. */
    static JSONObject page(Call c, List<BackendStore.Message> scope) throws Rejection {
        int from;
        try {
            from = c.param("currentIndex").trim().isEmpty() ? 0 : Integer.parseInt(c.param("currentIndex").trim());
        } catch (NumberFormatException e) {
            throw new Rejection("validation.currentIndex.invalid", "查询起始位置有误");
        }
        List<BackendStore.Message> sorted = new ArrayList<>(scope);
        sorted.sort((a, b) -> b.createTime().compareTo(a.createTime()));
        int unread = 0;
        for (BackendStore.Message m : sorted) {
            if ("1".equals(m.mark())) {
                unread++;
            }
        }
        JSONArray list = new JSONArray();
        for (int i = Math.max(0, from); i < sorted.size() && i < from + PAGE_SIZE; i++) {
            list.put(sorted.get(i).toJson());
        }
        JSONObject out = c.ok();
        Json.put(out, "MsgNum", String.valueOf(unread));
        Json.put(out, "recordNumber", sorted.size());
        Json.put(out, "List", list);
        return out;
    }
}
