// Stand-in server (stands in for the app's own web servers): the older version's resume centre,
// as its resume pages (cn.newversion.MyResume*) post to /mobile/.
package stubserver.parts;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.Endpoints;
import stubserver.Json;
import stubserver.Request;
import stubserver.Store;
import stubserver.StubServer;

/**
 * The resume ("old_resume": userId and the fields below) with its educations ("old_education"),
 * work experiences ("old_work_exp") and projects ("old_project"), all keyed by userId. Names are
 * looked up from "old_dict" (kind, code, name: degree, memType, trade, jobFunction, marital,
 * brightSpot) and cities from "city"; an unknown code has the name "".
 *
 * <p>The applications sent ("old_apply": userId, posId, createDate) and the kept jobs
 * ("old_favorite": userId, posId, operateDate) are listed with their job's "old_post" row, twenty a
 * page; the head photo (/mobile/uploadPhoto, multipart userId and uploadFile) is kept in
 * "old_photo" (userId, name, bytes) and served under /my_photo/.
 *
 * <p>My show's photos ("old_show_photo": userId, photoType, url, createDate; the file kept with
 * saveFile): /mobile/uploadShowPhoto (userId and photoType in the query, multipart "file") answers
 * {"code":"0","picId"}, /mobile/showPhotos (userId, photoType) {"code":"0","data":[{id, photoMin,
 * photoMax, createDate}]}, /mobile/deleteShowPhoto (userId, delId "12,15,") code "0" when any went;
 * code "1" otherwise.
 *
 * <p>Orders ("old_order": userId, orderNo, orderType, payAmount, days, spreadType, paid 0/1,
 * createDate): /mobile/saveOrder (myUserID and total_fee for a recharge or spread_type for a spread
 * service of "old_spread", seeded from data/old_spread_services.tsv) keeps an unpaid order and
 * answers its order info ("orderInfo": out_trade_no, total_fee, subject, notify_url), whose pay
 * notice at /api/alipay/notify (VideoEndpoints.PAID_ORDERS) marks it paid; /mobile/payRecords
 * (myUserID, skipToPage, pageSize) lists the paid ones as "myOrderList" with the spread days bought
 * and left (totalUpDay/usableUpDay for top, totalRedDay/usableRedDay for highlight).
 */
public class OldResumeEndpoints implements Endpoints {
    /** Every field the resume pages read; a field never saved reads as its default. */
    static final String[] FIELDS = {"userName", "sex", "birthday", "nationality", "height", "maritalStatus",
            "maritalStatus_Name", "domicile", "domicile_Name", "location", "location_Name", "mobileNum", "relationPhone",
            "email", "selfDescription", "cardType", "cardNum", "degreeID", "degreeScript", "workedYear", "workedMonth",
            "workedComNumber", "jobFunction1", "jobFunction1_Name", "jobFunction2", "jobFunction2_Name", "jobFunction3",
            "jobFunction3_Name", "jobLocation1", "jobLocation1_Name", "jobLocation2", "jobLocation2_Name", "jobLocation3",
            "jobLocation3_Name", "jobSeeking1", "jobSeeking2", "jobSeeking3", "salary", "salaryNegotiable", "checkinDate",
            "houseNeeded", "careerDirection", "otherSkills", "techTitle", "computerLevel_Name", "computerSkills"};

