package com.paradoxie.autoscrolltextview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;

/**
 * Stand-in for the vertical ticker library: shows one line of its list at a time and, once a() has
 * started it, slides to the next line every setTextStillTime ms (the slide takes setAnimTime ms). A
 * click reports the index of the line shown. The list may be set or replaced after the start.
 */
public class VerticalTextview extends TextSwitcher implements ViewSwitcher.ViewFactory {
    private final ArrayList<String> lines = new ArrayList<>();
    private float textSize = 14;
    private int padding;
    private int textColor = 0xff000000;
    private long stillTime = 3000;
    private int index = -1;
    private a_2 listener;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!lines.isEmpty()) {
                index = (index + 1) % lines.size();
                setText(lines.get(index));
            }
            postDelayed(this, stillTime);
        }
    };

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && index >= 0 && index < lines.size()) {
                    listener.a(index);
                }
            }
        });
    }

    @Override
    public View makeView() {
        TextView view = new TextView(getContext());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        view.setPadding(padding, padding, padding, padding);
        view.setTextColor(textColor);
        view.setMaxLines(1);
        return view;
    }

    public void setTextList(ArrayList<String> list) {
        lines.clear();
        lines.addAll(list);
        index = lines.isEmpty() ? -1 : 0;
        setCurrentText(index < 0 ? "" : lines.get(0));
    }

    public void setText(float textSize, int padding, int textColor) {
        this.textSize = textSize;
        this.padding = padding;
        this.textColor = textColor;
        for (int i = 0; i < getChildCount(); i++) {
            TextView view = (TextView) getChildAt(i);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            view.setPadding(padding, padding, padding, padding);
            view.setTextColor(textColor);
        }
    }

    public void setTextStillTime(long time) {
        stillTime = time;
    }

    public void setAnimTime(long time) {
        setInAnimation(slide(time, 1, 0));
        setOutAnimation(slide(time, 0, -1));
    }

    private static Animation slide(long time, float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(time);
        return animation;
    }

    /** Starts the cycling: the next line after each still time. */
    public void a() {
        removeCallbacks(next);
        postDelayed(next, stillTime);
    }

    public void setOnItemClickListener(a_2 listener) {
        this.listener = listener;
    }

    /** Click listener: a(index of the line shown). */
    public interface a_2 {
        void a(int index);
    }
}
