package com.brirevia.ebap.mer.ui.lvcalendar;

import java.io.Serializable;

/**
 * One day of a calendar; month is 0-based as in {@link java.util.Calendar}.
 */
public class MonthDay implements Serializable {
    public int year;
    public int month;
    public int day;

    public MonthDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    @Override
    public String toString() {
        // Month is printed 1-based without padding: month 0, day 5 prints as year-1-5.
        return year + "-" + (month + 1) + "-" + day;
    }
}
