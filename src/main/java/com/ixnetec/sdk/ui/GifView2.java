package com.ixnetec.sdk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.view.View;

import com.lorvebex.sea.MediaView;

import java.io.File;

/**
 * 播放 GIF 策略图片的视图（android.graphics.Movie）。
 */
public class GifView2 extends View implements MediaView {
    private Movie movie;
    private long startTime;
    private boolean playing;

    public GifView2(Context context) {
        super(context);
        // Movie cannot draw on a hardware-accelerated canvas, so this view uses a software layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public int getSrcHeight() {
        return movie == null ? 0 : movie.height();
    }

    @Override
    public int getSrcWidth() {
        return movie == null ? 0 : movie.width();
    }

    @Override
    public void setImage(File file) {
        movie = Movie.decodeFile(file.getAbsolutePath());
        // Zero makes the next onDraw restart the animation at frame 0.
        startTime = 0;
        requestLayout();
        invalidate();
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * 停止播放（悬浮窗移除前）。
     */
    @Override
    public void prepare() {
        playing = false;
    }

    /**
     * 开始播放（悬浮窗加入后）。
     */
    @Override
    public void recycle() {
        playing = true;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for the GIF's own size. This is 0 x 0 before setImage or when decoding fails.
        setMeasuredDimension(resolveSize(getSrcWidth(), widthMeasureSpec), resolveSize(getSrcHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) return;
        long now = SystemClock.uptimeMillis();
        if (startTime == 0) startTime = now;
        // A GIF reporting duration 0 uses 1000 ms, which keeps the modulo from dividing by zero.
        int duration = movie.duration() > 0 ? movie.duration() : 1000;
        // Example: 2500 ms elapsed with a 1000 ms duration shows the frame at 500 ms.
        movie.setTime((int) ((now - startTime) % duration));
        // Stretches to the view size. Math.max(1, ...) avoids dividing by a zero width or height.
        canvas.scale((float) getWidth() / Math.max(1, movie.width()), (float) getHeight() / Math.max(1, movie.height()));
        movie.draw(canvas, 0, 0);
        // Redraws continuously only while playing. When stopped, the current frame stays on
        // screen.
        if (playing) invalidate();
    }
}
