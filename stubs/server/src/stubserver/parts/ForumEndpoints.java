// Stand-in server (stands in for the app's own web servers): the forum's endpoints (cn/bbs).
package stubserver.parts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import stubserver.Endpoints;
import stubserver.Json;
import stubserver.Request;
import stubserver.Store;
import stubserver.StubServer;

/**
 * The forum: posts listed by page, a post's detail, its comments and replies, praise and
 * collect, deleting one's own post or comment, publishing with pictures, and the about-me lists.
 *
 * <p>Tables: "forum_post" (forumUserId, content, posId, posName, locationCity, locationName,
 * createTime, attachments: [{id, bigPhoto, samllPhoto}]; postsId is the row id), "forum_reply"
 * (postsId, forumUserId, applyContent, quoteApplyId: the comment answered or 0, applyTime;
 * applyId is the row id), "forum_praise" and "forum_favorite" (userId, objectId: the post,
 * createTime). A forum user is the seeker of "user" with that forumUserId, or the company of
 * "company" whose forum id is "2" + memId.
 */
public class ForumEndpoints implements Endpoints {
    static final String POSTS = "forum_post";
    static final String REPLIES = "forum_reply";
    static final String PRAISES = "forum_praise";
    static final String FAVORITES = "forum_favorite";

    private StubServer server;
    private Store store;

    @Override
    public void register(StubServer server) {
        this.server = server;
        this.store = server.store();
        server.route("/index", r -> posts(r, store.all(POSTS), r.param("userId")));
        server.route("/posts/manage/list", r -> posts(r, store.find(POSTS, "forumUserId", user(r)), user(r)));
        server.route("/posts/manage/favorite/list", this::favoriteList);
        server.route("/count/data", this::counts);
        server.route("/posts/detail", this::detail);
        server.route("/posts/comment/list", this::comments);
        server.route("/post/manage/reply", this::reply);
        server.route("/postsApply/manage/delete", this::deleteReply);
        server.route("/post/manage/favorite", this::favorite);
        server.route("/post/manage/praise", r -> praise(r, true));
        server.route("/post/manage/cancelpraise", r -> praise(r, false));
        server.route("/post/manage/delete", this::deletePost);
        server.route("/post/manage/publish", this::publish);
        server.route("/upload", this::upload);
        server.route("/posts/manage/dynamic/list", this::aboutMe);
    }

    private static Map<String, Object> ok(Object data) {
        return Json.obj("code", "200", "msg", "success", "data", data);
    }

