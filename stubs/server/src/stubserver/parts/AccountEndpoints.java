// Stand-in server (stands in for the app's own web servers): the seeker's account endpoints.
package stubserver.parts;

import java.security.SecureRandom;
import java.util.Map;
import stubserver.Endpoints;
import stubserver.Json;
import stubserver.Request;
import stubserver.Store;
import stubserver.StubServer;

/**
 * The seeker's account: verification codes, register (mobile and email), login, password reset
 * and change, logout.
 *
 * <p>Tables: "user" (the seeker accounts: mobileNum, email, password, perName, imageUrl, resId,
 * forumUserId; myUserId is the row id), "resume" (one per account: myUserId, perName, ...; the
 * company side searches it), "sms_code" (mobileNum, purpose register/reset/common, code, checked),
 * and the chat's "chat_account" (kind "user", ownerId myUserId), made at the first login as the
 * chat's own endpoint makes it.
 */
public class AccountEndpoints implements Endpoints {
    static final String USERS = "user";
    static final String RESUMES = "resume";
    static final String CODES = "sms_code";
    private static final SecureRandom RANDOM = new SecureRandom();

    private Store store;

    @Override
    public void register(StubServer server) {
        store = server.store();
        server.route("/new/user/register/code", r -> sendCode(r, "register"));
        server.route("/new/user/reset/code", r -> sendCode(r, "reset"));
        server.route("/common/code", r -> sendCode(r, "common"));
        server.route("/new/user/register/code/check", r -> checkCode(r, "register"));
        server.route("/new/user/reset/code/check", r -> checkCode(r, "reset"));
        server.route("/new/user/mobile/register", this::mobileRegister);
        server.route("/new/user/register/email/check", this::emailCheck);
        server.route("/new/user/register/email", this::emailRegister);
        server.route("/new/user/reset/password", this::resetPassword);
        server.route("/user/getpwd", this::emailPassword);
        server.route("/user/login", this::login);
        server.route("/user/update/password", this::changePassword);
        server.route("/user/update/password/by/mobile", this::changePasswordByCode);
        server.route("/user/loginout", r -> ok("退出成功", null));
        server.route("/personal/push/login", r -> ok("success", null));
        server.route("/personal/push/logout", r -> ok("success", null));
    }

    static Map<String, Object> ok(String msg, Object data) {
        return Json.obj("code", 200, "msg", msg, "data", data);
    }

    static Map<String, Object> fail(String msg) {
        return Json.obj("code", 500, "msg", msg, "data", null);
    }

    private Map<String, Object> userByMobile(String mobile) {
        return mobile == null || mobile.isEmpty() ? null : store.one(USERS, "mobileNum", mobile);
    }

    /** A six-digit code for the number; register wants a new number, reset a known one. */
    private Object sendCode(Request r, String purpose) {
        String mobile = r.param("mobileNum", "").trim();
        if (mobile.length() != 11) return fail("请输入正确的手机号");
        boolean known = userByMobile(mobile) != null;
        if ("register".equals(purpose) && known) return fail("该手机号已注册，请直接登录");
        if ("reset".equals(purpose) && !known) return fail("该手机号未注册");
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        store.deleteWhere(CODES, Store.matcher("mobileNum", mobile, "purpose", purpose));
        store.insert(CODES, Store.row("mobileNum", mobile, "purpose", purpose, "code", code, "checked", false));
        return ok("验证码已发送", null);
    }

    private boolean codeMatches(String mobile, String purpose, String code) {
        Map<String, Object> c = store.one(CODES, "mobileNum", mobile, "purpose", purpose);
        return c != null && code != null && !code.isEmpty() && code.equals(c.get("code"));
    }

    private Object checkCode(Request r, String purpose) {
        String mobile = r.param("mobileNum", "");
        if (!codeMatches(mobile, purpose, r.param("verifyCode", ""))) return fail("验证码错误");
        store.updateWhere(CODES, Store.matcher("mobileNum", mobile, "purpose", purpose), Store.row("checked", true));
        return ok("验证成功", null);
    }

    private boolean checked(String mobile, String purpose) {
        Map<String, Object> c = store.one(CODES, "mobileNum", mobile, "purpose", purpose);
        return c != null && Boolean.TRUE.equals(c.get("checked"));
    }

    /** A new account with its (empty) resume; returns the account row. */
    private Map<String, Object> newAccount(String mobile, String email, String password) {
        Map<String, Object> u = store.insert(USERS, Store.row("mobileNum", mobile, "email", email,
                "password", password, "perName", "", "imageUrl", "", "forumUserId", ""));
        Object id = u.get("id");
        Map<String, Object> resume = store.insert(RESUMES, Store.row("myUserId", String.valueOf(id),
                "perName", "", "mobileNum", mobile == null ? "" : mobile, "email", email == null ? "" : email));
        return store.update(USERS, id, Store.row("resId", resume.get("id"), "forumUserId", "F" + id));
    }

