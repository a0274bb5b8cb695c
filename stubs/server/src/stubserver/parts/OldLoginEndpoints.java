// Stand-in server (stands in for the app's own web servers): the older version's seeker account
// calls: registration, the e-mail check, the user center's data, changing the e-mail or password,
// the forgotten password, and QQ/Weibo/WeChat logins bound to an account.
package stubserver.parts;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.Endpoints;
import stubserver.Json;
import stubserver.Reply;
import stubserver.Request;
import stubserver.Store;
import stubserver.StubServer;

/**
 * Tables: "old_account" (userId, userName, email, password, latestLoginDate; the account that
 * /mobile/login of OldDoctorEndpoints checks), "old_resume" (userId, email and the resume's fields;
 * its "id" is the resume number resID), "old_weibo" (WeiboId, WeiboType, userId: a QQ, Weibo or
 * WeChat login bound to an account), "old_mail" (to, subject: the mails the server sends). The user
 * center's counts are the user's rows (by userId) of "old_interview" (isRead), "old_beseen"
 * (isRead), "old_apply" and "old_favorite".
 *
 * <ul>
 * <li>/mobile/changeEmail (param.email): {"flag": "1"} when an account has that e-mail, else "0".
 * <li>/mobile/register (param.email, param.password): opens the account and its empty resume;
 * {"user": {result "0", userID, email, password, perName}}; {"user": null} for an e-mail already
 * used or an empty field.
 * <li>/mobile/userConfig (perParam.myUserID, signed in with HTTP basic e-mail:password):
 * {"userConfig": {...}} as the user center reads it (and "exists_letter", the interviews, as the
 * reminder reads them); status 401 when the sign-in is not that user's. The reminder's poll sends
 * no sign-in and is answered for the user of that number.
 * <li>/mobile/changePassword (userId, and "pword" for a new password or "email" for a new e-mail;
 * signed in): {"message": ...}; 401 when the sign-in fails.
 * <li>/mobile/findPassword (user.email): keeps a mail to the account; {"resultMsg": ...}.
 * <li>/mobile/weiboLogin (WeiboId, WeiboType): {"message": "1", "userId": n} for a bound login,
 * {"message": "0", "userId": 0} otherwise. /mobile/weiboBindEmail (WeiboId, WeiboType, email,
 * passWord): binds it to that account ({"message": "1", "userId"}), "0" for a wrong password.
 * /mobile/weiboRegister (WeiboId, WeiboType): opens an account for it ({"userId", "resID"}).
 * <li>ExecuteNurseService's LoginForTelnoNia (MyUserId, Password): the account's nurse ("nurse",
 * linked by MyUserId) as Data with Code "0"; Code "-1" when it has not joined, Data holding the
 * care types ("old_nurse_type": TypeId, TypeName) and service fees ("old_nurse_fee": NurseLevel,
 * Price) as the JSON text of TypeList and ServiceFeeList; Code "1" for a wrong password.
 * JoinPeihu (the account, NurseTypeIds "1|2|", NurseTypeCount, PriceClass: the fee's place from 1,
 * and the profile): opens the account's nurse (the fee's Price; Grade, her star rating, "0"; Ranking,
 * her place in the local ranking, "0": none yet; Skilled the types' names joined by "，") and answers
 * it as LoginForTelnoNia does.
 * <li>陪护师报名: GetNurseValideCode (Mobile) keeps a code ("sms_code", purpose "nurse_signup") and
 * answers it as Data.ValideCode; VerifyValideCode5 (Mobile, SecurityCode) checks it and answers
 * Data.State ("2" and ApplyId when a nurse has that MobilePhone, else "1"); GetNurseProtocol
 * (protocol_type) answers the agreement ("old_nurse_protocol": Type, Name, Content) with the Url of
 * its page, /peihu/protocol?type=.
 * <li>/mobile/interviews (param.userID, signed in): the user's "old_interview" rows (posId, memMemo,
 * createDate, isRead) with their job's name, company and city; Excute-style method "updateUnread" on
 * /mobile/deleteShowPhoto (ids, userIds) marks them read ({"flag": "1"}).
 * <li>/mobile/sendResume (resid, email, posname, otherexplain, mailcodetype; signed in): keeps the
 * mail in "old_mail", {"message": ...}; /mobile/resumePreview (resumeID, photoflag) keeps the
 * resume's photoFlag, {"flag": "1"}.
 * </ul>
 */
