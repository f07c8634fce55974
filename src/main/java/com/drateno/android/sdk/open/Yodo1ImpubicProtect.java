package com.drateno.android.sdk.open;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.drateno.android.ops.net.Yodo1HttpManage;
import com.drateno.android.sdk.callback.Yodo1ImpubicProtectListener;
import com.drateno.android.sdk.callback.Yodo1IndentifyUserCallback;
import com.drateno.android.sdk.callback.Yodo1PaymentLimitCallback;
import com.drateno.android.sdk.callback.Yodo1QueryImpubicProtectConfigCallback;
import com.drateno.android.sdk.callback.Yodo1QueryImpubicProtectConfigCallback.TodayType;
import com.drateno.android.sdk.callback.Yodo1QueryPlayerRemainingCallback;
import com.drateno.android.sdk.entity.Yodo1ImpubicProtectConfig;
import com.drateno.android.sdk.helper.Yodo1ImpubicProtectHelper.Indentify;
import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.adapter.callback.ChannelSDKIndentifyUserCallback;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback.ResultCode;
import com.drateno.sdk.kit.RR;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Minor protection for the game: who the player is, and the play-time and payment limits for the
 * player's age. The rules and today's type come from the backend; play time and payments are kept
 * in the SDK's preferences.
 */
public class Yodo1ImpubicProtect {
    private static final String TAG = "[Yodo1ImpubicProtect] ";
    /** A tip is sent once when at most this many seconds of play are left today. */
    private static final long TIP_SECONDS = 5 * 60;
    /**
     * The day as "yyyy-MM-dd" follows this prefix, so each day keeps its own count and a new day
     * starts from 0.
     */
    private static final String KEY_PLAYED = "impubic_played_";
    /**
     * This holds the first counted payment of the interval, in milliseconds since the epoch;
     * KEY_PAY_TOTAL holds the interval's total in yuan as a decimal string.
     */
    private static final String KEY_PAY_START = "impubic_pay_start";
    private static final String KEY_PAY_TOTAL = "impubic_pay_total";
    /** The answer of the calls made before createImpubicProtectSystem succeeds (no context yet). */
    private static final String NOT_CREATED = "The minor protection system is not created.";

    /**
     * The application context, set by createImpubicProtectSystem or startPlaytimeKeeper; it is
     * null before either runs.
     */
    private static Context context;
    private static Yodo1ImpubicProtectConfig config;
    private static TodayType todayType = TodayType.Workday;
    private static long notifySeconds = 60;
    private static Handler keeperHandler;
    private static Runnable keeper;
    /**
     * A null playedDay means the next playedToday reloads playedSeconds from the preferences.
     */
    private static String playedDay;
    private static long playedSeconds;

    /**
     * Asks the channel who the player is: identified (with the age), a guest, or unknown when the
     * channel can't tell or has no sign-in.
     */
    public static void indentifyUser(Activity activity, String playerId, final Yodo1IndentifyUserCallback callback) {
        ChannelSDKIndentifyUserCallback channelCallback = new ChannelSDKIndentifyUserCallback() {
            @Override
            public void onResult(int errorCode, int failType, IndentifyUserInfo userInfo) {
                // 1 is identified with the age, 2 is a guest, and anything else is unknown; the
                // age is -1 whenever it isn't known.
                if (errorCode == 1) {
                    callback.onResult(ResultCode.Success, Indentify.Player, failType, userInfo.age);
                } else if (errorCode == 2) {
                    callback.onResult(ResultCode.Success, Indentify.Guest, failType, -1);
                } else {
                    callback.onResult(ResultCode.Failed, Indentify.Unknown, failType, -1);
                }
            }
        };
        ChannelAdapterBase adapter = Yodo1Game.channel(activity);
        // A missing channel or a false return means the channel can't identify the player, so this
        // answers at once with failType 0.
        if (adapter == null || !adapter.getAccountAdapter().indentifyUser(activity, playerId, channelCallback)) {
            callback.onResult(ResultCode.Failed, Indentify.Unknown, 0, -1);
        }
    }

