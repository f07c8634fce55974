/*
 * Parses a JSON map holding three age-based limit sections: daily play time, allowed play hours
 * and payment caps. Each section fills one template object, taking the first rule whose age range
 * contains the given age. create stores the age and holiday flag, runs all three parsers and sets
 * existLimit when any of them matched. The getters expose the same mutable templates, and each
 * template can render itself as JSON. Parse errors are printed and leave fields as they were.
 */
package com.drateno.android.sdk.entity;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Yodo1ImpubicProtectConfig {

    /**
     * Stays -1 until create passes its early return. Each rule's age_min and age_max are compared
     * against this value.
     */
    private int age = -1;
    private boolean isHoliday = false;
    /**
     * Set only after the outer map parses. If that parse throws, the value from the previous
     * create is kept.
     */
    private boolean existLimit = false;
    /**
     * The templates are final and reused. Each create overwrites their fields in place, so a
     * section that opens but matches no rule keeps the age range and limits from an earlier call.
     */
    private final YipPlaytime yPlayed = new YipPlaytime();
    private final YipPlayhours yHours = new YipPlayhours();
    private final YipPayment yPayment = new YipPayment();

    public boolean isExistLimit() {
        return existLimit;
    }

    public YipPlaytime getPlaytimeTemplate() {
        return yPlayed;
    }

    public YipPlayhours getPlayhoursTemplate() {
        return yHours;
    }

    public YipPayment getPaymentTemplate() {
        return yPayment;
    }

    public Yodo1ImpubicProtectConfig(){
    }

    /**
     * Returns this for chaining. Parsing is skipped only when the map text is empty and the age is
     * negative. With an empty map but an age of 0 or more, the JSONObject constructor throws on
     * the empty text, the error is printed, and the templates and existLimit keep their old
     * values.
     */
    public Yodo1ImpubicProtectConfig create(int age, boolean isHoliday, String paraMap){

        if(TextUtils.isEmpty(paraMap) && age < 0){
            existLimit = false;
            return this;
        }

        this.age = age;
        this.isHoliday = isHoliday;

        try {

            JSONObject  oMap = new JSONObject(paraMap);
            String check_played  = oMap.optString("check_played");
            String check_hours = oMap.optString("check_hours");
            String check_payment = oMap.optString("check_payment");

            // All three sections are parsed before the results are combined, so every template is
            // updated even after an earlier one matched. A missing key gives an empty string from
            // optString, which closes that template.
            boolean checkPlayed = createPlaytimeTemplate(check_played);
            boolean checkHours = createPlayhoursTemplate(check_hours);
            boolean checkPayment = createPaymentTemplate(check_payment);

            existLimit = checkPlayed || checkHours || checkPayment;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return this;
    }

    /**
     * Returns whether a rule matched the age. Only state 1 opens the template; any other value, or
     * a missing state (optInt gives 0), closes it. Rules are tried in array order and the first
     * with age_min <= age <= age_max wins, so overlapping ranges go to the earliest. A rule
     * missing both bounds reads them as 0 and matches only age 0. Example: age 12 with ranges 0–7
     * then 8–15 matches the second rule.
     */
    private boolean createPlaytimeTemplate(String check_played){
        boolean isExist = false;

        if(TextUtils.isEmpty(check_played)){
            yPlayed.open = false;
            return isExist;
        }

        try{

            JSONObject ojPlayed = new JSONObject(check_played);

            int state = ojPlayed.optInt("state");
            if(state == 1){

                yPlayed.open = true;

                String rule = ojPlayed.optString("rule");
                // optString turns the rule into text whether it is an array or a string holding
                // one. If the rule is missing, the empty text makes this throw, which leaves open
                // true and isExist false.
                JSONArray ojArray = new JSONArray(rule);
                if(ojArray.length() > 0){
                    for(int i=0; i<ojArray.length(); i++){
                        // Each entry is turned to text and parsed again, so entries may be objects
                        // or strings containing objects. Entries with empty text are skipped.
                        if(ojArray.get(i) != null && !TextUtils.isEmpty(ojArray.get(i).toString())){
                            JSONObject ruleObj = new JSONObject(ojArray.get(i).toString());
                            int age_min = ruleObj.optInt("age_min");
                            int age_max = ruleObj.optInt("age_max");

                            if(age >= age_min && age <= age_max){
                                isExist = true;
                                int error_code = ruleObj.optInt("error_code");
                                int day_offwork = ruleObj.optInt("day_offwork");
                                int day_work = ruleObj.optInt("day_work");

                                yPlayed.ageMin = age_min;
                                yPlayed.ageMax = age_max;
                                // Example: day_offwork 180 and day_work 90 give playtime 180 when
                                // isHoliday is true, and 90 otherwise.
                                if(isHoliday){
                                    yPlayed.playtime = day_offwork;
                                } else {
                                    yPlayed.playtime = day_work;
                                }

                                break;
                            }
                        }
                    }
                }

            } else {
                yPlayed.open = false;
            }

        } catch (Exception e){
            e.printStackTrace();
        }

        return isExist;
    }

    /**
     * Uses the same state check, rule parsing and first-match order as the play-time parser. A
     * match copies the age range and the start and end times exactly as given, without checking
     * their format. Missing times become empty strings.
     */
    private boolean createPlayhoursTemplate(String check_hours){
        boolean isExist = false;

        if(TextUtils.isEmpty(check_hours)){
            yHours.open = false;
            return isExist;
        }

        try{
            JSONObject ojHours = new JSONObject(check_hours);

            int state = ojHours.optInt("state");
            if(state == 1){
                yHours.open = true;

                String rule = ojHours.optString("rule");
                JSONArray ojArray = new JSONArray(rule);
                if(ojArray.length() > 0){
                    for(int i=0; i<ojArray.length(); i++){
                        if(ojArray.get(i) != null && !TextUtils.isEmpty(ojArray.get(i).toString())){
                            JSONObject ruleObj = new JSONObject(ojArray.get(i).toString());
                            int age_min = ruleObj.optInt("age_min");
                            int age_max = ruleObj.optInt("age_max");

                            if(age >= age_min && age <= age_max){
                                isExist = true;
                                int error_code = ruleObj.optInt("error_code");
                                String time_start = ruleObj.optString("time_start");
                                String time_end = ruleObj.optString("time_end");

                                yHours.ageMin = age_min;
                                yHours.ageMax = age_max;

                                yHours.timeStart = time_start;
                                yHours.timeEnd = time_end;

                                break;
                            }
                        }
                    }
                }
            } else {
                yHours.open = false;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return isExist;
    }

    /**
     * Uses the same state check, rule parsing and first-match order as the other two parsers. A
     * match copies the age range, both amount caps, the interval count and unit, and the currency.
     */
    private boolean createPaymentTemplate(String check_payment){
        boolean isExist = false;

        if(TextUtils.isEmpty(check_payment)){
            yPayment.open = false;
            return isExist;
        }

        try{
            JSONObject ojPayment = new JSONObject(check_payment);

            int state = ojPayment.optInt("state");
            if(state == 1){
                yPayment.open = true;

                String rule = ojPayment.optString("rule");
                JSONArray ojArray = new JSONArray(rule);
                if(ojArray.length() > 0){
                    for(int i=0; i<ojArray.length(); i++){
                        if(ojArray.get(i) != null && !TextUtils.isEmpty(ojArray.get(i).toString())){
                            JSONObject ruleObj = new JSONObject(ojArray.get(i).toString());
                            int age_min = ruleObj.optInt("age_min");
                            int age_max = ruleObj.optInt("age_max");

                            if(age >= age_min && age <= age_max){
                                isExist = true;

                                String time_start = ruleObj.optString("time_start");
                                String time_end = ruleObj.optString("time_end");

                                int payment_amount_per = ruleObj.optInt("payment_amount_per");
                                int payment_amount_total = ruleObj.optInt("payment_amount_total");
                                int payment_interval_total = ruleObj.optInt("payment_interval_total");
                                String payment_interval_unit_total = ruleObj.optString("payment_interval_unit_total");
                                String currency = ruleObj.optString("currency");

                                yPayment.ageMin = age_min;
                                yPayment.ageMax = age_max;

                                // Amounts in cents become yuan, e.g. 2599 becomes 25.99.
                                // Values of zero or below become 0.
                                if(payment_amount_per > 0){
                                    yPayment.amountMaxPer = (payment_amount_per/100.0);
                                } else {
                                    yPayment.amountMaxPer = 0;
                                }
                                if(payment_amount_total > 0) {
                                    yPayment.amountMaxTotal = (payment_amount_total / 100.0);
                                } else {
                                    yPayment.amountMaxTotal = 0;
                                }
                                // Copied as read: a missing interval count gives 0, and a missing
                                // unit or currency gives an empty string.
                                yPayment.totalInterval = payment_interval_total;
                                yPayment.totalIntervalUnit = payment_interval_unit_total;
                                yPayment.currency = currency;
                                break;
                            }

                        }
                    }
                }
            } else {
                yPayment.open = false;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return isExist;
    }

    /**
     * Non-static inner class, so each instance belongs to its enclosing config, and create writes
     * its private fields directly. The -1 defaults remain until a rule matches.
     */
    public class YipPlaytime {

        //是否开启
        private boolean open = false;
        //年龄下限
        private int ageMin = -1;
        //年龄上限
        private int ageMax = -1;
        //每日允许游戏时间
        private int playtime = -1;

        public boolean isOpen() {
            return open;
        }

        public int getAgeMin() {
            return ageMin;
        }

        public int getAgeMax() {
            return ageMax;
        }

        public int getPlaytime() {
            return playtime;
        }

        /**
         * The age fields are written under the keys min_age and max_age, not their field names.
         * open is written even when the template was never filled.
         */
        public JSONObject getJson(){
            JSONObject obj = new JSONObject();
            try {
                obj.put("open", open);
                obj.put("min_age", ageMin);
                obj.put("max_age", ageMax);
                obj.put("playtime", playtime);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return obj;
        }
    }

    /**
     * Filled by createPlayhoursTemplate. The times are opaque strings that are stored and returned
     * unchanged.
     */
    public class YipPlayhours{

        //是否开启
        private boolean open = false;
        //年龄下限
        private int ageMin = -1;
        //年龄上限
        private int ageMax = -1;
        //游戏开始时间
        private String timeStart = "";
        //游戏结束时间
        private String timeEnd = "";

        public boolean isOpen() {
            return open;
        }

        public int getAgeMin() {
            return ageMin;
        }

        public int getAgeMax() {
            return ageMax;
        }

        public String getTimeStart() {
            return timeStart;
        }

        public String getTimeEnd() {
            return timeEnd;
        }

        /**
         * The times are written under start_time and end_time.
         */
        public JSONObject getJson(){
            JSONObject obj = new JSONObject();

            try {
                obj.put("open", open);
                obj.put("min_age", ageMin);
                obj.put("max_age", ageMax);
                obj.put("start_time", timeStart);
                obj.put("end_time", timeEnd);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return obj;
        }

    }

    /**
     * The amount caps start at -1, meaning unset. After a matching rule they hold the converted
     * value, or 0 when the source amount was zero or below.
     */
    public class YipPayment{
        //是否开启
        private boolean open = false;
        //年龄下限
        private int ageMin = -1;
        //年龄上限
        private int ageMax = -1;
        //单次付款最大额度（不得超过该数额）
        private double amountMaxPer = -1;
        //时间段内被允许付款的最大额度（参考时间间隔）
        private double amountMaxTotal = -1;
        //货币
        private String currency = "";
        //付款限制的时间间隔 阈值
        private int totalInterval = -1;
        //付款限制的时间间隔 单位
        private String totalIntervalUnit = "";

        public boolean isOpen() {
            return open;
        }

        public int getAgeMin() {
            return ageMin;
        }

        public int getAgeMax() {
            return ageMax;
        }

        public double getAmountMaxPer() {
            return amountMaxPer;
        }

        public double getAmountMaxTotal() {
            return amountMaxTotal;
        }

        public String getCurrency() {
            return currency;
        }

        public int getTotalInterval() {
            return totalInterval;
        }

        public String getTotalIntervalUnit() {
            return totalIntervalUnit;
        }

        /**
         * Only the age bounds are renamed here; the other keys reuse the camel-case field names,
         * unlike the other two templates.
         */
        public JSONObject getJson(){
            JSONObject obj = new JSONObject();

            try {
                obj.put("open", open);
                obj.put("min_age", ageMin);
                obj.put("max_age", ageMax);
                obj.put("amountMaxPer", amountMaxPer);
                obj.put("amountMaxTotal", amountMaxTotal);
                obj.put("currency", currency);
                obj.put("totalInterval", totalInterval);
                obj.put("totalIntervalUnit", totalIntervalUnit);
            } catch (JSONException e) {
                e.printStackTrace();
            }


            return obj;
        }
    }

}
