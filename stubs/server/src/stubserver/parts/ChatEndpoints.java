// Stand-in server (stands in for the IM service and the app's chat web endpoints): the chat part's
// routes. The IM routes (/im/...) carry the hyphenate client stand-in's messages between accounts;
// the others are the app's own chat calls (chat accounts, quick replies, greetings, friends,
// reports, the message list header, the contact ids shown in chat).
package stubserver.parts;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.Endpoints;
import stubserver.Json;
import stubserver.Request;
import stubserver.Store;
import stubserver.StubServer;

/**
 * Answers each route with a handler that reads and writes rows in the shared store, so register
 * must run first: it sets the server and store that every handler uses. The IM handlers reply with
 * a numeric code (200, or 4xx with an error number), while the app's chat calls go through ok and
 * fail, which give the code as the string "200" or "500". A message only goes through once both
 * chat accounts exist, which chatAccount makes on first call; that is also what lets login
 * succeed. Send gives each message a seq from one shared counter, and sync returns a user's
 * messages with seq above the given one, in seq order. A recall takes a fresh seq, so the next
 * sync hands the recalled message out again, and deleting a conversation only adds the user to
 * each message's hiddenFor list, leaving the rows for the peer.
 */
public class ChatEndpoints implements Endpoints {
    static final String ACCOUNTS = "chat_account";
    static final String MESSAGES = "im_message";
    static final String BLACKLIST = "im_blacklist";
    static final String REPLIES = "chat_quick_reply";
    static final String GREETS = "chat_greet";
    static final String FRIENDS = "chat_friend";
    static final String REPORTS = "chat_report";
    static final long RECALL_MS = 2 * 60 * 1000;

    private StubServer server;
    private Store store;

    @Override
    public void register(StubServer server) {
        this.server = server;
        this.store = server.store();
        // the IM service
        server.route("/im/login", this::login);
        server.route("/im/send", this::send);
        server.route("/im/sync", this::sync);
        server.route("/im/recall", this::recall);
        server.route("/im/read", this::read);
        server.route("/im/conversations", this::conversations);
        server.route("/im/conversation/delete", this::deleteConversation);
        server.route("/im/file", this::file);
        server.route("/im/blacklist/add", r -> blacklist(r, true));
        server.route("/im/blacklist/remove", r -> blacklist(r, false));
        server.route("/im/blacklist/list", this::blacklistList);
        // the app's chat calls
        server.route("/user/chat/account/register", r -> chatAccount("user", r.param("myUserId", "")));
        server.route("/mem/chat/account/register", r -> chatAccount("company", r.param("memId", "")));
        server.route("/user/chat/quick/reply/list", r -> replies("user", r.param("myUserId", "")));
        server.route("/mem/chat/quick/reply/list", r -> replies("mem", r.param("memId", "")));
        server.route("/user/chat/quick/reply/save", r -> saveReply("user", r.param("myUserId", ""), r));
        server.route("/mem/chat/quick/reply/save", r -> saveReply("mem", r.param("memId", ""), r));
        server.route("/chat/quick/reply/update", this::updateReply);
        server.route("/chat/quick/reply/delete", this::deleteReply);
        server.route("/chat/dic/greet/list", this::greets);
        server.route("/chat/history/save", this::saveHistory);
        server.route("/chat/make/friends/save", this::saveFriend);
        server.route("/chat/friends/confirm", this::confirmFriend);
        server.route("/user/report/type/list", r -> ok(List.of("虚假信息", "骚扰辱骂", "违法违规", "其他")));
        server.route("/mem/report/type/list", r -> ok(List.of("简历虚假", "骚扰辱骂", "违法违规", "其他")));
        server.route("/report/save", this::report);
        server.route("/user/message/list/item", this::seekerItems);
        server.route("/mem/message/list/item", this::companyItems);
        server.route("/user/chat/meminfo/get", this::memInfo);
        server.route("/mem/chat/resume/get", this::chatResume);
        server.route("/user/resume/mobilenum/update", this::seekerMobile);
        server.route("/user/resume/imnum/update", r -> contact("user", r.param("resId", ""), "imNum", r.param("imNum")));
        server.route("/mem/meminfo/imnum/update", r -> contact("company", r.param("memId", ""), "imNum", r.param("imNum")));
    }

