/*
 * Stores and reads behaviour reports in the cn_user_behaviour table through AntiDatabaseManager,
 * which must be initialized first. Both enums are written by name() and read back with valueOf, so
 * renaming a constant makes rows stored under the old name fail to load. Rows are listed per uid
 * and yid pair and removed per session id.
 */
package com.drateno.anti.db.sql;

import android.content.ContentValues;
import android.database.Cursor;

import com.drateno.anti.db.AntiDBHelper;
import com.drateno.anti.db.AntiDatabaseManager;
import com.drateno.anti.entity.AntiUserData;
import com.drateno.anti.entity.CNUserBehaviour;

import java.util.ArrayList;
import java.util.List;

/** The stored behaviour reports that failed to reach the backend. */
public class CNUserBehaviourSQLFunction {

    /**
     * The behaviour type and player type must not be null, because name() is called on both. The
     * id column is left for SQLite to assign.
     */
    public static void createCNUserBehavior(CNUserBehaviour behaviour) {
        ContentValues values = new ContentValues();
        values.put("session_id", behaviour.getSessionId());
        values.put("uid", behaviour.getUid());
        values.put("yid", behaviour.getYid());
        values.put("behavior_type", behaviour.getBehaviorType().name());
        values.put("device_id", behaviour.getDeviceId());
        values.put("happen_timestamp", behaviour.getHappenTimestamp());
        values.put("player_type", behaviour.getPlayerType().name());
        values.put("game_version", behaviour.getGameVersion());
        values.put("sdk_version", behaviour.getSdkVersion());
        AntiDatabaseManager.getInstance().getDatabase().insert(AntiDBHelper.TABLE_BEHAVIOUR, null, values);
    }

    /** The stored reports of the account, oldest first. */
    public static List<CNUserBehaviour> queryCNUserBehaviorList(String uid, String yid) {
        List<CNUserBehaviour> list = new ArrayList<>();
        Cursor cursor = AntiDatabaseManager.getInstance().getDatabase().query(AntiDBHelper.TABLE_BEHAVIOUR, null,
                "uid = ? AND yid = ?", new String[]{uid, yid}, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                CNUserBehaviour behaviour = new CNUserBehaviour();
                behaviour.setSessionId(cursor.getString(cursor.getColumnIndexOrThrow("session_id")));
                behaviour.setUid(cursor.getString(cursor.getColumnIndexOrThrow("uid")));
                behaviour.setYid(cursor.getString(cursor.getColumnIndexOrThrow("yid")));
                // A stored name that is no longer a constant makes valueOf throw, and the whole
                // query fails.
                behaviour.setBehaviorType(CNUserBehaviour.CNBehaviorType.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("behavior_type"))));
                behaviour.setDeviceId(cursor.getString(cursor.getColumnIndexOrThrow("device_id")));
                behaviour.setHappenTimestamp(cursor.getLong(cursor.getColumnIndexOrThrow("happen_timestamp")));
                behaviour.setPlayerType(AntiUserData.PlayerType.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("player_type"))));
                behaviour.setGameVersion(cursor.getString(cursor.getColumnIndexOrThrow("game_version")));
                behaviour.setSdkVersion(cursor.getString(cursor.getColumnIndexOrThrow("sdk_version")));
                list.add(behaviour);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** Removes the stored reports of the session; an empty id removes those stored without one. */
    public static void removeCNUserBehavior(String sessionId) {
        // ifnull turns a stored NULL session_id into '', and a null argument becomes "" as well.
        // So null and "" both remove the rows saved with a null or empty session id.
        AntiDatabaseManager.getInstance().getDatabase().delete(AntiDBHelper.TABLE_BEHAVIOUR,
                "ifnull(session_id, '') = ?", new String[]{sessionId == null ? "" : sessionId});
    }
}