    @Override
    public void register(StubServer server) {
        Store s = server.store();
        server.route("/mobile/updateBasicInfo", req -> updateBasicInfo(s, req));
        server.route("/mobile/updateOccupation", req -> updateOccupation(s, req));
        server.route("/mobile/updateWorkYears", req -> {
            Map<String, Object> r = resume(s, req.param("perInfo.myUserID", ""));
            if (r == null) return "\"0\"";
            s.update("old_resume", r.get("id"), Store.row("workedYear", req.param("perInfo.workedYear", ""),
                    "workedMonth", req.param("perInfo.workedMonth", ""), "workedComNumber", req.param("perInfo.workedComNumber", "")));
            return "\"1\"";
        });
        server.route("/mobile/addEducation", req -> saveEducation(s, req, false));
        server.route("/mobile/updateEducation", req -> saveEducation(s, req, true));
        server.route("/mobile/deleteEducation", req -> Json.obj("flag",
                deleteRows(s, "old_education", req.param("myUserID", ""), req.param("eduParams", "")) == 0 ? -1 : 1));
        server.route("/mobile/addWorkExperience", req -> saveWork(s, req, false));
        server.route("/mobile/updateWorkExperience", req -> saveWork(s, req, true));
        server.route("/mobile/deleteWorkExperience", req -> Json.obj("flag",
                deleteRows(s, "old_work_exp", req.param("userID", ""), req.param("workParams", "")) == 0 ? 0 : 1));
        server.route("/mobile/superiority", req -> superiority(s, req));
        server.route("/mobile/projects", req -> {
            String user = req.param("myUserID", "");
            if (resume(s, user) == null) return Json.obj("resultFlag", "0");
            return Json.obj("resultFlag", "1", "projectList", s.find("old_project", "userId", user));
        });
        server.route("/mobile/updateProject", req -> saveProject(s, req));
        server.route("/mobile/updateSpecialTech", req -> {
            Map<String, Object> r = resume(s, req.param("myUserID", ""));
            if (r == null) return Json.obj("resultFlag", "0");
            s.update("old_resume", r.get("id"), Store.row("techTitle", req.param("techTitle", ""),
                    "computerSkills", req.param("computerSkills", "")));
            return Json.obj("resultFlag", "1");
        });
        server.route("/mobile/applySendRecords", req -> {
            // The records are asked for by the resume's number (resID).
            Map<String, Object> r = s.get("old_resume", req.param("param1.userID", ""));
            List<Map<String, Object>> page = r == null ? List.of()
                    : postPage(s, "old_apply", String.valueOf(r.get("userId")), "createDate", req);
            return Json.obj("userPostList", page.isEmpty() ? null : page);
        });
        server.route("/mobile/jobFavorites", req -> {
            List<Map<String, Object>> page = postPage(s, "old_favorite", req.param("param.userID", ""), "operateDate", req);
            return Json.obj("usrePostList", page.isEmpty() ? null : page);
        });
        server.route("/mobile/uploadPhoto", req -> {
            Request.Upload file = req.file("uploadFile");
            String user = req.param("userId", "");
            if (file == null || resume(s, user) == null) return stubserver.Reply.status(400, "no photo");
            String name = user + "_" + s.nextId("old_photo") + ".jpg";
            s.insert("old_photo", Store.row("userId", user, "name", name, "bytes", file.bytes));
            return "\"" + name + "\"";
        });
        server.route("/mobile/uploadShowPhoto", req -> {
            Request.Upload file = req.file("file");
            String user = req.param("userId", "");
            if (file == null || resume(s, user) == null) return Json.obj("code", "1", "picId", "");
            Map<String, Object> p = s.insert("old_show_photo", Store.row("userId", user, "photoType", req.param("photoType", "0"),
                    "url", server.saveFile(file.fileName, file.contentType, file.bytes), "createDate", java.time.LocalDate.now().toString()));
            return Json.obj("code", "0", "picId", String.valueOf(p.get("id")));
        });
        server.route("/mobile/showPhotos", req -> {
            List<Object> photos = new ArrayList<>();
            for (Map<String, Object> p : s.find("old_show_photo", "userId", req.param("userId", ""), "photoType", req.param("photoType", "0"))) {
                photos.add(Json.obj("id", String.valueOf(p.get("id")), "photoMin", p.get("url"), "photoMax", p.get("url"),
                        "createDate", p.get("createDate")));
            }
            return Json.obj("code", "0", "data", photos);
        });
        server.route("/mobile/deleteShowPhoto", req -> Json.obj("code",
                deleteRows(s, "old_show_photo", req.param("userId", ""), req.param("delId", "")) == 0 ? "1" : "0"));
        server.routePrefix("/my_photo/", req -> {
            Map<String, Object> p = s.one("old_photo", "name", req.path().substring("/my_photo/".length()));
            return p == null ? null : p.get("bytes");
        });
        server.route("/mobile/resumeDetail", req -> {
            Map<String, Object> r = s.one("old_resume", "id", req.param("resumeID", ""), "userId", req.param("userID", ""));
            if (r == null) return Json.obj("user", null);
            return Json.obj("resumeStatus", num(r.get("resumeStatus")), "relationFlag", num(r.get("relationFlag")),
                    "partComName", r.getOrDefault("partComName", ""));
        });
        CompanyEndpoints.seed(s, "old_spread", "old_spread_services.tsv", "type", "name", "price", "days");
        server.route("/mobile/saveOrder", req -> saveOrder(s, req));
        server.route("/mobile/payRecords", req -> payRecords(s, req));
        server.route("/mobile/resumeStatus", req -> {
            Map<String, Object> r = s.get("old_resume", req.param("user.resID", ""));
            if (r == null) return Json.obj("flag", "0");
            s.update("old_resume", r.get("id"), Store.row("resumeStatus", req.param("user.resumeStatus", "0"),
                    "relationFlag", req.param("user.relationFlag", "0"), "partComName", req.param("user.partComName", "")));
            return Json.obj("flag", "1");
        });
    }

