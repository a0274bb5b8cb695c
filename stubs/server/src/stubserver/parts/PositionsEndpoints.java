// Stand-in server (stands in for the app's own web servers): the seeker's positions, companies,
// company videos and seeker messages.
package stubserver.parts;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import stubserver.Endpoints;
import stubserver.Json;
import stubserver.Request;
import stubserver.Store;
import stubserver.StubServer;

/**
 * The seeker's side of positions and companies.
 *
 * <p>Tables (the company side writes "position", "company", "resume_view" and "interview" with the
 * same fields):
 * <ul>
 * <li>"position": posId, memId, posName, salary (code of CommonArr.wish_salary_value), salaryName,
 * jobLocation (cityIds, up to three joined by "|"), jobLocationName, reqWorkyear (code of CommonArr.workYear_value),
 * reqWorkyearName, reqDegreeId (code of CommonArr.degree_value), reqDegreeName,
 * jobFunction1..3 (sortId), jobFunctionName, deptId, deptName, posDescription, benefitNameList,
 * properityName, employeeNumberName, contactPerson, contactTel, email, mobileNum, postDate,
 * updateDate, posState ("0" closed) — the fields of the app's PostDetailBean.PostBean.</li>
 * <li>"company": memId, memName, logoFileName, properityName, callingName, memgm, memIntroduction,
 * address, addressPName, contactPerson, contactTel, email, homePage, foundDateY.</li>
 * <li>"post_level": sortId, sortName, iGrade (1 category, 2 position, 3 finer position), supCode (the sortId above);
 * seeded from data/post_levels.tsv.</li>
 * <li>"department": id, memId, deptName (positions name it by deptId).</li>
 * <li>"favourite": myUserId, posId. "delivery": myUserId, resId, posId, memId, dataFrom,
 * applyDate (ms). "tipoff": posId, myUserId, tipType, tipName.</li>
 * <li>"resume_view": myUserId, memId, operateDate, unread (0 unread). "interview": myUserId
 * (or resId), memId, posId, memMemo, operateDate, inviteReadFlag (0 unread).</li>
 * <li>"video_section": id, parentId, codeValueStr. "enterprise_video": id, sectionId, member
 * (memId), title, coverURL, secretURL, introduction, duration, visitCount, isenterprise,
 * dictionaryFirstLevelId, mainTitle, negativeTitle.</li>
 * <li>"scan_login": uuid, state (0 new, 1 scanned, 2 confirmed, 3 cancelled), userId, userType.</li>
 * </ul>
 */
public class PositionsEndpoints implements Endpoints {
    private static final String NO_LIMIT_WORKYEAR = "11";
    private static final String NO_LIMIT = "-1";

    @Override
    public void register(StubServer server) {
        Store s = server.store();
        seedPostLevels(s);
        server.route("/search/position", req -> search(s, req));
        server.route("/get/position/by/posId", req -> detail(s, req));
        server.route("/favourite", req -> favourite(s, req));
        server.route("/deletemyfavourite", req -> unfavourite(s, req));
        server.route("/queryisfavouriated", req -> isFavourite(s, req));
        server.route("/applyPost", req -> apply(s, req));
        server.route("/position/tipoff", req -> tipoff(s, req));
        server.route("/getpost", req -> postLevels(s));
        server.route("/getmeminfobymemid/by/memId", req -> company(s, req));
        server.route("/mem/postion/page/list", req -> companyPositions(s, req));
        server.route("/mem/postioning/count", req -> ok(openPositions(s, req.param("memId")).size()));
        server.route("/user/center/message/resumeview/list", req -> resumeViews(s, req));
        server.route("/user/center/update/message/resumeview/status", req -> markRead(s, "resume_view", "unread", req.param("id")));
        server.route("/resumeapplylist", req -> interviews(s, req));
        server.route("/updateResumeApplyUnreadStatusById", req -> markRead(s, "interview", "inviteReadFlag", req.param("pubId")));
        server.route("/user/center/message/unreadcount", req -> unread(s, req));
        server.route("/user/cancelaccount", req -> cancelAccount(s, req));
        server.route("/api//enterprise/sectionVideoList", req -> sections(s, req));
        server.route("/api//enterprise/getSectionDetails", req -> sectionDetails(s, req));
        server.route("/api//enterprise/enterpriseList", req -> companyVideos(s, req));
        server.route("/api//enterprise/getEnterprise", req -> video(s, req));
        server.route("/api//enterprise/recommendVideo", req -> recommend(s, req));
        server.route("/scan/app/login", req -> scan(s, req, false));
        server.route("/scan/app/confirm/login", req -> scan(s, req, true));
    }

