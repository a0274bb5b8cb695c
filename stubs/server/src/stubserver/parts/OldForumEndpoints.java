// Stand-in server (stands in for the app's own web servers): the older version's forum methods of
// WebServiceMobileClientApi.asmx/Excute (blocks, posts, replies, praise, collection, following).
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
 * old_forum_reply (one row a reply: a floor, or with ParentFloor a reply inside a floor; the post's ReplyNum
 * counts them), old_forum (the blocks: ForumId, ForumName, ForumNote, ForumUrl, IsRecommendForum, HostName,
 * HostUserId), old_forum_attention (UserId, ForumId: blocks followed), old_forum_praise and
 * old_forum_favorite (UserId, QuestionId), old_forum_follow (UserId, PersonId: people followed),
 * old_forum_user (UserId, NickName, ImgUrl, Sex: the names shown). Requests are the "Data" form
 * field's {"Cmd","Param"}; answers {"Code","Msg","Data"} as the screens read them.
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
        server.routeMethod(OldDoctorEndpoints.EXCUTE, "QueryBBSReplyList2", r -> replies(OldDoctorEndpoints.param(r)));
        server.routeMethod(OldDoctorEndpoints.EXCUTE, "QueryMoreReplyList", r -> floorReplies(OldDoctorEndpoints.param(r)));
        server.routeMethod(OldDoctorEndpoints.EXCUTE, "BBSPostPraise", r -> praise(OldDoctorEndpoints.param(r)));
        server.routeMethod(OldDoctorEndpoints.EXCUTE, "QueryPraisePersonList", r -> praisers(OldDoctorEndpoints.param(r)));
        server.routeMethod(OldDoctorEndpoints.EXCUTE, "EditBBSFavorite", r -> favorite(OldDoctorEndpoints.param(r)));
        server.routeMethod(OldDoctorEndpoints.EXCUTE, "QueryBBSFavoriteList", r -> postsOf(OldDoctorEndpoints.param(r), "favorite"));
        server.routeMethod(OldDoctorEndpoints.EXCUTE, "QueryPostList", r -> postsOf(OldDoctorEndpoints.param(r), "post"));
        server.routeMethod(OldDoctorEndpoints.EXCUTE, "QueryReplyPostList", r -> postsOf(OldDoctorEndpoints.param(r), "reply"));
        server.routeMethod(OldDoctorEndpoints.EXCUTE, "QueryBBSListByKeyword", r -> postsOf(OldDoctorEndpoints.param(r), "keyword"));
        server.routeMethod(OldDoctorEndpoints.EXCUTE, "QueryMyForumList", r -> blocks(OldDoctorEndpoints.param(r)));
        server.routeMethod(OldDoctorEndpoints.EXCUTE, "BBSPayAttention", r -> followPerson(OldDoctorEndpoints.param(r)));
        server.routeMethod(OldDoctorEndpoints.EXCUTE, "QueryBBSFansList", r -> people(OldDoctorEndpoints.param(r), true));
        server.routeMethod(OldDoctorEndpoints.EXCUTE, "QueryBBSAttentionList", r -> people(OldDoctorEndpoints.param(r), false));
        server.routeMethod(OldDoctorEndpoints.EXCUTE, "QueryPatientInfo2", r -> person(OldDoctorEndpoints.param(r)));
        server.routeMethod(OldDoctorEndpoints.EXCUTE, "QueryBBSRank", r -> rank(OldDoctorEndpoints.param(r)));
        server.routeMethod(OldDoctorEndpoints.EXCUTE, "AdminBBS", r -> admin(OldDoctorEndpoints.param(r)));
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

    /**
     * QueryBBSList: a block's posts (ForumId "0": all blocks), one page. Type "0" all (the block's
     * pinned posts apart in TopList), "1" newest, "2" the essence (IsGood), "3" hot (most replies).
     */
    private Object posts(Map<String, Object> p) {
        String forumId = s(p, "ForumId"), type = s(p, "Type");
        boolean all = "0".equals(forumId) || forumId.isEmpty();
        List<Map<String, Object>> top = new ArrayList<>(), list = new ArrayList<>();
        for (Map<String, Object> r : newestFirst(store.where("old_forum_post",
                r -> all || forumId.equals(String.valueOf(r.get("ForumId")))))) {
            if ("2".equals(type) && !"1".equals(r.get("IsGood"))) continue;
            if ("0".equals(type) && !all && "1".equals(r.get("IsTop"))) top.add(shown(r));
            else list.add(r);
        }
        if ("3".equals(type)) list.sort((a, b) -> parse(str(b.get("ReplyNum")), 0) - parse(str(a.get("ReplyNum")), 0));
        Map<String, Object> block = all ? null : store.one("old_forum", "ForumId", forumId);
        return OldDoctorEndpoints.ok("", Json.obj("List", page(list, p), "TopList", top,
                "Count", String.valueOf(list.size()), "Total", String.valueOf(list.size()),
                "PostTotal", String.valueOf(store.count("old_forum_post", "ForumId", forumId)),
                "PeopleTotal", String.valueOf(store.count("old_forum_attention", "ForumId", forumId)),
                "HostName", block == null ? "" : str(block.get("HostName"))));
    }

    /**
     * AddBBSReply: a reply to a post (ParentId "0": a new floor), or to someone on a floor (ParentId
     * the person answered, FloorId the floor); the post counts its replies.
     */
    private Object addReply(Map<String, Object> p) {
        Map<String, Object> post = store.one("old_forum_post", "QuestionId", s(p, "QuestionId"));
        if (post == null) return OldDoctorEndpoints.fail("帖子不存在");
        String content = decoded(p, "Content");
        if (s(p, "ReplyUserId").isEmpty()) return OldDoctorEndpoints.fail("请先登录");
        if (content.trim().isEmpty() && s(p, "ImgUrl").isEmpty()) return OldDoctorEndpoints.fail("内容不能为空");
        boolean sub = !s(p, "ParentId").isEmpty() && !"0".equals(s(p, "ParentId"));
        if (sub && store.one("old_forum_reply", "QuestionId", s(p, "QuestionId"), "FloorId", s(p, "FloorId"), "ParentFloor", "") == null) {
            return OldDoctorEndpoints.fail("楼层不存在");
        }
        String floor = sub ? s(p, "FloorId")
                : String.valueOf(store.count("old_forum_reply", "QuestionId", s(p, "QuestionId"), "ParentFloor", "") + 1);
        long id = store.nextId("old_forum_reply");
        store.insert("old_forum_reply", Store.row("id", id, "ReplyId", String.valueOf(id), "QuestionId", s(p, "QuestionId"),
                "UserId", s(p, "ReplyUserId"), "UserType", s(p, "ReplyUserType"), "Content", content,
                "ParentId", sub ? s(p, "ParentId") : "0", "ParentFloor", sub ? floor : "", "FloorId", floor,
                "ImgUrl", s(p, "ImgUrl"), "ImgMinUrl", s(p, "ImgMinUrl"), "AddTime", OldDoctorEndpoints.now()));
        store.update("old_forum_post", post.get("id"), Store.row("ReplyNum",
                String.valueOf(store.count("old_forum_reply", "QuestionId", s(p, "QuestionId"))),
                "UpdateTime", OldDoctorEndpoints.now()));
        return OldDoctorEndpoints.ok("回复成功", Json.obj("FloorId", floor, "ReplyId", String.valueOf(id)));
    }

    /**
     * QueryBBSReplyList2: a post opened: on page 1 the post itself first (floor 0), then its floors,
     * each with the replies inside it; Count counts the floors. IsRead "1" counts a reading.
     */
    private Object replies(Map<String, Object> p) {
        Map<String, Object> post = store.one("old_forum_post", "QuestionId", s(p, "QuestionId"));
        if (post == null) return OldDoctorEndpoints.fail("帖子不存在");
        String qid = s(p, "QuestionId"), user = s(p, "UserId");
        if ("1".equals(s(p, "IsRead"))) {
            store.update("old_forum_post", post.get("id"), Store.row("ReadNum", String.valueOf(parse(str(post.get("ReadNum")), 0) + 1)));
        }
        List<Map<String, Object>> floors = store.find("old_forum_reply", "QuestionId", qid, "ParentFloor", "");
        List<Object> list = new ArrayList<>();
        if (parse(s(p, "PageIndex"), 1) <= 1) {
            Map<String, Object> head = floor(qid, "0", str(post.get("UserId")), str(post.get("UserType")),
                    str(post.get("Content")), str(post.get("ImgUrl")), str(post.get("AddTime")), user);
            head.put("ReplyId", "0");
            head.put("PraiseNum", String.valueOf(store.count("old_forum_praise", "QuestionId", qid)));
            head.put("IsPraise", store.count("old_forum_praise", "QuestionId", qid, "UserId", user) > 0 ? "1" : "0");
            list.add(head);
        }
        for (Object f : page(floors, p)) {
            @SuppressWarnings("unchecked") Map<String, Object> r = (Map<String, Object>) f;
            Map<String, Object> row = floor(qid, str(r.get("FloorId")), str(r.get("UserId")), str(r.get("UserType")),
                    str(r.get("Content")), str(r.get("ImgUrl")), str(r.get("AddTime")), user);
            row.put("ReplyId", str(r.get("ReplyId")));
            List<Object> subs = subReplies(qid, str(r.get("FloorId")));
            row.put("SubReplyCount", subs.size());
            row.put("SubReplyList", subs);
            list.add(row);
        }
        Map<String, Object> block = store.one("old_forum", "ForumId", str(post.get("ForumId")));
        List<Map<String, Object>> praises = store.find("old_forum_praise", "QuestionId", qid);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < Math.min(3, praises.size()); i++) {
            if (i > 0) names.append("、");
            names.append(shownName(str(praises.get(i).get("UserId"))));
        }
        return OldDoctorEndpoints.ok("", Json.obj("List", list, "Count", floors.size(),
                "IsGood", str(post.get("IsGood")), "IsTop", str(post.get("IsTop")), "IsRecommend", str(post.get("IsRecommend")),
                "IsAdmin", isHost(block, user) ? "1" : "0",
                "IsFavorite", store.count("old_forum_favorite", "QuestionId", qid, "UserId", user) > 0 ? "1" : "0",
                "FavoriteCount", store.count("old_forum_favorite", "QuestionId", qid),
                "IsPraise", store.count("old_forum_praise", "QuestionId", qid, "UserId", user) > 0 ? "1" : "0",
                "PraiseCount", praises.size(), "PraiseName", names.toString(),
                "ForumName", block == null ? "" : str(block.get("ForumName"))));
    }

    /** One floor of a post as the detail screen reads it. */
    private Map<String, Object> floor(String qid, String floor, String userId, String userType, String content,
            String img, String time, String viewer) {
        Map<String, Object> u = user(userId);
        List<Object> imgs = new ArrayList<>();
        if (!img.isEmpty()) imgs.add(Json.obj("PhotoPath", img, "PhotoPathMin", img, "Photowidth", "", "Photoheight", ""));
        return Json.obj("QuestionId", qid, "Floor", floor, "ReplyUserId", userId, "ReplyUserType", userType,
                "NickName", str(u.get("NickName")), "ReplyUserName", str(u.get("UserName")), "ReplyImgUrl", str(u.get("ImgUrl")),
                "ReplyUserLevel", "1", "Content", content, "AddTime", time, "State", "0", "PraiseNum", "0", "IsPraise", "0",
                "ImgList", imgs, "SubReplyCount", 0);
    }

    /** The replies inside one floor, oldest first (ZhiyouPostReply). */
    private List<Object> subReplies(String qid, String floor) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> r : store.find("old_forum_reply", "QuestionId", qid, "ParentFloor", floor)) {
            Map<String, Object> u = user(str(r.get("UserId"))), parent = user(str(r.get("ParentId")));
            out.add(Json.obj("SubId", str(r.get("ReplyId")), "SubUserId", str(r.get("UserId")), "SubUserType", str(r.get("UserType")),
                    "SubNickName", str(u.get("NickName")), "SubUserName", str(u.get("UserName")), "SubAddTime", str(r.get("AddTime")),
                    "SubContent", str(r.get("Content")), "SubState", "0", "ParentUserId", str(r.get("ParentId")),
                    "ParentUserType", "2", "ParentName", shownName(str(r.get("ParentId"))), "IsReplyFloor", "0"));
        }
        return out;
    }

    /** QueryMoreReplyList: every reply inside the floor whose reply id is given. */
    private Object floorReplies(Map<String, Object> p) {
        Map<String, Object> f = store.one("old_forum_reply", "ReplyId", s(p, "ReplyId"), "QuestionId", s(p, "QuestionId"));
        if (f == null) return OldDoctorEndpoints.fail("回复不存在");
        return OldDoctorEndpoints.ok("", Json.obj("List", subReplies(s(p, "QuestionId"), str(f.get("FloorId")))));
    }

    /** BBSPostPraise: ActionType "1" praises a post, "0" takes the praise back. */
    private Object praise(Map<String, Object> p) {
        Map<String, Object> post = store.one("old_forum_post", "QuestionId", s(p, "QuestionId"));
        if (post == null || s(p, "UserId").isEmpty()) return OldDoctorEndpoints.fail("帖子不存在");
        boolean has = store.count("old_forum_praise", "QuestionId", s(p, "QuestionId"), "UserId", s(p, "UserId")) > 0;
        boolean on = "1".equals(s(p, "ActionType"));
        if (on == has) return OldDoctorEndpoints.fail(on ? "已经赞过了" : "还没有赞过");
        if (on) store.insert("old_forum_praise", Store.row("QuestionId", s(p, "QuestionId"), "UserId", s(p, "UserId"),
                "UserType", s(p, "UserType"), "AddTime", OldDoctorEndpoints.now()));
        else store.deleteWhere("old_forum_praise", Store.matcher("QuestionId", s(p, "QuestionId"), "UserId", s(p, "UserId")));
        store.update("old_forum_post", post.get("id"), Store.row("PraiseCount",
                String.valueOf(store.count("old_forum_praise", "QuestionId", s(p, "QuestionId")))));
        return OldDoctorEndpoints.ok(on ? "点赞成功" : "取消成功", "");
    }

    /** QueryPraisePersonList: the people who praised a post, newest first (ZhiyouPraiseBean). */
    private Object praisers(Map<String, Object> p) {
        List<Map<String, Object>> rows = newestFirst(store.find("old_forum_praise", "QuestionId", s(p, "QuestionId")));
        List<Map<String, Object>> people = new ArrayList<>();
        for (Map<String, Object> r : rows) people.add(personRow(str(r.get("UserId")), str(r.get("UserType"))));
        return OldDoctorEndpoints.ok("", Json.obj("List", page(people, p), "Count", people.size()));
    }

    /** EditBBSFavorite: IsFavorite "1" keeps a post in the user's collection, "0" takes it out. */
    private Object favorite(Map<String, Object> p) {
        Map<String, Object> post = store.one("old_forum_post", "QuestionId", s(p, "QuestionId"));
        if (post == null || s(p, "UserId").isEmpty()) return OldDoctorEndpoints.fail("帖子不存在");
        store.deleteWhere("old_forum_favorite", Store.matcher("QuestionId", s(p, "QuestionId"), "UserId", s(p, "UserId")));
        boolean on = "1".equals(s(p, "IsFavorite"));
        if (on) store.insert("old_forum_favorite", Store.row("QuestionId", s(p, "QuestionId"), "UserId", s(p, "UserId"),
                "UserType", s(p, "UserType"), "AddTime", OldDoctorEndpoints.now()));
        store.update("old_forum_post", post.get("id"), Store.row("CollectCount",
                String.valueOf(store.count("old_forum_favorite", "QuestionId", s(p, "QuestionId")))));
        return OldDoctorEndpoints.ok(on ? "收藏成功" : "取消收藏成功", "");
    }

    /**
     * A user's posts: "favorite" those collected (newest collected first), "post" those written,
     * "reply" those replied to; "keyword" a block's posts whose text holds the Keyword.
     */
    private Object postsOf(Map<String, Object> p, String kind) {
        String user = s(p, "UserId");
        List<Map<String, Object>> list = new ArrayList<>();
        if ("favorite".equals(kind)) {
            for (Map<String, Object> f : newestFirst(store.find("old_forum_favorite", "UserId", user))) {
                Map<String, Object> post = store.one("old_forum_post", "QuestionId", str(f.get("QuestionId")));
                if (post != null) list.add(post);
            }
        } else if ("post".equals(kind)) {
            list = newestFirst(store.find("old_forum_post", "UserId", user));
        } else if ("reply".equals(kind)) {
            java.util.Set<String> replied = new java.util.HashSet<>();
            for (Map<String, Object> r : store.find("old_forum_reply", "UserId", user)) replied.add(str(r.get("QuestionId")));
            list = newestFirst(store.where("old_forum_post", r -> replied.contains(str(r.get("QuestionId")))));
        } else {
            String key = decoded(p, "Keyword").trim(), forum = s(p, "ForumId");
            if (key.isEmpty()) return OldDoctorEndpoints.fail("请输入关键字");
            list = newestFirst(store.where("old_forum_post", r -> (forum.isEmpty() || "0".equals(forum)
                    || forum.equals(str(r.get("ForumId")))) && str(r.get("Content")).contains(key)));
        }
        return OldDoctorEndpoints.ok("", Json.obj("List", page(list, p), "Count", String.valueOf(list.size())));
    }

    /** QueryMyForumList: IsMe "1" the blocks a user follows; "0" every block, each marked followed or not. */
    private Object blocks(Map<String, Object> p) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> b : store.all("old_forum")) {
            Map<String, Object> block = block(b, s(p, "UserId"));
            if ("1".equals(s(p, "IsMe")) && !"1".equals(block.get("IsMyForum"))) continue;
            list.add(block);
        }
        return OldDoctorEndpoints.ok("", Json.obj("List", list));
    }

    /** BBSPayAttention: ActionType "1" follows a person, "0" stops; Code "-1" when it already is so. */
    private Object followPerson(Map<String, Object> p) {
        String user = s(p, "UserId"), person = s(p, "PersonId");
        if (user.isEmpty() || person.isEmpty() || user.equals(person)) return OldDoctorEndpoints.fail("参数错误");
        boolean has = store.count("old_forum_follow", "UserId", user, "PersonId", person) > 0;
        boolean on = "1".equals(s(p, "ActionType"));
        if (on == has) return Json.obj("Code", "-1", "Msg", on ? "已经关注了" : "已经取消关注了", "Data", "");
        if (on) store.insert("old_forum_follow", Store.row("UserId", user, "UserType", s(p, "UserType"),
                "PersonId", person, "PersonType", s(p, "PersonType"), "AddTime", OldDoctorEndpoints.now()));
        else store.deleteWhere("old_forum_follow", Store.matcher("UserId", user, "PersonId", person));
        return OldDoctorEndpoints.ok(on ? "关注成功" : "取消关注成功", "");
    }

    /** QueryBBSFansList (who follows the person) / QueryBBSAttentionList (whom the person follows). */
    private Object people(Map<String, Object> p, boolean fans) {
        List<Map<String, Object>> rows = newestFirst(fans ? store.find("old_forum_follow", "PersonId", s(p, "UserId"))
                : store.find("old_forum_follow", "UserId", s(p, "UserId")));
        List<Map<String, Object>> people = new ArrayList<>();
        for (Map<String, Object> r : rows) {
            people.add(fans ? personRow(str(r.get("UserId")), str(r.get("UserType")))
                    : personRow(str(r.get("PersonId")), str(r.get("PersonType"))));
        }
        if (people.isEmpty()) return Json.obj("Code", "-2", "Msg", "暂无数据", "Data", "");
        return OldDoctorEndpoints.ok("", Json.obj("List", page(people, p), "Count", people.size()));
    }

    /** QueryPatientInfo2: a person's forum page: followed by the viewer or not, counts, blocks, posts. */
    private Object person(Map<String, Object> p) {
        String id = s(p, "UserId");
        if (id.isEmpty()) return OldDoctorEndpoints.fail("参数错误");
        List<Object> blocks = new ArrayList<>();
        for (Map<String, Object> a : store.find("old_forum_attention", "UserId", id)) {
            Map<String, Object> b = store.one("old_forum", "ForumId", str(a.get("ForumId")));
            if (b != null) blocks.add(block(b, id));
        }
        List<Map<String, Object>> posts = newestFirst(store.find("old_forum_post", "UserId", id));
        List<Object> shownPosts = new ArrayList<>();
        for (int i = 0; i < Math.min(3, posts.size()); i++) shownPosts.add(shown(posts.get(i)));
        return OldDoctorEndpoints.ok("", Json.obj(
                "IsAttend", store.count("old_forum_follow", "UserId", s(p, "MyId"), "PersonId", id) > 0 ? "1" : "0",
                "FansCount", String.valueOf(store.count("old_forum_follow", "PersonId", id)),
                "AttentCount", String.valueOf(store.count("old_forum_follow", "UserId", id)),
                "ForumNum", String.valueOf(blocks.size()), "PostNum", String.valueOf(posts.size()),
                "Sex", str(user(id).get("Sex")), "MyForum", blocks, "MyPost", shownPosts));
    }

    /**
     * QueryBBSRank: the forum's most active people (a post scores 2, a reply 1), with the asking
     * user's own place.
     */
    private Object rank(Map<String, Object> p) {
        Map<String, int[]> counts = new java.util.LinkedHashMap<>();
        for (Map<String, Object> r : store.all("old_forum_post")) counts.computeIfAbsent(str(r.get("UserId")), k -> new int[2])[0]++;
        for (Map<String, Object> r : store.all("old_forum_reply")) counts.computeIfAbsent(str(r.get("UserId")), k -> new int[2])[1]++;
        List<Map.Entry<String, int[]>> ranked = new ArrayList<>(counts.entrySet());
        ranked.sort((a, b) -> (b.getValue()[0] * 2 + b.getValue()[1]) - (a.getValue()[0] * 2 + a.getValue()[1]));
        List<Map<String, Object>> list = new ArrayList<>();
        String me = s(p, "UserId"), myRank = "0";
        int[] mine = counts.getOrDefault(me, new int[2]);
        for (int i = 0; i < ranked.size(); i++) {
            String id = ranked.get(i).getKey();
            int[] c = ranked.get(i).getValue();
            Map<String, Object> u = user(id);
            if (id.equals(me)) myRank = String.valueOf(i + 1);
            list.add(Json.obj("UserId", id, "UserType", "2", "NickName", str(u.get("NickName")), "UserName", str(u.get("UserName")),
                    "ImgUrl", str(u.get("ImgUrl")), "UserScore", String.valueOf(c[0] * 2 + c[1]), "UserLevel", level(c),
                    "Level", level(c), "UserPost", String.valueOf(c[0]), "UserReply", String.valueOf(c[1]), "UserRank", String.valueOf(i + 1)));
        }
        return OldDoctorEndpoints.ok("", Json.obj("List", page(list, p), "Count", list.size(), "MyRank", myRank, "MyPost", String.valueOf(mine[0]),
                "MyReply", String.valueOf(mine[1]), "MyScore", String.valueOf(mine[0] * 2 + mine[1]), "MyLevel", level(mine),
                "LevelNum", "10"));
    }

    private static String level(int[] c) {
        return String.valueOf(Math.min(10, 1 + (c[0] * 2 + c[1]) / 10));
    }

    /**
     * AdminBBS: the block's host manages a post: Type 0/1 pins or unpins it, 4/5 marks it essence or
     * not, 6/7 recommends it or not, 8 deletes it.
     */
    private Object admin(Map<String, Object> p) {
        Map<String, Object> post = store.one("old_forum_post", "QuestionId", s(p, "Id"));
        if (post == null) return OldDoctorEndpoints.fail("帖子不存在");
        if (!isHost(store.one("old_forum", "ForumId", str(post.get("ForumId"))), s(p, "UserId"))) {
            return OldDoctorEndpoints.fail("没有权限");
        }
        switch (s(p, "Type")) {
            case "0": case "1": store.update("old_forum_post", post.get("id"), Store.row("IsTop", "0".equals(s(p, "Type")) ? "1" : "0")); break;
            case "4": case "5": store.update("old_forum_post", post.get("id"), Store.row("IsGood", "4".equals(s(p, "Type")) ? "1" : "0")); break;
            case "6": case "7": store.update("old_forum_post", post.get("id"), Store.row("IsRecommend", "6".equals(s(p, "Type")) ? "1" : "0")); break;
            case "8": store.delete("old_forum_post", post.get("id")); break;
            default: return OldDoctorEndpoints.fail("参数错误");
        }
        return OldDoctorEndpoints.ok("操作成功", "");
    }

    /** QueryForumListNew: the forum's home: blocks followed, blocks recommended, hot and latest posts. */
    private Object home(Map<String, Object> p) {
        List<Object> mine = new ArrayList<>(), recommended = new ArrayList<>();
        for (Map<String, Object> b : store.all("old_forum")) {
            Map<String, Object> block = block(b, s(p, "UserId"));
            if ("1".equals(block.get("IsMyForum"))) mine.add(block);
            else if ("1".equals(str(b.get("IsRecommendForum")))) recommended.add(block);
        }
        List<Map<String, Object>> latest = newestFirst(store.all("old_forum_post"));
        List<Map<String, Object>> hot = new ArrayList<>(latest);
        hot.sort((a, b) -> parse(str(b.get("ReplyNum")), 0) - parse(str(a.get("ReplyNum")), 0));
        return OldDoctorEndpoints.ok("", Json.obj("AttentionedForum", mine, "RecommendForum", recommended,
                "HotPost", hot.subList(0, Math.min(5, hot.size())), "LatestPost", latest.subList(0, Math.min(5, latest.size()))));
    }

    /** A block as the screens read it (ZhiyouBlockBean), followed by the user or not; PostNum (the tiles' 今日) counts the day's posts. */
    private Map<String, Object> block(Map<String, Object> b, String userId) {
        String id = str(b.get("ForumId"));
        Map<String, Object> block = new java.util.LinkedHashMap<>(b);
        block.put("IsMyForum", store.count("old_forum_attention", "UserId", userId, "ForumId", id) > 0 ? "1" : "0");
        String today = OldDoctorEndpoints.now().substring(0, 10);
        block.put("PostNum", String.valueOf(store.where("old_forum_post",
                r -> id.equals(str(r.get("ForumId"))) && str(r.get("AddTime")).startsWith(today)).size()));
        block.put("PostCount", String.valueOf(store.count("old_forum_post", "ForumId", id)));
        block.put("AttentCount", String.valueOf(store.count("old_forum_attention", "ForumId", id)));
        return block;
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

    /** A post row with its block's name and its writer's name, as the lists show it. */
    private Map<String, Object> shown(Map<String, Object> post) {
        Map<String, Object> r = new java.util.LinkedHashMap<>(post);
        Map<String, Object> b = store.one("old_forum", "ForumId", str(post.get("ForumId")));
        Map<String, Object> u = user(str(post.get("UserId")));
        r.put("ForumName", b == null ? "" : str(b.get("ForumName")));
        r.put("NickName", str(u.get("NickName")));
        r.put("UserName", str(u.get("UserName")));
        r.put("CommentCount", str(post.get("ReplyNum")));
        r.put("PostContent", str(post.get("Content")));
        return r;
    }

    /** The name and picture shown for a user (old_forum_user; the id when the user has none). */
    private Map<String, Object> user(String userId) {
        Map<String, Object> u = store.one("old_forum_user", "UserId", userId);
        return Json.obj("NickName", u == null ? "" : str(u.get("NickName")), "UserName", userId,
                "ImgUrl", u == null ? "" : str(u.get("ImgUrl")), "Sex", u == null ? "" : str(u.get("Sex")));
    }

    private String shownName(String userId) {
        Map<String, Object> u = user(userId);
        return str(u.get("NickName")).isEmpty() ? userId : str(u.get("NickName"));
    }

    /** A person in a list (ZhiyouPraiseBean). */
    private Map<String, Object> personRow(String id, String type) {
        Map<String, Object> u = user(id);
        return Json.obj("UserId", id, "UserType", type, "PersonId", id, "NickName", shownName(id), "ImgUrl", str(u.get("ImgUrl")));
    }

    private static boolean isHost(Map<String, Object> block, String userId) {
        return block != null && !userId.isEmpty() && userId.equals(str(block.get("HostUserId")));
    }

    private List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : rows) out.add(r.containsKey("QuestionId") && r.containsKey("ForumId") ? shown(r) : r);
        out.sort((a, b) -> Long.compare(((Number) b.get("id")).longValue(), ((Number) a.get("id")).longValue()));
        return out;
    }

    /** One page (PageIndex from 1, PageSize) of a list. */
    private static List<Object> page(List<? extends Object> all, Map<String, Object> p) {
        int index = Math.max(1, parse(s(p, "PageIndex"), 1)), size = Math.max(1, parse(s(p, "PageSize"), 12));
        List<Object> page = new ArrayList<>();
        for (int i = (index - 1) * size; i < Math.min(all.size(), index * size); i++) page.add(all.get(i));
        return page;
    }

    private static String str(Object v) {
        return v == null ? "" : String.valueOf(v);
    }

    private static int parse(String v, int dflt) {
        try {
            return Integer.parseInt(v.trim());
        } catch (Exception e) {
            return dflt;
        }
    }
}