public class OldLoginEndpoints implements Endpoints {
    static final String ACCOUNT = "old_account";
    static final String RESUME = "old_resume";
    static final String WEIBO = "old_weibo";
    /** Numbers of accounts opened here start above those a test may insert by hand. */
    private static final long FIRST_USER_ID = 100000;

    /** The nurse's fields that the login screens keep. */
    private static final String[] NURSE_FIELDS = {"NurseId", "Name", "Age", "Gender", "Email", "MobilePhone", "Introdution",
            "Address", "Latitude", "Longitude", "Balance", "Grade", "Ranking", "NativePlace", "Price", "Skilled", "State",
            "WorkAge", "PortraitUrl", "CanOrder"};

    private Store store;

    @Override
    public void register(StubServer server) {
        store = server.store();
        server.route("/mobile/changeEmail", r -> Json.obj("flag",
                byEmail(r.param("param.email", "")) == null ? "0" : "1"));
        server.route("/mobile/register", this::registerAccount);
        server.route("/mobile/userConfig", this::userConfig);
        server.route("/mobile/changePassword", this::changeAccount);
        server.route("/mobile/findPassword", this::findPassword);
        server.route("/mobile/weiboLogin", r -> {
            Map<String, Object> w = store.one(WEIBO, "WeiboId", r.param("WeiboId", ""), "WeiboType", r.param("WeiboType", ""));
            long userId = w == null || r.param("WeiboId", "").isEmpty() ? 0 : Long.parseLong(String.valueOf(w.get("userId")));
            return Json.obj("message", userId > 0 ? "1" : "0", "userId", userId);
        });
        server.route("/mobile/weiboBindEmail", this::bindEmail);
        server.route("/mobile/weiboRegister", this::weiboRegister);
        server.routeMethod(OldSeekerEndpoints.NURSE, "LoginForTelnoNia", r -> nurseLogin(OldSeekerEndpoints.param(r)));
        server.routeMethod(OldSeekerEndpoints.NURSE, "JoinPeihu", r -> joinNurse(OldSeekerEndpoints.param(r)));
        // 陪护师报名 (VerifySignUpActivity): the code, its check and the sign-up agreement.
        server.routeMethod(OldSeekerEndpoints.NURSE, "GetNurseValideCode", r -> signUpCode(OldSeekerEndpoints.param(r)));
        server.routeMethod(OldSeekerEndpoints.NURSE, "VerifyValideCode5", r -> signUpCheck(OldSeekerEndpoints.param(r)));
        server.routeMethod(OldSeekerEndpoints.NURSE, "GetNurseProtocol", r -> protocol(r));
        server.route("/peihu/protocol", r -> {
            Map<String, Object> doc = protocolRow(r.param("type", ""));
            return doc == null ? null : Reply.text(200, "text/html; charset=utf-8", "<html><body><h3>" + text(doc.get("Name"))
                    + "</h3><p>" + text(doc.get("Content")) + "</p></body></html>");
        });
        if (store.all(PROTOCOL).isEmpty()) {
            store.insert(PROTOCOL, Store.row("Type", "2", "Name", "陪护师服务协议",
                    "Content", "陪护师须如实填写报名资料，按约定时间上门护理，遵守护理规范，保护患者隐私。"));
        }
        server.route("/mobile/interviews", this::interviews);
        // Interview.updateUnread posts to 我的秀's delete address, told apart by its method.
        server.routeMethod("/mobile/deleteShowPhoto", "updateUnread", r -> Json.obj("flag",
                store.updateWhere("old_interview", x -> Store.same(x.get("userId"), r.param("userIds", ""))
                        && java.util.Arrays.asList(r.param("ids", "").split(",")).contains(text(x.get("id"))),
                        Store.row("isRead", "1")) > 0 ? "1" : "0"));
        server.route("/mobile/sendResume", this::sendResume);
        server.route("/mobile/resumePreview", r -> {
            Map<String, Object> a = signedIn(r);
            if (a == null) return Reply.status(401, "not signed in");
            Map<String, Object> resume = store.one(RESUME, "id", r.param("resumeID", ""), "userId", a.get("userId"));
            if (resume == null) return Json.obj("flag", "0");
            store.update(RESUME, resume.get("id"), Store.row("photoFlag", r.param("photoflag", "0")));
            return Json.obj("flag", "1");
        });
    }

