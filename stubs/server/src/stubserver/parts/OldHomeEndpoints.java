// Stand-in server (stands in for the app's own web servers): the older version's start and
// settings calls (its data update check, unbinding a Weibo login, a doctor's logout).
package stubserver.parts;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.Endpoints;
import stubserver.Json;
import stubserver.Request;
import stubserver.Store;
import stubserver.StubServer;

/**
 * /mobile/updateData (form field "handle"): 3 answers {"code":"0","data":{"cityVersion","jobVersion"}},
 * each version computed from its table's rows (so it changes when they do); 1 answers the job
 * functions (table "old_job_function", seeded from data/old_job_functions.tsv) and 2 the cities
 * (the "city" table) as {"code":"0","data":[{selfId, parentId, selfName, expand, level}]};
 * another handle answers code "1".
 *
 * <p>/mobile/weiboUnbind (WeiboId): removes the Weibo login's rows of table "old_weibo" and answers
 * {"message":"1"}, or "0" when none was kept. Excute's DoctorLogout (DoctorId, DeviceToken):
 * forgets the device's rows of "old_device_token" for that doctor; Code "0", or "1" without an id.
 *
 * <p>The update stand-in's check (update.umeng.example/update/check, package and versionCode): the
 * newest published version (table "app_version": versionCode, updateLog, apkUrl) when it is newer,
 * as {"update":"Yes","version","update_log","path"}, else {"update":"No"}.
 */
public class OldHomeEndpoints implements Endpoints {
    static final String JOB_FUNCTIONS = "old_job_function";

    @Override
    public void register(StubServer server) {
        Store store = server.store();
        seedJobFunctions(store);
        server.route("/mobile/updateData", req -> updateData(store, req));
        server.route("/mobile/weiboUnbind", req -> {
            int removed = store.deleteWhere("old_weibo", Store.matcher("WeiboId", req.param("WeiboId", "")));
            return Json.obj("message", removed > 0 ? "1" : "0");
        });
        server.route("/update/check", req -> {
            long installed = req.intParam("versionCode", 0);
            Map<String, Object> newest = null;
            for (Map<String, Object> r : store.all("app_version")) {
                long code = Long.parseLong(String.valueOf(r.get("versionCode")));
                if (code > installed && (newest == null || code > Long.parseLong(String.valueOf(newest.get("versionCode"))))) newest = r;
            }
            if (newest == null) return Json.obj("update", "No");
            return Json.obj("update", "Yes", "version", String.valueOf(newest.get("versionCode")),
                    "update_log", newest.get("updateLog"), "path", newest.get("apkUrl"));
        });
        server.routeMethod(OldSeekerEndpoints.EXCUTE, "DoctorLogout", req -> {
            Map<String, Object> p = OldSeekerEndpoints.param(req);
            String doctorId = String.valueOf(p.getOrDefault("DoctorId", ""));
            if (doctorId.isEmpty()) return OldSeekerEndpoints.fail("未登录");
            store.deleteWhere("old_device_token", Store.matcher("DoctorId", doctorId,
                    "DeviceToken", String.valueOf(p.getOrDefault("DeviceToken", ""))));
            return OldSeekerEndpoints.ok(null);
        });
    }

    private static Map<String, Object> updateData(Store store, Request req) {
        switch (req.param("handle", "")) {
            case "3":
                return Json.obj("code", "0", "data", Json.obj(
                        "cityVersion", version(store.all("city")),
                        "jobVersion", version(store.all(JOB_FUNCTIONS))));
            case "1": {
                List<Object> rows = new ArrayList<>();
                for (Map<String, Object> r : store.all(JOB_FUNCTIONS)) {
                    rows.add(Json.obj("selfId", r.get("selfId"), "parentId", r.get("parentId"),
                            "selfName", r.get("selfName"), "expand", r.get("expand"), "level", r.get("level")));
                }
                return Json.obj("code", "0", "data", rows);
            }
            case "2": {
                List<Object> rows = new ArrayList<>();
                for (Map<String, Object> r : store.all("city")) {
                    rows.add(Json.obj("selfId", r.get("cityId"), "parentId", r.get("supId"),
                            "selfName", r.get("cityName"), "expand", "", "level", r.get("iGrade")));
                }
                return Json.obj("code", "0", "data", rows);
            }
            default:
                return Json.obj("code", "1", "data", null);
        }
    }

    /** A table's version: a number that follows its content. */
    private static int version(List<Map<String, Object>> rows) {
        return rows.toString().hashCode() & 0x7fffffff;
    }

    private static void seedJobFunctions(Store store) {
        if (!store.all(JOB_FUNCTIONS).isEmpty()) return;
        try {
            for (String line : Files.readAllLines(StubServer.dataDir().toPath().resolve("old_job_functions.tsv"), StandardCharsets.UTF_8)) {
                if (line.isEmpty() || line.startsWith("#")) continue;
                String[] f = line.split("\t", -1);
                store.insert(JOB_FUNCTIONS, Store.row("selfId", f[0], "parentId", f[1], "selfName", f[2],
                        "expand", f[3], "level", Integer.parseInt(f[4])));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