    /**
     * Fetches the rules and today's type (workday or holiday) from the backend and builds the
     * config for the age; failure when either can't be had.
     */
    public static void createImpubicProtectSystem(Activity activity, final int age, final Yodo1ResultCallback callback) {
        // The application context outlives the activity that is passed in.
        context = activity.getApplicationContext();
        // This is cleared first, so calls made during the fetch, or after it fails, answer
        // NOT_CREATED.
        config = null;
        // The seconds counted so far are saved, and the count is reloaded on next use.
        keepPlayed();
        Yodo1HttpManage.getInstance().get("/impubic/rules", new Answer(callback) {
            @Override
            void onData(final JSONObject rules) {
                // Today's type is fetched only after the rules arrive; a failure of either fails
                // the callback through Answer and leaves config null.
                Yodo1HttpManage.getInstance().get("/impubic/today", new Answer(callback) {
                    @Override
                    void onData(JSONObject today) {
                        // 1 is a holiday; any other value, including a missing field read as 0, is
                        // a workday.
                        todayType = today.optInt("today_type") == 1 ? TodayType.Holiday : TodayType.Workday;
                        config = new Yodo1ImpubicProtectConfig().create(age, todayType == TodayType.Holiday, rules.toString());
                        YLog.i(TAG + "createImpubicProtectSystem, age = " + age + ", today = " + todayType + ", limit = " + config.isExistLimit());
                        callback.onResult(ResultCode.Success, "");
                    }
                });
            }
        });
    }

