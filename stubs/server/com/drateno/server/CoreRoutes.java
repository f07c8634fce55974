package com.drateno.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/** The backend stand-in's requests for the game core: the online config and activation codes. */
public class CoreRoutes {
    /** null for an app key in apps.json, else the answer that the key is unknown. */
    private static JSONObject unknownApp(String appKey) throws Exception {
        JSONArray apps = new JSONArray(BackendServer.data("apps.json"));
        for (int i = 0; i < apps.length(); i++) {
            if (apps.getString(i).equals(appKey)) return null;
        }
        return new JSONObject().put("code", 404).put("msg", "unknown app key: " + appKey);
    }

    static void register(BackendServer server) {
        // The app's parameters: every data/online_config/*.json merged, for an app key in apps.json.
        server.route("/config/online", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request request) throws Exception {
                String appKey = request.query.get("app_key");
                JSONObject unknown = unknownApp(appKey);
                if (unknown != null) {
                    return unknown;
                }
                JSONObject params = new JSONObject();
                File[] files = new File(BackendServer.DATA_DIR + "online_config").listFiles();
                Arrays.sort(files);
                for (File file : files) {
                    JSONObject part = new JSONObject(BackendServer.data("online_config/" + file.getName()));
                    for (Iterator<String> keys = part.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        params.put(key, part.get(key));
                    }
                }
                JSONObject data = new JSONObject().put("params", params)
                        .put("report_fields", new JSONArray(BackendServer.data("report_fields.json")));
                return new JSONObject().put("code", 0).put("data", data);
            }
        });

        // An app's activation codes in data/activation_codes.json; each gives its reward once per run.
        final Set<String> used = Collections.synchronizedSet(new HashSet<String>());
        server.route("/activation/verify", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request request) throws Exception {
                JSONObject body = request.json();
                String appKey = body.optString("app_key");
                String code = body.optString("code");
                JSONObject unknown = unknownApp(appKey);
                if (unknown != null) {
                    return unknown;
                }
                JSONObject codes = new JSONObject(BackendServer.data("activation_codes.json")).optJSONObject(appKey);
                JSONObject gift = codes == null ? null : codes.optJSONObject(code);
                if (gift == null) {
                    return new JSONObject().put("code", 1).put("msg", "unknown activation code");
                }
                if (!used.add(appKey + "/" + code)) {
                    return new JSONObject().put("code", 2).put("msg", "activation code already used");
                }
                return new JSONObject().put("code", 0).put("data", gift);
            }
        });
    }
}
