// Stand-in server (stands in for the app's own web servers): the older version's doctor, nurse
// and order methods of WebServiceMobileClientApi.asmx/Excute.
package stubserver.parts;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import stubserver.Endpoints;
import stubserver.Json;
import stubserver.Request;
import stubserver.Store;
import stubserver.StubServer;

/**
 * The doctors' money (bank card, balance, withdrawals, income and expenses), the doctor's phone
 * service times and the doctors' orders. Each request is the JSON of the "Data" form field
 * ({"Cmd":..., "Param":{...}}); each answer {"Code","Msg","Data"} as the screens read it.
 * Tables: old_doctor (bank card), old_doctor_payment (Income/Expenses lines; the balance is
 * their difference), old_doctor_expense (withdrawals), old_doctor_worktime, old_doctor_order;
 * the doctors' login: old_account (userId, userName, email, password), old_doctor.UserId and
 * State ("2" nothing submitted yet, "0" waiting for review, "1" not passed, "3" passed); the service cards: old_card (the
 * service's cards, CardType 1 month, 2 quarter, 3 year), old_doctor_card (DoctorId, CardId, IsDefault);
 * my patients from old_doctor_order and old_patient; the push tokens: old_device_token; the referral
 * requirements: old_doctor (AddressReq, PatientReq, SicknessReq) and its week: old_doctor_schedule
 * (DoctorId, Day 0 Monday .. 6 Sunday, APM, Num, Desc, Disabled); the departments: old_dept (Id, Name,
 * ParentId, ParentDept; seeded from data/old_depts.tsv).
 */
public class OldDoctorEndpoints implements Endpoints {

    static final String EXCUTE = "/WebServiceMobileClientApi.asmx/Excute";
    static final String NURSE = "/WebServiceMobileClientApi.asmx/ExecuteNurseService";

    private Store store;

