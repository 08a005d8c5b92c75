package com.brirevia.ebap.mer.ui.lvcalendar;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Date helpers of the calendar views.
 */
public class CalendarUtils {

    /**
     * @param month 0 (January) to 11
     */
    public static int getDaysInMonth(int month, int year) {
        // Leap years count: month 1 gives 29 in a leap year, else 28.
        return new GregorianCalendar(year, month, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
