// Stand-in server (stands in for the app's own web servers): the older version's nurse methods of
// WebServiceMobileClientApi.asmx/ExecuteNurseService as the care home and the nurse's info pages call them.
package stubserver.parts;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.Endpoints;
import stubserver.Json;
import stubserver.Store;
import stubserver.StubServer;

/**
 * The nurse's profile (table "nurse", keyed by NurseId, the table OldSeekerEndpoints keeps the
 * password in) and her care orders (table "old_nurse_order", which OldDoctorEndpoints lists).
 * Each request is the JSON of the "Data" form field; each answer {"Code","Msg","Data"}.
 *
 * <p>NurseInfo: the profile as the care home stores it, with ServiceCount (finished orders),
 * CustomerNum (their people, once each) and EvaluationNum (old_nurse_evaluation rows) counted.
 * NurseStateOperation: takes orders or not (CanOrder "1"/"0"). NurseUpdateAddress: the service
 * address, its province, city and point. NurseUpdateIntroduction: the introduction.
 * NurseOrderOperation: an order of hers moves on one step (1 waiting, 2 in care, 3 finished).
 * NurseTopList: the local ranking, the nurses of CityId by their Ranking (the place the care home
 * shows as hers, 1 first; those without one, "0", after them), one page.
 * GetValideCode: a code for a mobile number (table sms_code, purpose "nurse_mobile"; Msg "success"
 * as the screens wait for); NurseUpdateMobilePhone: her MobilePhone, with the code sent to it.
 * NurseRechargeRecordsList / NursePaymentRecordsList: her account lines (table old_nurse_account:
 * NurseId, Kind "recharge" or "payment", Type, Amount, CreateTime, FinishTime), newest first, each
 * with the balance after it (recharges add, payments take away). NurseCustomerEvaluationList: the
 * evaluations of her (old_nurse_evaluation), newest first, each with its writer's name
 * (old_patient); Code "500" when there is none. NurseSchedul: her work days (old_nurse_schedule:
 * WorkDate, the day's first second, APM) and the days of her waiting and running orders (their
 * StartTime to EndTime); UpdateNurseSchedul: her work days become the ones sent ("day*apm|...").
 * Text fields come URL-encoded, as the screens send them.
 */
public class OldPeihuEndpoints implements Endpoints {
    static final String NURSE = "/WebServiceMobileClientApi.asmx/ExecuteNurseService";

    static final String[] PROFILE = {"NurseId", "Name", "Age", "Gender", "Email", "MobilePhone", "Introdution",
            "Address", "ProvinceId", "CityId", "Latitude", "Longitude", "Balance", "Grade", "Ranking", "NativePlace",
            "Price", "Skilled", "State", "WorkAge", "PortraitUrl", "CanOrder"};

    private Store store;

    @Override
    public void register(StubServer server) {
        store = server.store();
        server.routeMethod(NURSE, "NurseInfo", r -> info(OldDoctorEndpoints.param(r)));
        server.routeMethod(NURSE, "NurseStateOperation", r -> orderState(OldDoctorEndpoints.param(r)));
        server.routeMethod(NURSE, "NurseUpdateAddress", r -> address(OldDoctorEndpoints.param(r)));
        server.routeMethod(NURSE, "NurseUpdateIntroduction", r -> introduction(OldDoctorEndpoints.param(r)));
        server.routeMethod(NURSE, "NurseOrderOperation", r -> operateOrder(OldDoctorEndpoints.param(r)));
        server.routeMethod(NURSE, "NurseTopList", r -> topList(OldDoctorEndpoints.param(r)));
        server.routeMethod(NURSE, "GetValideCode", r -> sendCode(OldDoctorEndpoints.param(r)));
        server.routeMethod(NURSE, "NurseUpdateMobilePhone", r -> updatePhone(OldDoctorEndpoints.param(r)));
        server.routeMethod(NURSE, "NurseRechargeRecordsList", r -> accountLines(OldDoctorEndpoints.param(r), true));
        server.routeMethod(NURSE, "NursePaymentRecordsList", r -> accountLines(OldDoctorEndpoints.param(r), false));
        server.routeMethod(NURSE, "NurseCustomerEvaluationList", r -> evaluations(OldDoctorEndpoints.param(r)));
        server.routeMethod(NURSE, "NurseSchedul", r -> schedule(OldDoctorEndpoints.param(r)));
        server.routeMethod(NURSE, "UpdateNurseSchedul", r -> updateSchedule(OldDoctorEndpoints.param(r)));
    }

