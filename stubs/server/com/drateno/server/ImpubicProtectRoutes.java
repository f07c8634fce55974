package com.drateno.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The backend stand-in's requests for minor protection: GET /impubic/rules answers the rules of
 * data/impubic_rules.json; GET /impubic/today answers whether today is a holiday (in HOLIDAYS,
 * loaded from data/impubic_holidays.json at start) or a workday.
 */
public class ImpubicProtectRoutes {
    /** The holiday calendar, yyyy-MM-dd. */
    public static final Set<String> HOLIDAYS = Collections.synchronizedSet(new HashSet<String>());

    static void register(BackendServer server) {
        HOLIDAYS.clear();
        try {
            JSONArray holidays = new JSONArray(BackendServer.data("impubic_holidays.json"));
            for (int i = 0; i < holidays.length(); i++) {
                HOLIDAYS.add(holidays.getString(i));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        server.route("/impubic/rules", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request request) throws Exception {
                JSONObject rules = new JSONObject(BackendServer.data("impubic_rules.json"));
                return new JSONObject().put("code", 0).put("data", rules);
            }
        });
        server.route("/impubic/today", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request request) throws Exception {
                String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
                JSONObject data = new JSONObject().put("date", today).put("today_type", HOLIDAYS.contains(today) ? 1 : 0);
                return new JSONObject().put("code", 0).put("data", data);
            }
        });
    }
}
