package com.brirevia.ebap.mer.ui.lvcalendar;

import java.io.Serializable;

/**
 * The selected days of a calendar: the first tap and, in range mode, the second.
 */
public class DayRange<K> implements Serializable {
    private K first;
    /**
     * Null after the first tap of a range, and always in single mode.
     */
    private K last;

    public K getFirst() {
        return first;
    }

    public void setFirst(K first) {
        this.first = first;
    }

    public K getLast() {
        return last;
    }

    public void setLast(K last) {
        this.last = last;
    }
}