    // ---- IM service ----

    private Object login(Request r) {
        Map<String, Object> a = store.one(ACCOUNTS, "chatName", r.param("username", ""));
        if (a == null || !String.valueOf(a.get("chatPassword")).equals(r.param("password", ""))) {
            return Json.obj("code", 401, "error", 202, "msg", "用户名或密码错误");
        }
        return Json.obj("code", 200);
    }

    @SuppressWarnings("unchecked")
    private Object send(Request r) {
        Object j = r.json();
        if (!(j instanceof Map)) {
            return Json.obj("code", 400, "error", 500, "msg", "no message");
        }
        Map<String, Object> m = new LinkedHashMap<>((Map<String, Object>) j);
        String from = String.valueOf(m.get("from"));
        String to = String.valueOf(m.get("to"));
        if (store.one(ACCOUNTS, "chatName", from) == null || store.one(ACCOUNTS, "chatName", to) == null) {
            return Json.obj("code", 404, "error", 204, "msg", "用户不存在");
        }
        if (store.one(BLACKLIST, "user", to, "target", from) != null) {
            return Json.obj("code", 403, "error", 210, "msg", "对方已将你加入黑名单");
        }
        m.put("seq", store.nextId(MESSAGES + "_seq"));
        m.put("read", false);
        m.put("recalled", false);
        m.put("hiddenFor", new ArrayList<String>());
        store.insert(MESSAGES, m);
        return Json.obj("code", 200, "seq", m.get("seq"));
    }

    private Object sync(Request r) {
        String user = r.param("user", "");
        long after = Long.parseLong(r.param("after", "0"));
        List<Map<String, Object>> rows = store.where(MESSAGES, m -> involves(m, user) && !hidden(m, user)
                && ((Number) m.get("seq")).longValue() > after);
        rows.sort(Comparator.comparingLong(m -> ((Number) m.get("seq")).longValue()));
        return Json.obj("code", 200, "data", rows);
    }

    private Object recall(Request r) {
        String user = r.param("user", "");
        Map<String, Object> m = store.one(MESSAGES, "msgId", r.param("msgId", ""));
        if (m == null || !user.equals(m.get("from"))) {
            return Json.obj("code", 404, "error", 500, "msg", "消息不存在");
        }
        if (System.currentTimeMillis() - ((Number) m.get("time")).longValue() > RECALL_MS) {
            return Json.obj("code", 400, "error", 504, "msg", "超过两分钟的消息不能撤回");
        }
        store.update(MESSAGES, m.get("id"), Store.row("recalled", true, "seq", store.nextId(MESSAGES + "_seq")));
        return Json.obj("code", 200);
    }

    private Object read(Request r) {
        String user = r.param("user", "");
        String peer = r.param("peer", "");
        int n = store.updateWhere(MESSAGES, m -> user.equals(m.get("to")) && peer.equals(m.get("from")), Store.row("read", true));
        return Json.obj("code", 200, "count", n);
    }

    /** The latest message of each conversation of the user, newest first, one page. */
    private Object conversations(Request r) {
        String user = r.param("user", "");
        int page = Math.max(1, r.intParam("page", 1));
        int size = Math.max(1, r.intParam("size", 20));
        Map<String, Map<String, Object>> last = new LinkedHashMap<>();
        for (Map<String, Object> m : store.where(MESSAGES, m -> involves(m, user) && !hidden(m, user) && !Boolean.TRUE.equals(m.get("recalled")))) {
            String peer = user.equals(m.get("from")) ? String.valueOf(m.get("to")) : String.valueOf(m.get("from"));
            Map<String, Object> seen = last.get(peer);
            if (seen == null || time(m) >= time(seen)) {
                last.put(peer, m);
            }
        }
        List<Map<String, Object>> list = new ArrayList<>(last.values());
        list.sort((a, b) -> Long.compare(time(b), time(a)));
        int from = Math.min(list.size(), (page - 1) * size);
        return Json.obj("code", 200, "data", list.subList(from, Math.min(list.size(), from + size)));
    }

