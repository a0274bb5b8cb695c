// Stand-in server (stands in for the app's own web servers): the seeker's account endpoints.
package stubserver.parts;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import stubserver.Endpoints;
import stubserver.Json;
import stubserver.Request;
import stubserver.Store;
import stubserver.StubServer;

/**
 * The seeker's account: verification codes, register (mobile and email), login, password reset
 * and change, logout.
 *
 * <p>Tables: "user" (the seeker accounts: mobileNum, email, password, perName, imageUrl, resId,
 * forumUserId; myUserId is the row id), "resume" (one per account: myUserId, perName, ...; the
 * company side searches it), "sms_code" (mobileNum, purpose register/reset/common, code, checked),
 * the chat's "chat_account" (kind "user", ownerId myUserId), made at the first login as the
 * chat's own endpoint makes it, and the resume's lists "resume_workexp", "resume_edu",
 * "resume_project", "resume_training" (myUserId and the fields the app sends). The user centre
 * counts the positions' and the company's "favourite", "delivery", "resume_view", "interview".
 * "resume_point" (the tags to choose from, pointName; seeded from data/resume_points.tsv).
 */
public class AccountEndpoints implements Endpoints {
    static final String USERS = "user";
    static final String RESUMES = "resume";
    static final String CODES = "sms_code";
    private static final SecureRandom RANDOM = new SecureRandom();

    private Store store;

    @Override
    public void register(StubServer server) {
        store = server.store();
        server.route("/new/user/register/code", r -> sendCode(r, "register"));
        server.route("/new/user/reset/code", r -> sendCode(r, "reset"));
        server.route("/common/code", r -> sendCode(r, "common"));
        server.route("/personal/code", r -> sendCode(r, "common"));
        server.route("/personal/update/mobile", this::bindMobile);
        server.route("/new/user/register/code/check", r -> checkCode(r, "register"));
        server.route("/new/user/reset/code/check", r -> checkCode(r, "reset"));
        server.route("/new/user/mobile/register", this::mobileRegister);
        server.route("/new/user/register/email/check", this::emailCheck);
        server.route("/new/user/register/email", this::emailRegister);
        server.route("/new/user/reset/password", this::resetPassword);
        server.route("/user/getpwd", this::emailPassword);
        server.route("/user/login", this::login);
        server.route("/user/verifyCode/login", this::codeLogin);
        // ChangePasswordActivity takes only the string "500" for a refusal.
        server.route("/user/update/password", r -> textCode(changePassword(r)));
        server.route("/user/update/password/by/mobile", r -> textCode(changePasswordByCode(r)));
        server.route("/user/loginout", r -> ok("退出成功", null));
        // the resume: one row per account in "resume", its lists in tables of their own
        server.route("/new/user/resume/detail", this::resumeDetail);
        server.route("/new/user/resume/base/save", this::saveResumeFields);
        server.route("/new/user/resume/career/save", this::saveResumeFields);
        server.route("/new/user/resume/selfdescription/save", this::saveResumeFields);
        server.route("/new/user/resume/language/save", this::saveResumeFields);
        server.route("/user/resume/otherskills/save", this::saveResumeFields);
        server.route("/new/user/resume/refresh/by/resId", this::refreshResume);
        CompanyEndpoints.seed(store, "resume_point", "resume_points.tsv", "pointName");
        server.route("/get/dic/points", r -> Json.obj("code", "200", "msg", "success", "data",
                store.all("resume_point").stream().map(p -> p.get("pointName")).toList()));
        for (String[] list : LISTS) {
            server.route("/new/user/resume/" + list[0] + "/save", r -> saveItem(r, list[1]));
            server.route("/new/user/resume/" + list[0] + "/update", r -> saveItem(r, list[1]));
            server.route("/new/user/resume/" + list[0] + "/del", r -> deleteItem(r, list[1]));
            server.route("/new/user/resume/" + list[0] + "/get/by/myuserid", r -> items(r, list[1]));
        }
        server.route("/user/login/weiboqq", this::thirdLogin);
        server.route("/user/weiboqq/bind", this::bind);
        server.route("/user/search/hotkeyword", this::hotKeys);
        server.route("/user/resume/percentage/myuserid", this::percentage);
        server.route("/user/center/count", this::centerCount);
        server.route("/user/apply/list", this::deliveries);
        server.route("/user/pay/vip", this::packages);
        server.route("/user/center/pay/confirm", this::confirmOrder);
        server.route("/user/order/list", this::orders);
        server.route("/getsecurityformobile", this::privacy);
        server.route("/editsecurityformobile", this::savePrivacy);
        server.route("/use/shield/company/add", r -> shield(r, true));
        server.route("/user/shield/company/delele", r -> shield(r, false));
        server.route("/user/center/index/data", this::centerIndex);
        server.route("/user/message/list", this::messages);
        server.route("/user/messageHistory/save", this::messageRead);
        server.route("/user/chat/resume/integrity/check", this::integrity);
        server.route("/user/help/record", this::feedback);
        server.route("/favouriatePostList", this::favourites);
    }

    /** The resume's lists: the path's name and the table. */
    static final String[][] LISTS = {{"workexp", "resume_workexp"}, {"edu", "resume_edu"},
            {"project", "resume_project"}, {"training", "resume_training"}};
    private static final String[] SIGNING = {"deviceInfo", "apiTimeStamp", "apiVersion", "apiSign", "sign", "id"};
    private static final String[] DEGREE_VALUE = {"-1", "10", "20", "25", "30", "40", "50", "60", "70", "80"};
    private static final String[] DEGREE = {"不限", "初中", "高中", "中技", "中专", "大专", "本科", "硕士", "博士", "其他"};

