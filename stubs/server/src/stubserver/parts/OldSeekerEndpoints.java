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
 * "memPostList"; companyIntroduce the company as "memInfo".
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
            return word && job && city;
        });
        int from = (page - 1) * PAGE;
        if (from >= hits.size()) return Json.obj("ps", null);
        return Json.obj("ps", new ArrayList<>(hits.subList(from, Math.min(from + PAGE, hits.size()))));
    }
}