    private static Map<String, Object> ok(Object data) {
        return Json.obj("code", 200, "msg", "success", "data", data);
    }

    private static Map<String, Object> fail(String msg) {
        return Json.obj("code", 500, "msg", msg);
    }

    private static boolean empty(String v) {
        return v == null || v.isEmpty() || "null".equals(v);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static List<Map<String, Object>> openPositions(Store s, String memId) {
        return s.where("position", r -> !Store.same(r.get("posState"), "0")
                && (memId == null || Store.same(r.get("memId"), memId)));
    }

    private static Map<String, Object> companyOf(Store s, Object memId) {
        Map<String, Object> c = s.one("company", "memId", memId);
        return c == null ? Json.obj() : c;
    }

    /** Rows of the page pageNo (from 1) of pageSize rows. */
    private static <T> List<T> page(List<T> rows, Request req) {
        int size = Math.max(1, req.intParam("pageSize", 10));
        int from = (Math.max(1, req.intParam("pageNo", 1)) - 1) * size;
        return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    private static int pages(List<?> rows, Request req) {
        int size = Math.max(1, req.intParam("pageSize", 10));
        return (rows.size() + size - 1) / size;
    }

    /** A position's cities (jobLocation, up to three ids joined by "|") match when one is the asked one or lies in the asked province. */
    private static boolean inCity(Store s, Object jobLocation, String asked) {
        for (String piece : String.valueOf(jobLocation).split("\\|")) {
            if (Store.same(piece, asked)) return true;
            Map<String, Object> city = s.one("city", "cityId", piece);
            if (city != null && Store.same(city.get("supId"), asked)) return true;
        }
        return false;
    }

    /** A row's position types (jobFunction1-3) match when one is the asked one or stands directly above or below it (post_level supCode). */
    static boolean inType(Store s, Map<String, Object> row, String asked) {
        Map<String, Object> want = s.one("post_level", "sortId", asked);
        for (String k : new String[] {"jobFunction1", "jobFunction2", "jobFunction3"}) {
            Object function = row.get(k);
            if (Store.same(function, asked)) return true;
            Map<String, Object> type = s.one("post_level", "sortId", function);
            if (type != null && want != null && (Store.same(type.get("supCode"), asked) || Store.same(want.get("supCode"), function))) return true;
        }
        return false;
    }

    /** The position list with the seeker's filters: cities, position, work years, degree, salary, key word. */
    private static Map<String, Object> search(Store s, Request req) {
        List<String> cities = new ArrayList<>(), functions = new ArrayList<>();
        for (String k : new String[] {"jobLocation1", "jobLocation2", "jobLocation3"}) {
            if (!empty(req.param(k))) cities.add(req.param(k));
        }
        for (String k : new String[] {"jobFunction1", "jobFunction2", "jobFunction3"}) if (!empty(req.param(k))) functions.add(req.param(k));
        String workyear = req.param("workyear");
        String degree = req.param("degreeId");
        String salary = req.param("salary");
        String keyWord = req.param("keyWord", req.param("keyword"));
        Predicate<Map<String, Object>> test = r -> {
            if (Store.same(r.get("posState"), "0")) return false;
            if (!cities.isEmpty() && cities.stream().noneMatch(c -> inCity(s, r.get("jobLocation"), c))) return false;
            if (!functions.isEmpty() && functions.stream().noneMatch(f -> inType(s, r, f))) return false;
            if (!empty(workyear) && !NO_LIMIT_WORKYEAR.equals(workyear) && !Store.same(r.get("reqWorkyear"), workyear)) return false;
            if (!empty(degree) && !NO_LIMIT.equals(degree) && !Store.same(r.get("reqDegreeId"), degree)) return false;
            if (!empty(salary) && !NO_LIMIT.equals(salary) && !Store.same(r.get("salary"), salary)) return false;
            return empty(keyWord) || String.valueOf(r.get("posName")).contains(keyWord)
                    || String.valueOf(companyOf(s, r.get("memId")).get("memName")).contains(keyWord);
        };
        List<Map<String, Object>> rows = s.where("position", test);
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> r : page(rows, req)) {
            Map<String, Object> c = companyOf(s, r.get("memId"));
            data.add(Json.obj("posId", r.get("posId"), "memId", r.get("memId"), "posName", r.get("posName"),
                    "memName", c.get("memName"), "logoFileName", c.get("logoFileName"),
                    "salaryLabel", r.get("salaryName"), "jobLocationLabel", String.valueOf(r.getOrDefault("jobLocationName", "")).replace('+', ' '), // shown with '·' for the spaces
                    "reqWorkyearLabel", r.get("reqWorkyearName"), "degreeLabel", r.get("reqDegreeName"),
                    "properityLabel", c.get("properityName"), "postDate", r.get("postDate"),
                    "postDateLable", r.get("postDate"), "updateDate", r.get("updateDate"),
                    "updateDateLabel", r.get("updateDate"), "redPos", 0, "upPos", 0));
        }
        return Json.obj("code", "200", "msg", "success", "totalPage", pages(rows, req), "data", data);
    }

    /** One position with its company's fields, as PostDetailBean reads it. */
    private static Map<String, Object> detail(Store s, Request req) {
        Map<String, Object> p = s.one("position", "posId", req.param("posId"));
        if (p == null) return fail("该职位不存在");
        if (Store.same(p.get("posState"), "0")) return fail("该职位已过期");
        Map<String, Object> data = Json.obj();
        Map<String, Object> c = companyOf(s, p.get("memId"));
        for (String k : new String[] {"memName", "logoFileName", "properityName", "callingName", "address", "addressPName",
                "foundDateY", "contactPerson", "contactTel", "email"}) {
            data.put(k, c.get(k) == null ? "" : c.get(k));
        }
        p.forEach((k, v) -> { if (!"id".equals(k) && v != null) data.put(k, v); });
        data.put("publishCount", openPositions(s, String.valueOf(p.get("memId"))).size());
        // A signed-in seeker's read is kept for the company's 看过我 (CompanyResumeEndpoints' "position_view").
        String resId = req.param("resId");
        if (!empty(resId) && s.one("position_view", "posId", p.get("posId"), "resId", resId) == null) {
            s.insert("position_view", Store.row("memId", p.get("memId"), "posId", p.get("posId"), "resId", resId,
                    "operateDate", System.currentTimeMillis()));
        }
        // The recruiter's chat account, when the company has one (the chat part's "chat_account").
        Map<String, Object> chat = s.one("chat_account", "kind", "company", "ownerId", String.valueOf(p.get("memId")));
        if (chat != null) data.put("chatAccount", Json.obj("chatName", chat.get("chatName")));
        return Json.obj("code", "200", "msg", "success", "data", data);
    }

    private static Map<String, Object> favourite(Store s, Request req) {
        String user = req.param("myUserId");
        if (empty(user)) return fail("请先登录");
        if (s.one("position", "posId", req.param("posId")) == null) return fail("该职位不存在");
        Map<String, Object> f = s.one("favourite", "myUserId", user, "posId", req.param("posId"));
        if (f == null) f = s.insert("favourite", Store.row("myUserId", user, "posId", req.param("posId"), "favDate", now()));
        return Json.obj("code", 200, "msg", "收藏成功", "data", ((Number) f.get("id")).intValue());
    }

    private static Map<String, Object> unfavourite(Store s, Request req) {
        int n = 0;
        for (String id : String.valueOf(req.param("favIdStr")).split(",")) {
            n += s.deleteWhere("favourite", Store.matcher("id", id.trim(), "myUserId", req.param("myUserId")));
        }
        // CollectPostActivity reads the code as a string.
        return n > 0 ? Json.obj("code", "200", "msg", "取消收藏成功") : Json.obj("code", "500", "msg", "没有这条收藏");
    }

    /** data: the favourite's id, 0 when the position is not a favourite. */
    private static Map<String, Object> isFavourite(Store s, Request req) {
        Map<String, Object> f = s.one("favourite", "myUserId", req.param("myUserId"), "posId", req.param("posId"));
        return Json.obj("code", 200, "msg", "success", "data", f == null ? 0 : ((Number) f.get("id")).intValue());
    }

    /** Records the delivery of the seeker's resume to the position; once per position. */
    private static Map<String, Object> apply(Store s, Request req) {
        String user = req.param("myUserId");
        String resId = req.param("resId");
        if (empty(user) || empty(resId)) return fail("请先登录并完善简历");
        Map<String, Object> p = s.one("position", "posId", req.param("posId"));
        if (p == null || Store.same(p.get("posState"), "0")) return fail("该职位已过期");
        if (s.one("delivery", "myUserId", user, "posId", req.param("posId")) != null) return fail("您已投递过该职位");
        s.insert("delivery", Store.row("myUserId", user, "resId", resId, "posId", p.get("posId"), "memId", p.get("memId"),
                "dataFrom", req.param("dataFrom"), "applyDate", System.currentTimeMillis()));
        return Json.obj("code", 200, "msg", "投递成功");
    }

    /** A request to cancel the seeker's (myUserId) or company's (companyUserId, its memId) account, kept once for review. */
    private static Map<String, Object> cancelAccount(Store s, Request req) {
        boolean seeker = !empty(req.param("myUserId"));
        String id = seeker ? req.param("myUserId") : req.param("companyUserId");
        String kind = seeker ? "user" : "company";
        if (empty(id) || s.get(kind, id) == null) return fail("请先登录");
        if (s.one("cancel_request", "kind", kind, "ownerId", id) == null) {
            s.insert("cancel_request", Store.row("kind", kind, "ownerId", id, "date", now()));
        }
        return Json.obj("code", 200, "msg", "注销申请已提交");
    }

    private static Map<String, Object> tipoff(Store s, Request req) {
        if (empty(req.param("myUserId"))) return fail("请先登录");
        s.insert("tipoff", Store.row("posId", req.param("posId"), "myUserId", req.param("myUserId"),
                "tipType", req.param("tipType"), "tipName", req.param("tipName")));
        return Json.obj("code", 200, "msg", "举报成功");
    }

    /** The three-level tree: categories (iGrade 1) with their child, each with its grandson. */
    private static Map<String, Object> postLevels(Store s) {
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> r : s.find("post_level", "iGrade", 1)) data.add(level(s, r, "child"));
        return Json.obj("code", "200", "msg", "success", "data", data);
    }

