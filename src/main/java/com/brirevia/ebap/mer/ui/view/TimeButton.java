package com.brirevia.ebap.mer.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;

/**
 * SMS button with a countdown. A click runs the screen's listener first; when the button is
 * still open afterwards (the screen may close it with setOpen(false) when the input is wrong),
 * it is disabled and counts down "Ns" + the after-text, then shows the before-text again.
 * A countdown still running when the screen is built again goes on (onCreate).
 */
public class TimeButton extends Button implements View.OnClickListener {
    /**
     * end times of running countdowns, by view id
     */
    private static final SparseArray<Long> RUNNING = new SparseArray<>();
    private OnClickListener listener;
    private String textBefore = "";
    private String textAfter = "";
    private long length = 60 * 1000L;
    private boolean open = true;
    private CountDownTimer timer;

    public TimeButton(Context context) {
        this(context, null);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The button listens to itself. The screen's listener is kept separately by the override
        // below, so the countdown logic always runs after it.
        super.setOnClickListener(this);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public TimeButton setTextBefore(String textBefore) {
        this.textBefore = textBefore;
        if (timer == null) {
            setText(textBefore);
        }
        return this;
    }

    public TimeButton setTextAfter(String textAfter) {
        this.textAfter = textAfter;
        return this;
    }

    /**
     * Length in milliseconds, 60000 by default. It applies to the next countdown started by a
     * click.
     */
    public TimeButton setLenght(long length) {
        this.length = length;
        return this;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void onCreate(Bundle savedInstanceState) {
        Long end = RUNNING.get(getId());
        // Resumes only a countdown whose end lies in the future. elapsedRealtime is not affected
        // by changes to the wall clock.
        if (end != null && end > SystemClock.elapsedRealtime()) {
            start(end - SystemClock.elapsedRealtime());
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(v);
        }
        // The screen's listener runs first and may call setOpen(false) to keep the countdown from
        // starting. A running timer is never restarted.
        if (open && timer == null) {
            start(length);
        }
    }

    private void start(long millis) {
        // The end is stored before the timer starts so that a rebuilt screen can resume from it.
        RUNNING.put(getId(), SystemClock.elapsedRealtime() + millis);
        setEnabled(false);
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds, rounded down. For example, 59999 ms shows "59s".
                setText(millisUntilFinished / 1000 + "s" + textAfter);
            }

            @Override
            public void onFinish() {
                stop();
            }
        };
        // Shows the full length at once. For example, 60000 ms shows "60s".
        setText(millis / 1000 + "s" + textAfter);
        timer.start();
    }

    private void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Clearing the entry keeps the next onCreate from resuming a finished countdown.
        RUNNING.remove(getId());
        setEnabled(true);
        setText(textBefore);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the timer is cancelled. The RUNNING entry stays, so onCreate of a rebuilt button
        // resumes the remaining time.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDetachedFromWindow();
    }
}
