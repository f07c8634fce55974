package com.drateno.anti.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The anti-addiction rules from the backend: the switch, the warning window before a limit
 * (earlyMinutes), and per age the daily play time, the hours when play is allowed and the
 * spending limits, plus the guest's play time. Times of day are HHmm integers, play times seconds,
 * money cents.
 */
public class Yodo1AntiAddictionRules {

    /**
     * True when the JSON lacks switchStatus, so the rules stay on.
     */
    private boolean switchStatus = true;
    private int earlyMinutes;

    public final AgeRule<Conditions.PlaytimeCondition> playtimeRule = new AgeRule<>();
    public final AgeRule<Conditions.ForbiddenPlayCondition> forbiddenPlayRule = new AgeRule<>();
    public final AgeRule<Conditions.SpendingCondition> spendingRule = new AgeRule<>();
    public final GuestModeRule guestModeRule = new GuestModeRule();

    public boolean isSwitchStatus() {
        return switchStatus;
    }

    public int getEarlyMinutes() {
        return earlyMinutes;
    }

    /** The warning window before a limit, in milliseconds. */
    public long getEarlyMinutesTrggerTime() {
        // 60L makes the product a long. For example, earlyMinutes 5 gives 5 * 60 * 1000 = 300000
        // ms.
        return earlyMinutes * 60L * 1000L;
    }

    /** The texts shown when a limit is near and when it is reached. */
    public static class Remind {
        public String earlyMinutesMsg;
        public String forcedOfflineMsg;
    }

    /** A rule with one condition per age range. */
    public static class AgeRule<T extends Conditions.AgeCondition> {
        /**
         * Order matters: getCondition takes the first match, so with overlapping ranges the
         * earlier condition wins.
         */
        public final List<T> conditions = new ArrayList<>();
        /**
         * Starts as an empty Remind, and parsing always puts a new Remind in its place, so it is
         * not null.
         */
        public Remind remind = new Remind();

        /** The first condition whose age range holds the age, or null. */
        public T getCondition(int age) {
            for (T condition : conditions) {
                // Both ends are inclusive: minAge 8 and maxAge 16 cover ages 8 through 16. A
                // condition missing both ages reads 0 to 0 and holds only age 0.
                if (age >= condition.minAge && age <= condition.maxAge) {
                    return condition;
                }
            }
            // Null when no range holds the age, so callers must handle it.
            return null;
        }

        public Remind getRemind() {
            return remind;
        }
    }

    public static class GuestModeRule {
        /**
         * Stays null unless the JSON has guestModeRule.condition.
         */
        public Conditions.GuestModeCondition condition;
        public Remind remind = new Remind();

        public Conditions.GuestModeCondition getCondition() {
            return condition;
        }

        public Remind getRemind() {
            return remind;
        }
    }

    public static class Conditions {
        public static class AgeCondition {
            public int minAge;
            public int maxAge;
        }

        /** Daily play time in seconds. */
        public static class PlaytimeCondition extends AgeCondition {
            public int workdayTime;
            public int holidayTime;
        }

        /** The hours of the day when play is allowed; outside all of them play is forbidden. */
        public static class ForbiddenPlayCondition extends AgeCondition {
            public final List<TimeRange> timeRanges = new ArrayList<>();

            public static class TimeRange {
                /**
                 * HHmm integers: 2200 is 22:00 and 800 is 08:00.
                 */
                public int startTime;
                public int endTime;
            }
        }

        /** Spending limits in cents. */
        public static class SpendingCondition extends AgeCondition {
            public int dayLimit;
            public int mouthLimit;
        }

        /** A guest's play time in seconds. */
        public static class GuestModeCondition {
            public int playTime;
        }
    }

    /**
     * Missing parts take defaults: switch on, numbers 0, empty condition lists and empty reminds.
     */
    public static Yodo1AntiAddictionRules fromJson(JSONObject json) {
        Yodo1AntiAddictionRules rules = new Yodo1AntiAddictionRules();
        rules.switchStatus = json.optBoolean("switchStatus", true);
        rules.earlyMinutes = json.optInt("earlyMinutes");
        // conditions() also stores the rule's remind texts as it goes.
        for (JSONObject c : conditions(json, "playtimeRule", rules.playtimeRule)) {
            Conditions.PlaytimeCondition condition = ages(new Conditions.PlaytimeCondition(), c);
            condition.workdayTime = c.optInt("workdayTime");
            condition.holidayTime = c.optInt("holidayTime");
            rules.playtimeRule.conditions.add(condition);
        }
        for (JSONObject c : conditions(json, "forbiddenPlayRule", rules.forbiddenPlayRule)) {
            Conditions.ForbiddenPlayCondition condition = ages(new Conditions.ForbiddenPlayCondition(), c);
            JSONArray ranges = c.optJSONArray("timeRanges");
            // A missing timeRanges array leaves the list empty.
            for (int i = 0; ranges != null && i < ranges.length(); i++) {
                Conditions.ForbiddenPlayCondition.TimeRange range = new Conditions.ForbiddenPlayCondition.TimeRange();
                range.startTime = ranges.optJSONObject(i).optInt("startTime");
                range.endTime = ranges.optJSONObject(i).optInt("endTime");
                condition.timeRanges.add(range);
            }
            rules.forbiddenPlayRule.conditions.add(condition);
        }
        for (JSONObject c : conditions(json, "spendingRule", rules.spendingRule)) {
            Conditions.SpendingCondition condition = ages(new Conditions.SpendingCondition(), c);
            condition.dayLimit = c.optInt("dayLimit");
            condition.mouthLimit = c.optInt("mouthLimit");
            rules.spendingRule.conditions.add(condition);
        }
        JSONObject guest = json.optJSONObject("guestModeRule");
        if (guest != null) {
            // Only when guestModeRule is present; otherwise the default empty Remind stays.
            rules.guestModeRule.remind = remind(guest.optJSONObject("remind"));
            JSONObject c = guest.optJSONObject("condition");
            if (c != null) {
                rules.guestModeRule.condition = new Conditions.GuestModeCondition();
                rules.guestModeRule.condition.playTime = c.optInt("playTime");
            }
        }
        return rules;
    }

    /** Reads the rule's remind texts into the rule and answers its condition objects. */
    private static List<JSONObject> conditions(JSONObject json, String name, AgeRule<?> rule) {
        // An absent rule gives an empty list and leaves its remind unchanged.
        List<JSONObject> list = new ArrayList<>();
        JSONObject ruleJson = json.optJSONObject(name);
        if (ruleJson == null) {
            return list;
        }
        // Replaced even when "remind" is absent, and then both texts are null.
        rule.remind = remind(ruleJson.optJSONObject("remind"));
        JSONArray array = ruleJson.optJSONArray("conditions");
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optJSONObject(i));
        }
        return list;
    }

    private static Remind remind(JSONObject json) {
        Remind remind = new Remind();
        if (json != null) {
            // optString gives "" for a missing key, while a Remind built from no JSON keeps null
            // texts.
            remind.earlyMinutesMsg = json.optString("earlyMinutesMsg");
            remind.forcedOfflineMsg = json.optString("forcedOfflineMsg");
        }
        return remind;
    }

    private static <T extends Conditions.AgeCondition> T ages(T condition, JSONObject json) {
        // A missing age reads 0.
        condition.minAge = json.optInt("minAge");
        condition.maxAge = json.optInt("maxAge");
        return condition;
    }
}
