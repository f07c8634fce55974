/*
 * Keeps one shared holiday list, filled by init() from the network layer's answer, which is either
 * fresh "data" from the backend or the copy kept from an earlier load. checkDateType() then sorts
 * a date into Holidays or Weekdays by matching its yyyy-MM-dd text against that list. A load must
 * have ended with 200 or -100 before any check, or checkDateType() throws. A later init() that
 * fails, or whose content can't be read, leaves the earlier list in place.
 */
package com.drateno.anti.manager;

import android.content.Context;

import com.drateno.anti.callback.AntiNetCallback;
import com.drateno.anti.constants.DateType;
import com.drateno.anti.exception.MissingHolidaysListException;
import com.drateno.anti.net.Yodo1AntiAddictionNets;
import com.drateno.sdk.kit.YLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Loads the list of holidays (yyyy-MM-dd) from the backend, or from the copy kept at the last load
 * when the backend can't be reached (code -100), and tells holidays from weekdays.
 */
public class HolidaysManager {
    private static final String TAG = "[Yodo1AntiAddiction] [HolidaysManager] ";
    private static HolidaysManager instance;

    private List<String> mHolidays;

    private HolidaysManager() {
    }

    public static HolidaysManager getInstance() {
        if (instance == null) {
            instance = new HolidaysManager();
        }
        return instance;
    }

    /** Answers 200 (from the backend), -100 (from the kept copy) or the failure's code. */
    public void init(Context context, final AntiNetCallback callback) {
        Yodo1AntiAddictionNets.getInstance().requestHolidays(context, new AntiNetCallback() {
            @Override
            public void onResult(int code, String content) {
                if (code == 200 || code == -100) {
                    try {
                        // Fresh data and the kept copy must both hold a "holidays" array of
                        // strings; anything else lands in the catch and the answer becomes -1.
                        JSONArray array = new JSONObject(content).getJSONArray("holidays");
                        List<String> holidays = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            holidays.add(array.getString(i));
                        }
                        // The list is swapped in only once every entry is read, so an answer that
                        // breaks halfway never replaces a good list.
                        mHolidays = holidays;
                    } catch (Exception e) {
                        YLog.e(TAG + "init, holidays can't be read", e);
                        // The caller then sees -1 with the unreadable content, not 200 or -100.
                        code = -1;
                    }
                }
                callback.onResult(code, content);
            }
        });
    }

    public DateType checkDateType(Date date) throws MissingHolidaysListException {
        if (mHolidays == null) {
            throw new MissingHolidaysListException("holiday list is not loaded");
        }
        // Locale.US keeps the digits ASCII so the text can match the list's entries character for
        // character.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
        // Exact string match: an entry in any other format is never found, and a day missing from
        // the list counts as a weekday.
        return mHolidays.contains(day) ? DateType.Holidays : DateType.Weekdays;
    }
}
