package com.drateno.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.Arrays;
import java.util.Iterator;

/** The backend stand-in's requests for the game core: the online config. */
public class CoreRoutes {
    static void register(BackendServer server) {
        // The app's parameters: every data/online_config/*.json merged, for an app key in apps.json.
        server.route("/config/online", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request request) throws Exception {
                String appKey = request.query.get("app_key");
                JSONArray apps = new JSONArray(BackendServer.data("apps.json"));
                boolean known = false;
                for (int i = 0; i < apps.length(); i++) {
                    known |= apps.getString(i).equals(appKey);
                }
                if (!known) {
                    return new JSONObject().put("code", 404).put("msg", "unknown app key: " + appKey);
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
    }
}
