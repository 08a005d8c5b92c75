package com.brirevia.ebap.mer.ui.lvcalendar.StatisticWeek;

import com.brirevia.ebap.mer.ui.lvcalendar.CalendarController;

/**
 * Implemented by the dialogs that show a {@link StatisticWeekPickerView}.
 */
public interface StatisticWeekDatePickerController extends CalendarController<StatisticWeekMonthAdapter.SelectedDays<StatisticWeekMonthAdapter.CalendarDay>> {
}