    private Object mobileRegister(Request r) {
        String mobile = r.param("mobileNum", "");
        String password = r.param("password", "");
        if (userByMobile(mobile) != null) return fail("该手机号已注册，请直接登录");
        if (!checked(mobile, "register")) return fail("请先验证手机号");
        if (password.length() < 6) return fail("密码至少6位");
        Map<String, Object> u = newAccount(mobile, null, password);
        store.deleteWhere(CODES, Store.matcher("mobileNum", mobile, "purpose", "register"));
        return ok("注册成功", Json.obj("myUserId", String.valueOf(u.get("id")), "resId", String.valueOf(u.get("resId"))));
    }

    private Object emailCheck(Request r) {
        String email = r.param("email", "").trim();
        if (!email.contains("@")) return fail("请输入正确的邮箱");
        if (store.one(USERS, "email", email) != null) return fail("该邮箱已注册，请直接登录");
        return ok("邮箱可以使用", null);
    }

    private Object emailRegister(Request r) {
        String email = r.param("email", "").trim();
        String password = r.param("password", "");
        if (!email.contains("@")) return fail("请输入正确的邮箱");
        if (store.one(USERS, "email", email) != null) return fail("该邮箱已注册，请直接登录");
        if (password.length() < 6) return fail("密码至少6位");
        Map<String, Object> u = newAccount(null, email, password);
        return ok("注册成功", Json.obj("myUserId", String.valueOf(u.get("id")), "resId", String.valueOf(u.get("resId"))));
    }

    private Object resetPassword(Request r) {
        String mobile = r.param("mobileNum", "");
        String password = r.param("password", "");
        Map<String, Object> u = userByMobile(mobile);
        if (u == null) return fail("该手机号未注册");
        if (!checked(mobile, "reset")) return fail("请先验证手机号");
        if (password.length() < 6) return fail("密码至少6位");
        store.update(USERS, u.get("id"), Store.row("password", password));
        store.deleteWhere(CODES, Store.matcher("mobileNum", mobile, "purpose", "reset"));
        return ok("密码重置成功", null);
    }

    /** The older find-by-email: the code is read as text ("200"/"500"). */
    private Object emailPassword(Request r) {
        Map<String, Object> u = store.one(USERS, "email", r.param("email", "").trim());
        if (u == null) return Json.obj("code", "500", "msg", "该邮箱未注册");
        return Json.obj("code", "200", "msg", "密码已发送到您的邮箱");
    }

    /** The logged-in account as the app's UserBean reads it, or code "500" with the reason. */
    private Object login(Request r) {
        String mobile = r.param("mobile");
        String email = r.param("email");
        Map<String, Object> u = mobile != null ? userByMobile(mobile)
                : email != null ? store.one(USERS, "email", email) : null;
        if (u == null || !String.valueOf(u.get("password")).equals(r.param("password", ""))) {
            return Json.obj("code", "500", "msg", "账号或密码错误");
        }
        String id = String.valueOf(u.get("id"));
        Map<String, Object> chat = store.one("chat_account", "kind", "user", "ownerId", id);
        if (chat == null) {
            chat = store.insert("chat_account", Store.row("kind", "user", "ownerId", id, "chatName", "user" + id,
                    "chatPassword", Integer.toHexString(("user:" + id).hashCode() ^ 0x5f3759df)));
        }
        return Json.obj("code", "200", "msg", "登录成功", "myUserId", id, "userId", id,
                "perName", u.get("perName"), "forumUserId", u.get("forumUserId"), "imageUrl", u.get("imageUrl"),
                "email", u.get("email"), "resId", u.get("resId"),
                "chatAccount", Json.obj("chatName", chat.get("chatName"), "chatPassword", chat.get("chatPassword")));
    }

    private Object changePassword(Request r) {
        Map<String, Object> u = store.get(USERS, r.param("userId", ""));
        if (u == null) return fail("请先登录");
        if (!String.valueOf(u.get("password")).equals(r.param("oldPassword", ""))) return fail("原密码错误");
        String password = r.param("password", "");
        if (password.length() < 6) return fail("密码至少6位");
        store.update(USERS, u.get("id"), Store.row("password", password));
        return ok("密码修改成功", null);
    }

    private Object changePasswordByCode(Request r) {
        Map<String, Object> u = store.get(USERS, r.param("userId", ""));
        if (u == null) return fail("请先登录");
        String mobile = r.param("mobileNum", "");
        if (!mobile.equals(u.get("mobileNum")) || !codeMatches(mobile, "common", r.param("verifyCode", ""))) {
            return fail("验证码错误");
        }
        String password = r.param("password", "");
        if (!password.equals(r.param("confirmPassword", password))) return fail("两次输入的密码不一致");
        if (password.length() < 6) return fail("密码至少6位");
        store.update(USERS, u.get("id"), Store.row("password", password));
        store.deleteWhere(CODES, Store.matcher("mobileNum", mobile, "purpose", "common"));
        return ok("密码修改成功", null);
    }
}
