package com.brirevia.ebap.mer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.ui.dialog.BillDataSelectDialog;
import com.brirevia.ebap.mer.ui.dialog.CalendarViewDialog;
import com.brirevia.ebap.mer.ui.gesture.Lock9View;
import com.brirevia.ebap.mer.ui.lvcalendar.DayPickerView;
import com.brirevia.ebap.mer.ui.lvcalendar.SimpleMonthAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Rules of the new UI pieces that the login, bill and statistics jobs rest on: the gesture pad's
 * node sequence and the calendar's day and range selection.
 */
@RunWith(RobolectricTestRunner.class)
public class UiRulesTest {

    /**
     * Down time and event time are both 0, which the pad accepts. The event comes from a pool, so
     * it goes back with recycle once dispatched.
     */
    private static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * A 300×300 pad is a 3×3 grid of 100 px cells, numbered 1 to 9 row by row. Cell centres sit at
     * 50, 150 and 250, so (250, 50) is node 3 and (50, 150) is node 4.
     */
    @Test
    public void gesturePadJoinsCrossedNodesAndReportsUnderEveryName() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Lock9View pad = new Lock9View(activity);
        // No window lays the pad out here. Without an explicit measure and layout, no node would
        // have a position.
        pad.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        pad.layout(0, 0, 300, 300);
        final List<String> got = new ArrayList<>();
        pad.setCallBack(new Lock9View.GestureCallback() {
            @Override
            public void onGesture(String gesture) {
                got.add("gesture " + gesture);
            }

            @Override
            public void onGestureComplete(String gesture) {
                got.add("complete " + gesture);
            }

            @Override
            public void onFinish(String gesture) {
                got.add("finish " + gesture);
            }
        });
        // node 1 -> node 3 (crosses 2) -> node 9 (crosses 6), a move back over 2 adds nothing
        touch(pad, MotionEvent.ACTION_DOWN, 50, 50);
        touch(pad, MotionEvent.ACTION_MOVE, 250, 50);
        touch(pad, MotionEvent.ACTION_MOVE, 150, 50);
        touch(pad, MotionEvent.ACTION_MOVE, 250, 250);
        touch(pad, MotionEvent.ACTION_UP, 250, 250);
        // Each gesture reports three callbacks, in this order, all with the same node string.
        assertEquals("[gesture 12369, complete 12369, finish 12369]", got.toString());

        // a new gesture starts from scratch; 4 -> 5 are neighbours
        got.clear();
        pad.hideTrace();
        touch(pad, MotionEvent.ACTION_DOWN, 50, 150);
        // An up on a new node counts it even with no move in between, so this gives "45".
        touch(pad, MotionEvent.ACTION_UP, 150, 150);
        assertEquals("gesture 45", got.get(0));
    }

    /**
     * A range dialog orders its two days and sends one message when the range completes. A
     * single-day dialog sends every tap at once.
     */
    @Test
    public void calendarRangeIsOrderedAndSingleDayIsSent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Object> sent = new ArrayList<>();
        // Messages are only handled when the main looper is idled, so "sent" fills only at the
        // idle calls.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                sent.add(msg.what + ":" + msg.obj);
            }
        };

        // range: the later day tapped first comes out as the end
        CalendarViewDialog range = new CalendarViewDialog(activity, handler);
        DayPickerView picker = (DayPickerView) range.findViewById(R.id.calendar_view);
        SimpleMonthAdapter adapter = picker.getmAdapter();
        Calendar today = Calendar.getInstance();
        // months from one year back to this one
        assertEquals(13, adapter.getItemCount());
        // Months are zero-based: (2024, 2, 20) is 20 March 2024, which the dialog reports as
        // "20240320".
        adapter.onDayTapped(new SimpleMonthAdapter.CalendarDay(2024, 2, 20));
        // Until a second tap, only the first day of the range is set.
        assertNull(adapter.getSelectedDays().getLast());
        adapter.onDayTapped(new SimpleMonthAdapter.CalendarDay(2024, 1, 5));
        assertEquals("20240205", range.getStartDate());
        assertEquals("20240320", range.getEndDate());
        assertEquals(5, adapter.getSelectedDays().getFirst().day);
        // a third tap starts a new range
        adapter.onDayTapped(new SimpleMonthAdapter.CalendarDay(2024, 3, 1));
        assertEquals(1, adapter.getSelectedDays().getFirst().day);
        assertNull(adapter.getSelectedDays().getLast());
        assertNull(range.getEndDate());
        // completing it cancels the first range's timer: the range (1004) is sent once, within 1.5 s
        adapter.onDayTapped(new SimpleMonthAdapter.CalendarDay(2024, 3, 2));
        assertEquals("20240402", range.getEndDate());
        // This loop idles every 50 ms for 4 s. Both timers would fire within that window, so a
        // second 1004 would show up here.
        for (long end = System.currentTimeMillis() + 4000; System.currentTimeMillis() < end; ) {
            SystemClock.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("[1004:null]", sent.toString());
        // This tap's own message is flushed: the wait of 1.6 s outlasts the 1.5 s timer. The list
        // is then cleared, so nothing reaches the single-day checks.
        adapter.onDayTapped(new SimpleMonthAdapter.CalendarDay(2024, 3, 3));
        SystemClock.sleep(1600);
        ShadowLooper.idleMainLooper();
        sent.clear();

        // single: each tap is sent at once as yyyyMMdd
        BillDataSelectDialog single = new BillDataSelectDialog(activity, handler);
        SimpleMonthAdapter singleAdapter = ((DayPickerView) single.findViewById(R.id.calendar_view)).getmAdapter();
        // Month 0 is January, so day 7 is sent as yyyy0107.
        singleAdapter.onDayTapped(new SimpleMonthAdapter.CalendarDay(today.get(Calendar.YEAR), 0, 7));
        singleAdapter.onDayTapped(new SimpleMonthAdapter.CalendarDay(today.get(Calendar.YEAR), 0, 9));
        ShadowLooper.idleMainLooper();
        assertEquals("[1045:" + today.get(Calendar.YEAR) + "0107, 1045:" + today.get(Calendar.YEAR) + "0109]",
                sent.toString());
        // The single-day picker never holds a last day.
        assertNull(singleAdapter.getSelectedDays().getLast());
    }
}
