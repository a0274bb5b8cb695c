// Stand-in server (stands in for the app's own web servers): the older version's forum methods of
// WebServiceMobileClientApi.asmx/Excute (posts of a block, a post sent, a reply to a post).
package stubserver.parts;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.Endpoints;
import stubserver.Json;
import stubserver.Store;
import stubserver.StubServer;

/**
 * The forum: table old_forum_post (one row a post, the fields of the app's ZhiyouPostBean),
 * old_forum_reply (one row a reply; the post's ReplyNum counts them), old_forum (the blocks: ForumId,
 * ForumName, ForumNote, IsRecommendForum), old_forum_attention (UserId, ForumId: blocks followed). Requests are the "Data"
 * form field's {"Cmd","Param"}; answers {"Code","Msg","Data"} as the screens read them.
 */
public class OldForumEndpoints implements Endpoints {

    private Store store;

    @Override
    public void register(StubServer server) {
        store = server.store();
        server.routeMethod(OldDoctorEndpoints.EXCUTE, "AddBBS", r -> addPost(OldDoctorEndpoints.param(r)));
        server.routeMethod(OldDoctorEndpoints.EXCUTE, "QueryBBSList", r -> posts(OldDoctorEndpoints.param(r)));
        server.routeMethod(OldDoctorEndpoints.EXCUTE, "AddBBSReply", r -> addReply(OldDoctorEndpoints.param(r)));
        server.routeMethod(OldDoctorEndpoints.EXCUTE, "QueryForumListNew", r -> home(OldDoctorEndpoints.param(r)));
        server.routeMethod(OldDoctorEndpoints.EXCUTE, "AddForum", r -> follow(OldDoctorEndpoints.param(r), true));
        server.routeMethod(OldDoctorEndpoints.EXCUTE, "DeleteForum", r -> follow(OldDoctorEndpoints.param(r), false));
    }

    private static String s(Map<String, Object> p, String name) {
        return OldDoctorEndpoints.s(p, name);
    }

    private static String decoded(Map<String, Object> p, String name) {
        try {
            return URLDecoder.decode(s(p, name), StandardCharsets.UTF_8.name());
        } catch (Exception e) {
            return s(p, name);
        }
    }

    /** AddBBS: a post of a user in a block; text or pictures are needed. */
    private Object addPost(Map<String, Object> p) {
        String content = decoded(p, "Content");
        if (s(p, "UserId").isEmpty() || s(p, "ForumId").isEmpty()) return OldDoctorEndpoints.fail("参数错误");
        if (content.trim().isEmpty() && s(p, "ImgUrl").isEmpty()) return OldDoctorEndpoints.fail("内容不能为空");
        long id = store.nextId("old_forum_post");
        String now = OldDoctorEndpoints.now();
        store.insert("old_forum_post", Store.row("id", id, "QuestionId", String.valueOf(id),
                "ForumId", s(p, "ForumId"), "UserId", s(p, "UserId"), "UserType", s(p, "UserType"),
                "Content", content, "ImgUrl", s(p, "ImgUrl"), "HasImg", s(p, "ImgUrl").isEmpty() ? "0" : "1",
                "LocationName", decoded(p, "LocationName"), "LocationCity", decoded(p, "LocationCity"),
                "AddTime", now, "UpdateTime", now, "ReplyNum", "0", "ReadNum", "0", "PraiseCount", "0",
                "CollectCount", "0", "IsTop", "0", "IsGood", "0", "IsHot", "0", "State", "0"));
        return OldDoctorEndpoints.ok("发布成功", Json.obj("QuestionId", String.valueOf(id)));
    }

    /** QueryBBSList: a block's posts (ForumId "0": all blocks), newest first, one page. */
    private Object posts(Map<String, Object> p) {
        String forumId = s(p, "ForumId");
        List<Map<String, Object>> all = new ArrayList<>(store.where("old_forum_post",
                r -> "0".equals(forumId) || forumId.isEmpty() || forumId.equals(String.valueOf(r.get("ForumId")))));
        all.sort((a, b) -> Long.compare(((Number) b.get("id")).longValue(), ((Number) a.get("id")).longValue()));
        int index = Math.max(1, parse(s(p, "PageIndex"), 1)), size = Math.max(1, parse(s(p, "PageSize"), 12));
        List<Object> page = new ArrayList<>();
        for (int i = (index - 1) * size; i < Math.min(all.size(), index * size); i++) page.add(all.get(i));
        return OldDoctorEndpoints.ok("", Json.obj("List", page, "Total", String.valueOf(all.size())));
    }