    private static String s(Map<String, Object> p, String name) {
        return OldDoctorEndpoints.s(p, name).trim();
    }

    private static String decoded(Map<String, Object> p, String name) {
        try {
            return URLDecoder.decode(s(p, name), StandardCharsets.UTF_8.name()).trim();
        } catch (Exception e) {
            return s(p, name);
        }
    }

    private Map<String, Object> nurse(Map<String, Object> p) {
        String id = s(p, "NurseId");
        return id.isEmpty() ? null : store.one("nurse", "NurseId", id);
    }

    private Object info(Map<String, Object> p) {
        Map<String, Object> nurse = nurse(p);
        if (nurse == null) return OldDoctorEndpoints.fail("用户不存在");
        Map<String, Object> data = new LinkedHashMap<>();
        for (String field : PROFILE) {
            Object v = nurse.get(field);
            data.put(field, v == null ? ("Balance".equals(field) ? "0.0" : "") : String.valueOf(v));
        }
        if ("".equals(data.get("CanOrder"))) data.put("CanOrder", "0");
        String id = String.valueOf(nurse.get("NurseId"));
        int finished = 0;
        Set<String> people = new HashSet<>();
        for (Map<String, Object> o : store.find("old_nurse_order", "NurseId", id)) {
            if ("3".equals(String.valueOf(o.get("OrderState")))) finished++;
            if (o.get("UserId") != null) people.add(String.valueOf(o.get("UserId")));
        }
        data.put("ServiceCount", String.valueOf(finished));
        data.put("CustomerNum", String.valueOf(people.size()));
        data.put("EvaluationNum", String.valueOf(store.count("old_nurse_evaluation", "NurseId", id)));
        return OldDoctorEndpoints.ok("Success", data);
    }

    private Object orderState(Map<String, Object> p) {
        Map<String, Object> nurse = nurse(p);
        if (nurse == null) return OldDoctorEndpoints.fail("用户不存在");
        String state = s(p, "NurseState");
        if (!"0".equals(state) && !"1".equals(state)) return OldDoctorEndpoints.fail("状态有误");
        store.update("nurse", nurse.get("id"), Store.row("CanOrder", state));
        return OldDoctorEndpoints.ok("success", null);
    }

    private Object address(Map<String, Object> p) {
        Map<String, Object> nurse = nurse(p);
        if (nurse == null) return OldDoctorEndpoints.fail("用户不存在");
        String address = decoded(p, "Address");
        if (address.isEmpty()) return OldDoctorEndpoints.fail("地址不能为空");
        try {
            Double.parseDouble(s(p, "Latitude"));
            Double.parseDouble(s(p, "Longitude"));
        } catch (NumberFormatException e) {
            return OldDoctorEndpoints.fail("位置有误");
        }
        store.update("nurse", nurse.get("id"), Store.row("Address", address, "ProvinceId", s(p, "ProvinceId"),
                "CityId", s(p, "CityId"), "Latitude", s(p, "Latitude"), "Longitude", s(p, "Longitude")));
        return OldDoctorEndpoints.ok("success", null);
    }

    private Object introduction(Map<String, Object> p) {
        Map<String, Object> nurse = nurse(p);
        if (nurse == null) return OldDoctorEndpoints.fail("用户不存在");
        String text = decoded(p, "Introduction");
        if (text.isEmpty()) return OldDoctorEndpoints.fail("简介不能为空");
        store.update("nurse", nurse.get("id"), Store.row("Introdution", text));
        return OldDoctorEndpoints.ok("success", null);
    }

