// Stand-in server (stands in for the course servers of the video part): courses, lessons,
// comments and the video files that the downloads fetch.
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
 * The course endpoints, on any of the course hosts: /api/course/niceList (by first- or
 * second-level type, or by a part of the name), /api/course/detail (with mainTitle, negativeTitle
 * and shareUrl for its share), /api/courseItem/itemlist,
 * /api/courseItem/chapterlist (and chapterlistAll, the same; both with the user's last record of
 * the course: checkRecord, courseItemViewRecord), /api/courseComment/list and /save,
 * and the files under /video/.
 *
 * <p>Tables: "course" (id, courseName, oneLevelDictionaryId, towLevelDictionaryId, bindState,
 * chapterState, isFree, coursePrice, courseContent and the other fields of VideoCourseModle),
 * "course_chapter" (id, courseId, chapterName, chapterNo), "course_item" (id, courseId, chapterId,
 * itemName, itemNo, duration, fdsecretURL: the AES text of the file's address; lessons and chapters
 * are served with their itemNo / chapterNo also as "sort", lessons with fdsize: their file's length), "course_comment"
 * (courseId, userId, userName, userPortrait, content, createDate), "video_file" (name, bytes),
 * "course_type" (id, codeValue, codeOrder, parentId: null for the first level), "course_record"
 * (userId, courseId, courseItemId, date). Also /api/getDictionaryListByDeal (the types, each with
 * its childList) and /api/courseItemViewRecord/save, /list (newest first, with the course's
 * fields, the lesson's itemNo and its chapter's chapterNo) and /delete (all of a user's).
 *
 * <p>Buying: /api/userCourseRel/enroll ("course_enroll": userId, courseId; 201 when the course is to
 * be paid, 202 with the open order), /api/alipay/saveOrder ("course_order": userId, courseId,
 * orderNo, orderState 0 unpaid / 1 paid, orderOrigin, cancelled, created; its order info names
 * /api/alipay/notify, where the pay service's notice of out_trade_no marks it paid),
 * /api/courseOrder/list, /detail, /cancel and /number (the unpaid ones). Comments of a user:
 * /api/course/pageCourseListByPage (the courses enrolled in and not yet commented; their count:
 * /api/get/notCourseCommentCount) and /api/courseComment/getCourseCommentListByUserId. Bought:
 * /api/course/myList (the courses of the user's paid orders, and those enrolled in, with their commentCount; by isFree when
 * given) and /api/course/bindList (data.course: the courses whose bindCourseId is the series).
 */
public class VideoEndpoints implements Endpoints {
    /**
     * The orders that the pay service's notice at /api/alipay/notify marks paid: the table, the
     * column holding the order number (out_trade_no), the paid column and its paid value.
     */
    static final Object[][] PAID_ORDERS = {{"course_order", "orderNo", "orderState", 1},
            {"user_order", "orderId", "status", 1}, {"mem_order", "orderNo", "paid", true},
            {"old_order", "orderNo", "paid", 1}};

    /** The address of the pay service's notice, on the host that the request came to. */
    static String notifyUrl(Request req) {
        return (req.isHttps() ? "https://" : "http://") + req.host() + "/api/alipay/notify";
    }

    @Override
    public void register(StubServer server) {
        Store store = server.store();
        server.route("/api/course/niceList", req -> courses(store, req));
        server.route("/api/course/detail", req -> detail(store, req));
        server.route("/api/courseItem/itemlist", req -> items(store, req));
        server.route("/api/courseItem/chapterlist", req -> chapters(store, req));
        server.route("/api/courseItem/chapterlistAll", req -> chapters(store, req));
        server.route("/api/courseComment/list", req -> comments(store, req));
        server.route("/api/courseComment/save", req -> saveComment(store, req));
        server.route("/api/getDictionaryListByDeal", req -> types(store));
        server.route("/api/courseItemViewRecord/save", req -> saveRecord(store, req));
        server.route("/api/courseItemViewRecord/list", req -> records(store, req));
        server.route("/api/courseItemViewRecord/delete", req -> {
            store.deleteWhere("course_record", Store.matcher("userId", req.param("userId")));
            return ok(null);
        });
        server.route("/api/userCourseRel/enroll", req -> enroll(store, req));
        server.route("/api/alipay/saveOrder", req -> saveOrder(store, req));
        // Only trade_status and out_trade_no are read here; the notice's sign and sign_type go
        // unchecked, unlike Alipay's asynchronous notice, which a merchant server verifies with
        // Alipay's public key before it acts on trade_status.
        server.route("/api/alipay/notify", req -> {
            if (!"TRADE_SUCCESS".equals(req.param("trade_status"))) return "failure";
            for (Object[] t : PAID_ORDERS) {
                Map<String, Object> o = store.one((String) t[0], (String) t[1], req.param("out_trade_no"));
                if (o == null) continue;
                if (Store.same(o.get(t[2]), t[3])) return "success"; // a notice repeated changes nothing
                store.update((String) t[0], o.get("id"), Store.row((String) t[2], t[3]));
                if ("mem_order".equals(t[0])) CompanyEndpoints.paid(store, o);
                return "success";
            }
            return "failure";
        });
        server.route("/api/courseOrder/number", req -> ok(Json.obj("number",
                store.where("course_order", r -> Store.same(r.get("userId"), req.param("userId"))
                        && Store.same(r.get("orderState"), 0) && r.get("cancelled") == null).size())));
        server.route("/api/courseOrder/list", req -> ok(Json.obj("list", page(orders(store, req.param("userId")), req))));
        server.route("/api/courseOrder/detail", req -> {
            Map<String, Object> o = openOrder(store, req);
            return o == null ? fail("订单不存在") : ok(Json.obj("courseOrder", order(store, o)));
        });
        server.route("/api/courseOrder/cancel", req -> {
            Map<String, Object> o = openOrder(store, req);
            if (o == null || !Store.same(o.get("orderState"), 0)) return fail("订单不能取消");
            store.update("course_order", o.get("id"), Store.row("cancelled", true));
            return ok(null);
        });
        server.route("/api/course/pageCourseListByPage", req -> ok(Json.obj("list", page(notCommented(store, req.param("userId")), req))));
        server.route("/api/get/notCourseCommentCount", req -> ok(Json.obj("count", notCommented(store, req.param("userId")).size())));
        server.route("/api/courseComment/getCourseCommentListByUserId", req -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> m : store.find("course_comment", "userId", req.param("userId"))) {
                Map<String, Object> c = store.get("course", m.get("courseId"));
                Map<String, Object> out = c == null ? new LinkedHashMap<>() : withCourseId(c);
                out.putAll(m);
                rows.add(0, out);
            }
            return ok(Json.obj("list", page(rows, req)));
        });
        server.route("/api/course/myList", req -> {
            String user = req.param("userId");
            String free = req.param("isFree");
            List<Map<String, Object>> rows = store.where("course", c -> (free == null || Store.same(c.get("isFree"), free))
                    && (store.count("course_order", "userId", user, "courseId", c.get("id"), "orderState", 1) > 0
                    || store.count("course_enroll", "userId", user, "courseId", c.get("id")) > 0));
            rows.replaceAll(c -> {
                Map<String, Object> out = withCourseId(c);
                out.put("commentCount", store.count("course_comment", "courseId", String.valueOf(c.get("id"))));
                return out;
            });
            return ok(Json.obj("list", page(rows, req), "total", rows.size()));
        });
        server.route("/api/course/bindList", req -> {
            List<Map<String, Object>> rows = store.find("course", "bindCourseId", courseId(req));
            rows.replaceAll(VideoEndpoints::withCourseId);
            return ok(Json.obj("course", req.intParam("pageSize", 10) <= 0 ? rows : page(rows, req)));
        });
        server.routePrefix("/video/", req -> {
            Map<String, Object> f = store.one("video_file", "name", req.path().substring("/video/".length()));
            return f == null ? null : (byte[]) f.get("bytes");
        });
    }

    /** The courses the user enrolled in and has not commented yet. */
    private static List<Map<String, Object>> notCommented(Store store, String user) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> e : store.find("course_enroll", "userId", user)) {
            Map<String, Object> c = store.get("course", e.get("courseId"));
            if (c != null && store.count("course_comment", "courseId", c.get("id"), "userId", user) == 0) rows.add(withCourseId(c));
        }
        return rows;
    }

    private static String courseId(Request req) {
        String id = req.param("courseId");
        return id != null ? id : req.param("id");
    }

    /** One page (pageNo, pageSize) of rows. */
    private static List<Map<String, Object>> page(List<Map<String, Object>> rows, Request req) {
        int size = Math.max(1, req.intParam("pageSize", 10));
        int from = Math.max(0, (req.intParam("pageNo", 1) - 1) * size);
        return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    private static Map<String, Object> ok(Object data) {
        return Json.obj("code", "200", "msg", "success", "data", data);
    }

    private static Map<String, Object> fail(String msg) {
        return Json.obj("code", "500", "msg", msg);
    }

    private static Map<String, Object> courses(Store store, Request req) {
        String one = req.param("oneLevelDictionaryId");
        String two = req.param("towLevelDictionaryId");
        String name = req.param("courseName");
        List<Map<String, Object>> rows = store.where("course", r ->
                (one == null || one.isEmpty() || Store.same(r.get("oneLevelDictionaryId"), one))
                        && (two == null || two.isEmpty() || Store.same(r.get("towLevelDictionaryId"), two))
                        && (name == null || String.valueOf(r.get("courseName")).contains(name)));
        return ok(Json.obj("list", page(rows, req), "total", rows.size()));
    }

    private static Map<String, Object> detail(Store store, Request req) {
        Map<String, Object> c = store.get("course", courseId(req));
        if (c == null) return fail("课程不存在");
        Map<String, Object> out = new LinkedHashMap<>(c);
        out.put("courseId", c.get("id"));
        out.put("commentCount", store.count("course_comment", "courseId", String.valueOf(c.get("id"))));
        out.put("courseItemNum", store.count("course_item", "courseId", String.valueOf(c.get("id"))));
        out.put("enrollState", store.count("course_enroll", "userId", req.param("userId"), "courseId", c.get("id")) > 0
                || store.count("course_order", "userId", req.param("userId"), "courseId", c.get("id"), "orderState", 1) > 0 ? 1 : 0);
        // what the course screen's share offers: the course's name, its label and its address
        return ok(Json.obj("course", out, "mainTitle", c.get("courseName"), "negativeTitle", c.get("courseLabel"),
                "shareUrl", (req.isHttps() ? "https://" : "http://") + req.host() + "/api/course/detail?courseId=" + c.get("id")));
    }

    private static Map<String, Object> withCourseId(Map<String, Object> c) {
        Map<String, Object> out = new LinkedHashMap<>(c);
        out.put("courseId", c.get("id"));
        return out;
    }

    /** The user's orders that are not cancelled, newest first. */
    private static List<Map<String, Object>> orders(Store store, String user) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : store.where("course_order", r -> Store.same(r.get("userId"), user) && r.get("cancelled") == null)) {
            out.add(0, order(store, o));
        }
        return out;
    }

    /**
     * An order as VideoBuyModle reads it: the course's fields, "id" the course's, "orderId" the
     * order's, "courseInfoList" a series' courses (those whose bindCourseId it is).
     */
    private static Map<String, Object> order(Store store, Map<String, Object> o) {
        Map<String, Object> c = store.get("course", o.get("courseId"));
        Map<String, Object> out = c == null ? new LinkedHashMap<>() : new LinkedHashMap<>(c);
        out.putAll(o);
        out.put("id", o.get("courseId"));
        out.put("orderId", o.get("id"));
        out.put("courseInfoList", store.find("course", "bindCourseId", o.get("courseId")));
        long left = ((Number) o.get("created")).longValue() + 30 * 60 * 1000L - System.currentTimeMillis();
        out.put("downDate", Math.max(0, left));
        return out;
    }

    /** The user's order named by "id" or "orderId", unless cancelled. */
    private static Map<String, Object> openOrder(Store store, Request req) {
        String id = req.param("orderId") != null && !req.param("orderId").isEmpty() ? req.param("orderId") : req.param("id");
        Map<String, Object> o = store.get("course_order", id);
        return o == null || o.get("cancelled") != null || !Store.same(o.get("userId"), req.param("userId")) ? null : o;
    }

    private static Map<String, Object> unpaidOrder(Store store, String user, String course) {
        List<Map<String, Object>> l = store.where("course_order", r -> Store.same(r.get("userId"), user)
                && Store.same(r.get("courseId"), course) && Store.same(r.get("orderState"), 0) && r.get("cancelled") == null);
        return l.isEmpty() ? null : l.get(0);
    }

    /** Free or paid for: enrolled (200); else 202 with the unpaid order, or 201 (to be paid). */
    private static Map<String, Object> enroll(Store store, Request req) {
        String user = req.param("userId");
        String id = courseId(req);
        Map<String, Object> c = store.get("course", id);
        if (c == null) return fail("课程不存在");
        boolean paid = store.count("course_order", "userId", user, "courseId", id, "orderState", 1) > 0;
        if (Store.same(c.get("isFree"), 1) && !paid) {
            Map<String, Object> o = unpaidOrder(store, user, id);
            return o == null ? Json.obj("code", "201", "msg", "请先购买课程")
                    : Json.obj("code", "202", "msg", "订单待支付", "data", Json.obj("orderId", o.get("id")));
        }
        if (store.count("course_enroll", "userId", user, "courseId", id) == 0) {
            store.insert("course_enroll", Store.row("userId", user, "courseId", id));
        }
        return ok(null);
    }

    /** Opens (or reuses) the user's unpaid order of the course; "param" is the order text for the pay SDK. */
    private static Map<String, Object> saveOrder(Store store, Request req) {
        String user = req.param("userId");
        String id = courseId(req);
        Map<String, Object> c = store.get("course", id);
        if (c == null || user == null || user.isEmpty()) return fail("课程不存在");
        if (store.count("course_order", "userId", user, "courseId", id, "orderState", 1) > 0) return fail("您已购买该课程");
        Map<String, Object> o = unpaidOrder(store, user, id);
        if (o == null) {
            o = store.insert("course_order", Store.row("userId", user, "courseId", id, "orderNo", "C" + System.currentTimeMillis(),
                    "orderState", 0, "orderOrigin", "AliPay", "created", System.currentTimeMillis(), "coursePrice", c.get("coursePrice"),
                    "createDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date())));
        }
        // This order text holds only out_trade_no, total_amount, subject and notify_url as plain
        // pairs, unlike the order string that Alipay's app payment SDK takes, which also carries
        // app_id, method, biz_content and a sign made with the merchant's key.
        String param = "out_trade_no=" + o.get("orderNo") + "&total_amount=" + c.get("coursePrice") + "&subject=" + c.get("courseName")
                + "&notify_url=" + notifyUrl(req);
        return ok(Json.obj("param", param, "orderId", o.get("id")));
    }

    private static Map<String, Object> items(Store store, Request req) {
        List<Map<String, Object>> rows = store.find("course_item", "courseId", courseId(req));
        return ok(withRecord(store, req, Json.obj("list", sized(store, numbered(page(rows, req), "itemNo")), "itemNum", rows.size())));
    }

    /**
     * The lessons with "fdsize", the length of the file that their fdsecretURL names among the
     * files served under /video/ ("" when none is stored).
     */
    private static List<Map<String, Object>> sized(Store store, List<Map<String, Object>> lessons) {
        for (Map<String, Object> l : lessons) {
            Map<String, Object> f = null;
            try {
                javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
                c.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec("cnvideocourse016".getBytes(java.nio.charset.StandardCharsets.UTF_8), "AES"));
                String path = java.net.URI.create(new String(c.doFinal(java.util.Base64.getMimeDecoder().decode(String.valueOf(l.get("fdsecretURL")))),
                        java.nio.charset.StandardCharsets.UTF_8)).getPath();
                if (path != null && path.startsWith("/video/")) f = store.one("video_file", "name", path.substring("/video/".length()));
            } catch (Exception e) {
                // no address that the server serves: no size
            }
            l.put("fdsize", f == null ? "" : String.valueOf(((byte[]) f.get("bytes")).length));
        }
        return lessons;
    }

    /** The rows with their number also as "sort", the field the lesson and chapter lists read. */
    private static List<Map<String, Object>> numbered(List<Map<String, Object>> rows, String number) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : rows) {
            Map<String, Object> c = new LinkedHashMap<>(r);
            c.put("sort", r.get(number));
            out.add(c);
        }
        return out;
    }

    private static Map<String, Object> chapters(Store store, Request req) {
        String id = courseId(req);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : numbered(page(store.find("course_chapter", "courseId", id), req), "chapterNo")) {
            c.put("chapterId", c.get("id"));
            c.put("itemList", sized(store, numbered(store.find("course_item", "chapterId", String.valueOf(c.get("id"))), "itemNo")));
            list.add(c);
        }
        return ok(withRecord(store, req, Json.obj("list", list, "itemNum", store.count("course_item", "courseId", id))));
    }

    /**
     * The lessons' data with checkRecord and courseItemViewRecord: the user's last record of the
     * course, with the lesson's own fields (its address) for the player.
     */
    private static Map<String, Object> withRecord(Store store, Request req, Map<String, Object> data) {
        List<Map<String, Object>> rows = store.find("course_record", "userId", req.param("userId"), "courseId", courseId(req));
        data.put("checkRecord", !rows.isEmpty());
        if (rows.isEmpty()) return data;
        Map<String, Object> last = record(store, rows.get(rows.size() - 1));
        Map<String, Object> item = store.get("course_item", last.get("courseItemId"));
        if (item != null) last.putAll(item);
        data.put("courseItemViewRecord", last);
        return data;
    }

    private static Map<String, Object> comments(Store store, Request req) {
        List<Map<String, Object>> rows = store.find("course_comment", "courseId", courseId(req));
        List<Map<String, Object>> newest = new ArrayList<>(rows);
        java.util.Collections.reverse(newest);
        return ok(Json.obj("list", page(newest, req), "total", rows.size()));
    }

    private static Map<String, Object> saveComment(Store store, Request req) {
        String id = courseId(req);
        String content = req.param("content");
        if (id == null || store.get("course", id) == null) return fail("课程不存在");
        if (content == null || content.trim().isEmpty()) return fail("评论内容不能为空");
        store.insert("course_comment", Store.row("courseId", id, "userId", req.param("userId"),
                "userName", req.param("userName"), "userPortrait", req.param("userPortrait"), "content", content,
                "createDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date())));
        return Json.obj("code", "200", "msg", "评论成功");
    }

    private static Map<String, Object> types(Store store) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> t : store.where("course_type", r -> r.get("parentId") == null)) {
            Map<String, Object> c = new LinkedHashMap<>(t);
            c.put("levels", 1);
            c.put("childList", store.find("course_type", "parentId", String.valueOf(t.get("id"))));
            list.add(c);
        }
        list.sort(java.util.Comparator.comparingInt(r -> Integer.parseInt(String.valueOf(r.getOrDefault("codeOrder", 0)))));
        return ok(Json.obj("list", list));
    }

    private static Map<String, Object> saveRecord(Store store, Request req) {
        String user = req.param("userId");
        String item = req.param("courseItemId");
        if (user == null || user.isEmpty() || store.get("course_item", item) == null) return fail("记录失败");
        store.deleteWhere("course_record", Store.matcher("userId", user, "courseItemId", item));
        store.insert("course_record", Store.row("userId", user, "courseId", req.param("courseId"), "courseItemId", item,
                "date", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date())));
        return ok(null);
    }

    private static Map<String, Object> records(Store store, Request req) {
        List<Map<String, Object>> rows = new ArrayList<>(store.find("course_record", "userId", req.param("userId")));
        java.util.Collections.reverse(rows);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> r : page(rows, req)) list.add(record(store, r));
        return ok(Json.obj("list", list, "total", rows.size()));
    }

    /** A record with the course's fields, the lesson's itemNo and its chapter's chapterNo. */
    private static Map<String, Object> record(Store store, Map<String, Object> r) {
        Map<String, Object> c = store.get("course", r.get("courseId"));
        Map<String, Object> out = c == null ? new LinkedHashMap<>() : new LinkedHashMap<>(c);
        Map<String, Object> item = store.get("course_item", r.get("courseItemId"));
        out.put("courseId", r.get("courseId"));
        out.put("courseItemId", r.get("courseItemId"));
        out.put("itemName", item == null ? null : item.get("itemName"));
        out.put("itemNo", item == null ? null : item.get("itemNo"));
        Map<String, Object> chapter = item == null ? null : store.get("course_chapter", item.get("chapterId"));
        out.put("chapterId", chapter == null ? null : chapter.get("id"));
        out.put("chapterNo", chapter == null ? null : chapter.get("chapterNo"));
        out.put("date", r.get("date"));
        return out;
    }
}