    /** AddBBSReply: a reply to a post (or to a floor of it); the post counts its replies. */
    private Object addReply(Map<String, Object> p) {
        Map<String, Object> post = store.one("old_forum_post", "QuestionId", s(p, "QuestionId"));
        if (post == null) return OldDoctorEndpoints.fail("帖子不存在");
        String content = decoded(p, "Content");
        if (content.trim().isEmpty() && s(p, "ImgUrl").isEmpty()) return OldDoctorEndpoints.fail("内容不能为空");
        int floor = store.count("old_forum_reply", "QuestionId", s(p, "QuestionId")) + 1;
        store.insert("old_forum_reply", Store.row("QuestionId", s(p, "QuestionId"), "UserId", s(p, "ReplyUserId"),
                "UserType", s(p, "ReplyUserType"), "Content", content, "ParentId", s(p, "ParentId"),
                "FloorId", String.valueOf(floor), "ImgUrl", s(p, "ImgUrl"), "AddTime", OldDoctorEndpoints.now()));
        store.update("old_forum_post", post.get("id"), Store.row("ReplyNum", String.valueOf(floor)));
        return OldDoctorEndpoints.ok("回复成功", Json.obj("FloorId", String.valueOf(floor)));
    }

    /** QueryForumListNew: the forum's home: blocks followed, blocks recommended, hot and latest posts. */
    private Object home(Map<String, Object> p) {
        List<Object> mine = new ArrayList<>(), recommended = new ArrayList<>();
        for (Map<String, Object> b : store.all("old_forum")) {
            String id = String.valueOf(b.get("ForumId"));
            boolean followed = store.count("old_forum_attention", "UserId", s(p, "UserId"), "ForumId", id) > 0;
            Map<String, Object> block = new java.util.LinkedHashMap<>(b);
            block.put("IsMyForum", followed ? "1" : "0");
            block.put("PostNum", String.valueOf(store.count("old_forum_post", "ForumId", id)));
            block.put("AttentCount", String.valueOf(store.count("old_forum_attention", "ForumId", id)));
            if (followed) mine.add(block);
            else if ("1".equals(String.valueOf(b.get("IsRecommendForum")))) recommended.add(block);
        }
        List<Map<String, Object>> latest = new ArrayList<>(store.all("old_forum_post"));
        latest.sort((a, b) -> Long.compare(((Number) b.get("id")).longValue(), ((Number) a.get("id")).longValue()));
        List<Map<String, Object>> hot = new ArrayList<>(latest);
        hot.sort((a, b) -> parse(String.valueOf(b.get("ReplyNum")), 0) - parse(String.valueOf(a.get("ReplyNum")), 0));
        return OldDoctorEndpoints.ok("", Json.obj("AttentionedForum", mine, "RecommendForum", recommended,
                "HotPost", hot.subList(0, Math.min(5, hot.size())), "LatestPost", latest.subList(0, Math.min(5, latest.size()))));
    }

    /** AddForum / DeleteForum: a user follows a block, or stops following it. */
    private Object follow(Map<String, Object> p, boolean on) {
        if (s(p, "UserId").isEmpty() || store.one("old_forum", "ForumId", s(p, "ForumId")) == null) {
            return OldDoctorEndpoints.fail("版块不存在");
        }
        store.deleteWhere("old_forum_attention", Store.matcher("UserId", s(p, "UserId"), "ForumId", s(p, "ForumId")));
        if (on) store.insert("old_forum_attention", Store.row("UserId", s(p, "UserId"), "ForumId", s(p, "ForumId")));
        return OldDoctorEndpoints.ok(on ? "关注成功" : "取消关注成功", "");
    }

    private static int parse(String v, int dflt) {
        try {
            return Integer.parseInt(v.trim());
        } catch (Exception e) {
            return dflt;
        }
    }
}
