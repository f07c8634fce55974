package com.drateno.server;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The backend stand-in's requests for the sensors events: POST /sa keeps each record sent. */
public class SensorRoutes {
    /** Every event and profile record received, in order. */
    public static final List<JSONObject> RECORDS = Collections.synchronizedList(new ArrayList<JSONObject>());

    static void register(BackendServer server) {
        server.route("/sa", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request request) throws Exception {
                RECORDS.add(request.json());
                return new JSONObject().put("code", 0);
            }
        });
    }
}
