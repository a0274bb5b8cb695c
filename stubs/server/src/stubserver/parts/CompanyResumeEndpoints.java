// Stand-in server (stands in for the app's own web servers): the company acting on seekers' resumes.
package stubserver.parts;

import static stubserver.parts.CompanyEndpoints.fail;
import static stubserver.parts.CompanyEndpoints.ok;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import stubserver.Endpoints;
import stubserver.Json;
import stubserver.Request;
import stubserver.Store;
import stubserver.StubServer;

/**
 * The company opening a seeker's resume (PreviewResumeActivity) and its message lists
 * (ChatResumeListActivity), and its resume search history.
 *
 * <p>Tables: the seekers' "resume" and its lists (AccountEndpoints), "delivery" (the company's
 * mark on a delivered resume is its classifyId, refuseId, refuseContent), "resume_view" and
 * "resume_download" (memId, resId, myUserId, posId, operateDate in ms; a view is unread 0 until the
 * seeker reads it, as PositionsEndpoints reads it), "resume_remark" (memId, resId, myUserId, notes,
 * source), "resume_email" (a resume mailed to the company: memId, resId, posId, email, date),
 * "resume_mark" (seeded from data/resume_marks.tsv: kind classify/reply, markId, name, content,
 * flag), "position_view" (memId, posId, myUserId: the seekers who read a position),
 * "mem_message_history" (memId, messagetype, date), "resume_search_history" (memId and the
 * search's fields). A company may see as many contacts as its "company" row's maxResumeNum
 * (none unless set), less its downloads.
 */
public class CompanyResumeEndpoints implements Endpoints {
    private static final String[] INT_FIELDS = {"resId", "sex", "checkFlag", "cardType", "degreeId", "workedMonth", "resumeStatus",
        "jobFunction1", "jobFunction2", "jobFunction3", "relationFlag", "showContact", "height", "age", "updateDate", "currentSalary",
        "updateFlag", "maritalStatus", "memberclass", "workedComNumber", "myUserId", "registerDate"};

    private Store store;

    @Override
    public void register(StubServer server) {
        store = server.store();
        CompanyEndpoints.seed(store, "resume_mark", "resume_marks.tsv", "kind", "markId", "name", "content", "flag");
        server.route("/mem/resume/searchview", this::searchView);
        server.route("/mem/classify/get", this::classify);
        server.route("/mem/classify/save", this::saveClassify);
        server.route("/mem/remark/get", this::remark);
        server.route("/mem/remark/save", this::saveRemark);
        server.route("/mem/position/getemail", r -> ok("success", emailData(r)));
        server.route("/mem/email/send", this::sendEmail);
        server.route("/mem/chat/right", this::chatRight);
        server.route("/mem/center/reply/template/list", r -> ok("success", marks("reply")));
        server.route("/mem/message/list", this::messages);
        server.route("/mem/messageHistory/save", this::messageRead);
        server.route("/mem/search/resume/histoty", this::history);
        server.route("/mem/search/resume/histoty/delete", r -> {
            store.deleteWhere("resume_search_history", Store.matcher("memId", r.param("memId")));
            return ok("清除成功", null);
        });
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static boolean blank(Object v) {
        return v == null || String.valueOf(v).trim().isEmpty();
    }

    /** A date in ms as the company's lists show it; other values as they are. */
    static Object day(Object v) {
        return v instanceof Number ? new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(((Number) v).longValue())) : v;
    }