    private Object topList(Map<String, Object> p) {
        String city = s(p, "CityId");
        if (city.isEmpty()) return OldDoctorEndpoints.fail("城市不存在");
        List<Map<String, Object>> rows = store.find("nurse", "CityId", city);
        rows.sort(Comparator.comparingDouble(r -> OldDoctorEndpoints.number(r.get("Ranking")) > 0
                ? OldDoctorEndpoints.number(r.get("Ranking")) : Double.MAX_VALUE));
        for (Map<String, Object> r : rows) r.put("NurseName", r.get("Name"));
        return OldDoctorEndpoints.ok("Success", OldDoctorEndpoints.page(rows, p, "NurseId", "NurseName", "PortraitUrl",
                "Price", "Grade", "Gender", "Age", "NativePlace", "WorkAge", "Skilled"));
    }

    private Object operateOrder(Map<String, Object> p) {
        Map<String, Object> order = store.one("old_nurse_order", "OrderId", s(p, "OrderId"));
        if (order == null) return OldDoctorEndpoints.fail("订单不存在");
        if (!Store.same(order.get("NurseId"), s(p, "NurseId"))) return OldDoctorEndpoints.fail("不是您的订单");
        int from, to;
        try {
            from = Integer.parseInt(String.valueOf(order.get("OrderState")));
            to = Integer.parseInt(s(p, "OrderState"));
        } catch (NumberFormatException e) {
            return OldDoctorEndpoints.fail("订单状态有误");
        }
        if (to != from + 1 || to < 2 || to > 3) return OldDoctorEndpoints.fail("订单状态有误");
        store.update("old_nurse_order", order.get("id"), Store.row("OrderState", String.valueOf(to)));
        return OldDoctorEndpoints.ok("success", null);
    }

    private Object sendCode(Map<String, Object> p) {
        String mobile = s(p, "Mobile");
        if (!mobile.matches("1\\d{10}")) return OldDoctorEndpoints.fail("请输入正确的手机号");
        AccountEndpoints.newCode(store, mobile, "nurse_mobile");
        return OldDoctorEndpoints.ok("success", null);
    }

    private Object updatePhone(Map<String, Object> p) {
        Map<String, Object> nurse = nurse(p);
        if (nurse == null) return OldDoctorEndpoints.fail("用户不存在");
        String mobile = decoded(p, "MobilePhone");
        Map<String, Object> sent = store.one("sms_code", "mobileNum", mobile, "purpose", "nurse_mobile");
        if (sent == null || !String.valueOf(sent.get("code")).equals(decoded(p, "SecurityCode"))) {
            return OldDoctorEndpoints.fail("验证码错误");
        }
        store.update("nurse", nurse.get("id"), Store.row("MobilePhone", mobile));
        store.deleteWhere("sms_code", Store.matcher("mobileNum", mobile, "purpose", "nurse_mobile"));
        return OldDoctorEndpoints.ok("success", null);
    }

    private Object accountLines(Map<String, Object> p, boolean recharges) {
        Map<String, Object> nurse = nurse(p);
        if (nurse == null) return OldDoctorEndpoints.fail("用户不存在");
        List<Map<String, Object>> rows = new java.util.ArrayList<>();
        double balance = 0;
        for (Map<String, Object> line : store.find("old_nurse_account", "NurseId", nurse.get("NurseId"))) {
            boolean recharge = "recharge".equals(String.valueOf(line.get("Kind")));
            double amount = OldDoctorEndpoints.number(line.get("Amount"));
            balance += recharge ? amount : -amount;
            if (recharge != recharges) continue;
            Map<String, Object> row = new LinkedHashMap<>(line);
            row.put(recharge ? "Sum" : "Payment", OldDoctorEndpoints.money(amount));
            row.put("Balance", OldDoctorEndpoints.money(balance));
            rows.add(0, row);
        }
        return OldDoctorEndpoints.ok("Success", OldDoctorEndpoints.page(rows, p, recharges
                ? new String[] {"Type", "Sum", "Balance", "CreateTime", "FinishTime"}
                : new String[] {"Type", "Payment", "Balance", "CreateTime", "FinishTime"}));
    }