    @SuppressWarnings("unchecked")
    private Object deleteConversation(Request r) {
        String user = r.param("user", "");
        String peer = r.param("peer", "");
        int n = 0;
        for (Map<String, Object> m : store.where(MESSAGES, m -> involves(m, user) && involves(m, peer))) {
            List<String> hiddenFor = new ArrayList<>((List<String>) m.get("hiddenFor"));
            if (!hiddenFor.contains(user)) {
                hiddenFor.add(user);
                store.update(MESSAGES, m.get("id"), Store.row("hiddenFor", hiddenFor));
                n++;
            }
        }
        return Json.obj("code", 200, "count", n);
    }

    private Object file(Request r) {
        String data = r.param("data");
        if (data == null || data.isEmpty()) {
            return Json.obj("code", 400, "msg", "没有文件");
        }
        byte[] bytes = Base64.getDecoder().decode(data);
        return Json.obj("code", 200, "url", server.saveFile(r.param("name", "image.jpg"), null, bytes));
    }

    private Object blacklist(Request r, boolean add) {
        String user = r.param("user", "");
        String target = r.param("target", "");
        store.deleteWhere(BLACKLIST, Store.matcher("user", user, "target", target));
        if (add) {
            store.insert(BLACKLIST, Store.row("user", user, "target", target));
        }
        return Json.obj("code", 200);
    }

    private Object blacklistList(Request r) {
        List<String> names = new ArrayList<>();
        for (Map<String, Object> b : store.find(BLACKLIST, "user", r.param("user", ""))) {
            names.add(String.valueOf(b.get("target")));
        }
        return Json.obj("code", 200, "data", names);
    }

    private static boolean involves(Map<String, Object> m, String user) {
        return user.equals(m.get("from")) || user.equals(m.get("to"));
    }

    @SuppressWarnings("unchecked")
    private static boolean hidden(Map<String, Object> m, String user) {
        Object h = m.get("hiddenFor");
        return h instanceof List && ((List<String>) h).contains(user);
    }

    private static long time(Map<String, Object> m) {
        return ((Number) m.get("time")).longValue();
    }

    // ---- the app's chat calls ----

    private static Map<String, Object> ok(Object data) {
        return Json.obj("code", "200", "msg", "成功", "data", data);
    }

    private static Map<String, Object> fail(String msg) {
        return Json.obj("code", "500", "msg", msg, "data", null);
    }

    /**
     * The chat account of a seeker (kind user) or a company (kind company): made on the first call
     * (or at login, by the account and company endpoints, with the same names), then the same.
     */
    private Object chatAccount(String kind, String ownerId) {
        if (ownerId.trim().isEmpty()) {
            return fail("请先登录");
        }
        Map<String, Object> a = store.one(ACCOUNTS, "kind", kind, "ownerId", ownerId);
        if (a == null) {
            boolean user = "user".equals(kind);
            a = store.insert(ACCOUNTS, Store.row("kind", kind, "ownerId", ownerId, "chatName", (user ? "user" : "mem") + ownerId,
                    "chatPassword", user ? Integer.toHexString(("user:" + ownerId).hashCode() ^ 0x5f3759df) : "p" + ownerId));
        }
        return ok(Json.obj("chatName", a.get("chatName"), "chatPassword", a.get("chatPassword")));
    }