    @Override
    public void register(StubServer server) {
        store = server.store();
        server.routeMethod(EXCUTE, "QueryDoctorManageInfo", r -> manageInfo(param(r)));
        server.routeMethod(EXCUTE, "UpdateDoctorBank", r -> updateBank(param(r)));
        server.routeMethod(EXCUTE, "UpdateDoctorDeptInfo", r -> updateBasic(param(r)));
        server.routeMethod(EXCUTE, "DoctorGetCash", r -> getCash(param(r)));
        server.routeMethod(EXCUTE, "QueryDoctorExpensesList", r -> expenses(param(r)));
        server.routeMethod(EXCUTE, "QueryDoctorPaymentList", r -> payments(param(r)));
        server.routeMethod(EXCUTE, "QueryDoctorWorkTime", r -> workTimes(param(r)));
        server.routeMethod(EXCUTE, "AddDoctorWorkTime", r -> addWorkTime(param(r)));
        server.routeMethod(EXCUTE, "DeleteDoctorWorkTime", r -> deleteWorkTime(param(r)));
        server.routeMethod(EXCUTE, "QueryServiceCharge", r -> fees(param(r)));
        server.routeMethod(EXCUTE, "UpdateServiceCharge", r -> addFee(param(r)));
        server.routeMethod(EXCUTE, "DeleteServiceCharge", r -> deleteFee(param(r)));
        server.routeMethod(NURSE, "NurseCustomerList", r -> nurseClients(param(r)));
        server.routeMethod(EXCUTE, "QueryDoctorOrderList", r -> orders(param(r), "tel"));
        server.routeMethod(EXCUTE, "QueryDoctorExamineOrderList", r -> orders(param(r), "zz"));
        server.routeMethod(EXCUTE, "QueryFamilyOrderList", r -> orders(param(r), "family"));
        server.routeMethod(EXCUTE, "DoctorCheckZzOrder", r -> checkZzOrder(param(r)));
        server.routeMethod(EXCUTE, "QueryDoctorNewQuestion", r -> questions(param(r), "new"));
        server.routeMethod(EXCUTE, "QueryRecommendQuestion", r -> questions(param(r), "recommend"));
        server.routeMethod(EXCUTE, "QueryDoctorQuestionList", r -> questions(param(r), s(param(r), "State")));
        server.routeMethod(EXCUTE, "QueryReplyList", r -> replies(param(r)));
        server.routeMethod(EXCUTE, "AddQuestionReply", r -> addReply(param(r)));
        server.routeMethod(EXCUTE, "QueryDoctorCerPhoto", r -> certificates(param(r)));
        server.routeMethod(EXCUTE, "AddDoctorCerPhoto", r -> addCertificate(param(r)));
        server.routeMethod(EXCUTE, "UploadFile", r -> upload(server, param(r)));
        server.routeMethod(NURSE, "NurseOrderList", r -> nurseOrders(param(r)));
        server.routeMethod(NURSE, "NurseOrderInfo", r -> nurseOrder(param(r)));
        // The doctors' login and set-up: the account's login form, the doctor's service login
        // (cmd1) and forum login, the profile, the service cards.
        server.route("/mobile/login", this::accountLogin);
        server.routeMethod(EXCUTE, "QueryNurseInfo", r -> doctorLogin(param(r)));
        server.routeMethod(EXCUTE, "TelnoNiaLoginBBS", r -> forumLogin(param(r)));
        server.routeMethod(EXCUTE, "QueryDoctorInfo", r -> doctorInfo(param(r)));
        server.routeMethod(EXCUTE, "UpdateDoctorBaseInfo", r -> updateBaseInfo(param(r)));
        server.routeMethod(EXCUTE, "QueryDoctorCardList", r -> doctorCards(param(r)));
        server.routeMethod(EXCUTE, "QueryCardList", r -> allCards(param(r)));
        server.routeMethod(EXCUTE, "SetDoctorCard", r -> setCards(param(r)));
        server.routeMethod(EXCUTE, "SetDefaultCard", r -> setDefaultCard(param(r)));
        // My patients (我的患者) from the doctor's orders, a patient's details, the push token.
        server.routeMethod(EXCUTE, "QueryMyPatientList", r -> myPatients(param(r)));
        server.routeMethod(EXCUTE, "QueryUserInfo", r -> userInfo(param(r)));
        server.routeMethod(EXCUTE, "AddDeviceToken", r -> addDeviceToken(param(r)));
        // The service settings: the referral requirements and weekly schedule, the department's texts.
        server.routeMethod(EXCUTE, "QueryZhuanzhenRequire", r -> referralSupply(param(r)));
        server.routeMethod(EXCUTE, "UpdateZhuanzhenRequire", r -> updateReferralRequire(param(r)));
        server.routeMethod(EXCUTE, "UpdateDoctorSchedule", r -> updateSchedule(param(r)));
        server.routeMethod(EXCUTE, "UpdateDoctorDescInfo", r -> updateDescInfo(param(r)));
        // The doctor's centre: 提现 and the bank card page's account, the introduction, the departments.
        server.routeMethod(EXCUTE, "QueryDoctorAccount", r -> account(param(r)));
        server.routeMethod(EXCUTE, "AddCash", r -> getCash(param(r)));
        server.routeMethod(EXCUTE, "UpdateDoctorIntro", r -> updateIntro(param(r)));
        server.routeMethod(EXCUTE, "QueryDeptList", r -> departments());
        // A personal-doctor call order's detail (DoctorOrderDetailActivity, type "call").
        server.routeMethod(EXCUTE, "QueryFamilyCallInfo", r -> callInfo(param(r)));
        // The web payment's result pages, which PaymentActivity and PeihuPaymentActivity read again for JY_PAY_STATE.
        for (String page : new String[] {"SyncPayResult", "SyncNurseRechargeResult", "SyncNurseOrderPayResult"}) {
            server.route("/WS_WAP_PAYWAP/" + page + ".aspx", this::payResultPage);
        }
        CompanyEndpoints.seed(store, "old_dept", "old_depts.tsv", "Id", "Name", "ParentId", "ParentDept");
        if (store.count("old_card") == 0) {
            String[][] cards = {{"1", "月卡", "1", "1", "4", "100"}, {"2", "季卡", "2", "3", "12", "270"},
                    {"3", "年卡", "3", "12", "48", "960"}};
            for (String[] c : cards) {
                store.insert("old_card", Store.row("CardId", c[0], "CardName", c[1], "CardType", c[2], "CardMonth", c[3],
                        "CardCount", c[4], "CardSum", c[5], "CardDesc", c[1] + "：" + c[3] + "个月内电话咨询" + c[4] + "次"));
            }
        }
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> param(Request r) {
        Object data = Json.parse(r.param("Data", "{}"));
        Object p = data instanceof Map ? ((Map<String, Object>) data).get("Param") : null;
        return p instanceof Map ? (Map<String, Object>) p : new java.util.HashMap<>();
    }

    static String s(Map<String, Object> p, String name) {
        Object v = p.get(name);
        return v == null ? "" : String.valueOf(v);
    }

    static Map<String, Object> ok(String msg, Object data) {
        return Json.obj("Code", "0", "Msg", msg, "Data", data);
    }

    static Map<String, Object> fail(String msg) {
        return Json.obj("Code", "1", "Msg", msg, "Data", "");
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String money(double d) {
        return String.format(java.util.Locale.ROOT, "%.2f", d);
    }

    private double balance(String doctorId) {
        double sum = 0;
        for (Map<String, Object> line : store.find("old_doctor_payment", "DoctorId", doctorId)) {
            sum += number(line.get("Income")) - number(line.get("Expenses"));
        }
        return sum;
    }

    static double number(Object v) {
        try {
            return Double.parseDouble(String.valueOf(v));
        } catch (Exception e) {
            return 0;
        }
    }

    private Map<String, Object> doctor(String id) {
        Map<String, Object> d = store.one("old_doctor", "DoctorId", id);
        if (d == null) {
            d = store.insert("old_doctor", Store.row("DoctorId", id, "BankUserName", "", "BankName", "", "BankAccount", ""));
        }
        return d;
    }

    static final String[] PROFILE = {"DoctorName", "Email", "TelFix", "Tel", "TelExt", "Phone", "PhotoPath", "Sex",
            "DeptId", "DeptName", "Hospital", "HospitalAddress", "ProvinceName", "ProvinceId", "CityName", "CityId",
            "Post", "Description", "Expertise", "Summary", "BankUserName", "BankName", "BankAccount"};

    /** The doctor's profile, bank card and balance (the balance from the money lines). */
    private Object manageInfo(Map<String, Object> p) {
        String id = s(p, "DoctorId");
        if (id.isEmpty()) return fail("医生不存在");
        Map<String, Object> d = doctor(id);
        Map<String, Object> data = new java.util.LinkedHashMap<>();
        for (String f : PROFILE) data.put(f, d.get(f) == null ? "" : String.valueOf(d.get(f)));
        data.put("RemainingSum", money(balance(id)));
        return ok("Success", data);
    }

    /**
     * The doctor's basic information; the names of the department, province and city follow
     * their ids (kept unless an id changes to one the store names).
     */
    private Object updateBasic(Map<String, Object> p) {
        String id = s(p, "DoctorId");
        if (id.isEmpty()) return fail("医生不存在");
        Map<String, Object> d = doctor(id);
        Map<String, Object> changes = new java.util.LinkedHashMap<>();
        for (String f : new String[] {"DoctorName", "Sex", "Email", "Hospital", "TelFix", "Tel", "TelExt", "DeptId",
                "Phone", "ProvinceId", "CityId", "HospitalAddress"}) {
            changes.put(f, decode(s(p, f)));
        }
        String[][] names = {{"DeptId", "DeptName", "old_dept"}, {"ProvinceId", "ProvinceName", "old_province"},
                {"CityId", "CityName", "old_city"}};
        for (String[] n : names) {
            if (!Store.same(d.get(n[0]), changes.get(n[0]))) {
                Map<String, Object> named = store.one(n[2], "Id", changes.get(n[0]));
                changes.put(n[1], named == null ? "" : named.get("Name"));
            }
        }
        store.update("old_doctor", d.get("id"), changes);
        return ok("Success", "");
    }

    private static String decode(String v) {
        try {
            return URLDecoder.decode(v, StandardCharsets.UTF_8.name());
        } catch (Exception e) {
            return v;
        }
    }

    private Object updateBank(Map<String, Object> p) {
        String id = s(p, "DoctorId");
        if (id.isEmpty()) return fail("医生不存在");
        Map<String, Object> d = doctor(id);
        store.update("old_doctor", d.get("id"), Store.row("BankUserName", decode(s(p, "BankUserName")),
                "BankName", decode(s(p, "BankName")), "BankAccount", decode(s(p, "BankAccount"))));
        return ok("Success", "");
    }

    private Object getCash(Map<String, Object> p) {
        String id = s(p, "DoctorId");
        double m = number(p.get("Money"));
        if (id.isEmpty()) return fail("医生不存在");
        if (m <= 0) return fail("提现金额须大于0");
        if (m > balance(id)) return fail("余额不足");
        Map<String, Object> d = doctor(id);
        if (String.valueOf(d.get("BankAccount")).isEmpty()) return fail("请先设置银行账户");
        String time = now();
        store.insert("old_doctor_expense", Store.row("DoctorId", id, "BankName", d.get("BankName"),
                "BankAccount", d.get("BankAccount"), "Money", money(m), "State", "0", "CreateDate", time));
        store.insert("old_doctor_payment", Store.row("DoctorId", id, "Income", "0", "Expenses", money(m),
                "Remark", "提现", "CreateTime", time));
        return ok("Success", "");
    }

    /** One page of the rows (PageIndex from 1), with the count of all. */
    static Map<String, Object> page(List<Map<String, Object>> rows, Map<String, Object> p, String... fields) {
        int index = Math.max(1, (int) number(p.get("PageIndex")));
        int size = Math.max(1, (int) number(p.getOrDefault("PageSize", "10")));
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = (index - 1) * size; i < rows.size() && i < index * size; i++) {
            Map<String, Object> item = new java.util.LinkedHashMap<>();
            for (String f : fields) item.put(f, rows.get(i).get(f) == null ? "" : String.valueOf(rows.get(i).get(f)));
            list.add(item);
        }
        return Json.obj("Count", rows.size(), "List", list);
    }

    /** State "3" is all; "0".."2" one state. Newest first. */
    private Object expenses(Map<String, Object> p) {
        String id = s(p, "DoctorId"), state = s(p, "State");
        List<Map<String, Object>> rows = store.where("old_doctor_expense",
                row -> Store.same(row.get("DoctorId"), id) && ("3".equals(state) || Store.same(row.get("State"), state)));
        java.util.Collections.reverse(rows);
        return ok("Success", page(rows, p, "BankName", "BankAccount", "Money", "State", "CreateDate"));
    }

    /** State "3" is all, "1" the income, "2" the expenses; each line with the balance after it. */
    private Object payments(Map<String, Object> p) {
        String id = s(p, "DoctorId"), state = s(p, "State");
        List<Map<String, Object>> rows = new ArrayList<>();
        double run = 0;
        for (Map<String, Object> line : store.find("old_doctor_payment", "DoctorId", id)) {
            run += number(line.get("Income")) - number(line.get("Expenses"));
            boolean income = number(line.get("Income")) > 0;
            if ("3".equals(state) || ("1".equals(state) && income) || ("2".equals(state) && !income)) {
                Map<String, Object> item = new java.util.LinkedHashMap<>(line);
                item.put("RemainingSum", money(run));
                rows.add(item);
            }
        }
        java.util.Collections.reverse(rows);
        return ok("Success", page(rows, p, "Income", "Expenses", "RemainingSum", "Remark", "CreateTime"));
    }

    private Object workTimes(Map<String, Object> p) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> t : store.find("old_doctor_worktime", "DoctorId", s(p, "DoctorId"))) {
            list.add(Json.obj("Id", String.valueOf(t.get("id")), "StartHour", t.get("StartHour"),
                    "StartMinute", t.get("StartMinute"), "EndHour", t.get("EndHour"), "EndMinute", t.get("EndMinute"),
                    "TimeRange", t.get("TimeRange")));
        }
        return ok("Success", Json.obj("List", list));
    }

    private Object addWorkTime(Map<String, Object> p) {
        int start = (int) number(p.get("StartHour")) * 60 + (int) number(p.get("StartMinute"));
        int end = (int) number(p.get("EndHour")) * 60 + (int) number(p.get("EndMinute"));
        if (s(p, "DoctorId").isEmpty() || end <= start) return fail("时间设置有误");
        for (Map<String, Object> t : store.find("old_doctor_worktime", "DoctorId", s(p, "DoctorId"))) {
            int ts = (int) number(t.get("StartHour")) * 60 + (int) number(t.get("StartMinute"));
            int te = (int) number(t.get("EndHour")) * 60 + (int) number(t.get("EndMinute"));
            if (start < te && ts < end) return fail("与已设置的时间重叠");
        }
        String range = String.format("%02d:%02d-%02d:%02d", start / 60, start % 60, end / 60, end % 60);
        store.insert("old_doctor_worktime", Store.row("DoctorId", s(p, "DoctorId"), "StartHour", s(p, "StartHour"),
                "StartMinute", s(p, "StartMinute"), "EndHour", s(p, "EndHour"), "EndMinute", s(p, "EndMinute"),
                "TimeRange", range));
        return ok("Success", "");
    }

    private Object deleteWorkTime(Map<String, Object> p) {
        Map<String, Object> t = store.get("old_doctor_worktime", s(p, "Id"));
        if (t == null || !Store.same(t.get("DoctorId"), s(p, "DoctorId"))) return fail("时间不存在");
        store.delete("old_doctor_worktime", t.get("id"));
        return ok("Success", "");
    }

    static final String[] TEL_FIELDS = {"OrderId", "UserName", "NickName", "Sex", "Age", "AddTime", "ServerFee",
            "OrderState", "Duration", "TalkTime", "DiseaseDesc"};
    static final String[] ZZ_FIELDS = {"OrderId", "UserName", "NickName", "Sex", "Age", "CreateTime", "OrderState",
            "Purpose"};
    static final String[] FAMILY_FIELDS = {"OrderId", "UserName", "NickName", "Sex", "Age", "CardName", "AddTime",
            "OrderState"};

    /**
     * The doctor's orders of one kind ("tel" phone consultations, "zz" referrals, "family" personal
     * doctor cards) in the asked OrderState ("0" or none: all), newest first, one page.
     */
    private Object orders(Map<String, Object> p, String kind) {
        String id = s(p, "DoctorId"), state = s(p, "OrderState");
        if (id.isEmpty()) return fail("医生不存在");
        List<Map<String, Object>> rows = store.where("old_doctor_order", row -> Store.same(row.get("DoctorId"), id)
                && Store.same(row.get("Kind"), kind) && (state.isEmpty() || "0".equals(state) || Store.same(row.get("OrderState"), state)));
        java.util.Collections.reverse(rows);
        return ok("Success", page(rows, p, "tel".equals(kind) ? TEL_FIELDS : "zz".equals(kind) ? ZZ_FIELDS : FAMILY_FIELDS));
    }

    /**
     * The doctor's decision on a referral: its OrderState moves forward only (1 waits for
     * examination, 2 passed, 3 turned back, 4 over).
     */
    private Object checkZzOrder(Map<String, Object> p) {
        Map<String, Object> o = store.one("old_doctor_order", "Kind", "zz", "OrderId", s(p, "OrderId"));
        if (o == null || !Store.same(o.get("DoctorId"), s(p, "DoctorId"))) return fail("订单不存在");
        if (number(p.get("OrderState")) <= number(o.get("OrderState"))) return fail("订单状态不能更改");
        store.update("old_doctor_order", o.get("id"), Store.row("OrderState", s(p, "OrderState")));
        return ok("Success", "");
    }

    /**
     * The nurse's clients: the people of the nurse's care orders (old_nurse_order), once each,
     * with what old_patient keeps of them and the grade each gave the nurse; Code "-2" when the
     * page is empty (the screens' "no data").
     */
    private Object nurseClients(Map<String, Object> p) {
        String nurse = s(p, "NurseId");
        List<Map<String, Object>> clients = new ArrayList<>();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (Map<String, Object> o : store.find("old_nurse_order", "NurseId", nurse)) {
            String user = String.valueOf(o.get("UserId"));
            if (!seen.add(user)) continue;
            Map<String, Object> u = store.one("old_patient", "UserId", user);
            if (u == null) continue;
            Map<String, Object> c = new java.util.LinkedHashMap<>();
            for (String f : new String[] {"UserId", "UserName", "Gender", "Age", "Mobile", "PortraitUrl", "Address"}) {
                c.put(f, u.get(f) == null ? "" : String.valueOf(u.get(f)));
            }
            Map<String, Object> eva = store.one("old_nurse_evaluation", "NurseId", nurse, "UserId", user);
            c.put("Grade", eva == null ? "" : String.valueOf(eva.get("UserEvaluateGrade")));
            clients.add(c);
        }
        Map<String, Object> page = page(clients, p, "UserId", "UserName", "Gender", "Age", "Mobile", "PortraitUrl",
                "Address", "Grade");
        if (((List<?>) page.get("List")).isEmpty()) return Json.obj("Code", "-2", "Msg", "暂无数据", "Data", "");
        return ok("Success", page);
    }

    /** The doctor's phone consultation fees (minutes and charge). */
    private Object fees(Map<String, Object> p) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> f : store.find("old_doctor_fee", "DoctorId", s(p, "DoctorId"))) {
            list.add(Json.obj("Id", String.valueOf(f.get("id")), "ServiceTime", f.get("ServiceTime"),
                    "ServiceCharge", f.get("ServiceCharge")));
        }
        return ok("Success", Json.obj("List", list));
    }

    /** A fee for a length of call; a second fee for the same length replaces the first. */
    private Object addFee(Map<String, Object> p) {
        String id = s(p, "DoctorId");
        if (id.isEmpty() || number(p.get("ServiceCharge")) <= 0 || number(p.get("ServiceTime")) <= 0) {
            return fail("收费金额有误");
        }
        store.deleteWhere("old_doctor_fee", Store.matcher("DoctorId", id, "ServiceTime", s(p, "ServiceTime")));
        store.insert("old_doctor_fee", Store.row("DoctorId", id, "ServiceTime", s(p, "ServiceTime"),
                "ServiceCharge", s(p, "ServiceCharge"), "TimeUnit", s(p, "TimeUnit")));
        return ok("Success", "");
    }

    private Object deleteFee(Map<String, Object> p) {
        Map<String, Object> f = store.get("old_doctor_fee", s(p, "Id"));
        if (f == null || !Store.same(f.get("DoctorId"), s(p, "DoctorId"))) return fail("费用不存在");
        store.delete("old_doctor_fee", f.get("id"));
        return ok("Success", "");
    }

    // Questions and answers. old_question: QuestionId, Content, UserName, NickName, UserPhoto,
    // DoctorId (the doctor asked, "" for any), DoctorName, DeptName, AddTime (ms).
    // old_question_reply: QuestionId, DoctorId, IsDoctor ("0" a doctor's reply, "1" the asker's),
    // Content, AudioUrl, AudioTime, ReplyTime.

    static final String[] QUESTION = {"QuestionId", "Content", "UserName", "NickName", "UserPhoto", "ReplyNum",
            "AddTime", "IsMe", "DoctorId", "DoctorName", "DeptName"};

    /**
     * "new": questions asked of no doctor in particular that no doctor answered yet;
     * "recommend": the unanswered questions asked of this doctor; "1": those this doctor answered
     * last; "2": those this doctor answered where the asker spoke last (waiting for a reply).
     */
    private Object questions(Map<String, Object> p, String kind) {
        String id = s(p, "DoctorId");
        if (id.isEmpty()) return fail("医生不存在");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> q : store.all("old_question")) {
            List<Map<String, Object>> rs = store.find("old_question_reply", "QuestionId", q.get("QuestionId"));
            boolean answered = false, mine = false;
            for (Map<String, Object> r : rs) {
                if ("0".equals(String.valueOf(r.get("IsDoctor")))) answered = true;
                if ("0".equals(String.valueOf(r.get("IsDoctor"))) && Store.same(r.get("DoctorId"), id)) mine = true;
            }
            String last = rs.isEmpty() ? "" : String.valueOf(rs.get(rs.size() - 1).get("IsDoctor"));
            String asked = q.get("DoctorId") == null ? "" : String.valueOf(q.get("DoctorId"));
            boolean take;
            switch (kind) {
                case "new": take = asked.isEmpty() && !answered; break;
                case "recommend": take = asked.equals(id) && !answered; break;
                case "1": take = mine && "0".equals(last); break;
                case "2": take = mine && "1".equals(last); break;
                default: take = false;
            }
            if (!take) continue;
            Map<String, Object> row = new java.util.LinkedHashMap<>(q);
            row.put("ReplyNum", String.valueOf(rs.size()));
            row.put("IsMe", mine ? "1" : "0");
            rows.add(row);
        }
        java.util.Collections.reverse(rows);
        return ok("Success", page(rows, p, QUESTION));
    }

    /** The question itself as the first row, then its replies, oldest first. */
    private Object replies(Map<String, Object> p) {
        Map<String, Object> q = store.one("old_question", "QuestionId", s(p, "QuestionId"));
        if (q == null) return fail("问题不存在");
        List<Map<String, Object>> rows = new ArrayList<>();
        rows.add(Store.row("IsDoctor", "1", "Content", q.get("Content"), "UserName", q.get("UserName"),
                "NickName", q.get("NickName"), "UserPhoto", q.get("UserPhoto"), "ReplyTime", q.get("AddTime")));
        for (Map<String, Object> r : store.find("old_question_reply", "QuestionId", q.get("QuestionId"))) {
            Map<String, Object> d = doctor(String.valueOf(r.get("DoctorId")));
            Map<String, Object> row = new java.util.LinkedHashMap<>(r);
            row.put("UserName", q.get("UserName"));
            row.put("NickName", q.get("NickName"));
            row.put("UserPhoto", q.get("UserPhoto"));
            row.put("DoctorName", d.get("DoctorName"));
            row.put("DoctorPhoto", d.get("PhotoPath"));
            rows.add(row);
        }
        Map<String, Object> page = page(rows, p, "IsDoctor", "Content", "UserName", "NickName", "UserPhoto",
                "DoctorName", "DoctorPhoto", "ReplyTime", "AudioUrl", "AudioTime");
        for (Object o : (List<?>) page.get("List")) {
            @SuppressWarnings("unchecked")
            Map<String, Object> m = (Map<String, Object>) o;
            m.put("AudioTime", (int) number(m.get("AudioTime")));
            m.put("ImgList", new ArrayList<>());
        }
        return ok("Success", page);
    }

    private Object addReply(Map<String, Object> p) {
        String id = s(p, "DoctorId"), content = decode(s(p, "Content"));
        if (id.isEmpty()) return fail("医生不存在");
        if (store.one("old_question", "QuestionId", s(p, "QuestionId")) == null) return fail("问题不存在");
        if (content.trim().isEmpty()) return fail("回复内容不能为空");
        store.insert("old_question_reply", Store.row("QuestionId", s(p, "QuestionId"), "DoctorId", id,
                "IsDoctor", "0", "Content", content, "AudioUrl", s(p, "AudioUrl"),
                "AudioTime", s(p, "AudioTime").isEmpty() ? "0" : s(p, "AudioTime"),
                "ReplyTime", String.valueOf(System.currentTimeMillis())));
        return ok("Success", "");
    }

    // The doctor's certificates (old_doctor_certificate: DoctorId, CerType, CerPath, CerPathMin).
    private Object certificates(Map<String, Object> p) {
        if (s(p, "DoctorId").isEmpty()) return fail("医生不存在");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : store.find("old_doctor_certificate", "DoctorId", s(p, "DoctorId"))) {
            list.add(Json.obj("CerId", String.valueOf(c.get("id")), "CerType", c.get("CerType"),
                    "CerPath", c.get("CerPath"), "CerPathMin", c.get("CerPathMin")));
        }
        return ok("Success", Json.obj("List", list));
    }

    private Object addCertificate(Map<String, Object> p) {
        if (s(p, "DoctorId").isEmpty()) return fail("医生不存在");
        if (!"1".equals(s(p, "CerType")) && !"2".equals(s(p, "CerType"))) return fail("证书类型有误");
        if (s(p, "CerPath").isEmpty()) return fail("请上传证书图片");
        store.insert("old_doctor_certificate", Store.row("DoctorId", s(p, "DoctorId"), "CerType", s(p, "CerType"),
                "CerPath", s(p, "CerPath"), "CerPathMin", s(p, "CerPathMin")));
        return ok("Success", "");
    }

    /** A file sent as base64 (FileBytes, FileName): kept and served; its URL twice (picture, small one). */
    private Object upload(StubServer server, Map<String, Object> p) {
        byte[] bytes;
        try {
            bytes = java.util.Base64.getMimeDecoder().decode(s(p, "FileBytes"));
        } catch (IllegalArgumentException e) {
            return fail("文件有误");
        }
        if (bytes.length == 0) return fail("文件为空");
        String url = server.saveFile(s(p, "FileName"), null, bytes);
        return ok("Success", Json.obj("ImgUrl", url, "ImgUrlMin", url));
    }

    static final String[] NURSE_ORDER = {"OrderId", "OrderState", "NurseType", "NurseItem", "UserName", "StartTime",
            "EndTime", "CreateTime", "ReceiveTime", "Address", "ServiceFee", "IsPay", "ServiceTime", "PatientGender",
            "PatientAge"};

    /** Category "6": the nurse's orders still open (waiting, in service, finished but unpaid); "7" the others. */
    private Object nurseOrders(Map<String, Object> p) {
        String nurse = s(p, "NurseId");
        boolean current = "6".equals(s(p, "Category"));
        List<Map<String, Object>> rows = store.where("old_nurse_order", o -> Store.same(o.get("NurseId"), nurse)
                && current == ("1".equals(String.valueOf(o.get("OrderState"))) || "2".equals(String.valueOf(o.get("OrderState")))
                        || ("3".equals(String.valueOf(o.get("OrderState"))) && !"1".equals(String.valueOf(o.get("IsPay"))))));
        java.util.Collections.reverse(rows);
        return ok("Success", page(rows, p, NURSE_ORDER));
    }

    private Object nurseOrder(Map<String, Object> p) {
        Map<String, Object> o = store.one("old_nurse_order", "OrderId", s(p, "OrderId"));
        if (o == null) return fail("订单不存在");
        Map<String, Object> data = new java.util.LinkedHashMap<>();
        for (Map.Entry<String, Object> e : o.entrySet()) {
            if (!"id".equals(e.getKey())) data.put(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
        }
        return ok("Success", data);
    }

    /**
     * The account's login form (param.userName: the e-mail or the user name; param.password),
     * checked against table old_account (userId, userName, email, password); the person's details
     * from old_resume. "result" 0 signs in, 1 is a wrong password, 2 an unknown user.
     */
    private Object accountLogin(Request r) {
        String name = r.param("param.userName", ""), password = r.param("param.password", "");
        List<Map<String, Object>> found = store.where("old_account", a -> !name.isEmpty()
                && (Store.same(a.get("email"), name) || Store.same(a.get("userName"), name)));
        if (found.isEmpty()) return Json.obj("user", Json.obj("result", 2), "perInfo", null, "forumUserId", "");
        Map<String, Object> a = found.get(0);
        if (!Store.same(a.get("password"), password)) return Json.obj("user", Json.obj("result", 1), "perInfo", null, "forumUserId", "");
        String userId = String.valueOf(a.get("userId"));
        Map<String, Object> resume = store.one("old_resume", "userId", userId);
        Map<String, Object> perInfo = new java.util.LinkedHashMap<>();
        for (String f : new String[] {"mobileNum", "relationPhone", "imNum"}) {
            perInfo.put(f, resume == null || resume.get(f) == null ? "" : String.valueOf(resume.get(f)));
        }
        perInfo.put("jobFunction1", resume == null ? 0 : (int) number(resume.get("jobFunction1")));
        return Json.obj("user", Json.obj("result", 0, "userID", userId, "email", a.get("email"),
                "perName", a.get("userName"), "resID", resume == null ? "" : String.valueOf(resume.get("id"))),
                "perInfo", perInfo, "forumUserId", userId);
    }

    /**
     * The doctor's login to the doctors' service (and to the forum, which sends the profile too):
     * the account (UserId) and its password; the account's doctor is opened at its first login
     * (State "2", nothing submitted yet), its empty profile fields filled from what is sent.
     */
    private Object doctorLogin(Map<String, Object> p) {
        Map<String, Object> a = store.one("old_account", "userId", s(p, "UserId"));
        if (a == null || !Store.same(a.get("password"), s(p, "Password"))) return fail("用户名或密码错误");
        Map<String, Object> d = store.one("old_doctor", "UserId", s(p, "UserId"));
        if (d == null) {
            d = store.insert("old_doctor", Store.row("DoctorId", "D" + s(p, "UserId"), "UserId", s(p, "UserId"), "State", "2",
                    "BankUserName", "", "BankName", "", "BankAccount", ""));
        }
        Map<String, Object> fill = new java.util.LinkedHashMap<>();
        for (String f : new String[] {"DoctorName", "Sex", "Email", "Hospital", "TelFix", "Tel", "TelExt", "Phone",
                "ProvinceId", "CityId", "HospitalAddress"}) {
            String v = decode(s(p, f));
            if (!v.isEmpty() && (d.get(f) == null || String.valueOf(d.get(f)).isEmpty())) fill.put(f, v);
        }
        if (!fill.isEmpty()) store.update("old_doctor", d.get("id"), fill);
        return ok("Success", Json.obj("DoctorId", d.get("DoctorId"), "State", d.get("State") == null ? "0" : d.get("State"),
                "Photo", d.get("PhotoPath") == null ? "" : d.get("PhotoPath")));
    }

    /**
     * The forum login: the doctor's login, and the forum name kept from the account at the first one;
     * the new posts in the blocks the user follows: BBS_New those since the user's previous forum
     * login (LastLogin of old_forum_user), BBS_Total_New those of today.
     */
    @SuppressWarnings("unchecked")
    private Object forumLogin(Map<String, Object> p) {
        Object answer = doctorLogin(p);
        Map<String, Object> a = store.one("old_account", "userId", s(p, "UserId"));
        Map<String, Object> user = store.one("old_forum_user", "UserId", s(p, "UserId"));
        if (a != null && Store.same(a.get("password"), s(p, "Password")) && user == null) {
            String name = decode(s(p, "DoctorName"));
            user = store.insert("old_forum_user", Store.row("UserId", s(p, "UserId"), "NickName", name.isEmpty() ? a.get("userName") : name,
                    "ImgUrl", "", "Sex", s(p, "Sex")));
        }
        if ("0".equals(((Map<String, Object>) answer).get("Code"))) {
            String last = user.get("LastLogin") == null ? "" : String.valueOf(user.get("LastLogin")), now = now();
            List<Object> blocks = new ArrayList<>();
            for (Map<String, Object> f : store.find("old_forum_attention", "UserId", s(p, "UserId"))) blocks.add(String.valueOf(f.get("ForumId")));
            List<Map<String, Object>> posts = store.where("old_forum_post", r -> blocks.contains(String.valueOf(r.get("ForumId"))));
            Map<String, Object> data = (Map<String, Object>) ((Map<String, Object>) answer).get("Data");
            data.put("BBS_New", String.valueOf(posts.stream().filter(r -> String.valueOf(r.get("AddTime")).compareTo(last) > 0).count()));
            data.put("BBS_Total_New", String.valueOf(posts.stream().filter(r -> String.valueOf(r.get("AddTime")).startsWith(now.substring(0, 10))).count()));
            store.update("old_forum_user", user.get("id"), Store.row("LastLogin", now));
        }
        return answer;
    }

    /** The doctor's profile with its review state and the counts of its orders and questions. */
    private Object doctorInfo(Map<String, Object> p) {
        String id = s(p, "DoctorId");
        Map<String, Object> d = id.isEmpty() ? null : store.one("old_doctor", "DoctorId", id);
        if (d == null) return fail("医生不存在");
        Map<String, Object> data = new java.util.LinkedHashMap<>();
        data.put("DoctorId", id);
        for (String f : PROFILE) data.put(f, d.get(f) == null ? "" : String.valueOf(d.get(f)));
        data.put("State", d.get("State") == null ? "0" : String.valueOf(d.get("State")));
        data.put("RemainingSum", money(balance(id)));
        data.put("OrderTelNum", String.valueOf(store.count("old_doctor_order", "DoctorId", id, "Kind", "tel")));
        data.put("OrderZzNum", String.valueOf(store.count("old_doctor_order", "DoctorId", id, "Kind", "zz")));
        data.put("CardNum", String.valueOf(store.count("old_doctor_card", "DoctorId", id)));
        return ok("Success", data);
    }

    /**
     * The referral supply: the requirements (as the doctor saved them, decoded), Count the doctor's
     * referral orders, and TimeList the saved days from Monday (none saved: empty, the screen keeps its own).
     */
    private Object referralSupply(Map<String, Object> p) {
        String id = s(p, "DoctorId");
        if (id.isEmpty()) return fail("医生不存在");
        Map<String, Object> d = doctor(id);
        List<Map<String, Object>> days = new ArrayList<>(store.find("old_doctor_schedule", "DoctorId", id));
        days.sort((a, b) -> Double.compare(number(a.get("Day")), number(b.get("Day"))));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> t : days) {
            list.add(Json.obj("APM", t.get("APM"), "Num", t.get("Num"), "Desc", t.get("Desc"), "Disabled", t.get("Disabled")));
        }
        Map<String, Object> data = new java.util.LinkedHashMap<>();
        for (String f : new String[] {"AddressReq", "PatientReq", "SicknessReq"}) data.put(f, d.get(f) == null ? "" : String.valueOf(d.get(f)));
        data.put("Count", String.valueOf(store.count("old_doctor_order", "DoctorId", id, "Kind", "zz")));
        data.put("TimeList", list);
        return ok("Success", data);
    }

    private Object updateReferralRequire(Map<String, Object> p) {
        String id = s(p, "DoctorId");
        if (id.isEmpty()) return fail("医生不存在");
        store.update("old_doctor", doctor(id).get("id"), Store.row("AddressReq", decode(s(p, "AddressReq")),
                "PatientReq", decode(s(p, "PatientReq")), "SicknessReq", decode(s(p, "SicknessReq"))));
        return ok("Success", "");
    }

    /** The week, Monday to Sunday, each field "|"-separated: WeekDay (0 open, 1 closed), APM, Num, Description. */
    private Object updateSchedule(Map<String, Object> p) {
        String id = s(p, "DoctorId");
        String[][] week = new String[4][];
        String[] names = {"WeekDay", "APM", "Num", "Description"};
        for (int f = 0; f < 4; f++) week[f] = s(p, names[f]).split("\\|", -1);
        for (String[] field : week) if (field.length != 7) return fail("排班有误");
        if (id.isEmpty()) return fail("医生不存在");
        store.deleteWhere("old_doctor_schedule", Store.matcher("DoctorId", id));
        for (int i = 0; i < 7; i++) {
            store.insert("old_doctor_schedule", Store.row("DoctorId", id, "Day", String.valueOf(i), "Disabled", week[0][i],
                    "APM", week[1][i], "Num", week[2][i], "Desc", decode(week[3][i])));
        }
        return ok("Success", "");
    }

    /** The department's texts (科室信息), read back by QueryDoctorInfo: Post, Expertise, Summary and Desc as Description. */
    private Object updateDescInfo(Map<String, Object> p) {
        String id = s(p, "DoctorId");
        if (id.isEmpty()) return fail("医生不存在");
        store.update("old_doctor", doctor(id).get("id"), Store.row("Post", decode(s(p, "Post")),
                "Expertise", decode(s(p, "Expertise")), "Summary", decode(s(p, "Summary")), "Description", decode(s(p, "Desc"))));
        return ok("Success", "");
    }

    /** The doctor's bank card and balance (QueryDoctorAccount), as the 提现 and bank card pages read them. */
    private Object account(Map<String, Object> p) {
        String id = s(p, "DoctorId");
        if (id.isEmpty()) return fail("医生不存在");
        Map<String, Object> d = doctor(id);
        Map<String, Object> data = new java.util.LinkedHashMap<>();
        for (String f : new String[] {"BankUserName", "BankName", "BankAccount"}) data.put(f, d.get(f) == null ? "" : String.valueOf(d.get(f)));
        data.put("RemainingSum", money(balance(id)));
        return ok("Success", data);
    }

    /** The introduction of the doctor's centre (sent as typed, not encoded), read back by QueryDoctorManageInfo. */
    private Object updateIntro(Map<String, Object> p) {
        String id = s(p, "DoctorId");
        if (id.isEmpty()) return fail("医生不存在");
        store.update("old_doctor", doctor(id).get("id"), Store.row("Post", s(p, "Post"), "Expertise", s(p, "Expertise"),
                "Summary", s(p, "Summary"), "Description", s(p, "Desc")));
        return ok("Success", "");
    }

    /** The departments (old_dept, seeded from data/old_depts.tsv) grouped under their parents, in seed order. */
    private Object departments() {
        Map<String, Map<String, Object>> groups = new java.util.LinkedHashMap<>();
        for (Map<String, Object> d : store.all("old_dept")) {
            String parent = String.valueOf(d.getOrDefault("ParentId", ""));
            Map<String, Object> g = groups.computeIfAbsent(parent, k -> Json.obj("ParentId", k,
                    "ParentDept", String.valueOf(d.getOrDefault("ParentDept", "")), "dep_list", new ArrayList<>()));
            @SuppressWarnings("unchecked")
            List<Object> list = (List<Object>) g.get("dep_list");
            list.add(Json.obj("ID", String.valueOf(d.get("Id")), "DeptName", String.valueOf(d.get("Name"))));
        }
        return ok("Success", Json.obj("List", new ArrayList<>(groups.values())));
    }

    /** The basic information of the set-up (as UpdateDoctorDeptInfo); changed, it waits for review again. */
    private Object updateBaseInfo(Map<String, Object> p) {
        Object answer = updateBasic(p);
        if (!s(p, "DoctorId").isEmpty()) store.update("old_doctor", doctor(s(p, "DoctorId")).get("id"), Store.row("State", "0"));
        return answer;
    }

    static final String[] CARD = {"CardId", "CardName", "CardType", "CardMonth", "CardCount", "CardSum", "CardDesc"};

    private Map<String, Object> card(Map<String, Object> c, Map<String, Object> mine) {
        Map<String, Object> item = new java.util.LinkedHashMap<>();
        for (String f : CARD) item.put(f, c.get(f) == null ? "" : String.valueOf(c.get(f)));
        item.put("IsHave", mine == null ? "0" : "1");
        item.put("IsDefault", mine == null ? "0" : String.valueOf(mine.get("IsDefault")));
        return item;
    }

    /** The cards the doctor offers: Code "-9" while no service time is set, "-2" while no card is. */
    private Object doctorCards(Map<String, Object> p) {
        String id = s(p, "DoctorId");
        if (id.isEmpty()) return fail("医生不存在");
        if (store.count("old_doctor_worktime", "DoctorId", id) == 0) return Json.obj("Code", "-9", "Msg", "请先设置服务时间", "Data", "");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> mine : store.find("old_doctor_card", "DoctorId", id)) {
            Map<String, Object> c = store.one("old_card", "CardId", mine.get("CardId"));
            if (c != null) list.add(card(c, mine));
        }
        if (list.isEmpty()) return Json.obj("Code", "-2", "Msg", "未设置会员卡", "Data", "");
        return ok("Success", Json.obj("Count", String.valueOf(list.size()), "List", list));
    }

    /** Every card of the service by period (month, quarter, year), those the doctor offers marked. */
    private Object allCards(Map<String, Object> p) {
        String id = s(p, "DoctorId");
        Map<String, Object> data = new java.util.LinkedHashMap<>();
        String[][] periods = {{"1", "Month"}, {"2", "Quarter"}, {"3", "Year"}};
        for (String[] period : periods) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : store.find("old_card", "CardType", period[0])) {
                list.add(card(c, store.one("old_doctor_card", "DoctorId", id, "CardId", c.get("CardId"))));
            }
            data.put(period[1] + "Count", String.valueOf(list.size()));
            data.put(period[1] + "List", list);
        }
        return ok("Success", data);
    }

    /** The doctor's cards become the ones named (CardIds, comma-separated); the default is kept if still offered. */
    private Object setCards(Map<String, Object> p) {
        String id = s(p, "DoctorId");
        if (id.isEmpty()) return fail("医生不存在");
        List<String> ids = new ArrayList<>();
        for (String c : s(p, "CardIds").split(",")) {
            if (!c.trim().isEmpty() && store.one("old_card", "CardId", c.trim()) != null && !ids.contains(c.trim())) ids.add(c.trim());
        }
        if (ids.isEmpty()) return fail("请选择会员卡");
        Map<String, Object> def = store.one("old_doctor_card", "DoctorId", id, "IsDefault", "1");
        String keep = def != null && ids.contains(String.valueOf(def.get("CardId"))) ? String.valueOf(def.get("CardId")) : ids.get(0);
        store.deleteWhere("old_doctor_card", Store.matcher("DoctorId", id));
        for (String c : ids) store.insert("old_doctor_card", Store.row("DoctorId", id, "CardId", c, "IsDefault", c.equals(keep) ? "1" : "0"));
        return ok("Success", "");
    }

    private Object setDefaultCard(Map<String, Object> p) {
        String id = s(p, "DoctorId");
        if (store.one("old_doctor_card", "DoctorId", id, "CardId", s(p, "CardId")) == null) return fail("未设置该会员卡");
        store.updateWhere("old_doctor_card", Store.matcher("DoctorId", id), Store.row("IsDefault", "0"));
        store.updateWhere("old_doctor_card", Store.matcher("DoctorId", id, "CardId", s(p, "CardId")), Store.row("IsDefault", "1"));
        return ok("Success", "");
    }

    /**
     * The people of the doctor's orders of one Type (1 phone consultations, 2 referrals, 3
     * personal-doctor cards), once each, newest order first; an order cancelled or turned back
     * (OrderState "3") makes no patient. What old_patient keeps of a person (by the order's
     * UserId) comes first, else what the order names.
     */
    private Object myPatients(Map<String, Object> p) {
        String id = s(p, "DoctorId"), kind = "1".equals(s(p, "Type")) ? "tel" : "2".equals(s(p, "Type")) ? "zz"
                : "3".equals(s(p, "Type")) ? "family" : "";
        if (id.isEmpty()) return fail("医生不存在");
        if (kind.isEmpty()) return fail("类型有误");
        List<Map<String, Object>> orders = store.where("old_doctor_order", o -> Store.same(o.get("DoctorId"), id)
                && Store.same(o.get("Kind"), kind) && !"3".equals(String.valueOf(o.get("OrderState"))));
        java.util.Collections.reverse(orders);
        List<Map<String, Object>> rows = new ArrayList<>();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (Map<String, Object> o : orders) {
            String user = o.get("UserId") == null ? String.valueOf(o.get("UserName")) : String.valueOf(o.get("UserId"));
            if (!seen.add(user)) continue;
            Map<String, Object> u = store.one("old_patient", "UserId", user);
            rows.add(Store.row("UserId", user, "UserName", u == null ? o.get("UserName") : u.get("UserName"),
                    "NickName", u == null ? o.get("NickName") : u.get("NickName"), "Sex", u == null ? o.get("Sex") : u.get("Gender"),
                    "Age", u == null ? o.get("Age") : u.get("Age"), "PhotoPath", u == null ? "" : u.get("PortraitUrl")));
        }
        return ok("Success", page(rows, p, "UserId", "UserName", "NickName", "Sex", "Age", "PhotoPath"));
    }

    /** A person's details as old_patient keeps them (Gender as Sex, PortraitUrl as ImgUrl). */
    private Object userInfo(Map<String, Object> p) {
        Map<String, Object> u = store.one("old_patient", "UserId", s(p, "UserId"));
        if (u == null) return fail("用户不存在");
        Map<String, Object> data = new java.util.LinkedHashMap<>();
        for (String f : new String[] {"UserName", "NickName", "TrueName", "Mobile", "Email", "Birthday", "Address"}) {
            data.put(f, u.get(f) == null ? "" : String.valueOf(u.get(f)));
        }
        data.put("Sex", u.get("Gender") == null ? "" : String.valueOf(u.get("Gender")));
        data.put("ImgUrl", u.get("PortraitUrl") == null ? "" : String.valueOf(u.get("PortraitUrl")));
        return ok("Success", data);
    }

    /** The device's push token for the signed-in doctor or nurse (old_device_token), one per user and device type. */
    private Object addDeviceToken(Map<String, Object> p) {
        String user = s(p, "UserId"), token = s(p, "Token");
        if (user.isEmpty() || token.isEmpty()) return fail("参数有误");
        store.deleteWhere("old_device_token", Store.matcher("UserId", user, "DeviceType", s(p, "DeviceType")));
        store.insert("old_device_token", Store.row("UserId", user, "Token", token, "Type", s(p, "Type"),
                "DeviceType", s(p, "DeviceType")));
        return ok("Success", "");
    }

    /** One call order of old_doctor_order by its OrderId: the caller, when it was ordered, the call's date and length (CallTime, seconds). */
    private Object callInfo(Map<String, Object> p) {
        Map<String, Object> o = store.one("old_doctor_order", "OrderId", s(p, "OrderId"));
        if (o == null) return fail("订单不存在");
        Map<String, Object> data = new java.util.LinkedHashMap<>();
        for (String f : new String[] {"OrderId", "AddTime", "Sex", "UserName", "NickName", "CallDate", "CallTime"}) {
            data.put(f, o.get(f) == null ? "" : String.valueOf(o.get(f)));
        }
        return ok("Success", data);
    }

    /**
     * A web payment's result page for the old_nurse_order named by OrderId: JY_PAY_STATE "0" paid, else "1" (the care
     * home's pages JY_PAY_SUCCESS / JY_PAY_FAILED). Read without its order (without the payment's POST), it has no JY_PAY_STATE.
     */
    private Object payResultPage(Request r) {
        Map<String, Object> o = store.one("old_nurse_order", "OrderId", r.param("OrderId", ""));
        boolean paid = o != null && "1".equals(String.valueOf(o.get("IsPay")));
        String state = r.path().contains("Nurse") ? (paid ? "JY_PAY_SUCCESS" : "JY_PAY_FAILED") : (paid ? "0" : "1");
        return stubserver.Reply.text(200, "text/html; charset=utf-8", "<html><body>"
                + (o == null ? "<p>支付结果</p>" : "<span id=\"JY_PAY_STATE\">" + state + "</span>") + "</body></html>");
    }
}
