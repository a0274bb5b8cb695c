// Stand-in server (stands in for the app's own web servers): the older version's web service as
// the seeker-side screens call it.
package stubserver.parts;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.Endpoints;
import stubserver.Json;
import stubserver.Request;
import stubserver.Store;
import stubserver.StubServer;

/**
 * The older web service (/WebServiceMobileClientApi.asmx/Excute and /ExecuteNurseService): the
 * form field "Data" holds {"Cmd": method, "Param": {...}, "Sign": ...}; every answer is
 * {"Code": "0" on success, "Msg": ..., "Data": ...}.
 *
 * <p>Methods: QueryCityList (the provinces with their cities, from the "city" table that
 * CoreEndpoints seeds), NurseUpdatePassword (table "nurse": NurseId, Password; the old password
 * must match); and the resume pages' form posts under /mobile/ (table "old_resume": userId,
 * email, mobileNum, relationPhone, refreshTime): refreshResume answers {"flag": "0"} for a kept
 * resume, "1" for an unknown one.
 *
 * <p>Finding jobs (table "old_post": posId, posName, memId, memName, cusName, cityId, updatetime,
 * updateDate, jobfunction1..3 and the detail fields PostDetail reads; table "old_company": memId,
 * memName, properityName, memgm, callingName, address, memIntroduction): idoneityJobs pages ten
 * jobs by keyword (flag 0 the job's name, 1 the company's, 2 either or the description), job
 * function ("param.jobid", -1 any) and city ("param.cityid"), {"ps": null} past the last;
 * similarJobs answers one job as "posInfo"; companyOccupations a company's jobs as
 * "memPostList"; companyIntroduce the company as "memInfo". nearbyJobs pages the jobs within
 * "distance" metres of (latA, lonA) (a job's place is its own lat/lon, else its company's) as
 * "list", nearest first, {"memberPostList": null} when none. applyJobs keeps an application of
 * the resume "param.userID" (its resID; table "old_apply": the resume's userId, posId, createDate)
 * for each job of "param.posIdStr" not yet applied to and answers their number as
 * userPost.passCount; collectJob keeps a favourite (table "old_favorite": userId, posId, note,
 * operateDate): flag 0 kept, 1 kept before, 2 no such job, 4 no user. OldResumeEndpoints lists
 * both (jobFavorites, applySendRecords) and OldLoginEndpoints counts them.
 */
public class OldSeekerEndpoints implements Endpoints {
    static final String EXCUTE = "/WebServiceMobileClientApi.asmx/Excute";
    static final String NURSE = "/WebServiceMobileClientApi.asmx/ExecuteNurseService";

    @Override
    public void register(StubServer server) {
        Store store = server.store();
        server.routeMethod(EXCUTE, "QueryCityList", req -> cityList(store));
        server.routeMethod(NURSE, "NurseUpdatePassword", req -> updatePassword(store, req));
        server.route("/mobile/refreshResume", req -> refreshResume(store, req));
        // oldresume: the resume as the resume screens read it back.
        server.route("/mobile/userInfo", req -> userInfo(store, req));
        server.route("/mobile/idoneityJobs", req -> searchJobs(store, req));
        server.route("/mobile/similarJobs", req -> Json.obj("posInfo",
                store.one("old_post", "posId", req.intParam("posId", -1))));
        server.route("/mobile/companyOccupations", req -> {
            List<Map<String, Object>> posts = store.find("old_post", "memId", req.intParam("memId", -1));
            return Json.obj("memPostList", posts.isEmpty() ? null : posts);
        });
        server.route("/mobile/companyIntroduce", req -> Json.obj("memInfo",
                store.one("old_company", "memId", req.intParam("memId", -1))));
        server.route("/mobile/nearbyJobs", req -> nearbyJobs(store, req));
        server.route("/mobile/applyJobs", req -> applyJobs(store, req));
        server.route("/mobile/collectJob", req -> collectJob(store, req));
    }

    /** The "Param" object of the request's Data field (empty when absent). */
    @SuppressWarnings("unchecked")
    static Map<String, Object> param(Request req) {
        Object data = Json.parse(req.param("Data", "{}"));
        Object p = data instanceof Map ? ((Map<String, Object>) data).get("Param") : null;
        return p instanceof Map ? (Map<String, Object>) p : Json.obj();
    }

