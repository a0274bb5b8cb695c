// Stand-in server (stands in for the app's own web servers): the endpoints of the app's start.
package stubserver.parts;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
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
 * The start's endpoints: the city list (/getcity), the adverts (/advertisement/list, the splash's
 * and the other screens' by type) and the version check (/app_version.jsp).
 *
 * <p>Tables: "city" (cityId, cityName, supId, iGrade, isHot; seeded from data/cities.tsv),
 * "advert" (type, userType and the fields of the app's AdvBean.AdvertInfoBean), "app_version"
 * (versionCode, updateLog, forceUpdate, apkUrl, apkSize).
 */
public class CoreEndpoints implements Endpoints {
    @Override
    public void register(StubServer server) {
        Store store = server.store();
        seedCities(store);
        server.route("/getcity", req -> cities(store));
        server.route("/advertisement/list", req -> adverts(store, req));
        server.route("/app_version.jsp", req -> version(store));
    }

    /**
     * Every entry, provinces (iGrade 1) and cities (iGrade 2) alike, each with its children
     * (childCity: the entries whose supId is its cityId) as the city pickers read them.
     */
    private static Map<String, Object> cities(Store store) {
        List<Map<String, Object>> rows = store.all("city");
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> r : rows) {
            Map<String, Object> c = city(r);
            List<Map<String, Object>> children = new ArrayList<>();
            for (Map<String, Object> child : rows) {
                if (Store.same(child.get("supId"), r.get("cityId"))) children.add(city(child));
            }
            c.put("childCity", children);
            data.add(c);
        }
        return Json.obj("code", 200, "msg", "success", "data", data);
    }

    private static Map<String, Object> city(Map<String, Object> r) {
        return Json.obj("cityId", r.get("cityId"), "cityName", r.get("cityName"), "supId", r.get("supId"),
                "iGrade", r.get("iGrade"), "isHot", r.get("isHot"));
    }

    /**
     * The adverts held for the requested type (3 splash, 2 and 4 lists, 1 courses, 5 user
     * centre), and for the requested userType when the advert names one; data is null when none
     * is held.
     */
    private static Map<String, Object> adverts(Store store, Request req) {
        String type = req.param("type");
        String userType = req.param("userType");
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> r : store.all("advert")) {
            if (type != null && !Store.same(r.get("type"), type)) continue;
            Object ut = r.get("userType");
            if (userType != null && ut != null && !Store.same(ut, userType)) continue;
            Map<String, Object> a = new LinkedHashMap<>(r);
            a.remove("id");
            a.remove("type");
            a.remove("userType");
            a.putIfAbsent("advertID", String.valueOf(r.get("id")));
            data.add(a);
        }
        return Json.obj("code", 200, "msg", "success", "data", data.isEmpty() ? null : data);
    }

    /** The newest version held, or code 500 when none is. */
    private static Map<String, Object> version(Store store) {
        Map<String, Object> newest = store.all("app_version").stream()
                .max(Comparator.comparingLong(r -> Long.parseLong(String.valueOf(r.get("versionCode")))))
                .orElse(null);
        if (newest == null) return Json.obj("code", "500", "msg", "no version held");
        Map<String, Object> out = Json.obj("code", "200");
        newest.forEach((k, v) -> { if (!k.equals("id")) out.put(k, v); });
        return out;
    }

    private static void seedCities(Store store) {
        if (!store.all("city").isEmpty()) return;
        try {
            for (String line : Files.readAllLines(StubServer.dataDir().toPath().resolve("cities.tsv"), StandardCharsets.UTF_8)) {
                if (line.isEmpty() || line.startsWith("#")) continue;
                String[] f = line.split("\t", -1);
                store.insert("city", Store.row("cityId", f[0], "cityName", f[1], "supId", f[2],
                        "iGrade", Integer.parseInt(f[3]), "isHot", Integer.parseInt(f[4])));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
