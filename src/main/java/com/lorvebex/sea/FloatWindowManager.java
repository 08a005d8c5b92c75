/*
 * Shows one strategy image as a small floating window over an activity and removes it again.
 * setStrategy stores the strategy and its image file. show then builds a non-focusable application
 * window sized from the image, places it by the strategy's corner the first time that strategy id
 * is shown, reuses the saved position on later showings, and attaches touch and click listeners.
 * hide detaches the view and clears the window state so show can run again. A single shared
 * instance lives in InstanceHolder.
 */
package com.lorvebex.sea;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ixnetec.sdk.entity.StrategyBean;
import com.ixnetec.sdk.ui.CommImageView;
import com.ixnetec.sdk.ui.GifView2;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageDecoder;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FloatWindowManager {

    /**
     * Drag threshold in pixels. show replaces the starting value of 10 with 10 dp converted for
     * the activity's display.
     */
    public int touchSlop = 10;
    public File imageFile;
    public StrategyBean strategy;
    public Handler handler = new Handler(Looper.getMainLooper());
    public Map<String, Boolean> shownStrategies = new HashMap<>();   //已经展示过的弹窗记录，再次展示不更新位置

    /**
     * Setting a strategy with the current id keeps the old file and position. A different id drops
     * the old id's shown mark, so that strategy would be placed afresh if it is set again.
     */
    public void setStrategy(StrategyBean strategy, File file) {
        if (this.strategy != null) {
            if (this.strategy.id.equals(strategy.id)) {
                return;
            }
            shownStrategies.remove(this.strategy.id);
        }
        this.imageFile = file;
        this.strategy = strategy;
    }


    /**
     * Top-left corner of the last placement, used as the window origin when a strategy id has
     * already been shown.
     */
    public Point position = new Point(0, 0);
    public WindowManager windowManager;
    public MediaView view;

    public WindowManager.LayoutParams layoutParams;

    public void show(Activity activity) {
        if (strategy == null) return;
        if (activity == null || activity.isFinishing()) return;
        if (TextUtils.isEmpty(strategy.id)) return;

        // A non-null view means the window is already attached, so further calls do nothing until
        // hide runs.
        if (view != null) return;

        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();

        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.x = position.x;
        layoutParams.y = position.y;
        layoutParams.windowAnimations = 0;

        if (imageFile == null) return;

        if (ImageDecoder.isGif(imageFile)) {
            view = new GifView2(activity);
            view.setImage(imageFile);
            // If the GIF view reports a zero source size for a side, that side falls back to
            // wrap-content.
            layoutParams.width = view.getSrcWidth() == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : view.getSrcWidth();
            layoutParams.height = view.getSrcHeight() == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : view.getSrcHeight();
        } else {
            view = new CommImageView(activity);
            int screenWidth = DensityUtil.getScreenWidth();
            int screenHeight = DensityUtil.getScreenHeight();
            // Still images are capped at two thirds of the screen in each direction.
            int maxWidth = screenWidth * 2 / 3;
            int maxHeight = screenHeight * 2 / 3;

            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the bounds are decoded here, so no bitmap memory is allocated. outWidth and
            // outHeight stay 0 if the file can't be read, and the zero check below turns that into
            // wrap-content.
            options.inJustDecodeBounds = true;
            options.inPurgeable = true;
            options.inInputShareable = true;
            BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
            int realWidth = options.outWidth;
            int realHeight = options.outHeight;
            float mapscale = 1.0f;

            // A single factor scales both sides to keep the aspect ratio. For example, a 1200x600
            // image on a 1080x1920 screen has limits of 720x1280, so fx is 0.6 and fy is about
            // 2.13; mapscale becomes 0.6, giving a 720x360 window.
            if (realWidth > maxWidth || realHeight > maxHeight) {
                float fx = maxWidth * 1.0f / realWidth;
                float fy = maxHeight * 1.0f / realHeight;
                mapscale = Math.min(fx, fy);
            }

            if (realWidth == 0 || realHeight == 0) {
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                layoutParams.width = (int) (realWidth * mapscale);
                layoutParams.height = (int) (realHeight * mapscale);
            }

            view.setImage(imageFile);
        }

        touchSlop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, activity.getResources().getDisplayMetrics());

        // On the first showing of an id, positions 1 to 3 pick a corner and any other value means
        // bottom right. Right-side positions subtract the window width, and bottom positions start
        // at 80% of the height, then move up so the window stays on screen. For example, position
        // 3 with a 500-pixel-high window on a 1920-pixel screen gives y 1536, which is then pulled
        // up to 1420.
        if (!shownStrategies.containsKey(strategy.id)) {
            int widthPixels = activity.getResources().getDisplayMetrics().widthPixels;
            int heightPixels = activity.getResources().getDisplayMetrics().heightPixels;
            int x = 0, y = 0;
            if (strategy.position == 1) {//左上
                x = 0;
                y = (int) (heightPixels * 0.2);
            } else if (strategy.position == 2) {//右上
                x = widthPixels - layoutParams.width;
                y = (int) (heightPixels * 0.2);
            } else if (strategy.position == 3) {//左下
                x = 0;
                y = (int) (heightPixels * 0.8);
                if (y + layoutParams.height > heightPixels) {
                    y = heightPixels - layoutParams.height;
                }
            } else {//右下
                x = widthPixels - layoutParams.width;
                y = (int) (heightPixels * 0.8);
                if (y + layoutParams.height > heightPixels) {
                    y = heightPixels - layoutParams.height;
                }
            }
            layoutParams.x = x;
            layoutParams.y = y;
            // Recording the id and saving the position make later show calls for the same strategy
            // reuse this placement.
            shownStrategies.put(strategy.id, true);
            position.x = layoutParams.x;
            position.y = layoutParams.y;
        }

        windowManager.addView(view.getView(), layoutParams);

        view.recycle();
        view.setOnTouchListener(new FloatingViewTouchListener(this));
        view.setOnClickListener(new StrategyClickListener(this));
    }

    /**
     * Returns at once when nothing is shown. Clearing view, windowManager and layoutParams is what
     * lets the next show build a fresh window.
     */
    public void hide() {
        if (windowManager == null) return;
        if (view == null) return;
        view.prepare();
        handler.removeCallbacks(null);
        windowManager.removeView(view.getView());
        windowManager = null;
        view = null;
        layoutParams = null;
    }

    /**
     * Treats a touch as a drag once movement on either axis exceeds touchSlop pixels. For example,
     * with a slop of 30, moving 20 across and 31 down counts as a drag.
     */
    public static boolean exceedsTouchSlop(FloatWindowManager fwm, float originalX, float originalY, float x, float y) {
        return Math.abs(originalX - x) > fwm.touchSlop || Math.abs(originalY - y) > fwm.touchSlop;
    }

    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first used, so class initialization yields one shared
         * manager without explicit locking.
         */
        public static final FloatWindowManager INSTANCE = new FloatWindowManager();
    }

}