    private Object replies(String kind, String ownerId) {
        if (ownerId.trim().isEmpty()) {
            return fail("请先登录");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        List<Map<String, Object>> rows = store.find(REPLIES, "kind", kind, "ownerId", ownerId);
        rows.sort((a, b) -> Long.compare(((Number) b.get("id")).longValue(), ((Number) a.get("id")).longValue()));
        for (Map<String, Object> row : rows) {
            list.add(Json.obj("id", String.valueOf(row.get("id")), "replyContent", row.get("replyContent")));
        }
        return ok(list.isEmpty() ? null : list);
    }

    private Object saveReply(String kind, String ownerId, Request r) {
        String content = r.param("replyContent", "").trim();
        if (ownerId.trim().isEmpty()) {
            return fail("请先登录");
        }
        if (content.isEmpty()) {
            return fail("请输入常用语");
        }
        Map<String, Object> row = store.insert(REPLIES, Store.row("kind", kind, "ownerId", ownerId, "replyContent", content));
        return ok(Json.obj("id", String.valueOf(row.get("id")), "replyContent", content));
    }

    private Object updateReply(Request r) {
        String content = r.param("replyContent", "").trim();
        if (content.isEmpty()) {
            return fail("请输入常用语");
        }
        Map<String, Object> row = store.update(REPLIES, id(r.param("id")), Store.row("replyContent", content));
        return row == null ? fail("常用语不存在") : ok(null);
    }

    private Object deleteReply(Request r) {
        return store.delete(REPLIES, id(r.param("id"))) ? ok(null) : fail("常用语不存在");
    }

    private static Object id(String s) {
        try {
            return Long.parseLong(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return -1L;
        }
    }

    /** The greetings to pick from: type 1 for seekers, 2 for companies. */
    private Object greets(Request r) {
        if (store.all(GREETS).isEmpty()) {
            String[][] seed = {
                {"1", "你好，可以聊聊吗？"}, {"1", "您好，我对贵公司的产品经理职位（示例职位）很感兴趣[微笑]"},
                {"1", "您好，我可以把我的简历发给您看看吗？"},
                {"2", "你好，看了你的简历，方便聊聊吗？"}, {"2", "小明（示例姓名）您好，我是万泉河（示例公司）的招聘负责人[愉快]"},
            };
            for (String[] g : seed) {
                store.insert(GREETS, Store.row("greetType", Integer.parseInt(g[0]), "greetValue", g[1]));
            }
        }
        int type = r.intParam("greetType", 1);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> g : store.find(GREETS, "greetType", type)) {
            list.add(Json.obj("id", g.get("id"), "greetType", g.get("greetType"), "greetValue", g.get("greetValue")));
        }
        return ok(list);
    }

    /** Keeps the accounts a company has chatted with. */
    private Object saveHistory(Request r) {
        Map<String, String> p = r.params();
        store.insert("chat_history", new LinkedHashMap<>(p));
        return ok(null);
    }

    private Object saveFriend(Request r) {
        String me = r.param("chatName", "");
        String friend = r.param("friendChatName", "");
        if (me.isEmpty() || friend.isEmpty()) {
            return fail("参数错误");
        }
        store.deleteWhere(FRIENDS, Store.matcher("chatName", me, "friendChatName", friend));
        store.insert(FRIENDS, Store.row("chatName", me, "friendChatName", friend, "posId", r.param("posId", "")));
        return ok(null);
    }

    /** The position that a friendship between the two chat accounts was made about, either way round. */
    private Object confirmFriend(Request r) {
        String me = r.param("chatName", ""), friend = r.param("friendChatName", "");
        Map<String, Object> f = store.one(FRIENDS, "chatName", me, "friendChatName", friend);
        if (f == null) f = store.one(FRIENDS, "chatName", friend, "friendChatName", me);
        return f == null ? fail("未建立联系") : ok(Json.obj("posId", f.get("posId")));
    }

    private Object report(Request r) {
        String type = r.param("reportType", "");
        if (type.isEmpty()) {
            return fail("请选择举报类型");
        }
        List<String> pictures = new ArrayList<>();
        for (Map.Entry<String, List<Request.Upload>> e : r.files().entrySet()) {
            for (Request.Upload u : e.getValue()) {
                pictures.add(server.saveFile(u.fileName, u.contentType, u.bytes));
            }
        }
        store.insert(REPORTS, Store.row("type", r.param("type", ""), "reportType", type, "reportContent", r.param("reportContent", ""),
                "myUserId", r.param("myUserId", ""), "memId", r.param("memId", ""), "posId", r.param("posId", ""), "pictures", pictures));
        return Json.obj("code", "200", "msg", "举报成功", "data", null);
    }

    /** The rows above the seeker's conversation list: positions shared with her, views and downloads of her resume. */
    private Object seekerItems(Request r) {
        String resId = r.param("resId", "");
        Map<String, Object> res = store.get("resume", resId);
        if (res == null) {
            return fail("简历不存在");
        }
        Object me = res.get("myUserId");
        return ok(Json.obj(
                "publishPostion", item(store.find("comm_position", "myUserId", me).size()),
                "browsedResume", item(store.where("resume_view", v -> Store.same(v.get("myUserId"), me) && Store.same(v.get("unread"), 0)).size()),
                "resumeDownload", item(store.find("resume_download", "resId", resId).size())));
    }

    /** The rows above the company's conversation list: new resumes, views of its positions, resumes delivered. */
    private Object companyItems(Request r) {
        String memId = r.param("memId", "");
        if (store.get("company", memId) == null) {
            return fail("企业不存在");
        }
        // each row counts the list it opens (ChatResumeListActivity's from: 新简历 1, 看过我 3, 面试邀约 2)
        return ok(Json.obj(
                "registerResume", item(CompanyResumeEndpoints.messageRows(store, memId, "1").size()),
                "browsedPostion", item(CompanyResumeEndpoints.messageRows(store, memId, "3").size()),
                "deliverPostion", item(CompanyResumeEndpoints.messageRows(store, memId, "2").size())));
    }

    private static Map<String, Object> item(int n) {
        return Json.obj("lookFlag", n > 0 ? "2" : "1", "describe", n > 0 ? "有<font color='#ff6600'>" + n + "</font>条新消息" : "暂无新消息");
    }

    /** The company and (when posId names one) the position that a seeker chats about. */
    private Object memInfo(Request r) {
        Map<String, Object> p = store.one("position", "posId", r.param("posId", ""));
        Object memId = r.param("memId") != null && !r.param("memId").isEmpty() ? r.param("memId") : p == null ? null : p.get("memId");
        Map<String, Object> c = memId == null ? null : store.one("company", "memId", memId);
        if (c == null) {
            c = memId == null ? null : store.get("company", memId);
        }
        if (c == null) {
            return fail("企业不存在");
        }
        Object chosenMem = c.get("id");
        Map<String, Object> chat = store.one(ACCOUNTS, "kind", "company", "ownerId", String.valueOf(chosenMem));
        Map<String, Object> info = Json.obj("contactPerson", str(c.get("contactPerson")), "memName", str(c.get("memName")),
                "imNum", contactOr("company", chosenMem, c.get("imNum")), "phoneNumber", str(c.get("mobileNum")),
                "mobileNum", str(c.get("mobileNum")), "logoFileName", str(c.get("logoFileName")));
        Map<String, Object> pos = p == null || !Store.same(p.get("memId"), chosenMem) ? null : Json.obj("posName", str(p.get("posName")),
                "salaryName", str(p.get("salaryName")), "jobLocationName", str(p.get("jobLocationName")).replace('+', ' '), // the card shows spaces as '·'
                "reqDegreeName", str(p.get("reqDegreeName")), "reqWorkyearName", str(p.get("reqWorkyearName")),
                "posState", str(p.get("posState")), "updateDate", str(p.get("updateDate")), "contactPerson", info.get("contactPerson"),
                "memName", info.get("memName"), "logoFileName", info.get("logoFileName"), "phoneNumber", info.get("phoneNumber"),
                "imNum", info.get("imNum"));
        return ok(Json.obj("memInfo", info, "memPos", pos,
                "chatAccount", chat == null ? null : Json.obj("chatName", chat.get("chatName"))));
    }

    /** The candidate's resume as the company's chat header shows it, with the delivery to this company if any. */
    private Object chatResume(Request r) {
        String resId = r.param("resId", "");
        Map<String, Object> res = store.get("resume", resId);
        if (res == null) {
            return fail("简历不存在");
        }
        Map<String, Object> delivery = store.one("delivery", "resId", resId, "memId", r.param("memId", ""));
        Map<String, Object> figured = new LinkedHashMap<>(res);
        figured.putAll(AccountEndpoints.figures(store, res));
        // the card names the degree from its code (DicManager.getDegreeName)
        figured.put("degreeScript", res.get("degreeId"));
        Map<String, Object> resume = new LinkedHashMap<>();
        for (String k : new String[] {"age", "degreeScript", "jobFunctionName", "jobLocationName", "jobStatus", "mobileNum",
                "myUserId", "perName", "photoName", "salary", "selfDescription", "sex", "workedYear"}) {
            Object v = figured.get(k);
            resume.put(k, "sex".equals(k) ? (v == null || str(v).isEmpty() ? 0 : Integer.parseInt(str(v))) : v == null ? "" : String.valueOf(v));
        }
        resume.put("resId", resId);
        resume.put("imNum", contactOr("user", resId, res.get("imNum")));
        resume.put("workExpList", store.find("resume_workexp", "myUserId", res.get("myUserId")));
        resume.put("educationList", store.find("resume_edu", "myUserId", res.get("myUserId")));
        Map<String, Object> chat = store.one(ACCOUNTS, "kind", "user", "ownerId", String.valueOf(res.get("myUserId")));
        return ok(Json.obj("resume", resume, "pubId", delivery == null ? "" : String.valueOf(delivery.get("id")),
                "chatAccount", chat == null ? null : Json.obj("chatName", chat.get("chatName"))));
    }

    /** A seeker's phone, given in chat with the code sent to it. */
    private Object seekerMobile(Request r) {
        String resId = r.param("resId", "");
        String mobile = r.param("mobileNum", "").trim();
        Map<String, Object> res = store.get("resume", resId);
        if (res == null) {
            return fail("简历不存在");
        }
        Map<String, Object> code = store.one("sms_code", "mobileNum", mobile, "code", r.param("checkCode", ""));
        if (mobile.isEmpty() || code == null) {
            return fail("验证码错误");
        }
        store.update("resume", res.get("id"), Store.row("mobileNum", mobile));
        return ok(null);
    }

    private static String str(Object v) {
        return v == null ? "" : String.valueOf(v);
    }

    private Object contactOr(String kind, Object ownerId, Object fallback) {
        Map<String, Object> c = store.one("chat_contact", "kind", kind, "ownerId", String.valueOf(ownerId), "field", "imNum");
        return c != null ? c.get("value") : fallback == null ? "" : fallback;
    }

    /** Keeps the WeChat id a seeker or company gives in chat. */
    private Object contact(String kind, String ownerId, String field, String value) {
        if (ownerId.trim().isEmpty()) {
            return fail("请先登录");
        }
        if (value == null || value.trim().isEmpty()) {
            return fail("请输入微信号");
        }
        store.deleteWhere("chat_contact", Store.matcher("kind", kind, "ownerId", ownerId, "field", field));
        store.insert("chat_contact", Store.row("kind", kind, "ownerId", ownerId, "field", field, "value", value.trim()));
        return ok(null);
    }
}
