package com.drateno.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The backend stand-in's requests for payment: the delivery reports. POST /payment/sendGoods and
 * /payment/sendGoodsFail ({"app_key", "order_ids"}) keep the order ids.
 */
public class PaymentRoutes {
    /** The order ids reported delivered, and reported failed, in order. */
    public static final List<String> DELIVERED = Collections.synchronizedList(new ArrayList<String>());
    public static final List<String> FAILED = Collections.synchronizedList(new ArrayList<String>());

    static void register(BackendServer server) {
        server.route("/payment/sendGoods", report(DELIVERED));
        server.route("/payment/sendGoodsFail", report(FAILED));
    }

    private static BackendServer.Route report(final List<String> kept) {
        return new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request request) throws Exception {
                JSONArray orderIds = request.json().getJSONArray("order_ids");
                for (int i = 0; i < orderIds.length(); i++) {
                    kept.add(orderIds.getString(i));
                }
                return new JSONObject().put("code", 0).put("msg", "");
            }
        };
    }
}
