// Stand-in server (stands in for the app's own web servers): the company side's endpoints.
package stubserver.parts;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import stubserver.Endpoints;
import stubserver.Json;
import stubserver.Request;
import stubserver.Store;
import stubserver.StubServer;

/**
 * The company side: account login (password or the code of /common/code), registration, the
 * password-recovery request, the company's information, its departments, its positions (the
 * seeker's lists read the same rows), the resume search over the seekers' resumes, the company's
 * resume lists and counts, the packages (an order is paid by the pay service's notice) and the
 * promotion of positions (top and highlight weeks).
 *
 * <p>Tables: "mem_account" (accId is the row id: memId, accName, email, password, mobileNum),
 * "company" (memId is the row id: memName, memberType (1, with the term's beginValidDate and
 * endValidDate, once a VIP order is paid), boughtPosNum (the positions of its paid positions
 * packages), the fields of the app's
 * CompanyInfoModel.DataBean and those that the seeker side reads: properityName, callingName,
 * addressPName, contactTel, memgm), "department" (memId, deptName, manager, email, deptContactTel*),
 * "position" (posId is the row id; the fields of PositionsEndpoints plus posState "2" published,
 * "1" shielded, "3" out of date, "0" deleted; postTime/updateTime in ms), "findpwd_request", the
 * seekers' "resume" (resId is the row id) and "delivery" (myUserId, resId, posId, memId), and
 * "resume_view", "resume_download", "interview" (memId, resId, posId, operateDate), the packages
 * "mem_package" (seeded from data/mem_packages.tsv; type as the buy records name it: 1 positions,
 * 2 resume contacts, 3 VIP, 11 highlight, 12 top), "mem_order" (memId, packageId, posId, price,
 * paid, createTime, orderNo: the out_trade_no, marked paid by the pay service's notice), the weeks
 * of promotion spent "pos_promotion" (memId, posId, type 12 top / 11 highlight, weeks), the benefits
 * "benefit" (data/benefits.tsv) and the positions' mobile numbers "pos_mobile" (memId, mobileNum,
 * defaultFlag). A promoted position holds the days bought as upFlag (top) and redFlag (highlight).
 */
public class CompanyEndpoints implements Endpoints {
    private static final String ACCOUNTS = "mem_account";
    private static final String COMPANIES = "company";
    private static final String POSITIONS = "position";
    private static final String[] DEGREE_VALUE = {"-1", "10", "20", "25", "30", "40", "50", "60", "70", "80"};
    private static final String[] DEGREE = {"不限", "初中", "高中", "中技", "中专", "大专", "本科", "硕士", "博士", "其他"};
    private static final String[] WORKYEAR_VALUE = {"11", "0", "3", "5", "8", "9", "10"};
    private static final String[] WORKYEAR = {"不限", "应届生", "1-3年", "3-5年", "5-8年", "8-10年", "10年以上"};

    private static final List<String> NUMBERS = List.of("calling", "properity", "employeeNumber", "faxShowFlag", "tELShowFlag",
            "emailShowFlag", "latitude", "longitude");

    private static final int VALID_DAYS = 30;

    private Store store;
    private StubServer server;

    @Override
    public void register(StubServer server) {
        this.server = server;
        store = server.store();
        seed(store, "mem_package", "mem_packages.tsv", "packageId", "type", "packageName", "displayName", "price", "discount",
                "discountPrice", "number", "validityDate", "day", "resumeNumber", "positionNumber", "additionalDescription");
        seed(store, "benefit", "benefits.tsv", "id", "name");
        server.route("/mem/account/login", this::login);
        server.route("/mem/verifyCode/login", this::codeLogin);
        server.route("/mem/account/regist/check", this::registCheck);
        server.route("/mem/account/memName/check", this::memNameCheck);
        server.route("/mem/account/regist", this::regist);
        server.route("/mem/account/findpwd", this::findPwd);
        server.route("/mem/account/pwd/modify", r -> change(r, "password", "oldPassword", "newPassword", "原密码错误"));
        server.route("/mem/account/accname/modify", r -> change(r, "accName", "oldAccName", "newAccName", "原用户名错误"));
        server.route("/mem/account/email/modify", r -> change(r, "email", "oldEmail", "newEmail", "原邮箱错误"));
        server.route("/mem/account/mobileNum/verifyCode", this::mobileCode);
        server.route("/mem/account/mobileNum/update", this::mobileUpdate);
        server.route("/mem/center/view", this::centerView);
        server.route("/mem/memInfo/update", this::infoUpdate);
        server.route("/mem/center/data/count", this::dataCount);
        server.route("/mem/pact/getstatus", this::pact);
        server.route("/mem/department/list", this::departments);
        server.route("/mem/department/add", r -> saveDepartment(r, null));
        server.route("/mem/department/update", r -> saveDepartment(r, r.param("deptId", r.param("id"))));
        server.route("/mem/department/get/by/deptId", this::department);
        server.route("/mem/department/del", this::deleteDepartment);
        server.route("/mem/position/save", r -> savePosition(r, null));
        server.route("/mem/position/update", r -> savePosition(r, r.param("posId")));
        server.route("/mem/position/list", this::positionList);
        server.route("/mem/position/detail/by/posId", this::positionDetail);
        server.routePrefix("/mem/position/manage/", this::managePosition);
        server.route("/search/resume", this::searchResume);
        server.route("/mem/msg/template/get", this::smsTemplates);
        server.route("/mem/msg/send", this::sendSms);
        server.route("/mem/invite/model", this::inviteModel);
        server.route("/mem/invite/interview", this::invite);
        server.route("/mem/resume/list", this::resumeList);
        server.route("/mem/resume/applyview", this::applyView);
        server.route("/mem/permission/package/list", this::vipPackages);
        server.route("/mem/permission/package", this::packages);
        server.route("/mem/position/resume/buy/package/list", this::packages);
        server.route("/mem/permission/ali/pay", this::unpaid);
        server.route("/mem/order/ali/pay", this::unpaid);
        server.route("/mem/resume/order/buy/ali/pay", this::unpaid);
        server.route("/mem/position/order/buy/ali/pay", this::unpaid);
        server.route("/mem/position/order/lists", this::orders);
        server.route("/mem/order/package", r -> ok("success", store.where("mem_package", p -> Store.same(p.get("type"), 11)
                || Store.same(p.get("type"), 12))));
        server.route("/mem/position/upred/check", this::upredCheck);
        server.route("/mem/position/upred/update", this::upredUpdate);
        server.route("/mem/position/endvaliddate/describe", r -> ok("success", Json.obj("describe",
                "职位发布后" + VALID_DAYS + "天内有效，到期后可重新发布")));
        server.route("/mem/position/mobile/list", this::mobiles);
        server.route("/mem/position/mobile/save", this::saveMobile);
        server.route("/mem/position/mobile/delete", r -> store.delete("pos_mobile", r.param("id")) ? ok("删除成功", null) : fail("号码不存在"));
        server.route("/mem/position/mobile/updateDefaultFlag", this::defaultMobile);
        server.route("/mem/account/regist/cheach/phonenumber", this::checkPhone);
        server.route("/member/upload/logo.do", this::uploadLogo);
        server.route("/dic/benefits", r -> ok("success", store.all("benefit")));
    }

