package com.drateno.anti.constants;

/** The kind of day, which picks the play-time limit. */
public enum DateType {
    /**
     * Pairs with PlaytimeCondition's workdayTime and holidayTime.
     */
    Weekdays,
    Holidays
}
