package com.melvitix.whsmzx.stub;

import com.melvitix.whsmzx.stub.BackendServer.Access;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend stand-in: the message centre's counts and pages, marks and deletions, and new
 * personal messages (which go out as pushes through PushService).
 */
final class MessageEndpoints {

    /** Messages per page (the app pages by currentIndex 0, 10, 20, ...). */
    static final int PAGE_SIZE = 10;

    /** Public messages as each user sees them: LoginId → ContentId → that user's Mark ("2" = deleted). */
    private final Map<String, Map<String, String>> publicMarks = new HashMap<>();

    private MessageEndpoints() {
    }

    static void register(BackendServer server) {
        MessageEndpoints e = new MessageEndpoints();
        server.route("QueryMessageNum.do", Access.PUBLIC, e::queryMessageNum);
        server.route("QueryMessage.do", Access.LOGIN, e::queryMessage);
        server.route("MarkMessage.do", Access.LOGIN, e::markMessage);
    }

    /** Adds a new unread personal message for the user (a new ContentId, CreateTime now). */
    static void add(BackendStore.User u, String title, String content) {
        JSONObject m = new JSONObject();
        Json.put(m, "ContentId", "P" + System.nanoTime());
        Json.put(m, "Title", title);
        Json.put(m, "Content", content);
        Json.put(m, "CreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        Json.put(m, "Type", "1");
        Json.put(m, "Data", "");
        Json.put(m, "Mark", "1");
        u.messages.add(new BackendStore.Message(m));
    }

    /**
     * QueryMessageNum.do – SignType "00" = public messages (no login needed), "" = the logged-in
     * customer's own (CifNo, when sent, must be theirs); currentIndex = first item of the page
     * (default 0). Reply MsgNum (unread count, "0" when none), recordNumber (total) and List (the
     * page, newest first: {ContentId, Title, Content, CreateTime, Type, Data, Mark}).
     */
    JSONObject queryMessageNum(Call c) throws Rejection {
        if (!"00".equals(c.param("SignType"))) {
            return queryMessage(c);
        }
        // a logged-in user sees the public messages with their own marks, less those they deleted
        Map<String, String> marks = c.session.loginId == null ? null : publicMarks.get(c.session.loginId);
        List<BackendStore.Message> scope = new ArrayList<>();
        for (BackendStore.Message m : c.store().publicMessages) {
            String mark = marks == null ? null : marks.get(m.fields.optString("ContentId"));
            if (mark == null) {
                scope.add(m);
            } else if (!"2".equals(mark)) {
                BackendStore.Message own = new BackendStore.Message(m.fields);
                own.setMark(mark);
                scope.add(own);
            }
        }
        return page(c, scope);
    }

    /** QueryMessage.do (login) – the user's own messages, paged as QueryMessageNum.do. */
    JSONObject queryMessage(Call c) throws Rejection {
        return page(c, owner(c).messages);
    }

    /** The logged-in user; CifNo, when sent, must be theirs. */
    private static BackendStore.User owner(Call c) throws Rejection {
        BackendStore.User u = c.user();
        String cifNo = c.param("CifNo");
        if (!cifNo.isEmpty() && !cifNo.equals(u.cifNo())) {
            throw new Rejection("validation.cif.notmatch", "客户号与登录用户不符");
        }
        return u;
    }

    /**
     * MarkMessage.do (login) – ContentId, Mark, CifNo. Mark "2" deletes the message for this user;
     * "0"/"1" is the mark that the row shows and the app flips it, so the other value is stored.
     */
    JSONObject markMessage(Call c) throws Rejection {
        BackendStore.User u = owner(c);
        String id = c.param("ContentId");
        String mark = c.param("Mark");
        if (!mark.equals("0") && !mark.equals("1") && !mark.equals("2")) {
            throw new Rejection("validation.mark.invalid", "标记类型有误");
        }
        String stored = mark.equals("2") ? "2" : mark.equals("0") ? "1" : "0";
        for (BackendStore.Message m : u.messages) {
            if (id.equals(m.fields.optString("ContentId"))) {
                if (stored.equals("2")) {
                    u.messages.remove(m);
                } else {
                    m.setMark(stored);
                }
                return c.ok();
            }
        }
        for (BackendStore.Message m : c.store().publicMessages) {
            Map<String, String> marks = publicMarks.computeIfAbsent(u.loginId(), k -> new HashMap<>());
            if (id.equals(m.fields.optString("ContentId")) && !"2".equals(marks.get(id))) {
                marks.put(id, stored);
                return c.ok();
            }
        }
        throw new Rejection("validation.message.notfound", "消息不存在");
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
