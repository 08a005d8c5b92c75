package com.brirevia.ebap.mer.ui.lvcalendar;


/**
 * Implemented by the dialogs that show a {@link SigitalYuanDayPickerView}.
 */
public interface DatePickerController extends CalendarController<SigitalYuanSimpleMonthAdapter.SelectedDays<SigitalYuanSimpleMonthAdapter.CalendarDay>> {
}
