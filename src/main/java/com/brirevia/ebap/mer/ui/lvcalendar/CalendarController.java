package com.brirevia.ebap.mer.ui.lvcalendar;

/**
 * What a calendar dialog is told by its picker; S is the picker's selected-days type.
 */
public interface CalendarController<S> {
    /**
     * Year whose January is the first month shown when no min day is set.
     */
    int getCurrentYear();

    /**
     * every tapped day (month 0-based)
     */
    void onDateSelected(int year, int month, int day);

    /**
     * range mode: the range after each tap (the last day is null after the first tap)
     */
    void onDaysSelected(S selectedDays);
}