    private static Map<String, Object> level(Store s, Map<String, Object> r, String under) {
        Map<String, Object> m = Json.obj("sortId", r.get("sortId"), "sortName", r.get("sortName"), "iGrade", r.get("iGrade"),
                "supCode", r.get("supCode"));
        if (under != null) {
            List<Map<String, Object>> kids = new ArrayList<>();
            for (Map<String, Object> k : s.find("post_level", "supCode", r.get("sortId"))) {
                kids.add(level(s, k, "child".equals(under) ? "grandson" : null));
            }
            m.put(under, kids);
        }
        return m;
    }

    private static Map<String, Object> company(Store s, Request req) {
        Map<String, Object> c = s.one("company", "memId", req.param("memId"));
        if (c == null) return fail("该单位不存在");
        c.remove("id");
        for (String k : new String[] {"contactTelZ", "contactTelE", "telShowFlag"}) c.putIfAbsent(k, ""); // no phone stored: none shown
        return Json.obj("code", "200", "msg", "success", "data", c);
    }

    private static Map<String, Object> companyPositions(Store s, Request req) {
        List<Map<String, Object>> rows = openPositions(s, req.param("memId"));
        String dept = req.param("deptId");
        if (!empty(dept)) rows.removeIf(r -> !Store.same(r.get("deptId"), dept));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> r : page(rows, req)) {
            Map<String, Object> m = Json.obj();
            r.forEach((k, v) -> { if (!"id".equals(k)) m.put(k, v); });
            m.put("memName", companyOf(s, r.get("memId")).get("memName"));
            list.add(m);
        }
        return Json.obj("code", "200", "msg", "success", "totalPage", pages(rows, req), "data", Json.obj("list", list));
    }

    private static boolean mine(Map<String, Object> r, Request req) {
        String me = req.param("myUserId");
        return !empty(me) && (Store.same(r.get("myUserId"), me) || Store.same(r.get("resId"), me));
    }

    /** Companies that read the seeker's resume, newest first. */
    private static Map<String, Object> resumeViews(Store s, Request req) {
        List<Map<String, Object>> rows = s.where("resume_view", r -> mine(r, req));
        java.util.Collections.reverse(rows);
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> r : page(rows, req)) {
            Map<String, Object> c = companyOf(s, r.get("memId"));
            data.add(Json.obj("id", r.get("id"), "memId", r.get("memId"), "memName", c.get("memName"),
                    "logoFileName", c.get("logoFileName"), "properity_Name", c.get("properityName"),
                    "operateDate", r.get("operateDate"), "unread", r.get("unread") == null ? 0 : r.get("unread"),
                    "tableFrom", "resume_view"));
        }
        return Json.obj("code", "200", "msg", "success", "totalPage", pages(rows, req), "data", data);
    }

    /** The interview requests sent to the seeker, newest first. */
    private static Map<String, Object> interviews(Store s, Request req) {
        List<Map<String, Object>> rows = s.where("interview", r -> mine(r, req));
        java.util.Collections.reverse(rows);
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> r : page(rows, req)) {
            Map<String, Object> c = companyOf(s, r.get("memId"));
            Map<String, Object> p = s.one("position", "posId", r.get("posId"));
            if (p == null) p = Json.obj();
            data.add(Json.obj("id", r.get("id"), "memId", r.get("memId"), "memName", c.get("memName"),
                    "logoFileName", c.get("logoFileName"), "memMemo", r.get("memMemo"),
                    "operateDate", r.get("operateDate") == null ? System.currentTimeMillis() : r.get("operateDate"),
                    "inviteReadFlag", r.get("inviteReadFlag") == null ? 0 : r.get("inviteReadFlag"),
                    "posName", p.get("posName"), "salaryName", p.get("salaryName"), "jobLocationName", p.get("jobLocationName"),
                    "reqWorkyearName", p.get("reqWorkyearName"), "reqDegreeName", p.get("reqDegreeName")));
        }
        return Json.obj("code", "200", "msg", "success", "totalPage", pages(rows, req), "data", data);
    }

    private static Map<String, Object> markRead(Store s, String table, String flag, String id) {
        return s.update(table, id, Store.row(flag, 1)) == null ? fail("没有这条消息") : Json.obj("code", "200", "msg", "success");
    }

    private static Map<String, Object> unread(Store s, Request req) {
        int views = s.where("resume_view", r -> mine(r, req) && !Store.same(r.get("unread"), 1)).size();
        int invites = s.where("interview", r -> mine(r, req) && !Store.same(r.get("inviteReadFlag"), 1)).size();
        return ok(Json.obj("resumeViewUnread", views, "interviewUnread", invites));
    }

    private static Map<String, Object> videoJson(Map<String, Object> v) {
        Map<String, Object> m = Json.obj();
        v.forEach((k, val) -> m.put(k, "id".equals(k) ? String.valueOf(val) : val));
        return m;
    }

    /** The video sections, each with its first videos as enterpriseList. */
    private static Map<String, Object> sections(Store s, Request req) {
        List<Map<String, Object>> rows = s.all("video_section");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> r : page(rows, req)) {
            List<Map<String, Object>> videos = new ArrayList<>();
            for (Map<String, Object> v : s.find("enterprise_video", "sectionId", r.get("id"))) {
                if (videos.size() < 4) videos.add(videoJson(v));
            }
            list.add(Json.obj("id", String.valueOf(r.get("id")), "parentId", r.get("parentId"),
                    "codeValueStr", r.get("codeValueStr"), "enterpriseList", videos));
        }
        return ok(Json.obj("list", list));
    }

    private static Map<String, Object> sectionDetails(Store s, Request req) {
        List<Map<String, Object>> videos = new ArrayList<>();
        for (Map<String, Object> v : page(s.find("enterprise_video", "sectionId", req.param("id")), req)) videos.add(videoJson(v));
        return ok(Json.obj("entity", Json.obj("enterpriseList", videos)));
    }

    private static Map<String, Object> companyVideos(Store s, Request req) {
        List<Map<String, Object>> videos = new ArrayList<>();
        for (Map<String, Object> v : s.find("enterprise_video", "member", req.param("member"))) videos.add(videoJson(v));
        return ok(Json.obj("enterpriseList", videos.isEmpty() ? null : videos));
    }

    /** One video; each call counts a visit. */
    private static Map<String, Object> video(Store s, Request req) {
        Map<String, Object> v = s.get("enterprise_video", req.param("id"));
        if (v == null) return fail("该视频不存在");
        int visits = v.get("visitCount") == null ? 0 : Integer.parseInt(String.valueOf(v.get("visitCount")));
        v = s.update("enterprise_video", v.get("id"), Store.row("visitCount", visits + 1));
        return ok(Json.obj("enterprise", videoJson(v)));
    }

    /** The other videos of the same first-level dictionary. */
    private static Map<String, Object> recommend(Store s, Request req) {
        String level = req.param("dictionaryFirstLevelId");
        List<Map<String, Object>> rows = s.where("enterprise_video", r -> !Store.same(r.get("id"), req.param("id"))
                && (empty(level) || Store.same(r.get("dictionaryFirstLevelId"), level)));
        List<Map<String, Object>> videos = new ArrayList<>();
        for (Map<String, Object> v : page(rows, req)) videos.add(videoJson(v));
        return ok(Json.obj("enterpriseList", videos));
    }

    /**
     * Scan login: the phone reports the scanned code (state 1), then confirms it (confirmType 1,
     * state 2, with the userId and userType of the account) or cancels it (confirmType 2, state 3).
     */
    private static Map<String, Object> scan(Store s, Request req, boolean confirm) {
        String uuid = req.param("uuid");
        if (empty(uuid)) return fail("二维码无效");
        Map<String, Object> row = s.one("scan_login", "uuid", uuid);
        if (row == null || Store.same(row.get("state"), 2) || Store.same(row.get("state"), 3)) return fail("二维码已失效");
        if (!confirm) {
            s.update("scan_login", row.get("id"), Store.row("state", 1));
            return Json.obj("code", 200, "msg", "扫描成功");
        }
        boolean ok = "1".equals(req.param("confirmType"));
        s.update("scan_login", row.get("id"), Store.row("state", ok ? 2 : 3, "userId", req.param("userId"), "userType", req.param("userType")));
        return Json.obj("code", 200, "msg", ok ? "登录成功" : "取消登录成功");
    }

    private static void seedPostLevels(Store s) {
        if (!s.all("post_level").isEmpty()) return;
        try {
            for (String line : Files.readAllLines(StubServer.dataDir().toPath().resolve("post_levels.tsv"), StandardCharsets.UTF_8)) {
                if (line.isEmpty() || line.startsWith("#")) continue;
                String[] f = line.split("\t", -1);
                s.insert("post_level", Store.row("sortId", f[0], "sortName", f[1], "iGrade", Integer.parseInt(f[2]), "supCode", f[3]));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