    private static Map<String, Object> fail(String msg) {
        return Json.obj("code", "500", "msg", msg, "data", null);
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String user(Request r) {
        return r.param("userId", "");
    }

    /** The rows of one page (pageNo from 1), with the page count. */
    private static Map<String, Object> page(Request r, List<?> rows) {
        int size = Math.max(1, r.intParam("pageSize", 10));
        int no = Math.max(1, r.intParam("pageNo", 1));
        int from = Math.min(rows.size(), (no - 1) * size);
        Map<String, Object> out = ok(new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size))));
        out.put("totalPage", (rows.size() + size - 1) / size);
        return out;
    }

    private static <T> List<T> newestFirst(List<T> rows) {
        List<T> l = new ArrayList<>(rows);
        Collections.reverse(l);
        return l;
    }

    /** Who a forum user is: nickName, headImage, sex, accountType ("1" a company), memName, the wish's names. */
    private Map<String, Object> profile(Object forumUserId) {
        String id = String.valueOf(forumUserId);
        Map<String, Object> u = empty(id) ? null : store.one(AccountEndpoints.USERS, "forumUserId", id);
        if (u != null) {
            Map<String, Object> res = store.one(AccountEndpoints.RESUMES, "myUserId", String.valueOf(u.get("id")));
            Map<String, Object> figures = res == null ? Map.of() : AccountEndpoints.figures(store, res);
            return Json.obj("nickName", text(u.get("perName")), "headImage", text(u.get("imageUrl")),
                    "sex", res == null ? "" : text(res.get("sex")), "accountType", "0", "memName", "",
                    "jobLocationName", text(figures.get("jobLocationName")),
                    "jobFunctionName", text(figures.get("jobFunctionName")));
        }
        Map<String, Object> c = id.startsWith("2") ? store.get("company", id.substring(1)) : null;
        if (c != null) {
            return Json.obj("nickName", text(c.get("memName")), "headImage", text(c.get("logoFileName")), "sex", "",
                    "accountType", "1", "memName", text(c.get("memName")), "jobLocationName", "", "jobFunctionName", "");
        }
        return Json.obj("nickName", "", "headImage", "", "sex", "", "accountType", "0", "memName", "",
                "jobLocationName", "", "jobFunctionName", "");
    }

    private static String text(Object v) {
        return v == null ? "" : String.valueOf(v);
    }

    private static long number(Object v) {
        try {
            return v == null ? 0 : Long.parseLong(String.valueOf(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A comment as ReplysBean reads it. */
    private Map<String, Object> replyJson(Map<String, Object> a) {
        Map<String, Object> p = profile(a.get("forumUserId"));
        Map<String, Object> quoted = number(a.get("quoteApplyId")) == 0 ? null : store.get(REPLIES, a.get("quoteApplyId"));
        Map<String, Object> out = Json.obj("applyId", a.get("id"), "postsId", number(a.get("postsId")),
                "applyContent", a.get("applyContent"), "applyTime", a.get("applyTime"),
                "forumUserId", number(a.get("forumUserId")), "applyUserName", p.get("nickName"),
                "quoteApplyId", number(a.get("quoteApplyId")), "isContainImage", 0, "isShield", "0");
        out.putAll(p);
        out.remove("nickName");
        out.put("quoteUserId", quoted == null ? 0 : number(quoted.get("forumUserId")));
        out.put("quoteUserName", quoted == null ? "" : profile(quoted.get("forumUserId")).get("nickName"));
        return out;
    }

    /** A post as BBSBean.DataBean and BBSBeanDetail.DataBean read it, seen by the user {@code me}. */
    private Map<String, Object> postJson(Map<String, Object> p, String me, boolean detail) {
        String id = String.valueOf(p.get("id"));
        List<?> attachments = p.get("attachments") instanceof List ? (List<?>) p.get("attachments") : List.of();
        Map<String, Object> out = Json.obj("postsId", p.get("id"), "id", id, "forumUserId", number(p.get("forumUserId")),
                "postContent", p.get("content"), "postTitle", "", "createTime", p.get("createTime"),
                "lastUpdateDate", p.get("createTime"), "posId", number(p.get("posId")), "posName", text(p.get("posName")),
                "locationCity", text(p.get("locationCity")), "locationName", text(p.get("locationName")),
                "attachments", attachments, "isContainsAttach", attachments.isEmpty() ? 0 : 1,
                "praiseCount", store.count(PRAISES, "objectId", id), "favoriteCount", store.count(FAVORITES, "objectId", id),
                "commentCount", store.count(REPLIES, "postsId", id),
                "isPraise", !empty(me) && store.one(PRAISES, "objectId", id, "userId", me) != null ? 1 : 0,
                "isFavorite", !empty(me) && store.one(FAVORITES, "objectId", id, "userId", me) != null ? 1 : 0);
        out.putAll(profile(p.get("forumUserId")));
        List<Map<String, Object>> replies = new ArrayList<>();
        for (Map<String, Object> a : newestFirst(store.find(REPLIES, "postsId", id))) replies.add(replyJson(a));
        out.put("replys", detail ? replies : replies.subList(0, Math.min(3, replies.size())));
        if (detail) {
            out.put("praises", people(store.find(PRAISES, "objectId", id)));
            out.put("favorites", people(store.find(FAVORITES, "objectId", id)));
        }
        return out;
    }

    private List<Map<String, Object>> people(List<Map<String, Object>> marks) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : marks) {
            Map<String, Object> p = profile(m.get("userId"));
            out.add(Json.obj("userId", number(m.get("userId")), "nickName", p.get("nickName"), "headImage", p.get("headImage")));
        }
        return out;
    }

    private Object posts(Request r, List<Map<String, Object>> rows, String me) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> p : newestFirst(rows)) list.add(postJson(p, me, false));
        return page(r, list);
    }

    private Object favoriteList(Request r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> f : store.find(FAVORITES, "userId", user(r))) {
            Map<String, Object> p = store.get(POSTS, f.get("objectId"));
            if (p != null) rows.add(p);
        }
        return posts(r, rows, user(r));
    }

    private Object counts(Request r) {
        String me = r.param("forumUserId", "");
        if (empty(me)) return fail("请先登录");
        return ok(Json.obj("collectionCount", store.count(FAVORITES, "userId", me),
                "communicationCount", aboutMeRows(me).size(), "dynamicCount", store.count(POSTS, "forumUserId", me)));
    }

    private Object detail(Request r) {
        Map<String, Object> p = store.get(POSTS, r.param("postsId"));
        if (p == null) return fail("该帖子已被删除");
        return ok(postJson(p, user(r), true));
    }

    private Object comments(Request r) {
        if (store.get(POSTS, r.param("postsId")) == null) return fail("该帖子已被删除");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> a : store.find(REPLIES, "postsId", r.param("postsId"))) list.add(replyJson(a));
        return page(r, list);
    }

    private Object reply(Request r) {
        String me = user(r);
        String content = r.param("applyContent", "");
        if (empty(me)) return fail("请先登录");
        if (empty(content)) return fail("请输入评论内容");
        if (store.get(POSTS, r.param("postsId")) == null) return fail("该帖子已被删除");
        String quote = r.param("objectId", "0");
        if (number(quote) != 0 && store.get(REPLIES, quote) == null) return fail("该评论已被删除");
        Map<String, Object> a = store.insert(REPLIES, Store.row("postsId", r.param("postsId"), "forumUserId", me,
                "applyContent", content, "quoteApplyId", number(quote), "applyTime", System.currentTimeMillis()));
        return ok(replyJson(a));
    }

    private Object deleteReply(Request r) {
        Map<String, Object> a = store.get(REPLIES, r.param("applyId"));
        if (a == null) return fail("该评论已被删除");
        if (!Store.same(a.get("forumUserId"), r.param("forumUserId"))) return fail("只能删除自己的评论");
        store.delete(REPLIES, a.get("id"));
        return ok(null);
    }

    /** type 0 collects the post, 1 takes it back. */
    private Object favorite(Request r) {
        return mark(r, FAVORITES, "0".equals(r.param("type", "0")), "已收藏", "未收藏");
    }

    private Object praise(Request r, boolean on) {
        return mark(r, PRAISES, on, "已赞过", "还未点赞");
    }

    private Object mark(Request r, String table, boolean on, String already, String notYet) {
        String me = user(r);
        String post = r.param("objectId");
        if (empty(me)) return fail("请先登录");
        if (store.get(POSTS, post) == null) return fail("该帖子已被删除");
        boolean has = store.one(table, "objectId", post, "userId", me) != null;
        if (on == has) return fail(on ? already : notYet);
        if (on) store.insert(table, Store.row("userId", me, "objectId", post, "createTime", System.currentTimeMillis()));
        else store.deleteWhere(table, Store.matcher("objectId", post, "userId", me));
        return ok(null);
    }

    private Object deletePost(Request r) {
        Map<String, Object> p = store.get(POSTS, r.param("objectId"));
        if (p == null) return fail("该帖子已被删除");
        if (!Store.same(p.get("forumUserId"), user(r))) return fail("只能删除自己的动态");
        String id = String.valueOf(p.get("id"));
        store.delete(POSTS, id);
        for (String t : new String[] {PRAISES, FAVORITES}) store.deleteWhere(t, Store.matcher("objectId", id));
        store.deleteWhere(REPLIES, Store.matcher("postsId", id));
        return ok(null);
    }

    /** The pictures sent under "file", kept and turned into attachments. */
    private List<Map<String, Object>> pictures(Request r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Request.Upload f : r.files().getOrDefault("file", List.of())) {
            String url = server.saveFile(f.fileName, f.contentType, f.bytes);
            out.add(Json.obj("id", String.valueOf(store.nextId("forum_attachment")), "bigPhoto", url, "samllPhoto", url));
        }
        return out;
    }

    private Object publish(Request r) {
        String me = user(r);
        String content = r.param("content", "");
        if (empty(me)) return fail("请先登录");
        if (empty(content)) return fail("发布内容不能为空");
        Map<String, Object> p = store.insert(POSTS, Store.row("forumUserId", me, "content", content,
                "posId", r.param("posId", "0"), "posName", r.param("posName", ""),
                "locationCity", r.param("locationCity", ""), "locationName", r.param("locationName", ""),
                "createTime", System.currentTimeMillis(), "attachments", pictures(r)));
        return ok(postJson(p, me, false));
    }

    /** More pictures for one's own post (objectId). */
    private Object upload(Request r) {
        Map<String, Object> p = store.get(POSTS, r.param("objectId"));
        if (p == null) return fail("该帖子已被删除");
        if (!Store.same(p.get("forumUserId"), user(r))) return fail("只能修改自己的动态");
        List<Object> all = new ArrayList<>(p.get("attachments") instanceof List ? (List<?>) p.get("attachments") : List.of());
        all.addAll(pictures(r));
        store.update(POSTS, p.get("id"), Store.row("attachments", all));
        return ok(null);
    }

    /** What others did to me: type 0 praised my post, 1 commented on it, 2 answered my comment; newest first. */
    private List<Map<String, Object>> aboutMeRows(String me) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (empty(me)) return out;
        for (Map<String, Object> p : store.find(POSTS, "forumUserId", me)) {
            String id = String.valueOf(p.get("id"));
            for (Map<String, Object> m : store.find(PRAISES, "objectId", id)) {
                if (!Store.same(m.get("userId"), me)) out.add(aboutMe(0, m.get("userId"), p, null, null, m.get("createTime")));
            }
            for (Map<String, Object> a : store.find(REPLIES, "postsId", id, "quoteApplyId", 0)) {
                if (!Store.same(a.get("forumUserId"), me)) out.add(aboutMe(1, a.get("forumUserId"), p, a, null, a.get("applyTime")));
            }
        }
        for (Map<String, Object> mine : store.find(REPLIES, "forumUserId", me)) {
            for (Map<String, Object> a : store.find(REPLIES, "quoteApplyId", mine.get("id"))) {
                Map<String, Object> p = store.get(POSTS, a.get("postsId"));
                if (p != null && !Store.same(a.get("forumUserId"), me)) out.add(aboutMe(2, a.get("forumUserId"), p, a, mine, a.get("applyTime")));
            }
        }
        out.sort((x, y) -> Long.compare(number(y.get("createTime")), number(x.get("createTime"))));
        return out;
    }

    private Map<String, Object> aboutMe(int type, Object who, Map<String, Object> post, Map<String, Object> reply,
                                        Map<String, Object> quoted, Object time) {
        Map<String, Object> p = profile(who);
        Map<String, Object> poster = profile(post.get("forumUserId"));
        Map<String, Object> out = new LinkedHashMap<>(p);
        out.putAll(Json.obj("type", type, "forumUserId", number(who), "userId", number(who),
                "applyNickName", p.get("nickName"), "applyHeadImage", p.get("headImage"),
                "applyId", reply == null ? "" : String.valueOf(reply.get("id")),
                "applyContent", reply == null ? "" : reply.get("applyContent"),
                "quoteApplyId", quoted == null ? "" : String.valueOf(quoted.get("id")),
                "quoteApplyContent", quoted == null ? "" : quoted.get("applyContent"),
                "quoteNickName", quoted == null ? "" : profile(quoted.get("forumUserId")).get("nickName"),
                "postsId", number(post.get("id")), "postContent", post.get("content"), "postTitle", "",
                "postsNickName", poster.get("nickName"), "postsHeadImage", poster.get("headImage"),
                "createTime", time, "createDate", time));
        return out;
    }

    private Object aboutMe(Request r) {
        if (empty(user(r))) return fail("请先登录");
        return page(r, aboutMeRows(user(r)));
    }
}