    private List<Map<String, Object>> marks(String kind) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : store.find("resume_mark", "kind", kind)) {
            out.add("classify".equals(kind) ? Json.obj("id", m.get("markId"), "classifyName", m.get("name"), "classifyFlag", 0,
                    "sortIndex", m.get("markId")) : Json.obj("id", m.get("markId"), "name", m.get("name"), "content", m.get("content"),
                    "flag", m.get("flag"), "order", m.get("markId")));
        }
        return out;
    }

    /**
     * The resume as the company's CompanyResumeBean reads it (numbers only where it reads numbers), with what the
     * seeker's screens store figured as the seeker's own resume figures it (age, workedYear, jobFunctionName, ...),
     * the names of its location and hometown, and each school's degree name; texts that none stored are "".
     */
    static Map<String, Object> resumeData(Store s, Map<String, Object> res) {
        Map<String, Object> d = Json.obj();
        res.forEach((k, v) -> { if (v != null && !(v instanceof List) && !(v instanceof Map)) d.put(k, v); });
        d.put("resId", res.get("id"));
        for (String k : INT_FIELDS) {
            if (d.containsKey(k) && !String.valueOf(d.get(k)).matches("-?\\d+(\\.0)?")) d.remove(k);
        }
        AccountEndpoints.figures(s, res).forEach(d::putIfAbsent);
        d.putIfAbsent("locationName", CompanyEndpoints.cityName(s, res.get("location")));
        d.putIfAbsent("hometownName", CompanyEndpoints.cityName(s, res.get("hometown")));
        for (String k : new String[] {"perName", "photoName", "mobileNum", "email", "imNum", "jobStatus", "workedYear", "salary",
                "selfDescription", "jobTitle", "engLevel", "hometown", "jobSeeking1", "jobSeeking2", "jobSeeking3"}) {
            d.putIfAbsent(k, "");
        }
        Object my = res.get("myUserId");
        List<Map<String, Object>> schools = s.find("resume_edu", "myUserId", my);
        for (Map<String, Object> e : schools) {
            if (e.get("degreeName") == null) e.put("degreeName", AccountEndpoints.degreeName(e.get("degreeId")));
            if (e.get("speciality") == null) e.put("speciality", "");
        }
        d.put("workExpList", s.find("resume_workexp", "myUserId", my));
        d.put("educationList", schools);
        d.put("projectList", s.find("resume_project", "myUserId", my));
        d.put("trainingList", s.find("resume_training", "myUserId", my));
        d.put("stylePhotoList", new ArrayList<>());
        d.put("pointList", new ArrayList<>());
        return d;
    }

    /** The seeker's chat account as the preview reads it, or null. */
    static Map<String, Object> chatAccount(Store s, Map<String, Object> res) {
        Map<String, Object> chat = s.one("chat_account", "kind", "user", "ownerId", String.valueOf(res.get("myUserId")));
        return chat == null ? null : Json.obj("chatName", chat.get("chatName"));
    }

    /** Keeps one view of the resume by the company, newly unread at its latest opening. */
    static void recordView(Store s, Object memId, Map<String, Object> res, Object posId) {
        Map<String, Object> row = Store.row("memId", String.valueOf(memId), "resId", res.get("id"), "myUserId", res.get("myUserId"),
                "posId", posId, "operateDate", System.currentTimeMillis(), "unread", 0);
        if (blank(posId)) row.remove("posId"); // the app reads posId as a number
        Map<String, Object> old = s.one("resume_view", "memId", String.valueOf(memId), "resId", res.get("id"));
        if (old == null) s.insert("resume_view", row);
        else s.update("resume_view", old.get("id"), row);
    }

    private int contactsLeft(String memId) {
        return CompanyEndpoints.maxResumes(store.get("company", memId)) - store.count("resume_download", "memId", memId);
    }

    /**
     * A found resume opened (viewResumeFlag 0: the view is recorded) or its contact seen
     * (viewResumeFlag 1: a download, which uses one of the company's contacts unless it has it).
     */
    private Object searchView(Request r) {
        String memId = r.param("memId");
        Map<String, Object> res = store.get("resume", r.param("resId"));
        if (store.get("company", memId) == null) return fail("企业不存在");
        if (res == null) return fail("简历不存在");
        boolean seen = store.one("resume_download", "memId", memId, "resId", res.get("id")) != null;
        if ("1".equals(r.param("viewResumeFlag"))) {
            if (seen) return ok("success", null);
            if (contactsLeft(memId) <= 0) return fail("您的简历查看数已用完，请购买简历套餐");
            Map<String, Object> row = Store.row("memId", memId, "resId", res.get("id"), "myUserId", res.get("myUserId"),
                    "posId", r.param("posId"), "operateDate", System.currentTimeMillis());
            if (empty(r.param("posId"))) row.remove("posId"); // the app reads posId as a number
            store.insert("resume_download", row);
            return ok("查看成功", null);
        }
        recordView(store, memId, res, r.param("posId"));
        return ok("success", Json.obj("resume", resumeData(store, res), "showContact", seen ? 1 : 0, "viewResumeFlag", 0,
                "canViewNum", Math.max(0, contactsLeft(memId)), "chatAccount", chatAccount(store, res)));
    }

    /** The company's delivery named by pubId, or null. */
    private Map<String, Object> delivery(Request r) {
        Map<String, Object> d = store.get("delivery", r.param("pubId"));
        return d == null || !Store.same(d.get("memId"), r.param("memId")) ? null : d;
    }

    private Object classify(Request r) {
        Map<String, Object> d = delivery(r);
        return ok("success", Json.obj("classifyList", marks("classify"), "memResume", d == null ? null : Json.obj("id", d.get("id"),
                "classifyId", d.get("classifyId") == null ? null : String.valueOf(d.get("classifyId")), "memId", d.get("memId"),
                "resId", d.get("resId"), "myUserId", d.get("myUserId"))));
    }

    private Object saveClassify(Request r) {
        Map<String, Object> d = delivery(r);
        if (d == null) return fail("投递不存在");
        if (store.one("resume_mark", "kind", "classify", "markId", r.intParam("classifyId", -1)) == null) return fail("请选择标记");
        store.update("delivery", d.get("id"), Store.row("classifyId", r.param("classifyId"), "refuseId", r.param("refuseId"),
                "refuseContent", r.param("refuseContent")));
        return ok("标记成功", null);
    }

    private Object remark(Request r) {
        Map<String, Object> d = delivery(r);
        Map<String, Object> m = d == null ? null : store.one("resume_remark", "memId", r.param("memId"), "resId", d.get("resId"));
        return ok("success", Json.obj("remarkMessage", m));
    }

    private Object saveRemark(Request r) {
        String memId = r.param("memId");
        Map<String, Object> res = store.get("resume", r.param("resId"));
        if (res == null) return fail("简历不存在");
        String notes = r.param("notes", "").trim();
        if (notes.isEmpty()) return fail("备注内容不能为空");
        Map<String, Object> old = store.one("resume_remark", "memId", memId, "resId", res.get("id"));
        Map<String, Object> row = Store.row("memId", memId, "resId", res.get("id"), "myUserId", res.get("myUserId"), "notes", notes,
                "source", r.param("source", "1"), "updateDate", System.currentTimeMillis());
        if (old == null) store.insert("resume_remark", row);
        else store.update("resume_remark", old.get("id"), row);
        return ok("保存成功", null);
    }

    /** Where the company receives a resume: the position's address (emailListMap), else its account's (memEmail). */
    private Map<String, Object> emailData(Request r) {
        Map<String, Object> acc = store.one("mem_account", "memId", r.param("memId"));
        Map<String, Object> p = store.one("position", "posId", r.param("posId"));
        Map<String, Object> res = store.get("resume", r.param("resId"));
        List<Map<String, Object>> list = new ArrayList<>();
        if (p != null && !blank(p.get("email"))) {
            list.add(Json.obj("Email", p.get("email"), "MemEmail", acc == null ? "" : acc.get("email"), "posName", p.get("posName"),
                    "ResID", res == null ? 0 : res.get("id"), "MyUserId", res == null ? 0 : res.get("myUserId")));
        }
        return Json.obj("memEmail", acc == null ? "" : acc.get("email"), "emailListMap", list);
    }

    private Object sendEmail(Request r) {
        Map<String, Object> res = store.get("resume", r.param("resId"));
        if (res == null) return fail("简历不存在");
        Map<String, Object> data = emailData(r);
        List<?> list = (List<?>) data.get("emailListMap");
        String to = String.valueOf(list.isEmpty() ? data.get("memEmail") : ((Map<?, ?>) list.get(0)).get("Email"));
        if (empty(to) || "null".equals(to)) return fail("请先设置接收简历的邮箱");
        store.insert("resume_email", Store.row("memId", r.param("memId"), "resId", res.get("id"), "posId", r.param("posId", ""),
                "email", to, "date", System.currentTimeMillis()));
        return ok("发送成功", null);
    }

    /** A company may chat with a seeker who delivered to it, or with any seeker once it is a member. */
    private Object chatRight(Request r) {
        String memId = r.param("memId");
        Map<String, Object> chat = store.one("chat_account", "kind", "user", "chatName", r.param("friendChatName"));
        Map<String, Object> c = store.get("company", memId);
        if (chat == null || c == null) return fail("该用户暂不支持在线沟通");
        boolean delivered = store.one("delivery", "memId", memId, "myUserId", chat.get("ownerId")) != null;
        return delivered || !Store.same(c.get("memberType"), 0) ? ok("success", null) : fail("开通会员后才能与求职者在线沟通");
    }

    /**
     * The company's message lists (ResumeEnity): 1 resumes whose intended functions its open
     * positions ask for, 2 resumes delivered to it, 3 seekers who read its positions; oldest first
     * (ChatEndpoints counts them for the company's 消息 rows).
     */
    static List<Object[]> messageRows(Store store, String memId, String type) {
        List<Object[]> rows = new ArrayList<>(); // resume, position, pubId, date
        if ("1".equals(type)) {
            List<Map<String, Object>> open = store.where("position", p -> Store.same(p.get("memId"), memId) && Store.same(p.get("posState"), "2"));
            for (Map<String, Object> res : store.where("resume", x -> !blank(x.get("perName")))) {
                for (Map<String, Object> p : open) {
                    if (!blank(p.get("jobFunction1")) && (Store.same(res.get("jobFunction1"), p.get("jobFunction1"))
                            || Store.same(res.get("jobFunction2"), p.get("jobFunction1")) || Store.same(res.get("jobFunction3"), p.get("jobFunction1")))) {
                        rows.add(new Object[] {res, p, null, res.get("updateDate")});
                        break;
                    }
                }
            }
        } else {
            for (Map<String, Object> e : store.find("2".equals(type) ? "delivery" : "position_view", "memId", memId)) {
                Map<String, Object> res = e.get("resId") != null ? store.get("resume", e.get("resId")) : store.one("resume", "myUserId", e.get("myUserId"));
                if (res != null) rows.add(new Object[] {res, store.one("position", "posId", e.get("posId")), "2".equals(type) ? e.get("id") : null,
                        e.getOrDefault("applyDate", e.get("operateDate"))});
            }
        }
        return rows;
    }

    /** A message list, newest first, a page at a time. */
    private Object messages(Request r) {
        List<Object[]> rows = messageRows(store, r.param("memId"), r.param("messagetype", "1"));
        Collections.reverse(rows);
        int size = Math.max(1, r.intParam("pageSize", 10));
        int page = Math.max(1, r.intParam("pageNo", 1));
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            @SuppressWarnings("unchecked")
            Map<String, Object> res = (Map<String, Object>) rows.get(i)[0]; // the store's copy
            AccountEndpoints.figures(store, res).forEach(res::putIfAbsent); // age, workedYear, jobFunctionName from what the seeker's screens keep
            @SuppressWarnings("unchecked")
            Map<String, Object> p = (Map<String, Object>) rows.get(i)[1];
            Map<String, Object> chat = store.one("chat_account", "kind", "user", "ownerId", String.valueOf(res.get("myUserId")));
            Map<String, Object> m = Json.obj("resId", String.valueOf(res.get("id")), "myUserId", String.valueOf(res.get("myUserId")),
                    "perName", res.get("perName"), "sex", res.get("sex"), "age", res.get("age"), "photoName", res.get("photoName"),
                    "jobFunctionName", res.get("jobFunctionName"), "jobLocationName", res.get("jobLocationName"), "salaryName", res.get("salary"),
                    "workedYearName", blank(res.get("workedYear")) ? null : res.get("workedYear") + "年", "jobStatus", res.get("jobStatus"),
                    "degreeIdName", AccountEndpoints.degreeName(res.get("degreeId")),
                    "chatName", chat == null ? null : chat.get("chatName"), "updateDateName", day(rows.get(i)[3]),
                    "pubId", rows.get(i)[2] == null ? null : String.valueOf(rows.get(i)[2]));
            if (p != null) {
                m.put("posId", String.valueOf(p.get("posId")));
                m.put("posName", p.get("posName"));
            }
            list.add(m);
        }
        return Json.obj("code", "200", "msg", "success", "totalPage", (rows.size() + size - 1) / size, "data", list);
    }

    private Object messageRead(Request r) {
        Map<String, Object> row = Store.row("memId", r.param("memId"), "messagetype", r.param("messagetype"), "date", System.currentTimeMillis());
        Map<String, Object> old = store.one("mem_message_history", "memId", r.param("memId"), "messagetype", r.param("messagetype"));
        if (old == null) store.insert("mem_message_history", row);
        else store.update("mem_message_history", old.get("id"), row);
        return ok("success", null);
    }

    private static String names(Store s, String table, String idKey, String nameKey, String... ids) {
        List<String> out = new ArrayList<>();
        for (String id : ids) {
            Map<String, Object> m = empty(id) || "-1".equals(id) ? null : s.one(table, idKey, id);
            if (m != null) out.add(String.valueOf(m.get(nameKey)));
        }
        return String.join(",", out);
    }

    /** Keeps the first page of a search from the company's search screen in its history (the same search once, newest first). */
    static void keepSearch(Store s, Request r) {
        if (!"MEM_SEARCH_RESUME_INDEX".equals(r.param("searchSourceFlag")) || r.intParam("currentPage", 1) != 1) return;
        Map<String, Object> row = Json.obj("memId", r.param("memId"));
        for (String k : new String[] {"keyWord", "jobFunction1", "jobFunction2", "jobFunction3", "jobLocation", "jobLocation2",
                "jobLocation3", "reqWorkYear1", "reqDegreeID1"}) row.put(k, r.param(k));
        for (int i = 1; i <= 3; i++) row.put("jobFunction" + i + "Name", names(s, "post_level", "sortId", "sortName", r.param("jobFunction" + i)));
        List<String> label = new ArrayList<>();
        for (String part : new String[] {r.param("keyWord", "").trim(), names(s, "post_level", "sortId", "sortName", r.param("jobFunction1"),
                r.param("jobFunction2"), r.param("jobFunction3")), names(s, "city", "cityId", "cityName", r.param("jobLocation"),
                r.param("jobLocation2"), r.param("jobLocation3"))}) if (!part.isEmpty()) label.add(part);
        if (label.isEmpty()) return;
        row.put("searchLabel", String.join("，", label));
        s.deleteWhere("resume_search_history", Store.matcher("memId", r.param("memId"), "searchLabel", row.get("searchLabel")));
        s.insert("resume_search_history", row);
    }

    private Object history(Request r) {
        List<Map<String, Object>> rows = store.find("resume_search_history", "memId", r.param("memId"));
        Collections.reverse(rows);
        for (Map<String, Object> h : rows) h.put("id", String.valueOf(h.get("id")));
        return ok("success", rows);
    }
}
