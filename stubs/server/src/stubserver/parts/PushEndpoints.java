// Stand-in server (stands in for the app's own web servers): the push endpoints, where the app
// hands the server the device token that the push service gave it, and the push on/off switch.
package stubserver.parts;

import java.util.Map;
import stubserver.Endpoints;
import stubserver.Json;
import stubserver.Request;
import stubserver.Store;
import stubserver.StubServer;

/**
 * /personal/push/* (seekers) and /mem/push/* (companies): login (userId, deviceTokens, platForm:
 * the device that the user's messages go to), logout (the user's device is dropped), status (data
 * {closeFlag}) and set (closeFlag: 0 on, 1 off).
 *
 * <p>Table "push_device": kind ("personal" or "mem"), userId, deviceTokens, platForm, closeFlag.
 */
public class PushEndpoints implements Endpoints {
    static final String TABLE = "push_device";

    @Override
    public void register(StubServer server) {
        Store store = server.store();
        for (String kind : new String[] {"personal", "mem"}) {
            String base = "/" + kind + "/push/";
            server.route(base + "login", req -> login(store, kind, req));
            server.route(base + "logout", req -> logout(store, kind, req));
            server.route(base + "status", req -> status(store, kind, req));
            server.route(base + "set", req -> set(store, kind, req));
        }
    }

    private static Map<String, Object> fail(String msg) {
        return Json.obj("code", 400, "msg", msg, "data", null);
    }

    /** One device per user: a new login replaces the token kept for that user; the switch stays. */
    private static Map<String, Object> login(Store store, String kind, Request req) {
        String userId = req.param("userId", "");
        String token = req.param("deviceTokens", "");
        if (userId.isEmpty() || token.isEmpty()) return fail("userId and deviceTokens are required");
        Map<String, Object> row = store.one(TABLE, "kind", kind, "userId", userId);
        Map<String, Object> fields = Store.row("deviceTokens", token, "platForm", req.param("platForm", ""), "online", 1);
        if (row == null) {
            fields.put("kind", kind);
            fields.put("userId", userId);
            fields.put("closeFlag", 0);
            store.insert(TABLE, fields);
        } else {
            store.update(TABLE, row.get("id"), fields);
        }
        return Json.obj("code", 200, "msg", "success", "data", null);
    }

    private static Map<String, Object> logout(Store store, String kind, Request req) {
        String userId = req.param("userId", "");
        Map<String, Object> row = store.one(TABLE, "kind", kind, "userId", userId);
        if (row == null) return fail("not logged in");
        store.update(TABLE, row.get("id"), Store.row("deviceTokens", "", "online", 0));
        return Json.obj("code", 200, "msg", "success", "data", null);
    }

    /** A user whose switch was never set has push on (closeFlag 0). */
    private static Map<String, Object> status(Store store, String kind, Request req) {
        String userId = req.param("userId", "");
        if (userId.isEmpty()) return fail("userId is required");
        Map<String, Object> row = store.one(TABLE, "kind", kind, "userId", userId);
        return Json.obj("code", 200, "msg", "success", "data", Json.obj("closeFlag", row == null ? 0 : row.get("closeFlag")));
    }

    private static Map<String, Object> set(Store store, String kind, Request req) {
        String flag = req.param("closeFlag", "");
        if (!"0".equals(flag) && !"1".equals(flag)) return fail("closeFlag must be 0 or 1");
        String userId = req.param("userId", "");
        if (userId.isEmpty()) return fail("userId is required");
        Map<String, Object> row = store.one(TABLE, "kind", kind, "userId", userId);
        if (row == null) {
            store.insert(TABLE, Store.row("kind", kind, "userId", userId, "deviceTokens", "", "platForm", "", "online", 0,
                    "closeFlag", Integer.parseInt(flag)));
        } else {
            store.update(TABLE, row.get("id"), Store.row("closeFlag", Integer.parseInt(flag)));
        }
        return Json.obj("code", 200, "msg", "success", "data", null);
    }
}