    private Object evaluations(Map<String, Object> p) {
        String id = s(p, "NurseId");
        List<Map<String, Object>> rows = new java.util.ArrayList<>();
        for (Map<String, Object> e : store.find("old_nurse_evaluation", "NurseId", id)) {
            Map<String, Object> row = new LinkedHashMap<>(e);
            Map<String, Object> u = store.one("old_patient", "UserId", e.get("UserId"));
            row.put("UserName", u == null ? e.get("UserId") : u.get("UserName"));
            rows.add(0, row);
        }
        if (id.isEmpty() || rows.isEmpty()) return Json.obj("Code", "500", "Msg", "暂无评价", "Data", "");
        return OldDoctorEndpoints.ok("Success", OldDoctorEndpoints.page(rows, p, "UserId", "UserName",
                "UserEvaluateContent", "UserEvaluateGrade", "UserEvaluateTime"));
    }

    /** A time as the day's first second (seconds, milliseconds or "yyyy-MM-dd..."), or -1. */
    private static long day(Object time) {
        String t = time == null ? "" : String.valueOf(time).trim();
        try {
            long v = Long.parseLong(t);
            java.time.Instant at = v > 100_000_000_000L ? java.time.Instant.ofEpochMilli(v) : java.time.Instant.ofEpochSecond(v);
            return at.atZone(java.time.ZoneId.systemDefault()).toLocalDate().atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
        } catch (NumberFormatException e) {
            if (t.length() < 10) return -1;
            try {
                return java.time.LocalDate.parse(t.substring(0, 10)).atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
            } catch (java.time.format.DateTimeParseException bad) {
                return -1;
            }
        }
    }

    private Object schedule(Map<String, Object> p) {
        Map<String, Object> nurse = nurse(p);
        if (nurse == null) return OldDoctorEndpoints.fail("用户不存在");
        List<Map<String, Object>> work = new java.util.ArrayList<>();
        for (Map<String, Object> d : store.find("old_nurse_schedule", "NurseId", nurse.get("NurseId"))) {
            work.add(Json.obj("WorkDate", String.valueOf(d.get("WorkDate")), "APM", String.valueOf(d.get("APM"))));
        }
        List<Map<String, Object>> ordered = new java.util.ArrayList<>();
        Set<Long> days = new java.util.TreeSet<>();
        for (Map<String, Object> o : store.find("old_nurse_order", "NurseId", nurse.get("NurseId"))) {
            String state = String.valueOf(o.get("OrderState"));
            long from = day(o.get("StartTime")), to = Math.max(from, day(o.get("EndTime")));
            if (from < 0 || (!"1".equals(state) && !"2".equals(state))) continue;
            for (long d = from; d <= to; d += 86_400) days.add(d);
        }
        for (long d : days) ordered.add(Json.obj("WorkDate", String.valueOf(d), "APM", "0"));
        return OldDoctorEndpoints.ok("Success", Json.obj("WorkDateCount", String.valueOf(work.size()), "WorkDateList", work,
                "OrderDateCount", String.valueOf(ordered.size()), "OrderDateList", ordered));
    }

    private Object updateSchedule(Map<String, Object> p) {
        Map<String, Object> nurse = nurse(p);
        if (nurse == null) return OldDoctorEndpoints.fail("用户不存在");
        List<String[]> days = new java.util.ArrayList<>();
        for (String d : s(p, "WorkDate").split("\\|")) {
            if (d.isEmpty()) continue;
            String[] dayApm = d.split("\\*");
            if (dayApm.length != 2 || day(dayApm[0]) < 0) return OldDoctorEndpoints.fail("日期有误");
            days.add(new String[] {String.valueOf(day(dayApm[0])), dayApm[1]});
        }
        if (!String.valueOf(days.size()).equals(s(p, "DateNum"))) return OldDoctorEndpoints.fail("日期有误");
        store.deleteWhere("old_nurse_schedule", Store.matcher("NurseId", nurse.get("NurseId")));
        for (String[] d : days) {
            store.insert("old_nurse_schedule", Store.row("NurseId", nurse.get("NurseId"), "WorkDate", d[0], "APM", d[1]));
        }
        return OldDoctorEndpoints.ok("Success", null);
    }
}
