package com.brirevia.ebap.mer.ui.lvcalendar;


/**
 * Implemented by the dialogs that show a {@link DayPickerView}.
 */
public interface DayPickerListener extends CalendarController<SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay>> {
}