    static Map<String, Object> ok(Object data) {
        return Json.obj("Code", "0", "Msg", "成功", "Data", data);
    }

    static Map<String, Object> fail(String msg) {
        return Json.obj("Code", "1", "Msg", msg, "Data", null);
    }

    private static Map<String, Object> cityList(Store store) {
        List<Object> provinces = new ArrayList<>();
        for (Map<String, Object> p : store.where("city", r -> "1".equals(String.valueOf(r.get("iGrade"))))) {
            List<Object> cities = new ArrayList<>();
            for (Map<String, Object> c : store.find("city", "supId", p.get("cityId"))) {
                cities.add(Json.obj("CityID", c.get("cityId"), "CityName", c.get("cityName")));
            }
            // A province without cities of its own (a city-level municipality) is its own city.
            if (cities.isEmpty()) cities.add(Json.obj("CityID", p.get("cityId"), "CityName", p.get("cityName")));
            provinces.add(Json.obj("Id", p.get("cityId"), "Name", p.get("cityName"), "cityList", cities));
        }
        return ok(Json.obj("List", provinces));
    }

    private static Map<String, Object> updatePassword(Store store, Request req) {
        Map<String, Object> p = param(req);
        String id = String.valueOf(p.getOrDefault("NurseId", ""));
        String oldPassword = String.valueOf(p.getOrDefault("OldPassword", ""));
        String newPassword = String.valueOf(p.getOrDefault("NewPassword", ""));
        Map<String, Object> nurse = store.one("nurse", "NurseId", id);
        if (nurse == null) return fail("用户不存在");
        if (!oldPassword.equals(String.valueOf(nurse.get("Password")))) return fail("原始密码错误");
        if (newPassword.isEmpty()) return fail("新密码为空");
        store.update("nurse", nurse.get("id"), Store.row("Password", newPassword));
        return ok(null);
    }

    private static Map<String, Object> refreshResume(Store store, Request req) {
        Map<String, Object> resume = store.one("old_resume", "userId", req.param("perParam.myUserID", ""));
        if (resume == null) return Json.obj("flag", "1");
        store.update("old_resume", resume.get("id"), Store.row(
                "email", req.param("perParam.email", ""),
                "mobileNum", req.param("perParam.mobileNum", ""),
                "relationPhone", req.param("perParam.relationPhone", ""),
                "refreshTime", System.currentTimeMillis()));
        return Json.obj("flag", "0");
    }

    /** oldresume: {"perInfo": the user's resume (OldResumeEndpoints.perInfo)} ({"perInfo": null} for an unknown user). */
    private static Map<String, Object> userInfo(Store store, Request req) {
        Map<String, Object> resume = store.one("old_resume", "userId", req.param("perParam.myUserID", ""));
        if (resume == null) return Json.obj("perInfo", null);
        return Json.obj("perInfo", OldResumeEndpoints.perInfo(store, resume));
    }

    static final int PAGE = 10;