    /** What the app sent, less the request's signing, by property name ("SelfDescription" is selfDescription). */
    private static Map<String, Object> fields(Request r) {
        Map<String, Object> m = new java.util.LinkedHashMap<>();
        r.params().forEach((k, v) -> m.put(java.beans.Introspector.decapitalize(k), v));
        for (String k : SIGNING) m.remove(k);
        return m;
    }

    private Map<String, Object> resumeOf(Request r) {
        String resId = r.param("resId");
        if (resId != null && !resId.isEmpty()) return store.get(RESUMES, resId);
        String myUserId = r.param("myUserId", r.param("userId", ""));
        return myUserId.isEmpty() ? null : store.one(RESUMES, "myUserId", myUserId);
    }

    private Object saveResumeFields(Request r) {
        Map<String, Object> res = resumeOf(r);
        if (res == null) return fail("请先登录");
        Map<String, Object> f = fields(r);
        f.remove("resId");
        f.remove("myUserId");
        if (f.containsKey("perName") && String.valueOf(f.get("perName")).trim().isEmpty()) return fail("请输入姓名");
        // Number columns (ResumeBean's int jobFunction1..3) hold no text: a blank one (an unused slot) is empty.
        for (String k : new String[] {"jobFunction1", "jobFunction2", "jobFunction3"}) {
            if (f.containsKey(k) && String.valueOf(f.get(k)).trim().isEmpty()) f.put(k, null);
        }
        f.put("updateDate", System.currentTimeMillis());
        store.update(RESUMES, res.get("id"), f);
        if (f.containsKey("perName")) {
            store.update(USERS, res.get("myUserId"), Store.row("perName", f.get("perName")));
        }
        return Json.obj("code", "200", "msg", "保存成功", "data", Json.obj("id", res.get("id")));
    }

    private Object refreshResume(Request r) {
        Map<String, Object> res = resumeOf(r);
        if (res == null) return fail("请先登录");
        store.update(RESUMES, res.get("id"), Store.row("updateDate", System.currentTimeMillis()));
        return Json.obj("code", "200", "msg", "刷新成功", "data", null);
    }

    /** A list entry: a new one without id, else the one with the id (of this account). */
    private Object saveItem(Request r, String table) {
        String myUserId = r.param("myUserId", "");
        if (myUserId.isEmpty() || store.get(USERS, myUserId) == null) return fail("请先登录");
        Map<String, Object> f = fields(r);
        String id = r.param("id", "");
        Map<String, Object> row;
        if (id.isEmpty() || "0".equals(id)) {
            row = store.insert(table, f);
        } else {
            Map<String, Object> old = store.get(table, id);
            if (old == null || !Store.same(old.get("myUserId"), myUserId)) return fail("该记录不存在");
            row = store.update(table, id, f);
        }
        return Json.obj("code", "200", "msg", "保存成功", "data", Json.obj("id", row.get("id")));
    }

    private Object deleteItem(Request r, String table) {
        Map<String, Object> old = store.get(table, r.param("id", ""));
        if (old == null) return fail("该记录不存在");
        store.delete(table, old.get("id"));
        return Json.obj("code", "200", "msg", "删除成功", "data", null);
    }