    /** One page (skipToPage from 1, pageSize) of the user's rows of the table, each with its job. */
    static List<Map<String, Object>> postPage(Store s, String table, String user, String dateField, Request req) {
        int size = Math.max(req.intParam("pageSize", 20), 1);
        int from = (Math.max(req.intParam("skipToPage", 1), 1) - 1) * size;
        List<Map<String, Object>> rows = s.find(table, "userId", user);
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = from; i < Math.min(from + size, rows.size()); i++) {
            Map<String, Object> post = s.one("old_post", "posId", rows.get(i).get("posId"));
            if (post == null) continue;
            out.add(Json.obj("posId", post.get("posId"), "posName", post.get("posName"),
                    "memName", post.get("cusName") != null ? post.get("cusName") : post.get("memName"),
                    "jobLocation", name(s, "city", String.valueOf(post.get("cityId"))),
                    dateField, rows.get(i).get(dateField)));
        }
        return out;
    }

    static Map<String, Object> resume(Store s, String userId) {
        return userId.isEmpty() ? null : s.one("old_resume", "userId", userId);
    }

    static int num(Object v) {
        try {
            return v == null ? 0 : Integer.parseInt(String.valueOf(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String name(Store s, String kind, String code) {
        if (code == null || code.isEmpty()) return "";
        Map<String, Object> d = "city".equals(kind) ? s.one("city", "cityId", code) : s.one("old_dict", "kind", kind, "code", code);
        return d == null ? "" : String.valueOf(d.get("city".equals(kind) ? "cityName" : "name"));
    }

    /** The resume as the pages read it: every field, the lists, and how complete it is (in percent). */
    static Map<String, Object> perInfo(Store s, Map<String, Object> row) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String f : FIELDS) out.put(f, "");
        out.put("sex", "1");
        out.put("salary", "0");
        out.put("salaryNegotiable", "0");
        out.put("houseNeeded", "0");
        out.put("maritalStatus", "3");
        row.forEach((k, v) -> { if (!k.equals("id")) out.put(k, v == null ? "" : v); });
        // The birthday, kept as a date, reads as that day's time ("yyyy-MM-dd HH:mm:ss", the form the pages cut);
        // one never saved as the resume's date.
        if (String.valueOf(out.get("birthday")).isEmpty() && row.get("updateDate") != null) out.put("birthday", row.get("updateDate"));
        else if (!String.valueOf(out.get("birthday")).isEmpty()) out.put("birthday", out.get("birthday") + " 00:00:00");
        // The province of the resume's location: a city's parent; a province (or a city under none) is its own.
        Map<String, Object> city = s.one("city", "cityId", String.valueOf(out.get("location")));
        out.put("location_P", city == null ? "" : String.valueOf(city.get("supId")).isEmpty() ? city.get("cityId") : city.get("supId"));
        String user = String.valueOf(row.get("userId"));
        List<Map<String, Object>> edus = new ArrayList<>();
        for (Map<String, Object> e : s.find("old_education", "userId", user)) {
            Map<String, Object> c = new LinkedHashMap<>(e);
            c.put("degreeName", name(s, "degree", String.valueOf(e.get("degreeID"))));
            edus.add(c);
        }
        List<Map<String, Object>> works = new ArrayList<>();
        for (Map<String, Object> w : s.find("old_work_exp", "userId", user)) {
            Map<String, Object> c = new LinkedHashMap<>(w);
            c.put("memType_Name", name(s, "memType", String.valueOf(w.get("memType"))));
            c.put("memCalling_Name", name(s, "trade", String.valueOf(w.get("memCalling"))));
            c.put("jobFunctionID_Name", name(s, "jobFunction", String.valueOf(w.get("jobFunctionID"))));
            works.add(c);
        }
        out.put("educationList", edus);
        out.put("workExpList", works);
        int filled = 0;
        for (String f : new String[] {"userName", "jobFunction1", "otherSkills", "computerSkills"}) {
            if (!String.valueOf(out.get(f)).isEmpty()) filled++;
        }
        if (!edus.isEmpty()) filled++;
        if (!works.isEmpty()) filled++;
        if (!s.find("old_project", "userId", user).isEmpty()) filled++;
        out.put("resumeIntegrity", String.valueOf(filled * 100 / 7));
        return out;
    }

    private static Map<String, Object> updateBasicInfo(Store s, Request req) {
        Map<String, Object> r = resume(s, req.param("perParam.myUserID", ""));
        if (r == null) return Json.obj("flag", "1");
        Map<String, Object> c = new LinkedHashMap<>();
        for (String f : new String[] {"userName", "sex", "birthday", "nationality", "height", "maritalStatus", "domicile",
                "location", "mobileNum", "relationPhone", "email", "selfDescription", "cardNum", "cardType", "degreeID",
                "degreeScript", "workedYear"}) {
            c.put(f, req.param("perParam." + f, ""));
        }
        // the birthday as a date (yyyy-MM-dd), from the picker's "1992-7-8"
        c.put("birthday", java.time.LocalDate.parse((String) c.get("birthday"), java.time.format.DateTimeFormatter.ofPattern("y-M-d")).toString());
        c.put("maritalStatus_Name", name(s, "marital", (String) c.get("maritalStatus")));
        c.put("domicile_Name", name(s, "city", (String) c.get("domicile")));
        c.put("location_Name", name(s, "city", (String) c.get("location")));
        s.update("old_resume", r.get("id"), c);
        return Json.obj("flag", "0");
    }

    private static Map<String, Object> updateOccupation(Store s, Request req) {
        Map<String, Object> r = resume(s, req.param("perParam.myUserID", ""));
        if (r == null) return Json.obj("flag", "1");
        Map<String, Object> c = new LinkedHashMap<>();
        for (int i = 1; i <= 3; i++) {
            String job = req.param("perParam.jobFunction" + i, "").trim();
            String city = req.param("perParam.jobLocation" + i, "").trim();
            c.put("jobFunction" + i, job);
            c.put("jobFunction" + i + "_Name", name(s, "jobFunction", job));
            c.put("jobLocation" + i, city);
            c.put("jobLocation" + i + "_Name", name(s, "city", city));
            c.put("jobSeeking" + i, req.param("perParam.jobSeeking" + i, ""));
        }
        for (String f : new String[] {"salary", "salaryNegotiable", "checkinDate", "houseNeeded", "careerDirection"}) {
            c.put(f, req.param("perParam." + f, ""));
        }
        s.update("old_resume", r.get("id"), c);
        return Json.obj("flag", "0");
    }

    private static Map<String, Object> saveEducation(Store s, Request req, boolean update) {
        String user = req.param("eduParam.myUserID", "");
        if (resume(s, user) == null) return update ? Json.obj("eduInfo", null) : Json.obj("flag", "1");
        Map<String, Object> c = new LinkedHashMap<>();
        for (String f : new String[] {"beginDate", "endDate", "schoolName", "speciality", "certificate", "degreeID"}) {
            c.put(f, req.param("eduParam." + f, ""));
        }
        if (!update) {
            c.put("userId", user);
            s.insert("old_education", c);
            return Json.obj("flag", "0");
        }
        Map<String, Object> e = s.one("old_education", "id", req.param("eduParam.id", ""), "userId", user);
        if (e == null) return Json.obj("eduInfo", null);
        return Json.obj("eduInfo", s.update("old_education", e.get("id"), c));
    }

    private static Map<String, Object> saveWork(Store s, Request req, boolean update) {
        String user = req.param("workParam.myUserID", "");
        if (resume(s, user) == null) return update ? Json.obj("workInfo", null) : Json.obj("flag", "1");
        Map<String, Object> c = new LinkedHashMap<>();
        for (String f : new String[] {"beginDate", "endDate", "memName", "memType", "memCalling", "jobFunctionID",
                "otherPosition", "description", "leftReason"}) {
            c.put(f, req.param("workParam." + f, ""));
        }
        if (!update) {
            c.put("userId", user);
            s.insert("old_work_exp", c);
            return Json.obj("flag", "0");
        }
        Map<String, Object> w = s.one("old_work_exp", "id", req.param("workParam.id", ""), "userId", user);
        if (w == null) return Json.obj("workInfo", null);
        return Json.obj("workInfo", s.update("old_work_exp", w.get("id"), c));
    }

    /** Deletes the user's rows of the comma-joined ids; returns how many went. */
    private static int deleteRows(Store s, String table, String user, String ids) {
        int n = 0;
        for (String id : ids.split(",")) {
            if (!id.trim().isEmpty()) n += s.deleteWhere(table, Store.matcher("id", id.trim(), "userId", user));
        }
        return n;
    }

    /** Without "flag" the public strengths to choose from; with flag 1 the user's choice saved as otherSkills. */
    private static Map<String, Object> superiority(Store s, Request req) {
        Map<String, Object> r = resume(s, req.param("myUserID", ""));
        if (r == null) return Json.obj("resultFlag", "0");
        if ("1".equals(req.param("flag", ""))) {
            s.update("old_resume", r.get("id"), Store.row("otherSkills", req.param("brightSpot", "").trim()));
            return Json.obj("resultFlag", "1");
        }
        List<Object> names = new ArrayList<>();
        for (Map<String, Object> d : s.find("old_dict", "kind", "brightSpot")) names.add(d.get("name"));
        return Json.obj("resultFlag", "1", "pubBrightSpot", names);
    }

    private static Map<String, Object> saveProject(Store s, Request req) {
        String user = req.param("project.myuserid", "");
        if (resume(s, user) == null) return Json.obj("resultFlag", "0");
        Map<String, Object> c = Store.row("projectname", req.param("project.projectname", ""),
                "description", req.param("project.description", ""), "summary", req.param("project.summary", ""));
        String id = req.param("project.id", "");
        if (id.isEmpty()) {
            c.put("userId", user);
            s.insert("old_project", c);
            return Json.obj("resultFlag", "1");
        }
        Map<String, Object> p = s.one("old_project", "id", id, "userId", user);
        if (p == null) return Json.obj("resultFlag", "0");
        s.update("old_project", p.get("id"), c);
        return Json.obj("resultFlag", "1");
    }

    private static Object saveOrder(Store s, Request req) {
        String user = req.param("myUserID", "");
        if (resume(s, user) == null) return Json.obj("orderInfo", null);
        Map<String, Object> spread = s.one("old_spread", "type", num(req.param("spread_type", "-1")));
        String amount = spread != null ? String.valueOf(spread.get("price")) : req.param("total_fee", "").trim();
        if (spread == null && !amount.matches("\\d+(\\.\\d+)?")) return Json.obj("orderInfo", null);
        String subject = spread != null ? String.valueOf(spread.get("name")) : "账户充值";
        Map<String, Object> o = s.insert("old_order", Store.row("userId", user, "orderNo", "R" + System.nanoTime(),
                "orderType", subject, "payAmount", amount, "days", spread == null ? 0 : num(spread.get("days")),
                "spreadType", spread == null ? -1 : num(spread.get("type")), "paid", 0,
                "createDate", java.time.LocalDate.now().toString()));
        return Json.obj("orderInfo", "out_trade_no=\"" + o.get("orderNo") + "\"&total_fee=\"" + amount + "\"&subject=\""
                + subject + "\"&notify_url=\"" + VideoEndpoints.notifyUrl(req) + "\"");
    }

    private static Object payRecords(Store s, Request req) {
        List<Map<String, Object>> paid = s.find("old_order", "userId", req.param("myUserID", ""), "paid", 1);
        java.time.LocalDate today = java.time.LocalDate.now();
        int[] days = new int[4]; // top bought, top left, highlight bought, highlight left
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> o : paid) {
            java.time.LocalDate begin = java.time.LocalDate.parse(String.valueOf(o.get("createDate")));
            java.time.LocalDate end = begin.plusDays(num(o.get("days")));
            int type = num(o.get("spreadType")), total = num(o.get("days"));
            int left = (int) Math.max(0, java.time.temporal.ChronoUnit.DAYS.between(today, end));
            if (type == 0 || type == 2) { days[0] += total; days[1] += left; }
            if (type == 1 || type == 2) { days[2] += total; days[3] += left; }
            rows.add(Json.obj("orderType", o.get("orderType"), "payAmount", o.get("payAmount"), "beginDate", begin.toString(),
                    "endDate", end.toString(), "payPackageState", type < 0 ? "已到账" : left > 0 ? "使用中" : "已过期"));
        }
        int size = Math.max(req.intParam("pageSize", 12), 1), from = (Math.max(req.intParam("skipToPage", 1), 1) - 1) * size;
        return Json.obj("totalUpDay", String.valueOf(days[0]), "usableUpDay", String.valueOf(days[1]),
                "totalRedDay", String.valueOf(days[2]), "usableRedDay", String.valueOf(days[3]),
                "myOrderList", rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
    }
}