    private static Map<String, Object> searchJobs(Store store, Request req) {
        String keyword = req.param("param.keyword", "");
        String flag = req.param("param.flag", "2");
        String jobId = req.param("param.jobid", "-1");
        String cityId = req.param("param.cityid", "");
        String website = req.param("param.website", "");
        int page = Math.max(req.intParam("param.pageCode", 1), 1);
        List<Map<String, Object>> hits = store.where("old_post", r -> {
            String name = String.valueOf(r.get("posName")), company = String.valueOf(r.get("cusName"));
            boolean word = keyword.isEmpty()
                    || ("0".equals(flag) ? name.contains(keyword)
                    : "1".equals(flag) ? company.contains(keyword)
                    : name.contains(keyword) || company.contains(keyword)
                            || String.valueOf(r.get("posDescription")).contains(keyword));
            boolean job = "-1".equals(jobId) || jobId.isEmpty() || jobId.equals(String.valueOf(r.get("jobfunction1")))
                    || jobId.equals(String.valueOf(r.get("jobfunction2"))) || jobId.equals(String.valueOf(r.get("jobfunction3")));
            boolean city = cityId.isEmpty() || "-1".equals(cityId) || cityId.equals(String.valueOf(r.get("cityId")));
            // "param.website" (the home's fresh-graduate list sends "stu") keeps the jobs posted for it.
            boolean site = website.isEmpty() || website.equals(String.valueOf(r.get("website")));
            return word && job && city && site;
        });
        int from = (page - 1) * PAGE;
        if (from >= hits.size()) return Json.obj("ps", null);
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> r : hits.subList(from, Math.min(from + PAGE, hits.size()))) {
            Map<String, Object> row = new java.util.LinkedHashMap<>(r);
            row.putIfAbsent("upPos", "0");
            row.putIfAbsent("redPos", "0");
            rows.add(row);
        }
        return Json.obj("ps", rows);
    }

    /** Kilometres between two points given in degrees (haversine). */
    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static Double number(Object o) {
        try {
            return o == null ? null : Double.valueOf(String.valueOf(o));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Map<String, Object> nearbyJobs(Store store, Request req) {
        Double lat = number(req.param("latA")), lon = number(req.param("lonA"));
        Double metres = number(req.param("distance"));
        int size = Math.max(req.intParam("pageSize", PAGE), 1), page = Math.max(req.intParam("skipToPage", 1), 1);
        List<Map<String, Object>> near = new ArrayList<>();
        if (lat != null && lon != null && metres != null) {
            for (Map<String, Object> r : store.all("old_post")) {
                Map<String, Object> company = store.one("old_company", "memId", r.get("memId"));
                Double pLat = number(r.get("lat")), pLon = number(r.get("lon"));
                if ((pLat == null || pLon == null) && company != null) {
                    pLat = number(company.get("lat"));
                    pLon = number(company.get("lon"));
                }
                if (pLat == null || pLon == null) continue;
                double d = km(lat, lon, pLat, pLon);
                if (d * 1000 > metres) continue;
                near.add(Json.obj("PosID", r.get("posId"), "PosName", r.get("posName"),
                        "MemID", r.get("memId"), "memName", r.get("memName"),
                        "PostDate", r.get("updatetime"), "distance", String.valueOf(d),
                        "upFlag", r.getOrDefault("upPos", "0"), "redFlag", r.getOrDefault("redPos", "0")));
            }
        }
        near.sort((a, b) -> Double.compare(Double.parseDouble((String) a.get("distance")),
                Double.parseDouble((String) b.get("distance"))));
        int from = (page - 1) * size;
        if (from >= near.size()) return Json.obj("memberPostList", null);
        return Json.obj("list", new ArrayList<>(near.subList(from, Math.min(from + size, near.size()))));
    }

    private static Map<String, Object> applyJobs(Store store, Request req) {
        Map<String, Object> resume = store.get("old_resume", req.param("param.userID", ""));
        int passed = 0;
        for (String posId : req.param("param.posIdStr", "").split(",")) {
            Map<String, Object> post = store.one("old_post", "posId", posId.trim());
            if (resume == null || post == null
                    || store.count("old_apply", "userId", resume.get("userId"), "posId", post.get("posId")) > 0) continue;
            store.insert("old_apply", Store.row("userId", resume.get("userId"), "posId", post.get("posId"),
                    "createDate", java.time.LocalDate.now().toString()));
            passed++;
        }
        return Json.obj("userPost", Json.obj("passCount", passed));
    }

    private static Map<String, Object> collectJob(Store store, Request req) {
        String userID = req.param("param.userID", "");
        if (userID.isEmpty()) return Json.obj("flag", 4);
        Map<String, Object> post = store.one("old_post", "posId", req.param("param.posId", ""));
        if (post == null) return Json.obj("flag", 2);
        if (store.count("old_favorite", "userId", userID, "posId", post.get("posId")) > 0) return Json.obj("flag", 1);
        store.insert("old_favorite", Store.row("userId", userID, "posId", post.get("posId"),
                "note", req.param("param.note", ""), "operateDate", java.time.LocalDate.now().toString()));
        return Json.obj("flag", 0);
    }
}