    private List<Map<String, Object>> itemList(String table, Object myUserId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : store.find(table, "myUserId", myUserId)) {
            if (row.get("degreeId") != null) row.put("degreeName", degreeName(row.get("degreeId")));
            out.add(row);
        }
        return out;
    }

    private Object items(Request r, String table) {
        return Json.obj("code", "200", "msg", "success", "data", itemList(table, r.param("myUserId", "")));
    }

    static String degreeName(Object id) {
        for (int i = 0; i < DEGREE_VALUE.length; i++) if (Store.same(DEGREE_VALUE[i], id)) return DEGREE[i];
        return "";
    }

    /** The resume as the app's ResumeBean reads it. */
    private Object resumeDetail(Request r) {
        Map<String, Object> res = resumeOf(r);
        if (res == null) return fail("简历不存在");
        Map<String, Object> d = new java.util.LinkedHashMap<>(res);
        Object my = res.get("myUserId");
        d.put("resId", res.get("id"));
        d.putAll(figures(store, res));
        d.put("mobileCheck", mobileCheck(res));
        d.put("hometownName", CompanyEndpoints.cityName(store, res.get("hometown")));
        d.put("locationName", CompanyEndpoints.cityName(store, res.get("location")));
        d.put("sexName", Store.same("1", res.get("sex")) ? "男" : Store.same("2", res.get("sex")) ? "女" : "");
        d.put("workExpList", itemList("resume_workexp", my));
        d.put("educationList", itemList("resume_edu", my));
        d.put("projectList", itemList("resume_project", my));
        d.put("trainingList", itemList("resume_training", my));
        d.putIfAbsent("stylePhotoList", new ArrayList<>());
        // the tags that MyTagActivity saves, space-joined, as otherSkills
        d.putIfAbsent("pointList", blank(res.get("otherSkills")) ? new ArrayList<>() : List.of(String.valueOf(res.get("otherSkills")).trim().split(" +")));
        for (String k : new String[] {"perName", "photoName", "mobileNum", "email", "jobStatus", "workedYear", "selfDescription"}) {
            if (d.get(k) == null) d.put(k, "");
        }
        return Json.obj("code", "200", "msg", "success", "data", d);
    }

    /**
     * What the resume's screens, the company's chat card and the forum show of a resume, from what
     * registration and the resume screens store: age (birthday), degreeScript (degreeId), workedYear
     * (checkedInYear), jobLocationName and jobFunctionName ('+'-joined names of jobLocation1..3 in
     * the city table and of jobFunction1..3 in the position types).
     */
    static Map<String, Object> figures(Store store, Map<String, Object> res) {
        Map<String, Object> f = Json.obj("degreeScript", degreeName(res.get("degreeId")),
                "jobLocationName", names(store, res, "jobLocation", "city", "cityId", "cityName"),
                "jobFunctionName", names(store, res, "jobFunction", "post_level", "sortId", "sortName"));
        Integer age = yearsSince(res.get("birthday"));
        if (age != null) f.put("age", age);
        Integer worked = yearsSince(res.get("checkedInYear"));
        if (worked != null) f.put("workedYear", String.valueOf(worked));
        return f;
    }

    private static String names(Store store, Map<String, Object> res, String field, String table, String id, String name) {
        List<String> names = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            Map<String, Object> row = blank(res.get(field + i)) ? null : store.one(table, id, res.get(field + i));
            if (row != null) names.add(String.valueOf(row.get(name)));
        }
        return String.join("+", names);
    }

    /** 1 when the resume's mobile is the one the account proved by a code (registered or bound by it). */
    private int mobileCheck(Map<String, Object> res) {
        Map<String, Object> u = store.get(USERS, res.get("myUserId"));
        return u != null && !blank(u.get("mobileNum")) && Store.same(u.get("mobileNum"), res.get("mobileNum")) ? 1 : 0;
    }

    /** Whole years from a "yyyy-MM-dd" birthday or a start-work year ("2015") to today; null when it is neither. */
    private static Integer yearsSince(Object date) {
        String s = String.valueOf(date);
        try {
            java.time.LocalDate from = s.length() == 4 ? java.time.LocalDate.of(Integer.parseInt(s), 1, 1) : java.time.LocalDate.parse(s);
            return java.time.Period.between(from, java.time.LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** How full the resume is: basic fields, intention, self description and each list, in tenths. */
    private Object percentage(Request r) {
        Map<String, Object> res = resumeOf(r);
        if (res == null) return fail("请先登录");
        Object my = res.get("myUserId");
        int p = 10;
        if (!blank(res.get("perName"))) p += 20;
        if (!blank(res.get("jobFunction1")) || !blank(res.get("jobLocation1"))) p += 20;
        if (!blank(res.get("selfDescription"))) p += 10;
        if (store.count("resume_workexp", "myUserId", my) > 0) p += 20;
        if (store.count("resume_edu", "myUserId", my) > 0) p += 10;
        if (store.count("resume_project", "myUserId", my) > 0 || store.count("resume_training", "myUserId", my) > 0) p += 10;
        return Json.obj("code", "200", "msg", "success", "data", Json.obj("percentageCh", p,
                "resumeStatus", String.valueOf(res.getOrDefault("resumeStatus", "0")), "beingConsumed", inForce(String.valueOf(my))));
    }

    private static boolean blank(Object v) {
        return v == null || String.valueOf(v).trim().isEmpty() || "-1".equals(String.valueOf(v));
    }

    /** The user centre's counts: favourites, deliveries, companies that viewed, interviews. */
    private Object centerCount(Request r) {
        String my = r.param("myUserId", "");
        if (my.isEmpty()) return fail("请先登录");
        return Json.obj("code", "200", "msg", "success", "data", Json.obj(
                "collectionCount", store.count("favourite", "myUserId", my),
                "deliverCount", store.count("delivery", "myUserId", my),
                "seenCount", store.count("resume_view", "myUserId", my),
                "interviewCount", store.count("interview", "myUserId", my)));
    }

    private Object centerIndex(Request r) {
        String my = r.param("myUserId", "");
        if (my.isEmpty()) return fail("请先登录");
        int viewed = store.where("resume_view", x -> Store.same(x.get("myUserId"), my) && Store.same(x.get("unread"), 0)).size();
        int invited = store.where("interview", x -> Store.same(x.get("myUserId"), my) && !Store.same(x.get("inviteReadFlag"), 1)).size();
        return Json.obj("code", "200", "msg", "success", "data", Json.obj("unredViredCount", viewed, "unredInvitiveCount", invited));
    }

    static Map<String, Object> ok(String msg, Object data) {
        return Json.obj("code", 200, "msg", msg, "data", data);
    }

    @SuppressWarnings("unchecked")
    private static Object textCode(Object answer) {
        Map<String, Object> m = (Map<String, Object>) answer;
        m.put("code", String.valueOf(m.get("code")));
        return m;
    }

    /**
     * The seeker's messages by messagetype: 1 open positions of the resume's intended functions,
     * 2 companies that downloaded the resume ("resume_download"), 3 companies that viewed it
     * ("resume_view"); lookFlag "2" until "message_read" holds the item's id.
     */
    private Object messages(Request r) {
        String resId = r.param("resId", "");
        Map<String, Object> res = store.get(RESUMES, resId);
        if (res == null) return fail("请先登录");
        String type = r.param("messagetype", "1");
        List<Object[]> rows = new ArrayList<>(); // position, item id, date, memId
        if ("1".equals(type)) {
            for (Map<String, Object> p : store.where("position", x -> !Store.same(x.get("posState"), "0") && suits(res, x))) {
                rows.add(new Object[] {p, "p" + p.get("posId"), p.get("updateDate"), p.get("memId")});
            }
        } else {
            String table = "2".equals(type) ? "resume_download" : "resume_view";
            for (Map<String, Object> e : store.where(table, x -> Store.same(x.get("resId"), resId) || Store.same(x.get("myUserId"), res.get("myUserId")))) {
                rows.add(new Object[] {store.one("position", "posId", e.get("posId")), type + e.get("id"), e.get("operateDate"), e.get("memId")});
            }
        }
        int size = Math.max(1, r.intParam("pageSize", 10));
        int page = Math.max(1, r.intParam("pageNo", 1));
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd");
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            @SuppressWarnings("unchecked")
            Map<String, Object> p = (Map<String, Object>) rows.get(i)[0];
            Object memId = rows.get(i)[3];
            Map<String, Object> c = store.one("company", "memId", memId);
            Map<String, Object> chat = store.one("chat_account", "kind", "company", "ownerId", String.valueOf(memId));
            String id = String.valueOf(rows.get(i)[1]);
            Object date = rows.get(i)[2];
            Map<String, Object> m = Json.obj("id", id, "memId", String.valueOf(memId), "memName", c == null ? "" : c.get("memName"),
                    "contactPerson", c == null ? "" : c.get("contactPerson"), "logoFileName", c == null ? "" : c.get("logoFileName"),
                    "chatName", chat == null ? "" : chat.get("chatName"),
                    "updateDateName", date instanceof Number ? day.format(new java.util.Date(num(date))) : date,
                    "lookFlag", store.one("message_read", "resId", resId, "itemId", id) == null ? "2" : "1");
            if (p != null) {
                m.put("posId", String.valueOf(p.get("posId")));
                m.put("posName", p.get("posName"));
                m.put("salaryName", p.get("salaryName"));
                m.put("jobLocationName", p.get("jobLocationName"));
                m.put("reqDegreeIDName", p.get("reqDegreeName"));
                m.put("workYearName", p.get("reqWorkyearName"));
            }
            list.add(m);
        }
        return Json.obj("code", "200", "msg", "success", "totalPage", (rows.size() + size - 1) / size, "data", list);
    }

    /** A position suits the resume when one of its functions is one the resume asks for. */
    private static boolean suits(Map<String, Object> res, Map<String, Object> p) {
        for (String f : new String[] {"jobFunction1", "jobFunction2", "jobFunction3"}) {
            Object want = res.get(f);
            if (blank(want)) continue;
            for (String g : new String[] {"jobFunction1", "jobFunction2", "jobFunction3"}) if (Store.same(want, p.get(g))) return true;
        }
        return false;
    }

    private Object messageRead(Request r) {
        String resId = r.param("resId", ""), id = r.param("id", "");
        if (store.get(RESUMES, resId) == null) return fail("请先登录");
        if (store.one("message_read", "resId", resId, "itemId", id) == null) store.insert("message_read", Store.row("resId", resId, "itemId", id));
        return ok("success", null);
    }

    /** The seeker's feedback (AdviceActivity reads the code as a string). */
    private Object feedback(Request r) {
        String my = r.param("myUserId", "");
        if (store.get(USERS, my) == null) return textCode(fail("请先登录"));
        if (r.param("voteMessage", "").trim().isEmpty()) return textCode(fail("请输入反馈内容"));
        store.insert("feedback", Store.row("myUserId", my, "htype", r.param("htype"), "voteMessage", r.param("voteMessage"),
                "files", r.files().size(), "date", System.currentTimeMillis()));
        return textCode(ok("提交成功，感谢您的反馈", null));
    }

    /** The seeker's favourite positions (the positions' "favourite"), newest first. */
    private Object favourites(Request r) {
        String my = r.param("myUserId", "");
        if (store.get(USERS, my) == null) return fail("请先登录");
        List<Map<String, Object>> rows = store.find("favourite", "myUserId", my);
        java.util.Collections.reverse(rows);
        int size = Math.max(1, r.intParam("pageSize", 10));
        int page = Math.max(1, r.intParam("pageNo", 1));
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            Map<String, Object> f = rows.get(i);
            Map<String, Object> p = store.one("position", "posId", f.get("posId"));
            Map<String, Object> c = p == null ? null : store.one("company", "memId", p.get("memId"));
            // Open (posState 2, or none given) until its end date when it has one.
            int state = p == null ? 0 : p.get("posState") == null ? 2 : (int) num(p.get("posState"));
            Map<String, Object> m = Json.obj("id", f.get("id"), "myUserId", my, "posId", num(f.get("posId")), "posState", state,
                    "endValidDate", p != null && p.get("endValidDate") != null ? num(p.get("endValidDate")) : state == 2 ? Long.MAX_VALUE / 2 : 0,
                    "operateDate", favouredAt(f.get("favDate")));
            if (p != null) {
                m.put("memId", num(p.get("memId")));
                m.put("posName", p.get("posName"));
                m.put("salaryName", p.get("salaryName"));
                m.put("salary", num(p.get("salary")));
                m.put("reqLocationName", p.get("jobLocationName"));
                m.put("reqWorkYearName", p.get("reqWorkyearName"));
                m.put("reqDegreeName", p.get("reqDegreeName"));
                m.put("memName", c == null ? "" : c.get("memName"));
            }
            list.add(m);
        }
        return Json.obj("code", "200", "msg", "success", "totalPage", (rows.size() + size - 1) / size, "data", list);
    }

    private static long favouredAt(Object date) {
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").parse(String.valueOf(date)).getTime();
        } catch (java.text.ParseException e) {
            return num(date);
        }
    }

    /** Before a chat: the resume needs its basic information, intention, education and (unless a graduate) work. */
    private Object integrity(Request r) {
        Map<String, Object> u = store.get(USERS, r.param("myUserId", ""));
        Map<String, Object> res = u == null ? null : store.get(RESUMES, u.get("resId"));
        if (res == null) return fail("请先登录");
        Object my = res.get("myUserId");
        if (blank(res.get("perName"))) return fail("请完善基本信息");
        if (blank(res.get("jobFunction1")) && blank(res.get("jobLocation1"))) return fail("请完善求职意向");
        if (store.count("resume_edu", "myUserId", my) == 0) return fail("请完善教育经历");
        Object worked = figures(store, res).get("workedYear");
        boolean graduate = blank(worked) || "0".equals(String.valueOf(worked));
        if (!graduate && store.count("resume_workexp", "myUserId", my) == 0) return fail("请完善工作经历");
        return ok("success", null);
    }

    static Map<String, Object> fail(String msg) {
        return Json.obj("code", 500, "msg", msg, "data", null);
    }

    private Map<String, Object> userByMobile(String mobile) {
        return mobile == null || mobile.isEmpty() ? null : store.one(USERS, "mobileNum", mobile);
    }

    /** A four-digit code (the code screen has four boxes) for the number; register wants a new number, reset a known one. */
    private Object sendCode(Request r, String purpose) {
        String mobile = r.param("mobileNum", "").trim();
        if (mobile.length() != 11) return fail("请输入正确的手机号");
        boolean known = userByMobile(mobile) != null;
        if ("register".equals(purpose) && known) return fail("该手机号已注册，请直接登录");
        if ("reset".equals(purpose) && !known) return fail("该手机号未注册");
        // The code is only kept in the sms_code table. No message goes to the number, even though
        // the reply says it was sent, so the code can be read only from the store.
        newCode(store, mobile, purpose);
        return ok("验证码已发送", null);
    }

    /** A new four-digit code for the number and purpose, kept in place of the one before; returns it. */
    static String newCode(Store store, String mobile, String purpose) {
        String code = String.format("%04d", RANDOM.nextInt(10_000));
        store.deleteWhere(CODES, Store.matcher("mobileNum", mobile, "purpose", purpose));
        store.insert(CODES, Store.row("mobileNum", mobile, "purpose", purpose, "code", code, "checked", false));
        return code;
    }

    private boolean codeMatches(String mobile, String purpose, String code) {
        Map<String, Object> c = store.one(CODES, "mobileNum", mobile, "purpose", purpose);
        return c != null && code != null && !code.isEmpty() && code.equals(c.get("code"));
    }

    private Object checkCode(Request r, String purpose) {
        String mobile = r.param("mobileNum", "");
        if (!codeMatches(mobile, purpose, r.param("verifyCode", ""))) return fail("验证码错误");
        store.updateWhere(CODES, Store.matcher("mobileNum", mobile, "purpose", purpose), Store.row("checked", true));
        return ok("验证成功", null);
    }

    private boolean checked(String mobile, String purpose) {
        Map<String, Object> c = store.one(CODES, "mobileNum", mobile, "purpose", purpose);
        return c != null && Boolean.TRUE.equals(c.get("checked"));
    }

    /** A new account with its (empty) resume; returns the account row. */
    private Map<String, Object> newAccount(String mobile, String email, String password) {
        Map<String, Object> u = store.insert(USERS, Store.row("mobileNum", mobile, "email", email,
                "password", password, "perName", "", "imageUrl", "", "forumUserId", ""));
        Object id = u.get("id");
        Map<String, Object> resume = store.insert(RESUMES, Store.row("myUserId", String.valueOf(id),
                "perName", "", "mobileNum", mobile == null ? "" : mobile, "email", email == null ? "" : email,
                "updateDate", System.currentTimeMillis()));
        return store.update(USERS, id, Store.row("resId", resume.get("id"), "forumUserId", "1" + id));
    }

    private Object mobileRegister(Request r) {
        String mobile = r.param("mobileNum", "");
        String password = r.param("password", "");
        if (userByMobile(mobile) != null) return fail("该手机号已注册，请直接登录");
        if (!checked(mobile, "register")) return fail("请先验证手机号");
        if (password.length() < 6) return fail("密码至少6位");
        Map<String, Object> u = newAccount(mobile, null, password);
        store.deleteWhere(CODES, Store.matcher("mobileNum", mobile, "purpose", "register"));
        return ok("注册成功", Json.obj("myUserId", String.valueOf(u.get("id")), "resId", String.valueOf(u.get("resId"))));
    }

    private Object emailCheck(Request r) {
        String email = r.param("email", "").trim();
        if (!email.contains("@")) return fail("请输入正确的邮箱");
        if (store.one(USERS, "email", email) != null) return fail("该邮箱已注册，请直接登录");
        return ok("邮箱可以使用", null);
    }

    private Object emailRegister(Request r) {
        String email = r.param("email", "").trim();
        String password = r.param("password", "");
        if (!email.contains("@")) return fail("请输入正确的邮箱");
        if (store.one(USERS, "email", email) != null) return fail("该邮箱已注册，请直接登录");
        if (password.length() < 6) return fail("密码至少6位");
        Map<String, Object> u = newAccount(null, email, password);
        return ok("注册成功", Json.obj("myUserId", String.valueOf(u.get("id")), "resId", String.valueOf(u.get("resId"))));
    }

    private Object resetPassword(Request r) {
        String mobile = r.param("mobileNum", "");
        String password = r.param("password", "");
        Map<String, Object> u = userByMobile(mobile);
        if (u == null) return fail("该手机号未注册");
        if (!checked(mobile, "reset")) return fail("请先验证手机号");
        if (password.length() < 6) return fail("密码至少6位");
        store.update(USERS, u.get("id"), Store.row("password", password));
        store.deleteWhere(CODES, Store.matcher("mobileNum", mobile, "purpose", "reset"));
        return ok("密码重置成功", null);
    }

    /** The older find-by-email: the code is read as text ("200"/"500"). */
    private Object emailPassword(Request r) {
        Map<String, Object> u = store.one(USERS, "email", r.param("email", "").trim());
        if (u == null) return Json.obj("code", "500", "msg", "该邮箱未注册");
        // No mail is sent here, even though the reply says the password was mailed. The answer
        // depends only on whether an account has this email.
        return Json.obj("code", "200", "msg", "密码已发送到您的邮箱");
    }

    /** The logged-in account as the app's UserBean reads it, or code "500" with the reason. */
    private Object login(Request r) {
        String mobile = r.param("mobile");
        String email = r.param("email");
        Map<String, Object> u = mobile != null ? userByMobile(mobile)
                : email != null ? store.one(USERS, "email", email) : null;
        if (u == null || !String.valueOf(u.get("password")).equals(r.param("password", ""))) {
            return Json.obj("code", "500", "msg", "账号或密码错误");
        }
        return signedIn(u);
    }

    /**
     * WeChat (weiboType 2), QQ (3) or Weibo (0) sign-in: the account bound to that uid, or code
     * "100" when none is bound yet (the app then asks to bind one).
     */
    private Object thirdLogin(Request r) {
        String uid = r.param("uid", "");
        if (uid.isEmpty()) return Json.obj("code", "500", "msg", "授权失败，请重试");
        Map<String, Object> b = store.one("third_bind", "weiboType", r.param("weiboType", ""), "uid", uid);
        Map<String, Object> u = b == null ? null : store.get(USERS, b.get("myUserId"));
        if (u == null) return Json.obj("code", "100", "msg", "请绑定账号");
        return signedIn(u);
    }

    /** Binds the third-party uid to an account: type 1 an existing one (its password), 0 a new one. */
    private Object bind(Request r) {
        String email = r.param("email", "").trim();
        String password = r.param("password", "");
        String uid = r.param("uid", "");
        if (uid.isEmpty()) return Json.obj("code", "500", "msg", "授权失败，请重试");
        Map<String, Object> u = store.one(USERS, "email", email);
        if ("1".equals(r.param("type"))) {
            if (u == null || !String.valueOf(u.get("password")).equals(password)) {
                return Json.obj("code", "500", "msg", "账号或密码错误");
            }
        } else {
            if (u != null) return Json.obj("code", "500", "msg", "该邮箱已注册，请选择绑定已有账号");
            if (!email.contains("@")) return Json.obj("code", "500", "msg", "请输入正确的邮箱");
            if (password.length() < 6) return Json.obj("code", "500", "msg", "密码至少6位");
            u = newAccount(null, email, password);
        }
        store.deleteWhere("third_bind", Store.matcher("weiboType", r.param("weiboType", ""), "uid", uid));
        store.insert("third_bind", Store.row("weiboType", r.param("weiboType", ""), "uid", uid, "myUserId", u.get("id")));
        return signedIn(u);
    }

    /** The hot keys: the names of the positions held, the most frequent first (ten at most). */
    private Object hotKeys(Request r) {
        Map<String, Integer> counts = new java.util.HashMap<>();
        for (Map<String, Object> x : store.all("position")) {
            if (x.get("posName") != null) counts.merge(String.valueOf(x.get("posName")), 1, Integer::sum);
        }
        List<String> keys = new ArrayList<>(counts.keySet());
        keys.sort((a, b) -> counts.get(b) - counts.get(a));
        return Json.obj("code", "200", "msg", "success", "data", Json.obj("hotKeyWord", keys.subList(0, Math.min(10, keys.size()))));
    }

    private Object signedIn(Map<String, Object> u) {
        String id = String.valueOf(u.get("id"));
        Map<String, Object> chat = store.one("chat_account", "kind", "user", "ownerId", id);
        if (chat == null) {
            chat = store.insert("chat_account", Store.row("kind", "user", "ownerId", id, "chatName", "user" + id,
                    "chatPassword", Integer.toHexString(("user:" + id).hashCode() ^ 0x5f3759df)));
        }
        return Json.obj("code", "200", "msg", "登录成功", "myUserId", id, "userId", id,
                "perName", u.get("perName"), "forumUserId", u.get("forumUserId"), "imageUrl", u.get("imageUrl"),
                "email", u.get("email"), "resId", u.get("resId"),
                "chatAccount", Json.obj("chatName", chat.get("chatName"), "chatPassword", chat.get("chatPassword")));
    }

    /**
     * Logs in with the code that /common/code sent to the number; a number of no account gets a
     * new one with its resume (accountType 1: the app goes on to fill in the resume), a known one
     * logs in (accountType 2).
     */
    @SuppressWarnings("unchecked")
    private Object codeLogin(Request r) {
        String mobile = r.param("mobileNum", "").trim();
        if (!codeMatches(mobile, "common", r.param("verifyCode", ""))) return fail("验证码错误");
        store.deleteWhere(CODES, Store.matcher("mobileNum", mobile, "purpose", "common"));
        Map<String, Object> u = userByMobile(mobile);
        int accountType = u == null ? 1 : 2;
        if (u == null) u = newAccount(mobile, null, "");
        Map<String, Object> data = (Map<String, Object>) signedIn(u);
        data.put("accountType", accountType);
        return ok("登录成功", data);
    }

    /** Binds (or changes) the seeker's mobile with the code sent to it: the account's and the resume's number. */
    private Object bindMobile(Request r) {
        Map<String, Object> res = resumeOf(r);
        if (res == null) return fail("请先登录");
        String mobile = r.param("mobileNum", "").trim();
        if (!codeMatches(mobile, "common", r.param("checkCode", ""))) return fail("验证码错误");
        Map<String, Object> other = userByMobile(mobile);
        if (other != null && !Store.same(other.get("id"), res.get("myUserId"))) return fail("该手机号已被其他账号绑定");
        store.deleteWhere(CODES, Store.matcher("mobileNum", mobile, "purpose", "common"));
        store.update(USERS, res.get("myUserId"), Store.row("mobileNum", mobile));
        store.update(RESUMES, res.get("id"), Store.row("mobileNum", mobile));
        return ok("绑定成功", null);
    }

    private Object changePassword(Request r) {
        Map<String, Object> u = store.get(USERS, r.param("userId", ""));
        if (u == null) return fail("请先登录");
        if (!String.valueOf(u.get("password")).equals(r.param("oldPassword", ""))) return fail("原密码错误");
        String password = r.param("password", "");
        if (password.length() < 6) return fail("密码至少6位");
        store.update(USERS, u.get("id"), Store.row("password", password));
        return ok("密码修改成功", null);
    }

    private Object changePasswordByCode(Request r) {
        Map<String, Object> u = store.get(USERS, r.param("userId", ""));
        if (u == null) return fail("请先登录");
        String mobile = r.param("mobileNum", "");
        if (!mobile.equals(u.get("mobileNum")) || !codeMatches(mobile, "common", r.param("verifyCode", ""))) {
            return fail("验证码错误");
        }
        String password = r.param("password", "");
        if (!password.equals(r.param("confirmPassword", password))) return fail("两次输入的密码不一致");
        if (password.length() < 6) return fail("密码至少6位");
        store.update(USERS, u.get("id"), Store.row("password", password));
        store.deleteWhere(CODES, Store.matcher("mobileNum", mobile, "purpose", "common"));
        return ok("密码修改成功", null);
    }

    /** The seeker's deliveries (the positions' "delivery"), newest first, with what the company did. */
    private Object deliveries(Request r) {
        String resId = r.param("resId", "");
        if (resId.isEmpty()) return fail("请先登录");
        List<Map<String, Object>> rows = store.find("delivery", "resId", resId);
        rows.sort((a, b) -> Long.compare(num(b.get("applyDate")), num(a.get("applyDate"))));
        int size = Math.max(1, r.intParam("pageSize", 10));
        int page = Math.max(1, r.intParam("pageNo", 1));
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd");
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            Map<String, Object> d = rows.get(i);
            Map<String, Object> p = store.one("position", "posId", d.get("posId"));
            Map<String, Object> c = store.one("company", "memId", d.get("memId"));
            Map<String, Object> viewed = store.one("resume_view", "memId", d.get("memId"), "resId", resId);
            Map<String, Object> invited = store.one("interview", "memId", d.get("memId"), "resId", resId, "posId", d.get("posId"));
            List<Map<String, Object>> steps = new ArrayList<>();
            steps.add(Json.obj("title", "投递成功", "content", "简历已送达企业", "dateLabel", day.format(new java.util.Date(num(d.get("applyDate")))), "state", 1));
            int status = 1;
            String label = "投递成功";
            if (viewed != null) {
                status = 2;
                label = "被查看";
                steps.add(Json.obj("title", "被查看", "content", "企业查看了您的简历", "dateLabel", day.format(new java.util.Date(num(viewed.get("operateDate")))), "state", 2));
            }
            if (invited != null) {
                status = 4;
                label = "邀请面试";
                steps.add(Json.obj("title", "邀请面试", "content", String.valueOf(invited.getOrDefault("inviteContent", "")), "dateLabel", day.format(new java.util.Date(num(invited.get("operateDate")))), "state", 4));
            }
            java.util.Collections.reverse(steps);
            list.add(Json.obj("posId", String.valueOf(d.get("posId")), "posName", p == null ? "" : p.get("posName"),
                    "memId", String.valueOf(d.get("memId")), "memName", c == null ? "" : c.get("memName"),
                    "salaryLabel", p == null ? "" : p.get("salaryName"), "jobLocation", p == null ? "" : p.get("jobLocationName"),
                    "resId", resId, "applyDateLabel", day.format(new java.util.Date(num(d.get("applyDate")))),
                    "applyStatus", status, "applyStatusLabel", label, "applyStatusTextList", steps,
                    // 2: the position is published (the company side's posState; the positions' rows may have none)
                    "posStatus", p == null ? 0 : p.get("posState") == null ? 2 : (int) num(p.get("posState")),
                    "memViewDateLabel", viewed == null ? null : day.format(new java.util.Date(num(viewed.get("operateDate")))),
                    "memInviteDateLabel", invited == null ? null : day.format(new java.util.Date(num(invited.get("operateDate"))))));
        }
        return Json.obj("code", "200", "msg", "success", "totalPage", (rows.size() + size - 1) / size, "data", list);
    }

    private static long num(Object v) {
        if (v instanceof Number) return ((Number) v).longValue();
        try {
            return Long.parseLong(String.valueOf(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The seeker's paid services (resume on top and highlighted): the "user_package" table, seeded
     * once; "list" is the payPackageList it is shown in, "type" the package's own, which the app
     * sends back as typeId.
     */
    private List<Map<String, Object>> packageRows() {
        if (store.count("user_package") == 0) {
            store.insert("user_package", Store.row("packageId", 1, "list", 13, "type", 131, "packageName", "简历置顶/7天", "price", 30, "day", 7));
            store.insert("user_package", Store.row("packageId", 2, "list", 13, "type", 132, "packageName", "简历置顶/30天", "price", 98, "day", 30));
            store.insert("user_package", Store.row("packageId", 3, "list", 11, "type", 111, "packageName", "简历高亮/30天", "price", 50, "day", 30));
        }
        List<Map<String, Object>> rows = store.all("user_package");
        for (Map<String, Object> p : rows) p.put("displayName", p.get("price") + "元/" + p.get("day") + "天"); // the card's money line
        return rows;
    }

    private Object packages(Request r) {
        Map<String, Object> data = Json.obj("payPackageList11", new ArrayList<>(), "payPackageList12", new ArrayList<>(), "payPackageList13", new ArrayList<>());
        for (Map<String, Object> p : packageRows()) {
            @SuppressWarnings("unchecked")
            List<Object> l = (List<Object>) data.get("payPackageList" + p.get("list"));
            if (l != null) l.add(p);
        }
        return Json.obj("code", "200", "msg", "success", "data", data);
    }

    /** An unpaid order for the package; data is the Alipay order text that carries out_trade_no. */
    private Object confirmOrder(Request r) {
        String my = r.param("myUserId", "");
        if (my.isEmpty() || store.get(USERS, my) == null) return fail("请先登录");
        Map<String, Object> pkg = null;
        for (Map<String, Object> p : packageRows()) if (Store.same(p.get("type"), r.param("typeId"))) pkg = p;
        if (pkg == null) return fail("该服务不存在");
        String tradeNo = "U" + System.currentTimeMillis() + store.nextId("user_order");
        store.insert("user_order", Store.row("myUserId", my, "packageId", pkg.get("packageId"), "typeId", pkg.get("type"),
                "orderId", tradeNo, "status", 0, "createDate", System.currentTimeMillis()));
        String info = "partner=\"stand-in\"&out_trade_no=\"" + tradeNo + "\"&subject=\"" + pkg.get("packageName")
                + "\"&total_fee=\"" + pkg.get("price") + "\"&notify_url=\"" + VideoEndpoints.notifyUrl(r) + "\"";
        return Json.obj("code", "200", "msg", "success", "data", info);
    }

    /** The paid orders (status 1, set by the pay service's notice at /api/alipay/notify) with their package. */
    private Object orders(Request r) {
        return Json.obj("code", "200", "msg", "success", "data", Json.obj("resumeOrderList", paidOrders(r.param("myUserId", ""))));
    }

    /** The paid packages whose days have not run out. */
    private List<Map<String, Object>> inForce(String my) {
        List<Map<String, Object>> list = paidOrders(my);
        list.removeIf(o -> num(o.get("usedDay")) >= num(o.get("day")));
        return list;
    }

    private List<Map<String, Object>> paidOrders(String my) {
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> o : store.find("user_order", "myUserId", my, "status", 1)) {
            Map<String, Object> pkg = null;
            for (Map<String, Object> p : packageRows()) if (Store.same(p.get("packageId"), o.get("packageId"))) pkg = p;
            if (pkg == null) continue;
            long begin = num(o.getOrDefault("payDate", o.get("createDate")));
            long end = begin + num(pkg.get("day")) * 24L * 3600 * 1000;
            list.add(Json.obj("id", o.get("id"), "orderId", o.get("orderId"), "packageId", pkg.get("packageId"),
                    "typeId", o.get("typeId"), "status", 1, "day", pkg.get("day"),
                    "beginDate", f.format(new java.util.Date(begin)), "endDate", f.format(new java.util.Date(end)),
                    "createDate", f.format(new java.util.Date(num(o.get("createDate")))),
                    "usedDay", (int) Math.max(0, (System.currentTimeMillis() - begin) / (24L * 3600 * 1000)),
                    "payPackage", pkg));
        }
        return list;
    }

    /**
     * The resume's privacy (on the resume row): resumeStatus (open or hidden), relationFlag (contact
     * shown) and partComName, the companies that may not see it, ";"-separated.
     */
    private Object privacy(Request r) {
        Map<String, Object> res = resumeOf(r);
        if (res == null) return fail("请先登录");
        return Json.obj("code", 200, "msg", "success", "data", Json.obj(
                "resumeStatus", (int) num(res.getOrDefault("resumeStatus", 0)),
                "relationFlag", (int) num(res.getOrDefault("relationFlag", 1)),
                "partComName", String.valueOf(res.getOrDefault("partComName", ""))));
    }

    private Object savePrivacy(Request r) {
        Map<String, Object> res = resumeOf(r);
        if (res == null) return fail("请先登录");
        Map<String, Object> f = Store.row();
        for (String k : new String[] {"resumeStatus", "relationFlag", "partComName"}) {
            if (r.param(k) != null) f.put(k, r.param(k));
        }
        store.update(RESUMES, res.get("id"), f);
        return ok("保存成功", null);
    }

    /** Adds or takes one company name to or from the resume's list of companies kept out. */
    private Object shield(Request r, boolean add) {
        Map<String, Object> res = resumeOf(r);
        String name = r.param("partComName", "").trim();
        if (res == null) return fail("请先登录");
        if (name.isEmpty()) return fail("请输入公司名称");
        List<String> names = new ArrayList<>();
        for (String n : String.valueOf(res.getOrDefault("partComName", "")).split(";")) {
            if (!n.trim().isEmpty() && !n.trim().equals(name)) names.add(n.trim());
        }
        if (add) names.add(name);
        String joined = String.join(";", names);
        store.update(RESUMES, res.get("id"), Store.row("partComName", joined));
        return ok(add ? "添加成功" : "删除成功", joined);
    }
}