    /**
     * Counts play time each second. Every notify interval it sends played and remaining seconds
     * (remaining -1: no daily limit); once, when at most TIP_SECONDS are left, a tip; when the
     * daily time is used (code 1) or the clock is outside the allowed hours (code 2), playtime
     * over, and it stops.
     */
    public static void startPlaytimeKeeper(Activity activity, final Yodo1ImpubicProtectListener listener) {
        context = activity.getApplicationContext();
        keepPlayed();
        if (keeperHandler != null) {
            // The earlier keeper is removed, so a restart doesn't leave two keepers adding two
            // seconds each tick.
            keeperHandler.removeCallbacks(keeper);
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        keeperHandler = handler;
        keeper = new Runnable() {
            private boolean started;
            private boolean tipped;

            @Override
            public void run() {
                // The first run only loads today's count; each later run adds one second per tick.
                long played = playedToday();
                if (started) {
                    played = ++playedSeconds;
                    // The count is saved every 60 seconds, so at most 59 counted seconds are lost
                    // if the process ends; keepPlayed saves the remainder.
                    if (played % 60 == 0) {
                        savePlayed();
                    }
                    // For example, with 60 this reports at 60, 120, and so on, counting the day's
                    // total rather than time since the start.
                    if (notifySeconds > 0 && played % notifySeconds == 0) {
                        listener.onConsumePlaytime(played, remainingTime());
                    }
                }
                started = true;
                long remaining = remainingTime();
                Yodo1ImpubicProtectConfig.YipPlayhours hours = config == null ? null : config.getPlayhoursTemplate();
                // Without a daily limit the remaining time is -1, so it never ends here. Neither
                // end branch reposts, so the keeper stops until startPlaytimeKeeper is called
                // again.
                if (remaining == 0) {
                    listener.onPlaytimeOver(1, RR.stringTo(context, "drateno_impubic_over_playtime"), played);
                } else if (hours != null && hours.getAgeMin() >= 0 && !inHours(hours.getTimeStart(), hours.getTimeEnd())) {
                    listener.onPlaytimeOver(2, String.format(RR.stringTo(context, "drateno_impubic_over_hours"), hours.getTimeStart(), hours.getTimeEnd()), played);
                } else {
                    // tipped belongs to this keeper, so a restarted keeper can tip again.
                    if (remaining > 0 && remaining <= TIP_SECONDS && !tipped) {
                        tipped = true;
                        listener.onRemainTimeTips(RR.stringTo(context, "drateno_impubic_tips_title"),
                                String.format(RR.stringTo(context, "drateno_impubic_tips_content"), (remaining + 59) / 60));
                    }
                    // Play time is the number of ticks, not clock time.
                    handler.postDelayed(this, 1000);
                }
            }
        };
        handler.post(keeper);
    }

    public static void setPlaytimeNotifyTime(long seconds) {
        // A value of 0 or less turns the periodic report off, starting from the next tick.
        notifySeconds = seconds;
    }

    /**
     * Refuses a price above the per-payment maximum, or one that takes the interval's total above
     * its maximum; an allowed price counts toward the total. Code 1 allowed, 0 refused.
     */
    public static void verifyPaymentAmount(double price, Yodo1PaymentLimitCallback callback) {
        if (config == null) {
            callback.onResult(ResultCode.Failed.value(), NOT_CREATED);
            return;
        }
        Yodo1ImpubicProtectConfig.YipPayment rule = config.getPaymentTemplate();
        // An ageMin below 0 means the age has no payment rule: every price is allowed and nothing
        // is counted.
        if (rule.getAgeMin() < 0) {
            callback.onResult(ResultCode.Success.value(), "");
            return;
        }
        // Cents avoid binary-fraction drift; for example, 0.1 + 0.2 in doubles is not exactly 0.3.
        long paid = cents(paidInInterval(rule));
        long cents = cents(price);
        // The per-payment maximum is checked first; a refused price is never added to the total.
        if (cents > cents(rule.getAmountMaxPer())) {
            callback.onResult(ResultCode.Failed.value(), String.format(RR.stringTo(context, "drateno_impubic_pay_over_per"), rule.getAmountMaxPer(), rule.getCurrency()));
        } else if (paid + cents > cents(rule.getAmountMaxTotal())) {
            // The amount left is shown in yuan: a maximum of 400 with 350.50 paid shows 49.5.
            callback.onResult(ResultCode.Failed.value(), String.format(RR.stringTo(context, "drateno_impubic_pay_over_total"), (cents(rule.getAmountMaxTotal()) - paid) / 100.0, rule.getCurrency()));
        } else {
            // The interval begins at the first counted payment; once it has passed, paidInInterval
            // reads 0 and the next payment starts a new interval.
            if (paid == 0) {
                Yodo1SharedPreferences.put(context, KEY_PAY_START, String.valueOf(System.currentTimeMillis()));
            }
            // The total is stored in yuan from cents: 12345 becomes "123.45".
            Yodo1SharedPreferences.put(context, KEY_PAY_TOTAL, String.valueOf((paid + cents) / 100.0));
            callback.onResult(ResultCode.Success.value(), "");
        }
    }

    /** The play time left today in seconds; -1 when there is no daily limit. */
    public static void queryPlayerRemainingTime(Yodo1QueryPlayerRemainingCallback callback) {
        if (config == null) {
            callback.onResult(ResultCode.Failed.value(), -1, NOT_CREATED);
        } else {
            callback.onResult(ResultCode.Success.value(), remainingTime(), "");
        }
    }

    /** The amount left to pay in the interval; -1 when there is no payment limit. */
    public static void queryPlayerRemainingCost(Yodo1QueryPlayerRemainingCallback callback) {
        if (config == null) {
            callback.onResult(ResultCode.Failed.value(), -1, NOT_CREATED);
            return;
        }
        Yodo1ImpubicProtectConfig.YipPayment rule = config.getPaymentTemplate();
        // max keeps a total recorded above the maximum from reading negative.
        double remain = rule.getAgeMin() < 0 ? -1 : Math.max(0, cents(rule.getAmountMaxTotal()) - cents(paidInInterval(rule))) / 100.0;
        callback.onResult(ResultCode.Success.value(), remain, "");
    }

    public static void queryImpubicProtectConfig(Yodo1QueryImpubicProtectConfigCallback callback) {
        if (config == null) {
            callback.onResult(ResultCode.Failed, todayType, null, NOT_CREATED);
        } else {
            callback.onResult(ResultCode.Success, todayType, config, "");
        }
    }

    private static String today() {
        // Locale.US keeps the digits ASCII, so the preference key is the same under every locale.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /** Seconds played today: counted in memory, kept in the preferences each minute. */
    private static long playedToday() {
        String day = today();
        // The day changes at local midnight; a run crossing it continues from that day's kept
        // count, or 0 if there is none.
        if (!day.equals(playedDay)) {
            playedDay = day;
            playedSeconds = (long) kept(KEY_PLAYED + day);
        }
        return playedSeconds;
    }

    /** Keeps the seconds counted today, so that the next count goes on from them. */
    private static void keepPlayed() {
        // Nothing has been loaded when playedDay is null, so there is nothing to save.
        if (playedDay != null) {
            savePlayed();
        }
        playedDay = null;
    }

    private static void savePlayed() {
        Yodo1SharedPreferences.put(context, KEY_PLAYED + playedDay, String.valueOf(playedSeconds));
    }

    private static long remainingTime() {
        if (config == null || config.getPlaytimeTemplate().getAgeMin() < 0) {
            return -1;
        }
        // The playtime is in minutes: 90 minutes is 5400 s, minus the seconds played today.
        return Math.max(0, config.getPlaytimeTemplate().getPlaytime() * 60L - playedToday());
    }

    /** Whether the clock is within [start, end), both "HH:mm". */
    private static boolean inHours(String start, String end) {
        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        return minute >= minuteOfDay(start) && minute < minuteOfDay(end);
    }

    private static int minuteOfDay(String time) {
        String[] parts = time.split(":");
        // "HH:mm" maps to minutes since midnight: "08:30" is 510. A value without a colon or
        // digits throws.
        return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
    }

    /** What was paid since the interval began at the first counted payment; 0 once it has passed. */
    private static double paidInInterval(Yodo1ImpubicProtectConfig.YipPayment rule) {
        String unit = rule.getTotalIntervalUnit();
        // The units are "day", "week" and "year"; any other unit counts months.
        int field = "day".equals(unit) ? Calendar.DAY_OF_YEAR : "week".equals(unit) ? Calendar.WEEK_OF_YEAR
                : "year".equals(unit) ? Calendar.YEAR : Calendar.MONTH;
        Calendar end = Calendar.getInstance();
        // With no start kept this reads 0, the epoch, so the interval has long passed and the
        // total reads 0.
        end.setTimeInMillis((long) kept(KEY_PAY_START));
        end.add(field, rule.getTotalInterval());
        return end.getTimeInMillis() > System.currentTimeMillis() ? kept(KEY_PAY_TOTAL) : 0;
    }

    /** Money is counted in whole cents, so that sums of yuan amounts stay exact. */
    private static long cents(double yuan) {
        // Rounding absorbs the representation error: 19.99 * 100 is 1998.999..., which becomes
        // 1999.
        return Math.round(yuan * 100);
    }

    private static double kept(String key) {
        String value = Yodo1SharedPreferences.getString(context, key);
        // An unset key counts as 0.
        return value.isEmpty() ? 0 : Double.parseDouble(value);
    }

    /** A backend answer {"code":0,"data":{...}} hands on its data; anything else fails the callback. */
    private abstract static class Answer implements Yodo1HttpManage.Yodo1HttpListener {
        private final Yodo1ResultCallback callback;

        Answer(Yodo1ResultCallback callback) {
            this.callback = callback;
        }

        abstract void onData(JSONObject data);

        @Override
        public void onSuccess(String response) {
            try {
                JSONObject json = new JSONObject(response);
                // A missing code reads as -1 and fails with the msg field.
                if (json.optInt("code", -1) != 0) {
                    onFailure(json.optInt("code", -1), json.optString("msg"));
                } else {
                    onData(json.getJSONObject("data"));
                }
            } catch (JSONException e) {
                // A null exception message becomes "null".
                onFailure(-1, String.valueOf(e.getMessage()));
            }
        }

        @Override
        public void onFailure(int code, String message) {
            YLog.e(TAG + "request failed, code = " + code + ", message = " + message);
            callback.onResult(ResultCode.Failed, message);
        }
    }
}
