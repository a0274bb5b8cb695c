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

    /** oldresume: {"perInfo": the user's "old_resume" row} ({"perInfo": null} for an unknown user). */
    private static Map<String, Object> userInfo(Store store, Request req) {
        Map<String, Object> resume = store.one("old_resume", "userId", req.param("perParam.myUserID", ""));
        if (resume == null) return Json.obj("perInfo", null);
        Map<String, Object> perInfo = new java.util.LinkedHashMap<>(resume);
        perInfo.remove("id");
        return Json.obj("perInfo", perInfo);
    }
}
