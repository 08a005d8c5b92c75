package com.brirevia.ebap.mer.ui.lvcalendar;


/**
 * Implemented by the dialogs that show a {@link StatisticPickerView}.
 */
public interface StatisticDatePickerController extends CalendarController<StatisticMonthAdapter.SelectedDays<StatisticMonthAdapter.CalendarDay>> {
}