    static Map<String, Object> ok(String msg, Object data) {
        return Json.obj("code", "200", "msg", msg, "data", data, "totalPage", 1);
    }

    static Map<String, Object> fail(String msg) {
        return Json.obj("code", "500", "msg", msg, "data", null, "totalPage", 0);
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static String name(String[] values, String[] names, Object value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(String.valueOf(value))) return names[i];
        }
        return "";
    }

    static String cityName(Store store, Object cityId) {
        Map<String, Object> c = store.one("city", "cityId", cityId);
        if (c == null && cityId != null) c = store.one("city", "cityId", String.valueOf(cityId));
        return c == null ? "" : String.valueOf(c.get("cityName"));
    }

    // ---- accounts -------------------------------------------------------------------------

    /** The login answer (CompanyLoginModel.DataBean) of an account and its company. */
    private Map<String, Object> loginData(Map<String, Object> acc) {
        Map<String, Object> c = store.get(COMPANIES, acc.get("memId"));
        Object memId = acc.get("memId");
        Map<String, Object> chat = store.one("chat_account", "kind", "company", "ownerId", String.valueOf(memId));
        if (chat == null) {
            chat = store.insert("chat_account", Store.row("kind", "company", "ownerId", String.valueOf(memId),
                    "chatName", "mem" + memId, "chatPassword", "p" + memId));
        }
        return Json.obj("accId", acc.get("id"), "memId", memId, "username", acc.get("accName"), "accName", acc.get("accName"),
                "memName", c == null ? "" : c.get("memName"), "memLogo", c == null ? "" : c.get("logoFileName"),
                "memberType", c == null ? 0 : c.get("memberType"), "email", acc.get("email"), "mobileNum", acc.get("mobileNum"),
                "forumUserId", "2" + memId, "deptId", "", "accountType", acc.get("accountType"),
                "chatAccount", Json.obj("chatName", chat.get("chatName"), "chatPassword", chat.get("chatPassword")));
    }

    private Object login(Request r) {
        String user = r.param("username", "").trim();
        String email = r.param("email", "").trim();
        String pwd = r.param("password", "");
        if (empty(user) || empty(pwd)) return fail("请输入用户名和密码");
        Map<String, Object> acc = store.one(ACCOUNTS, "accName", user);
        if (acc == null || !pwd.equals(acc.get("password")) || (!empty(email) && !email.equalsIgnoreCase(String.valueOf(acc.get("email"))))) {
            return fail("用户名、邮箱或密码错误");
        }
        return ok("登录成功", loginData(acc));
    }

    /**
     * Logs in with the code that /common/code sent to the number; a number of no account gets a
     * new one (accountType 1), which then fills in its company name.
     */
    private Object codeLogin(Request r) {
        String mobile = r.param("mobileNum", "").trim();
        if (!codeUsed(mobile, r.param("verifyCode", ""))) return fail("验证码错误");
        Map<String, Object> acc = store.one(ACCOUNTS, "mobileNum", mobile);
        if (acc == null) {
            Map<String, Object> c = store.insert(COMPANIES, Store.row("memName", "", "memberType", 0, "mobileNum", mobile,
                    "registerDate", System.currentTimeMillis()));
            store.update(COMPANIES, c.get("id"), Store.row("memId", c.get("id")));
            acc = store.insert(ACCOUNTS, Store.row("memId", c.get("id"), "accName", mobile, "email", "", "password", "",
                    "mobileNum", mobile, "accountType", 1));
        } else if (Store.same(acc.get("accountType"), 1)) {
            Map<String, Object> c = store.get(COMPANIES, acc.get("memId"));
            if (c != null && !empty(String.valueOf(c.get("memName")))) acc = store.update(ACCOUNTS, acc.get("id"), Store.row("accountType", 0));
        }
        return ok("登录成功", loginData(acc));
    }

    private Object registCheck(Request r) {
        String memName = r.param("memName", "").trim();
        String accName = r.param("accName", "").trim();
        if (empty(memName) || empty(accName) || empty(r.param("email"))) return fail("请填写完整的注册信息");
        if (store.one(COMPANIES, "memName", memName) != null) return fail("该企业已注册");
        if (store.one(ACCOUNTS, "accName", accName) != null) return fail("该用户名已被使用");
        return ok("可以注册", null);
    }

    private Object memNameCheck(Request r) {
        String memName = r.param("memName", "").trim();
        if (empty(memName)) return fail("请输入企业名称");
        return store.one(COMPANIES, "memName", memName) != null ? fail("该企业已注册") : ok("可以注册", null);
    }

    /** The fields of a company as its information screen sends them. */
    private Map<String, Object> companyFields(Request r) {
        Map<String, Object> m = Json.obj();
        for (String k : new String[] {"memName", "licenceNum", "calling", "properity", "foundDate", "employeeNumber",
                "contactPerson", "contactTEL_Z", "contactTEL", "contactTEL_E", "contactFAX_Z", "contactFAX", "contactFAX_E",
                "address_P", "address", "phoneNumber", "homePage", "memIntroduction", "benefits", "faxShowFlag",
                "tELShowFlag", "emailShowFlag", "latitude", "longitude"}) {
            String v = r.param(k);
            if (v != null && !(v.isEmpty() && NUMBERS.contains(k))) m.put(k, v); // the app reads these as numbers
        }
        if (m.containsKey("address_P")) {
            m.put("address_P_Name", cityName(store, m.get("address_P")));
            m.put("addressPName", m.get("address_P_Name"));
        }
        if (m.containsKey("contactTEL")) m.put("contactTel", m.get("contactTEL"));
        if (m.containsKey("contactTEL_Z")) m.put("contactTelZ", m.get("contactTEL_Z")); // as the seeker's company page reads them
        if (m.containsKey("contactTEL_E")) m.put("contactTelE", m.get("contactTEL_E"));
        if (m.containsKey("tELShowFlag")) m.put("telShowFlag", m.get("tELShowFlag"));
        if (m.containsKey("foundDate")) m.put("foundDateY", String.valueOf(m.get("foundDate")).split("-")[0]);
        m.put("updateDate", System.currentTimeMillis());
        return m;
    }

    /** Registers a company with its first account (the last step of CompanyInfoActivity). */
    private Object regist(Request r) {
        String accName = r.param("accName", "").trim();
        String pwd = r.param("accPwd", "");
        String memName = r.param("memName", "").trim();
        if (empty(accName) || empty(pwd) || empty(memName)) return fail("请填写完整的注册信息");
        if (store.one(ACCOUNTS, "accName", accName) != null) return fail("该用户名已被使用");
        if (store.one(COMPANIES, "memName", memName) != null) return fail("该企业已注册");
        Map<String, Object> row = companyFields(r);
        row.put("memberType", 0);
        row.put("email", r.param("email", ""));
        row.put("registerDate", System.currentTimeMillis());
        Map<String, Object> c = store.insert(COMPANIES, row);
        store.update(COMPANIES, c.get("id"), Store.row("memId", c.get("id")));
        store.insert(ACCOUNTS, Store.row("memId", c.get("id"), "accName", accName, "email", r.param("email", ""),
                "password", pwd, "mobileNum", r.param("phoneNumber", ""), "accountType", 0));
        return ok("注册成功", companyData(store.get(COMPANIES, c.get("id"))));
    }

    private Object findPwd(Request r) {
        String memName = r.param("memName", "").trim();
        if (empty(memName) || empty(r.param("linkMan")) || empty(r.param("email"))) return fail("请填写完整的信息");
        if (store.one(COMPANIES, "memName", memName) == null) return fail("没有这家企业");
        store.insert("findpwd_request", Store.row("memName", memName, "linkMan", r.param("linkMan"), "email", r.param("email"),
                "phone", r.param("memPhoen1", "") + "-" + r.param("memPhoen2", "") + "-" + r.param("memPhoen3", ""),
                "date", now()));
        return ok("申请成功", null);
    }

    /** Changes one field of the company's account when the old value sent matches. */
    private Object change(Request r, String field, String oldParam, String newParam, String wrong) {
        Map<String, Object> acc = store.one(ACCOUNTS, "memId", r.param("memId"));
        if (acc == null) return fail("账号不存在");
        String now = r.param(newParam, "").trim();
        if (!String.valueOf(acc.get(field)).equals(r.param(oldParam, "").trim())) return fail(wrong);
        if (empty(now)) return fail("新内容不能为空");
        if ("accName".equals(field) && store.one(ACCOUNTS, "accName", now) != null) return fail("该用户名已被使用");
        store.update(ACCOUNTS, acc.get("id"), Store.row(field, now));
        return ok("修改成功", null);
    }

    private Object mobileCode(Request r) {
        String mobile = r.param("mobileNum", "").trim();
        if (mobile.length() != 11) return fail("请输入正确的手机号");
        Map<String, Object> other = store.one(ACCOUNTS, "mobileNum", mobile);
        if (other != null && !Store.same(other.get("memId"), r.param("memId"))) return fail("该手机号已绑定其他账号");
        AccountEndpoints.newCode(store, mobile, "mem_mobile");
        return ok("验证码已发送", null);
    }

    private Object mobileUpdate(Request r) {
        String mobile = r.param("mobileNum", "").trim();
        Map<String, Object> sent = store.one("sms_code", "mobileNum", mobile, "purpose", "mem_mobile");
        if (sent == null || !String.valueOf(sent.get("code")).equals(r.param("verifyCode", ""))) return fail("验证码错误");
        if (store.update(ACCOUNTS, r.param("accId"), Store.row("mobileNum", mobile)) == null) return fail("账号不存在");
        store.deleteWhere("sms_code", Store.matcher("mobileNum", mobile, "purpose", "mem_mobile"));
        return ok("修改成功", null);
    }

    // ---- company information --------------------------------------------------------------

    private Map<String, Object> companyData(Map<String, Object> c) {
        Map<String, Object> d = Json.obj();
        c.forEach((k, v) -> { if (!"id".equals(k) && v != null) d.put(k, v); });
        Object memId = c.get("id");
        d.put("memId", memId);
        Map<String, Object> acc = store.one(ACCOUNTS, "memId", memId);
        if (acc != null) {
            d.put("accId", String.valueOf(acc.get("id")));
            if (!d.containsKey("email")) d.put("email", acc.get("email"));
            if (empty((String) d.get("mobileNum"))) d.put("mobileNum", acc.get("mobileNum"));
        }
        int type = c.get("memberType") instanceof Number ? ((Number) c.get("memberType")).intValue() : 0;
        d.put("memRights", Json.obj("memberType", type, "memberType_Name", type == 0 ? "普通会员" : "VIP会员",
                "memberTypeName", type == 0 ? "普通会员" : "VIP会员", "endValidDate", c.get("endValidDate")));
        List<String> benefitNames = new ArrayList<>();
        for (String b : String.valueOf(c.getOrDefault("benefits", "")).split(",")) {
            Map<String, Object> dic = store.one("benefit", "id", b);
            if (dic != null) benefitNames.add(String.valueOf(dic.get("name")));
        }
        d.put("benefitNameList", benefitNames);
        d.put("resumeCount", counts(String.valueOf(memId)));
        return d;
    }

    private Object centerView(Request r) {
        Map<String, Object> c = store.get(COMPANIES, r.param("memId"));
        return c == null ? fail("企业不存在") : ok("success", companyData(c));
    }

    private Object infoUpdate(Request r) {
        Map<String, Object> c = store.get(COMPANIES, r.param("memId"));
        if (c == null) return fail("企业不存在");
        String memName = r.param("memName", "").trim();
        if (empty(memName)) return fail("请输入企业名称");
        Map<String, Object> other = store.one(COMPANIES, "memName", memName);
        if (other != null && !Store.same(other.get("id"), c.get("id"))) return fail("该企业已注册");
        store.update(COMPANIES, c.get("id"), companyFields(r));
        store.updateWhere(ACCOUNTS, Store.matcher("memId", c.get("id"), "accountType", 1), Store.row("accountType", 0));
        return ok("保存成功", companyData(store.get(COMPANIES, c.get("id"))));
    }

    private Map<String, Object> counts(String memId) {
        Predicate<Map<String, Object>> mine = x -> Store.same(x.get("memId"), memId);
        int open = store.where(POSITIONS, x -> mine.test(x) && Store.same(x.get("posState"), "2")).size();
        return Json.obj("newAcceptCount", String.valueOf(store.where("delivery", x -> mine.test(x) && !Store.same(x.get("read"), 1)).size()),
                "acceptTotalCount", String.valueOf(store.where("delivery", mine).size()),
                "reviewedCount", String.valueOf(store.where("resume_view", mine).size()),
                "downloadCount", String.valueOf(store.where("resume_download", mine).size()),
                "inviteCount", String.valueOf(store.where("interview", mine).size()),
                "positioningCount", String.valueOf(open),
                "positionCount", String.valueOf(store.where(POSITIONS, x -> mine.test(x) && !Store.same(x.get("posState"), "0")).size()),
                "deptCount", String.valueOf(store.where("department", mine).size()));
    }

    private Object dataCount(Request r) {
        return store.get(COMPANIES, r.param("memId")) == null ? fail("企业不存在") : ok("success", counts(r.param("memId")));
    }

    /** The company's contract: an ordinary member may hold 3 open positions; its contacts are the company row's maxResumeNum. */
    private Object pact(Request r) {
        Map<String, Object> c = store.get(COMPANIES, r.param("memId"));
        if (c == null) return fail("企业不存在");
        int total = maxPositions(c);
        int used = store.where(POSITIONS, x -> Store.same(x.get("memId"), r.param("memId")) && Store.same(x.get("posState"), "2")).size();
        int resumes = maxResumes(c), viewed = store.count("resume_download", "memId", r.param("memId"));
        long end = c.get("endValidDate") == null ? 0 : Long.parseLong(String.valueOf(c.get("endValidDate")));
        long begin = c.get("beginValidDate") == null ? end : Long.parseLong(String.valueOf(c.get("beginValidDate")));
        long days = Math.max(0, (end - System.currentTimeMillis()) / (24L * 3600 * 1000));
        long allDays = Math.max(1, (end - begin) / (24L * 3600 * 1000));
        return ok("success", Json.obj("memId", c.get("id"), "totalPos", total, "remainPos", Math.max(0, total - used),
                "storeResume", resumes, "remainView", Math.max(0, resumes - viewed), "remainDays", days,
                "percentPos", total == 0 ? "0" : String.valueOf(used * 100 / total),
                "percentView", resumes == 0 ? "0" : String.valueOf(viewed * 100 / resumes),
                "percentDays", String.valueOf(Math.min(100, days * 100 / allDays)))); // no adviser (saler, salerTel, his mobileNum, salerEmail) in the store
    }

    // ---- departments ----------------------------------------------------------------------

    private Map<String, Object> deptData(Map<String, Object> d) {
        Map<String, Object> m = Json.obj();
        d.forEach((k, v) -> { if (v != null) m.put(k, v); });
        return m;
    }

    private Object departments(Request r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> d : store.find("department", "memId", r.param("memId"))) list.add(deptData(d));
        return ok("success", list);
    }

    private Object department(Request r) {
        Map<String, Object> d = store.get("department", r.param("deptId"));
        return d == null ? fail("部门不存在") : ok("success", deptData(d));
    }

    private Object saveDepartment(Request r, String id) {
        String name = r.param("deptName", "").trim();
        if (empty(name)) return fail("请输入部门名称");
        Map<String, Object> row = Json.obj("memId", r.param("memId"), "deptName", name, "manager", r.param("manager", ""),
                "email", r.param("email", ""), "deptContactTel_Z", r.param("deptContactTel_Z", ""),
                "deptContactTel", r.param("deptContactTel", ""), "deptContactTel_E", r.param("deptContactTel_E", ""),
                "memo", r.param("memo", ""), "deptFlag", 1, "updatedate", System.currentTimeMillis());
        if (id == null) return ok("保存成功", deptData(store.insert("department", row)));
        Map<String, Object> d = store.update("department", id, row);
        return d == null ? fail("部门不存在") : ok("保存成功", deptData(d));
    }

    private Object deleteDepartment(Request r) {
        String id = r.param("deptId", r.param("id"));
        if (!store.find(POSITIONS, "deptId", id).isEmpty()) return fail("该部门下还有职位，不能删除");
        return store.delete("department", id) ? ok("删除成功", null) : fail("部门不存在");
    }

    // ---- positions ------------------------------------------------------------------------

    private Object savePosition(Request r, String posId) {
        String memId = r.param("memId");
        Map<String, Object> c = store.get(COMPANIES, memId);
        if (c == null) return fail("企业不存在");
        String posName = r.param("posName", "").trim();
        if (empty(posName)) return fail("请输入职位名称");
        Map<String, Object> old = posId == null ? null : store.get(POSITIONS, posId);
        if (posId != null && (old == null || !Store.same(old.get("memId"), memId))) return fail("职位不存在");
        if (old == null && Store.same(c.get("memberType"), 0)
                && store.where(POSITIONS, x -> Store.same(x.get("memId"), memId) && Store.same(x.get("posState"), "2")).size() >= maxPositions(c)) {
            return fail("您发布的职位数已达上限");
        }
        Map<String, Object> row = Json.obj();
        for (String k : new String[] {"posName", "jobFunction1", "jobFunction2", "jobFunction3", "deptId", "jobLocation", "salary",
                "salary1", "reqWorkyear", "reqDegreeId", "posDescription", "email", "benefits", "contactPerson", "contactTel_Z",
                "contactTel", "contactTel_E", "telShowFlag", "emailShowFlag", "mobileNum", "mobileNumFlag"}) {
            String v = r.param(k);
            if (v != null && !(v.isEmpty() && k.startsWith("jobFunction"))) row.put(k, v); // the seeker's detail reads them as numbers
        }
        row.put("memId", memId);
        List<String> places = new ArrayList<>(), sups = new ArrayList<>();
        for (String id : String.valueOf(row.getOrDefault("jobLocation", "")).split("\\|")) { // up to three city ids joined by "|"
            Map<String, Object> city = store.one("city", "cityId", id);
            places.add(city == null ? "" : String.valueOf(city.get("cityName")));
            sups.add(city == null ? "" : String.valueOf(city.get("supId")));
        }
        row.put("jobLocationName", String.join("+", places)); // the edit screen splits it at "+"
        row.put("jobLocationParentId", String.join("|", sups));
        row.put("reqDegreeName", name(DEGREE_VALUE, DEGREE, row.get("reqDegreeId")));
        row.put("reqWorkyearName", name(WORKYEAR_VALUE, WORKYEAR, row.get("reqWorkyear")));
        // the labels of the edit screen's salary picker, as it sends them (0 stands for no bound)
        String s0 = r.param("salary", ""), s1 = r.param("salary1", "");
        boolean low = empty(s0) || "0".equals(s0), high = empty(s1) || "0".equals(s1);
        row.put("salaryName", low && high ? "面议" : low ? s1 + "以下" : high ? s0 + "及以上" : s0 + "-" + s1);
        List<String> functions = new ArrayList<>();
        for (String k : new String[] {"jobFunction1", "jobFunction2", "jobFunction3"}) {
            Map<String, Object> level = store.one("post_level", "sortId", r.param(k));
            if (level != null) functions.add(String.valueOf(level.get("sortName")));
        }
        row.put("jobFunctionName", String.join("+", functions)); // the edit screen splits it at "+"
        Map<String, Object> dept = store.get("department", row.get("deptId"));
        row.put("deptName", dept == null ? "" : dept.get("deptName"));
        for (String k : new String[] {"properityName", "employeeNumberName"}) row.put(k, c.get(k));
        long t = System.currentTimeMillis();
        row.put("updateDate", now());
        row.put("updateTime", t);
        if (old == null) {
            row.put("posState", "2");
            row.put("postDate", now());
            row.put("postTime", t);
            row.put("endValidTime", t + VALID_DAYS * 24L * 3600 * 1000);
            Map<String, Object> p = store.insert(POSITIONS, row);
            store.update(POSITIONS, p.get("id"), Store.row("posId", p.get("id")));
            return ok("发布成功", Json.obj("posId", String.valueOf(p.get("id")), "posName", posName, "memName", c.get("memName")));
        }
        store.update(POSITIONS, posId, row);
        // the edit screen takes an update as done when the message is empty
        return ok("", Json.obj("posId", posId, "posName", posName, "memName", c.get("memName")));
    }

    /** A position as the company's lists and detail read it (dates in ms). */
    private Map<String, Object> positionData(Map<String, Object> p) {
        Map<String, Object> d = Json.obj();
        p.forEach((k, v) -> { if (v != null) d.put(k, v); });
        d.put("postDate", p.get("postTime"));
        d.put("updateDate", p.get("updateTime"));
        d.put("updateDateTime", p.get("updateTime"));
        d.put("endValidDate", p.get("endValidTime"));
        d.put("resumeSum", store.find("delivery", "posId", p.get("posId")).size());
        d.put("deliveryCount", String.valueOf(store.find("delivery", "posId", p.get("posId")).size()));
        d.put("hitCounter", store.find("position_view", "posId", p.get("posId")).size()); // the seekers' reads (PositionsEndpoints)
        return d;
    }

    private Object positionList(Request r) {
        String memId = r.param("memberId", r.param("memId"));
        String state = r.param("posState");
        List<Map<String, Object>> rows = store.where(POSITIONS, x -> Store.same(x.get("memId"), memId)
                && (empty(state) || Store.same(x.get("posState"), state)));
        int size = Math.max(1, r.intParam("pageSize", 10));
        int page = Math.max(1, r.intParam("pageNo", 1));
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) list.add(positionData(rows.get(i)));
        int pages = (rows.size() + size - 1) / size;
        return ok("success", Json.obj("list", list, "pageNo", page, "pageSize", size, "totalPages", pages, "totalSize", rows.size()));
    }

    private Object positionDetail(Request r) {
        Map<String, Object> p = store.get(POSITIONS, r.param("posId"));
        if (p == null) return fail("职位不存在");
        Map<String, Object> c = store.get(COMPANIES, p.get("memId"));
        List<Map<String, Object>> others = new ArrayList<>();
        for (Map<String, Object> o : store.where(POSITIONS, x -> Store.same(x.get("memId"), p.get("memId"))
                && !Store.same(x.get("posId"), p.get("posId")) && Store.same(x.get("posState"), "2"))) others.add(positionData(o));
        return ok("success", Json.obj("position", positionData(p), "member", c == null ? Json.obj() : companyData(c),
                "otherPosition", others, "favouriateCount", store.find("favourite", "posId", p.get("posId")).size(), "shareCount", 0,
                "deliveryCount", store.find("delivery", "posId", p.get("posId")).size()));
    }

    /** /mem/position/manage/{activate|delete|shield|refresh|republish}/{posId}. */
    private Object managePosition(Request r) {
        String[] parts = r.path().substring("/mem/position/manage/".length()).split("/");
        if (parts.length < 2) return fail("参数错误");
        int n = 0;
        for (String id : parts[1].split("[_,]")) {
            Map<String, Object> p = store.get(POSITIONS, id);
            if (p == null) continue;
            long t = System.currentTimeMillis();
            switch (parts[0]) {
                case "shield": p = store.update(POSITIONS, id, Store.row("posState", "1")); break;
                case "delete": p = store.update(POSITIONS, id, Store.row("posState", "0")); break;
                case "activate": p = store.update(POSITIONS, id, Store.row("posState", "2")); break;
                case "refresh": p = store.update(POSITIONS, id, Store.row("updateDate", now(), "updateTime", t)); break;
                case "republish": p = store.update(POSITIONS, id, Store.row("posState", "2", "updateDate", now(), "updateTime", t,
                        "endValidTime", t + VALID_DAYS * 24L * 3600 * 1000)); break;
                default: return fail("参数错误");
            }
            n++;
        }
        return n == 0 ? fail("职位不存在") : ok("操作成功", n);
    }

    // ---- resumes --------------------------------------------------------------------------

    /** Whether the row holds the wanted code; none, or the filter's "no limit" code (CommonArr), asks for nothing. */
    private static boolean has(Map<String, Object> row, String key, String wanted, String noLimit) {
        return empty(wanted) || noLimit.equals(wanted) || Store.same(row.get(key), wanted);
    }

    /** The seekers' resumes, narrowed by the filters and the keyword of the company's search. */
    @SuppressWarnings("unchecked")
    private Object searchResume(Request r) {
        String key = r.param("keyWord", "").trim();
        String[] cities = {r.param("jobLocation"), r.param("jobLocation2"), r.param("jobLocation3")};
        List<String> functions = new ArrayList<>();
        for (String k : new String[] {"jobFunction1", "jobFunction2", "jobFunction3"}) if (!empty(r.param(k)) && !"-1".equals(r.param(k))) functions.add(r.param(k));
        Predicate<Map<String, Object>> test = x -> {
            if (empty(String.valueOf(x.getOrDefault("perName", "")))) return false;
            boolean anyCity = false, cityOk = false;
            for (String c : cities) {
                if (empty(c) || "-1".equals(c)) continue;
                anyCity = true;
                for (String k : new String[] {"jobLocation1", "jobLocation2", "jobLocation3"}) if (Store.same(x.get(k), c)) cityOk = true;
            }
            if (anyCity && !cityOk) return false;
            if (!functions.isEmpty() && functions.stream().noneMatch(f -> PositionsEndpoints.inType(store, x, f))) return false;
            // the years the seeker's start year (checkedInYear) gives, none for a graduate, in the filter's range:
            // 0 应届生, 3 1-3年, 5 3-5年, 8 5-8年, 9 8-10年, 10 10年以上 (11 不限)
            int range = java.util.Arrays.asList(WORKYEAR_VALUE).indexOf(r.param("reqWorkYear1")), upTo[] = {Integer.MIN_VALUE, 0, 3, 5, 8, 10, Integer.MAX_VALUE};
            Map<String, Object> figured = AccountEndpoints.figures(store, x);
            int years = Integer.parseInt(String.valueOf(figured.getOrDefault("workedYear", "0")));
            if (range > 0 && (years <= upTo[range - 1] || years > upTo[range])) return false;
            if (!has(x, "degreeId", r.param("reqDegreeID1"), "-1")
                    || !has(x, "sex", r.param("reqSex"), "0") || !has(x, "engLevel", r.param("engLevel"), "0")) return false;
            if (empty(key)) return true;
            for (String k : new String[] {"perName", "jobFunctionName", "speciality", "school", "company", "selfDescription"}) {
                if (String.valueOf(x.getOrDefault(k, "")).contains(key)) return true;
            }
            // the figured intention, the schools (name, speciality) and the employers the seeker's screens keep
            if (String.valueOf(figured.get("jobFunctionName")).contains(key)) return true;
            for (Map<String, Object> e : store.find("resume_edu", "myUserId", x.get("myUserId"))) {
                if (String.valueOf(e.getOrDefault("schoolName", "")).contains(key) || String.valueOf(e.getOrDefault("speciality", "")).contains(key)) return true;
            }
            for (Map<String, Object> w : store.find("resume_workexp", "myUserId", x.get("myUserId"))) {
                if (String.valueOf(w.getOrDefault("memName", "")).contains(key)) return true;
            }
            return false;
        };
        List<Map<String, Object>> rows = store.where("resume", test);
        CompanyResumeEndpoints.keepSearch(store, r);
        int size = 10;
        int page = Math.max(1, r.intParam("currentPage", 1));
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            Map<String, Object> x = rows.get(i);
            Map<String, Object> d = Json.obj();
            x.forEach((k, v) -> { if (v != null && !(v instanceof List) && !(v instanceof Map)) d.put(k, String.valueOf(v)); });
            d.put("resID", String.valueOf(x.get("id")));
            d.put("jobLocationName", cityName(store, x.get("jobLocation1")));
            AccountEndpoints.figures(store, x).forEach((k, v) -> d.putIfAbsent(k, String.valueOf(v)));
            // CommResumeListAdapter's names: the sex and degree codes, the figured age and years, the work rows
            // (newest first; it shows two) and the newest school, as the company's resume detail reads them
            for (String[] n : new String[][] {{"reqSex", "sex"}, {"reqAge", "age"}, {"reqWorkYear", "workedYear"}, {"reqDegreeID", "degreeId"}}) {
                if (d.get(n[1]) != null) d.put(n[0], d.get(n[1]));
            }
            Map<String, Object> detail = CompanyResumeEndpoints.resumeData(store, x);
            Comparator<Object> newest = Comparator.comparing(e -> String.valueOf(((Map<?, ?>) e).get("beginDate")));
            List<Object> works = (List<Object>) detail.get("workExpList");
            works.sort(newest.reversed());
            d.put("workExpList", works);
            d.put("education", ((List<Object>) detail.get("educationList")).stream().max(newest).orElse(null));
            list.add(d);
        }
        return Json.obj("code", "200", "msg", "success", "totalPage", (rows.size() + size - 1) / size, "data", list);
    }

    /** The company's resumes: 0 received (deliveries), 1 viewed, 2 downloaded, 3 invited. */
    private Object resumeList(Request r) {
        String memId = r.param("memId");
        String[] tables = {"delivery", "resume_view", "resume_download", "interview"};
        int type = r.intParam("type", 0);
        if (type < 0 || type > 3) return fail("参数错误");
        List<Map<String, Object>> rows = store.find(tables[type], "memId", memId);
        int size = Math.max(1, r.intParam("pageSize", 10));
        int page = Math.max(1, r.intParam("pageNo", 1));
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            Map<String, Object> e = rows.get(i);
            Object resId = e.get("resId");
            Map<String, Object> res = resId != null ? store.get("resume", resId) : store.one("resume", "myUserId", e.get("myUserId"));
            if (res == null) continue;
            AccountEndpoints.figures(store, res).forEach(res::putIfAbsent); // jobFunctionName from what the seeker's screens keep
            Map<String, Object> p = store.get(POSITIONS, e.get("posId"));
            list.add(Json.obj("resId", res.get("id"), "myUserId", res.get("myUserId"), "perName", res.get("perName"),
                    "jobFunctionName", res.get("jobFunctionName"), "sex", res.get("sex"), "salary", res.get("salary"),
                    "posId", e.get("posId"), "posName", p == null ? null : p.get("posName"),
                    "perTime", CompanyResumeEndpoints.day(e.getOrDefault("applyDate", e.get("operateDate"))),
                    "memTime", CompanyResumeEndpoints.day(e.get("operateDate")), "memId", memId));
        }
        return Json.obj("code", "200", "msg", "success", "totalPage", (rows.size() + size - 1) / size,
                "data", Json.obj("list", list));
    }

    /** A resume delivered to the company, opened by its delivery (pubId), as CompanyResumeBean reads it. */
    private Object applyView(Request r) {
        Map<String, Object> d = store.get("delivery", r.param("pubId"));
        Map<String, Object> res = d == null || !Store.same(d.get("memId"), r.param("memId")) ? null : store.get("resume", d.get("resId"));
        if (res == null) { // refusals carry data.errorCode/message, which the bean reads
            Map<String, Object> no = fail("投递不存在");
            no.put("data", Json.obj("errorCode", 1, "message", "投递不存在"));
            return no;
        }
        CompanyResumeEndpoints.recordView(store, r.param("memId"), res, d.get("posId"));
        return ok("success", Json.obj("resume", CompanyResumeEndpoints.resumeData(store, res), "showContact", 1, "viewResumeFlag", 1,
                "chatAccount", CompanyResumeEndpoints.chatAccount(store, res)));
    }

    /** The company's SMS templates; the first one made for it is the default (tempFlag 1). */
    private Object smsTemplates(Request r) {
        String memId = r.param("memId");
        if (store.find("sms_template", "memId", memId).isEmpty()) {
            Map<String, Object> c = store.get(COMPANIES, memId);
            store.insert("sms_template", Store.row("memId", memId, "tempName", "面试邀请", "tempFlag", 1,
                    "tempContent", "您好，" + (c == null ? "我们" : c.get("memName")) + "邀请您来面试，请保持电话畅通。"));
        }
        return ok("success", store.find("sms_template", "memId", memId));
    }

    private Object sendSms(Request r) {
        Map<String, Object> res = store.get("resume", r.param("resId"));
        if (res == null) return fail("简历不存在");
        if (empty(r.param("tempContent"))) return fail("短信内容不能为空");
        store.insert("sms_sent", Store.row("memId", r.param("memId"), "resId", r.param("resId"), "mobileNum", res.get("mobileNum"),
                "content", r.param("tempContent"), "date", now()));
        return ok("发送成功", null);
    }

    private Object inviteModel(Request r) {
        String memId = r.param("memId");
        Map<String, Object> c = store.get(COMPANIES, memId);
        List<Map<String, Object>> models = new ArrayList<>();
        models.add(Json.obj("id", 1, "memId", memId, "modelName", "面试邀请", "templateFlag", 1,
                "modelMemo", "您好，" + (c == null ? "我们" : c.get("memName")) + "诚邀您参加面试。"));
        List<Map<String, Object>> pos = new ArrayList<>();
        for (Map<String, Object> p : store.where(POSITIONS, x -> Store.same(x.get("memId"), memId) && Store.same(x.get("posState"), "2"))) {
            pos.add(Json.obj("posId", p.get("posId"), "posName", p.get("posName")));
        }
        return ok("success", Json.obj("modelList", models, "posList", pos));
    }

    /** An interview invitation (idtype 1: resId is a resume; 0: it is a delivery). */
    private Object invite(Request r) {
        String memId = r.param("memId");
        Object resId = r.param("resId");
        if ("0".equals(r.param("idtype"))) {
            Map<String, Object> d = store.get("delivery", resId);
            if (d == null) return fail("投递不存在");
            resId = d.get("resId");
        }
        Map<String, Object> res = store.get("resume", resId);
        if (res == null) return fail("简历不存在");
        if (empty(r.param("modelMemo"))) return fail("邀请内容不能为空");
        store.insert("interview", Store.row("memId", memId, "resId", res.get("id"), "myUserId", res.get("myUserId"),
                "posId", r.param("posId"), "memMemo", r.param("modelMemo"), "operateDate", System.currentTimeMillis(), "inviteReadFlag", 0));
        return ok("邀请已发送", null);
    }

    // ---- packages and payment -------------------------------------------------------------

    /** The resume contacts that the company row holds (maxResumeNum; none unless set). */
    static int maxResumes(Map<String, Object> c) {
        return held(c, "maxResumeNum");
    }

    /** The whole number that the company row holds in this field (0 when none). */
    private static int held(Map<String, Object> c, String field) {
        Object n = c == null ? null : c.get(field);
        return n == null ? 0 : (int) Double.parseDouble(String.valueOf(n));
    }

    /** The open positions the company may hold: 3 for an ordinary member, 50 for a VIP, and those it bought. */
    private static int maxPositions(Map<String, Object> c) {
        return (Store.same(c == null ? 0 : c.get("memberType"), 0) ? 3 : 50) + held(c, "boughtPosNum");
    }

    /** The packages of what is bought (type 11 positions, 12 resume contacts, else the VIP) and the company's use of them. */
    private Object packages(Request r) {
        String type = "11".equals(r.param("type")) ? "1" : "12".equals(r.param("type")) ? "2" : "3";
        String memId = r.param("memId");
        Map<String, Object> c = store.get(COMPANIES, memId);
        int maxPos = maxPositions(c);
        int used = store.where(POSITIONS, x -> Store.same(x.get("memId"), memId) && Store.same(x.get("posState"), "2")).size();
        int maxResume = maxResumes(c), viewed = store.count("resume_download", "memId", memId);
        // no package runs an offer: its end is now, which the VIP screen reads as over
        return ok("success", Json.obj("packageList", store.find("mem_package", "type", type), "maxPosNum", maxPos,
                "usedNum", used, "canUseNum", Math.max(0, maxPos - used), "maxResumeNum", maxResume, "viewedResumeNum", viewed,
                "canViewResumeNum", Math.max(0, maxResume - viewed), "remark", "", "endValidDate", c == null || c.get("endValidDate") == null
                        ? "" : new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(String.valueOf(c.get("endValidDate"))))),
                "activityEndDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
    }

    /** The VIP packages alone, as a list (the mine tab and the resume tab show the first one's terms). */
    private Object vipPackages(Request r) {
        return ok("success", store.find("mem_package", "type", 3));
    }

    /** Weeks of top (type 12) or highlight (11) promotion that the company's paid orders hold, less those spent. */
    private int weeks(String memId, int type) {
        int days = 0;
        for (Map<String, Object> o : store.find("mem_order", "memId", memId, "paid", true)) {
            Map<String, Object> p = store.one("mem_package", "packageId", o.get("packageId"));
            if (p != null && Store.same(p.get("type"), type)) days += Integer.parseInt(String.valueOf(p.get("day")));
        }
        int spent = 0;
        for (Map<String, Object> u : store.find("pos_promotion", "memId", memId, "type", type)) spent += (Integer) u.get("weeks");
        return days / 7 - spent;
    }

    private Object upredCheck(Request r) {
        if (store.get(COMPANIES, r.param("memId")) == null) return fail("企业不存在");
        return ok("success", Json.obj("upWeeksLeft", weeks(r.param("memId"), 12), "redWeeksLeft", weeks(r.param("memId"), 11)));
    }

    /** Spends paid weeks on a position: flag 2 tops it (upFlag), 1 highlights it (redFlag), by the days bought. */
    private Object upredUpdate(Request r) {
        String memId = r.param("memId");
        Map<String, Object> p = store.get(POSITIONS, r.param("posId"));
        if (p == null || !Store.same(p.get("memId"), memId)) return fail("职位不存在");
        int type = "2".equals(r.param("flag")) ? 12 : "1".equals(r.param("flag")) ? 11 : 0;
        int n = r.intParam("weekDays", 0);
        if (type == 0 || n <= 0) return fail("参数错误");
        if (n > weeks(memId, type)) return fail("剩余周数不足，请先购买");
        store.insert("pos_promotion", Store.row("memId", memId, "posId", p.get("posId"), "type", type, "weeks", n));
        String key = type == 12 ? "upFlag" : "redFlag";
        int days = p.get(key) == null ? 0 : Integer.parseInt(String.valueOf(p.get(key)));
        store.update(POSITIONS, p.get("id"), Store.row(key, days + n * 7));
        return ok("推广成功", null);
    }

    /** The company's orders, newest first, of one package type (none, 0 or -1: all), as BuyRecordBean reads them. */
    private Object orders(Request r) {
        String type = r.param("type", "");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> o : store.find("mem_order", "memId", r.param("memId"))) {
            Map<String, Object> p = store.one("mem_package", "packageId", o.get("packageId"));
            if (p == null || !(empty(type) || "0".equals(type) || "-1".equals(type) || Store.same(p.get("type"), type))) continue;
            long begin = Long.parseLong(String.valueOf(o.get("createTime"))), end = end(o, p);
            boolean paid = Boolean.TRUE.equals(o.get("paid"));
            Map<String, Object> pos = o.get("posId") == null ? null : store.get(POSITIONS, o.get("posId"));
            list.add(0, Json.obj("orderId", "M" + o.get("id"), "memId", o.get("memId"), "packageName", p.get("packageName"),
                    "desPrefix", p.get("displayName"), "desSuffix", paid ? "" : "（未支付）", "type", p.get("type"),
                    "buyNum", p.get("number"), "totalAmount", String.valueOf(o.get("price")), "createDate", begin, "beginDate", begin,
                    "endDate", end, "status", paid ? "1" : "0", "validFlag", paid && end > System.currentTimeMillis() ? 1 : 0,
                    "payType", "支付宝", "posName", pos == null ? null : pos.get("posName")));
        }
        int size = Math.max(1, r.intParam("pageSize", 10));
        int page = Math.max(1, r.intParam("pageNo", 1));
        return Json.obj("code", "200", "msg", "success", "totalPage", (list.size() + size - 1) / size,
                "data", list.subList(Math.min(list.size(), (page - 1) * size), Math.min(list.size(), page * size)));
    }

    /** The end of an order's term: its package's calendar months, then its days, from the order's time. */
    private static long end(Map<String, Object> o, Map<String, Object> p) {
        return java.time.Instant.ofEpochMilli(Long.parseLong(String.valueOf(o.get("createTime")))).atZone(java.time.ZoneId.systemDefault())
                .plusMonths(Integer.parseInt(String.valueOf(p.get("validityDate"))))
                .plusDays(Integer.parseInt(String.valueOf(p.get("day")))).toInstant().toEpochMilli();
    }

    /**
     * The pay service's notice marked the order paid: the package's resume contacts are added to the
     * company's, a positions package's positions to its boughtPosNum, and a VIP package (type 3) makes the
     * company a VIP member for its term (whose 50 positions maxPositions counts).
     */
    static void paid(Store store, Map<String, Object> o) {
        Map<String, Object> p = store.one("mem_package", "packageId", o.get("packageId"));
        if (p == null) return;
        Map<String, Object> c = store.get(COMPANIES, o.get("memId"));
        int positions = Store.same(p.get("type"), 3) ? 0 : Integer.parseInt(String.valueOf(p.get("positionNumber")));
        store.update(COMPANIES, o.get("memId"), Store.row("maxResumeNum", maxResumes(c) + Integer.parseInt(String.valueOf(p.get("resumeNumber"))),
                "boughtPosNum", held(c, "boughtPosNum") + positions));
        if (!Store.same(p.get("type"), 3)) return;
        store.update(COMPANIES, o.get("memId"), Store.row("memberType", 1, "beginValidDate", o.get("createTime"), "endValidDate", end(o, p)));
    }

    /**
     * Makes an order of a package and answers the order string that the app hands to the payment
     * SDK; the order is unpaid until the pay service's notice (notify_url) marks it paid.
     */
    private Object unpaid(Request r) {
        Map<String, Object> p = store.one("mem_package", "packageId", r.param("packageId"));
        if (store.get(COMPANIES, r.param("memId")) == null) return fail("企业不存在");
        if (p == null) return fail("套餐不存在");
        Map<String, Object> o = store.insert("mem_order", Store.row("memId", r.param("memId"), "packageId", r.param("packageId"),
                "posId", r.param("posId"), "price", p.get("discountPrice"), "paid", false, "date", now(),
                "createTime", System.currentTimeMillis()));
        store.update("mem_order", o.get("id"), Store.row("orderNo", "M" + o.get("id")));
        return ok("success", "out_trade_no=\"M" + o.get("id") + "\"&total_fee=\"" + p.get("discountPrice")
                + "\"&subject=\"" + p.get("packageName") + "\"&notify_url=\"" + VideoEndpoints.notifyUrl(r) + "\"");
    }

    // ---- the positions' mobile numbers, the mobile check, the logo, the seeds -----------------

    /** Whether the code that /common/code sent to the number is the one given; a right code is used up. */
    private boolean codeUsed(String mobile, String code) {
        Map<String, Object> sent = store.one("sms_code", "mobileNum", mobile, "purpose", "common");
        if (sent == null || empty(code) || !code.equals(sent.get("code"))) return false;
        store.deleteWhere("sms_code", Store.matcher("mobileNum", mobile, "purpose", "common"));
        return true;
    }

    private Object mobiles(Request r) {
        List<Map<String, Object>> rows = store.find("pos_mobile", "memId", r.param("memId"));
        int size = Math.max(1, r.intParam("pageSize", 10));
        int page = Math.max(1, r.intParam("pageNo", 1));
        return ok("success", Json.obj("list", rows.subList(Math.min(rows.size(), (page - 1) * size), Math.min(rows.size(), page * size)),
                "count", rows.size()));
    }

    private Object saveMobile(Request r) {
        String mobile = r.param("mobileNum", "").trim();
        if (store.one("pos_mobile", "memId", r.param("memId"), "mobileNum", mobile) != null) return fail("该号码已添加");
        if (!codeUsed(mobile, r.param("verifyCode"))) return fail("验证码错误");
        return ok("添加成功", store.insert("pos_mobile", Store.row("memId", r.param("memId"), "mobileNum", mobile, "status", 1, "defaultFlag", 0)));
    }

    private Object defaultMobile(Request r) {
        Map<String, Object> m = store.get("pos_mobile", r.param("id"));
        if (m == null || !Store.same(m.get("memId"), r.param("memId"))) return fail("号码不存在");
        store.updateWhere("pos_mobile", Store.matcher("memId", r.param("memId")), Store.row("defaultFlag", 0));
        store.update("pos_mobile", m.get("id"), Store.row("defaultFlag", 1));
        return ok("设置成功", null);
    }

    /** The mobile number of a company being registered or completing its information, checked by its code. */
    private Object checkPhone(Request r) {
        String mobile = r.param("phoneNumber", "").trim();
        Map<String, Object> other = store.one(ACCOUNTS, "mobileNum", mobile);
        if (other != null && !Store.same(other.get("memId"), r.param("memId"))) return fail("该手机号已绑定其他账号");
        return codeUsed(mobile, r.param("verifyCode")) ? ok("验证成功", null) : fail("验证码错误");
    }

    /** Keeps the uploaded logo; the company named by memId (none while registering) shows it. */
    private Object uploadLogo(Request r) {
        if (r.files().isEmpty()) return Json.obj("code", "500", "msg", "请选择图片");
        Request.Upload f = r.files().values().iterator().next().get(0);
        String url = server.saveFile(f.fileName, f.contentType, f.bytes);
        store.update(COMPANIES, r.param("memId"), Store.row("logoFileName", url, "logoUpdateDate", System.currentTimeMillis()));
        return Json.obj("code", "200", "msg", "上传成功", "urlImge", url);
    }

    /** Fills an empty table from a data file's tab-separated lines (numbers kept as numbers). */
    static void seed(Store store, String table, String file, String... fields) {
        if (!store.all(table).isEmpty()) return;
        try {
            for (String line : Files.readAllLines(StubServer.dataDir().toPath().resolve(file), StandardCharsets.UTF_8)) {
                if (line.isEmpty() || line.startsWith("#")) continue;
                String[] f = line.split("\t", -1);
                Map<String, Object> row = Store.row();
                for (int i = 0; i < fields.length; i++) row.put(fields[i], f[i].matches("\\d+") ? (Object) Integer.parseInt(f[i]) : f[i]);
                store.insert(table, row);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
