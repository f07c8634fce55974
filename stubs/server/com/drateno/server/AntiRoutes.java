package com.drateno.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the backend's anti-addiction service: the rules (data/anti_rules.json), the holidays
 * (data/anti_holidays.json, month-days made into the dates of this year and the next), the
 * certification of a name and a resident id number (its check character and birth date give the
 * age), the online/offline reports with their sessions, and the purchase checks against the
 * minors' spending limits, summed from the receipts reported.
 */
public class AntiRoutes {
    /** Every behaviour report received, in order. */
    public static final List<JSONObject> BEHAVIOURS = Collections.synchronizedList(new ArrayList<JSONObject>());
    private static final Map<String, JSONObject> CERTIFICATIONS = new ConcurrentHashMap<>();
    private static final Map<String, String> YIDS = new ConcurrentHashMap<>();
    private static final Set<String> SESSIONS = ConcurrentHashMap.newKeySet();
    private static final List<JSONObject> RECEIPTS = Collections.synchronizedList(new ArrayList<JSONObject>());

    static void register(BackendServer server) {
        server.route("/anti/rules", r -> ok(new JSONObject(BackendServer.data("anti_rules.json"))));
        server.route("/anti/holidays", r -> {
            JSONArray fixed = new JSONObject(BackendServer.data("anti_holidays.json")).getJSONArray("fixed");
            JSONArray holidays = new JSONArray();
            for (int year = LocalDate.now().getYear(), y = year; y <= year + 1; y++) {
                for (int i = 0; i < fixed.length(); i++) {
                    holidays.put(y + "-" + fixed.getString(i));
                }
            }
            return ok(new JSONObject().put("holidays", holidays));
        });
        // GET: the account's certification, if any; POST: certifies it with a name and an id number.
        server.route("/anti/certification", r -> {
            if ("GET".equals(r.method)) {
                JSONObject known = CERTIFICATIONS.get(r.query.get("appKey") + "/" + r.query.get("uid"));
                return ok(known != null ? known : new JSONObject().put("certificationStatus", -1));
            }
            JSONObject body = r.json();
            String idNumber = body.optString("idNumber");
            LocalDate birth = birthDate(idNumber);
            if (body.optString("name").trim().isEmpty() || birth == null) {
                return new JSONObject().put("code", 2001).put("msg", "姓名或身份证号码不正确");
            }
            int age = Period.between(birth, LocalDate.now()).getYears();
            JSONObject data = new JSONObject().put("yid", YIDS.computeIfAbsent(idNumber, k -> UUID.randomUUID().toString()))
                    .put("age", age).put("certificationStatus", age >= 18 ? 1 : 0).put("certificationTime", System.currentTimeMillis());
            CERTIFICATIONS.put(account(body), data);
            return ok(data);
        });
        // Online opens a session; offline closes it (a closed or unknown one is answered code 2002).
        server.route("/anti/behaviour", r -> {
            JSONObject body = r.json();
            BEHAVIOURS.add(body);
            if ("Online".equals(body.optString("behaviorType"))) {
                String sessionId = UUID.randomUUID().toString();
                SESSIONS.add(sessionId);
                return ok(new JSONObject().put("sessionId", sessionId));
            }
            return SESSIONS.remove(body.optString("sessionId")) ? ok(new JSONObject())
                    : new JSONObject().put("code", 2002).put("msg", "no open session");
        });
        // A guest may not pay; a minor within the day's and the month's limits of the age.
        server.route("/anti/purchase/verify", r -> {
            JSONObject body = r.json();
            JSONObject known = CERTIFICATIONS.get(account(body));
            String alert = "";
            if (known == null) {
                alert = "游客模式下不能充值，请先完成实名认证。";
            } else if (known.getInt("certificationStatus") == 0) {
                JSONObject limit = spendingCondition(known.getInt("age"));
                int money = body.getInt("money");
                String today = LocalDate.now().toString();
                if (limit != null && spent(account(body), today) + money > limit.getInt("dayLimit")) {
                    alert = "本次充值将超出您今日的充值限额。";
                } else if (limit != null && spent(account(body), today.substring(0, 7)) + money > limit.getInt("mouthLimit")) {
                    alert = "本次充值将超出您本月的充值限额。";
                }
            }
            return ok(new JSONObject().put("hasLimit", !alert.isEmpty()).put("alertMsg", alert));
        });
        server.route("/anti/receipts", r -> {
            JSONObject body = r.json();
            JSONArray receipts = body.getJSONArray("receipts");
            for (int i = 0; i < receipts.length(); i++) {
                RECEIPTS.add(receipts.getJSONObject(i).put("account", account(body)).put("day", LocalDate.now().toString()));
            }
            return new JSONObject().put("code", 0).put("success", true);
        });
    }

    /** The check character of a resident id number's first 17 digits (weights 2^(17-i) mod 11). */
    public static char checkCharacter(String first17) {
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (first17.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        return "10X98765432".charAt(sum % 11);
    }

    /** The birth date of a well-formed resident id number, else null. */
    private static LocalDate birthDate(String idNumber) {
        if (!idNumber.matches("\\d{17}[\\dX]") || checkCharacter(idNumber) != idNumber.charAt(17)) {
            return null;
        }
        try {
            LocalDate birth = LocalDate.parse(idNumber.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return birth.isAfter(LocalDate.now()) ? null : birth;
        } catch (Exception e) {
            return null;
        }
    }

    private static JSONObject spendingCondition(int age) throws Exception {
        JSONArray conditions = new JSONObject(BackendServer.data("anti_rules.json")).getJSONObject("spendingRule").getJSONArray("conditions");
        for (int i = 0; i < conditions.length(); i++) {
            JSONObject c = conditions.getJSONObject(i);
            if (age >= c.getInt("minAge") && age <= c.getInt("maxAge")) {
                return c;
            }
        }
        return null;
    }

    /** Cents the account paid on the days that start with the period (yyyy-MM-dd or yyyy-MM). */
    private static int spent(String account, String period) throws Exception {
        int sum = 0;
        synchronized (RECEIPTS) {
            for (JSONObject receipt : RECEIPTS) {
                if (receipt.getString("account").equals(account) && receipt.getString("day").startsWith(period)) {
                    sum += receipt.getInt("money");
                }
            }
        }
        return sum;
    }

    private static String account(JSONObject body) {
        return body.optString("appKey") + "/" + body.optString("uid");
    }

    private static JSONObject ok(JSONObject data) throws Exception {
        return new JSONObject().put("code", 0).put("data", data);
    }
}
