package com.brirevia.ebap.mer.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plays a GIF from res/raw, looping.
 */
public class MyGiftView extends View {
    private Movie movie;
    private long start;

    public MyGiftView(Context context) {
        super(context);
    }

    public MyGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMovieResource(int rawId) {
        // decodeStream returns null when the data cannot be decoded. Nothing is drawn then.
        movie = Movie.decodeStream(getResources().openRawResource(rawId));
        // 0 marks "not started", so playback restarts from the first frame at the next draw.
        start = 0;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sized to the GIF when it has a size, otherwise measured as a plain View.
        if (movie != null && movie.width() > 0 && movie.height() > 0) {
            setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec),
                    resolveSize(movie.height(), heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        // The clock starts at the first draw, not when the resource is set.
        if (start == 0) {
            start = now;
        }
        // A GIF reporting no duration, such as a single frame, uses 1000 ms so the modulo never
        // divides by zero.
        int duration = movie.duration() > 0 ? movie.duration() : 1000;
        // Loops by wrapping the elapsed time. For example, 2500 ms elapsed on a 1000 ms GIF shows
        // frame time 500.
        movie.setTime((int) ((now - start) % duration));
        movie.draw(canvas, (getWidth() - movie.width()) / 2f, (getHeight() - movie.height()) / 2f);
        // Redraws every 50 ms (about 20 frames per second) for as long as the view draws.
        postInvalidateDelayed(50);
    }
}