    /**
     * The signed-in user's interview invitations (param.userID), a page (skipToPage, pageSize) as
     * "usrePostList" with each one's job and company; {"usrePostList": null} past the last.
     */
    private Object interviews(Request r) {
        Map<String, Object> a = signedIn(r);
        if (a == null || !Store.same(a.get("userId"), r.param("param.userID", ""))) return Reply.status(401, "not signed in");
        java.util.List<Map<String, Object>> rows = store.find("old_interview", "userId", a.get("userId"));
        int size = Math.max(r.intParam("pageSize", 20), 1), from = (Math.max(r.intParam("skipToPage", 1), 1) - 1) * size;
        java.util.List<Object> page = new java.util.ArrayList<>();
        for (Map<String, Object> i : rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()))) {
            Map<String, Object> post = store.one("old_post", "posId", i.get("posId"));
            Object company = post == null ? null : post.get("cusName") != null ? post.get("cusName") : post.get("memName");
            page.add(Json.obj("id", text(i.get("id")), "posName", post == null ? "" : text(post.get("posName")),
                    "memName", text(company), "jobLocation", post == null ? "" : OldResumeEndpoints.name(store, "city", text(post.get("cityId"))),
                    "memMemo", text(i.get("memMemo")), "createDate", text(i.get("createDate")),
                    "unread", Store.same(i.get("isRead"), "1") ? "0" : "1"));
        }
        return Json.obj("usrePostList", page.isEmpty() ? null : page);
    }

    /** 投递管理: mails the signed-in user's resume (resid) to the e-mail given; kept in "old_mail". */
    private Object sendResume(Request r) {
        Map<String, Object> a = signedIn(r);
        if (a == null) return Reply.status(401, "not signed in");
        if (store.one(RESUME, "id", r.param("resid", ""), "userId", a.get("userId")) == null) return Json.obj("message", "简历不存在");
        String to = r.param("email", "").trim();
        store.insert("old_mail", Store.row("to", to, "subject", "应聘：" + r.param("posname", ""), "userId", a.get("userId"),
                "body", r.param("otherexplain", ""), "codeType", r.param("mailcodetype", "0")));
        return Json.obj("message", "简历已发送至" + to);
    }

    private static String p(Map<String, Object> p, String name) {
        return p.get(name) == null ? "" : String.valueOf(p.get(name)).trim();
    }

    /** The account of MyUserId when Password is its password, else null. */
    private Map<String, Object> account(Map<String, Object> param) {
        Map<String, Object> a = p(param, "MyUserId").isEmpty() ? null : store.one(ACCOUNT, "userId", p(param, "MyUserId"));
        return a != null && Store.same(a.get("password"), p(param, "Password")) ? a : null;
    }

    private Map<String, Object> nurseAnswer(Map<String, Object> nurse) {
        Map<String, Object> data = new LinkedHashMap<>();
        for (String f : NURSE_FIELDS) data.put(f, text(nurse.get(f)));
        data.put("ServiceCount", String.valueOf(store.count("old_nurse_order", "NurseId", nurse.get("NurseId"))));
        return Json.obj("Code", "0", "Msg", "成功", "Data", data);
    }

    private Object nurseLogin(Map<String, Object> param) {
        Map<String, Object> a = account(param);
        if (a == null) return Json.obj("Code", "1", "Msg", "用户名或密码错误", "Data", Json.obj());
        Map<String, Object> nurse = store.one("nurse", "MyUserId", a.get("userId"));
        if (nurse != null) return nurseAnswer(nurse);
        java.util.List<Object> types = new java.util.ArrayList<>(), fees = new java.util.ArrayList<>();
        for (Map<String, Object> t : store.all("old_nurse_type")) types.add(Json.obj("TypeId", text(t.get("TypeId")), "TypeName", text(t.get("TypeName"))));
        for (Map<String, Object> f : store.all("old_nurse_fee")) fees.add(Json.obj("NurseLevel", text(f.get("NurseLevel")), "Price", text(f.get("Price"))));
        return Json.obj("Code", "-1", "Msg", "未加入兼职陪护", "Data",
                Json.obj("TypeList", Json.write(types), "ServiceFeeList", Json.write(fees)));
    }

    private Object joinNurse(Map<String, Object> param) {
        Map<String, Object> a = account(param);
        if (a == null) return Json.obj("Code", "1", "Msg", "用户名或密码错误", "Data", null);
        if (store.one("nurse", "MyUserId", a.get("userId")) != null) return Json.obj("Code", "1", "Msg", "已加入兼职陪护", "Data", null);
        java.util.List<String> skilled = new java.util.ArrayList<>();
        for (String id : p(param, "NurseTypeIds").split("\\|")) {
            Map<String, Object> t = id.isEmpty() ? null : store.one("old_nurse_type", "TypeId", id);
            if (t != null) skilled.add(text(t.get("TypeName")));
        }
        if (skilled.isEmpty()) return Json.obj("Code", "1", "Msg", "请选择您擅长的陪护类型", "Data", null);
        java.util.List<Map<String, Object>> fees = store.all("old_nurse_fee");
        int level = number(p(param, "PriceClass"));
        Map<String, Object> fee = level >= 1 && level <= fees.size() ? fees.get(level - 1) : null;
        Map<String, Object> nurse = store.insert("nurse", Store.row("NurseId", "N" + a.get("userId"), "MyUserId", a.get("userId"),
                "Password", a.get("password"), "Name", p(param, "UserName"), "Age", String.valueOf(age(p(param, "Birthday"))),
                "Gender", p(param, "Sex"), "Email", text(a.get("email")), "MobilePhone", p(param, "Mobile"),
                "Introdution", p(param, "Introdution"), "Address", p(param, "Address"), "ProvinceId", p(param, "ProvinceId"),
                "CityId", p(param, "CityId"), "Latitude", p(param, "Latitude"), "Longitude", p(param, "Longitude"),
                "Balance", "0", "Grade", "0", "Ranking", "0",
                "NativePlace", p(param, "NativePlace"), "Price", fee == null ? "" : text(fee.get("Price")),
                "Skilled", String.join("，", skilled), "State", "0", "WorkAge", p(param, "WorkAge"),
                "PortraitUrl", p(param, "Photo"), "CanOrder", "1"));
        return nurseAnswer(nurse);
    }

    /**
     * A sign-up code for a mobile number (sms_code, purpose "nurse_signup"); the screen compares the
     * code it is answered with before it sends the check.
     */
    private Object signUpCode(Map<String, Object> param) {
        String mobile = p(param, "Mobile");
        if (!mobile.matches("1\\d{10}")) return Json.obj("Code", "1", "Msg", "请输入正确的手机号", "Data", null);
        String code = AccountEndpoints.newCode(store, mobile, "nurse_signup");
        return Json.obj("Code", "0", "Msg", "成功", "Data", Json.obj("ValideCode", code));
    }

    /** The code sent to Mobile checked; State "2" with ApplyId when a nurse has that number, else "1" (nothing filled in yet). */
    private Object signUpCheck(Map<String, Object> param) {
        String mobile = p(param, "Mobile");
        Map<String, Object> sent = store.one("sms_code", "mobileNum", mobile, "purpose", "nurse_signup");
        if (sent == null || !text(sent.get("code")).equals(p(param, "SecurityCode"))) {
            return Json.obj("Code", "1", "Msg", "验证码错误", "Data", null);
        }
        Map<String, Object> nurse = store.one("nurse", "MobilePhone", mobile);
        return Json.obj("Code", "0", "Msg", "成功", "Data", nurse == null ? Json.obj("State", "1", "PhotoPth", "", "PhotoPth2", "")
                : Json.obj("State", "2", "ApplyId", text(nurse.get("NurseId"))));
    }

    private static final String PROTOCOL = "old_nurse_protocol";

    private Map<String, Object> protocolRow(String type) {
        return store.one(PROTOCOL, "Type", type);
    }

    /** The agreement of protocol_type (old_nurse_protocol: Type, Name, Content): its Name and the Url of its page. */
    private Object protocol(Request r) {
        String type = p(OldSeekerEndpoints.param(r), "protocol_type");
        Map<String, Object> doc = protocolRow(type);
        if (doc == null) return Json.obj("Code", "1", "Msg", "协议不存在", "Data", null);
        return Json.obj("Code", "0", "Msg", "成功", "Data", Json.obj("Name", text(doc.get("Name")), "Content", text(doc.get("Content")),
                "Url", (r.isHttps() ? "https://" : "http://") + r.host() + "/peihu/protocol?type=" + type));
    }

    /** Whole years since a yyyy-MM-dd birthday (0 without one). */
    private static int age(String birthday) {
        try {
            java.time.LocalDate b = java.time.LocalDate.parse(birthday);
            return java.time.Period.between(b, java.time.LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private Map<String, Object> byEmail(String email) {
        return email.isEmpty() ? null : store.one(ACCOUNT, "email", email);
    }

    /** A new account (userName is its e-mail, as the older version names its users) and its resume. */
    private Map<String, Object> open(String email, String password) {
        String userId = String.valueOf(FIRST_USER_ID + store.nextId(ACCOUNT));
        Map<String, Object> a = store.insert(ACCOUNT, Store.row("userId", userId, "userName", email, "email", email,
                "password", password, "latestLoginDate", ""));
        store.insert(RESUME, Store.row("userId", userId, "email", email, "mobileNum", "", "relationPhone", "", "imNum", "",
                "jobFunction1", 0, "updateDate", now()));
        return a;
    }

    private Object registerAccount(Request r) {
        String email = r.param("param.email", "").trim(), password = r.param("param.password", "");
        if (email.isEmpty() || password.isEmpty() || byEmail(email) != null) return Json.obj("user", null);
        Map<String, Object> a = open(email, password);
        return Json.obj("user", Json.obj("result", "0", "userID", a.get("userId"), "email", email,
                "password", password, "perName", a.get("userName")));
    }

    /** The account signed in with the request's HTTP basic e-mail:password, or null. */
    private Map<String, Object> signedIn(Request r) {
        String h = r.header("Authorization");
        if (h == null || !h.startsWith("Basic ")) return null;
        String pair;
        try {
            pair = new String(Base64.getDecoder().decode(h.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
        int colon = pair.indexOf(':');
        if (colon < 0) return null;
        Map<String, Object> a = byEmail(pair.substring(0, colon));
        return a != null && Store.same(a.get("password"), pair.substring(colon + 1)) ? a : null;
    }

    private Object userConfig(Request r) {
        // The reminder's poll (RemindInfoService) sends no sign-in: it asks for its user by number.
        boolean poll = r.header("Authorization") == null;
        Map<String, Object> a = poll ? store.one(ACCOUNT, "userId", r.param("perParam.myUserID", "")) : signedIn(r);
        if (a == null || !Store.same(a.get("userId"), r.param("perParam.myUserID", ""))) {
            return Reply.status(401, "not signed in");
        }
        Object userId = a.get("userId");
        Map<String, Object> resume = store.one(RESUME, "userId", userId);
        if (resume == null) return Json.obj("userConfig", null);
        String last = text(a.get("latestLoginDate"));
        store.update(ACCOUNT, a.get("id"), Store.row("latestLoginDate", now()));

        Map<String, Object> c = new LinkedHashMap<>();
        for (String f : new String[] {"jobFunction1", "jobFunction2", "jobFunction3"}) {
            c.put(f, resume.get(f) == null ? "0" : text(resume.get(f)));
        }
        c.put("user", Json.obj("resID", text(resume.get("id")), "latestLoginDate", last.isEmpty() ? now() : last,
                "resumeStatus", number(resume.get("resumeStatus")), "relationFlag", number(resume.get("relationFlag")),
                "partComName", text(resume.get("partComName"))));
        String invites = String.valueOf(store.count("old_interview", "userId", userId));
        c.put("invite_me_count", invites);
        c.put("exists_letter", invites);
        c.put("beseen_count", String.valueOf(store.count("old_beseen", "userId", userId)));
        c.put("apply_count", String.valueOf(store.count("old_apply", "userId", userId)));
        c.put("favouriate_count", String.valueOf(store.count("old_favorite", "userId", userId)));
        c.put("invite_new", String.valueOf(unread("old_interview", userId)));
        c.put("beenSeen_new", String.valueOf(unread("old_beseen", userId)));
        c.put("photoName", text(resume.get("photoName")));
        c.put("photoFlag", resume.get("photoFlag") == null ? "0" : text(resume.get("photoFlag")));
        for (String f : new String[] {"mobileNum", "relationPhone", "imNum", "updateDate"}) c.put(f, text(resume.get(f)));
        c.put("resumeIntegrity", String.valueOf(integrity(resume)));
        return Json.obj("userConfig", c);
    }

    private int unread(String table, Object userId) {
        return store.where(table, x -> Store.same(x.get("userId"), userId) && !Store.same(x.get("isRead"), "1")).size();
    }

    /** The share (percent) of the resume's main fields that are filled. */
    private static int integrity(Map<String, Object> resume) {
        String[] fields = {"userName", "sex", "birthday", "mobileNum", "email", "location", "degreeScript",
                "domicile_Name", "selfDescription", "jobFunction1"};
        int filled = 0;
        for (String f : fields) {
            String v = text(resume.get(f));
            if (!v.isEmpty() && !"0".equals(v)) filled++;
        }
        return filled * 100 / fields.length;
    }

    private Object changeAccount(Request r) {
        Map<String, Object> a = signedIn(r);
        if (a == null || !Store.same(a.get("userId"), r.param("userId", ""))) return Reply.status(401, "not signed in");
        String pword = r.param("pword", ""), email = r.param("email", "").trim();
        if (!pword.isEmpty()) {
            store.update(ACCOUNT, a.get("id"), Store.row("password", pword));
            return Json.obj("message", "密码修改成功");
        }
        if (!email.isEmpty()) {
            if (byEmail(email) != null) return Json.obj("message", "邮箱已经注册");
            store.update(ACCOUNT, a.get("id"), Store.row("email", email, "userName", email));
            store.updateWhere(RESUME, Store.matcher("userId", a.get("userId")), Store.row("email", email));
            return Json.obj("message", "修改账户成功");
        }
        return Json.obj("message", "");
    }

    private Object findPassword(Request r) {
        String email = r.param("user.email", "").trim();
        Map<String, Object> a = byEmail(email);
        if (a == null) return Json.obj("resultMsg", "该邮箱尚未注册");
        store.insert("old_mail", Store.row("to", email, "subject", "找回密码", "userId", a.get("userId")));
        return Json.obj("resultMsg", "密码已发送到您的邮箱：" + email);
    }

    private Object bindEmail(Request r) {
        String weiboId = r.param("WeiboId", ""), type = r.param("WeiboType", "");
        Map<String, Object> a = byEmail(r.param("email", "").trim());
        if (weiboId.isEmpty() || a == null || !Store.same(a.get("password"), r.param("passWord", ""))) {
            return Json.obj("message", "0", "userId", 0);
        }
        bind(weiboId, type, a.get("userId"));
        return Json.obj("message", "1", "userId", Long.parseLong(text(a.get("userId"))));
    }

    private Object weiboRegister(Request r) {
        String weiboId = r.param("WeiboId", ""), type = r.param("WeiboType", "");
        if (weiboId.isEmpty()) return Json.obj("userId", 0, "resID", 0);
        Map<String, Object> a = open("", "");
        bind(weiboId, type, a.get("userId"));
        Map<String, Object> resume = store.one(RESUME, "userId", a.get("userId"));
        return Json.obj("userId", Long.parseLong(text(a.get("userId"))), "resID", resume.get("id"));
    }

    private void bind(String weiboId, String type, Object userId) {
        store.deleteWhere(WEIBO, Store.matcher("WeiboId", weiboId, "WeiboType", type));
        store.insert(WEIBO, Store.row("WeiboId", weiboId, "WeiboType", type, "userId", userId));
    }

    private static String text(Object v) {
        return v == null ? "" : String.valueOf(v);
    }

    private static int number(Object v) {
        try {
            return v == null ? 0 : Integer.parseInt(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
