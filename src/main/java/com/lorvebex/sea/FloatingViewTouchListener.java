/*
 * Lets a floating overlay view be dragged, and when a drag is released snaps it to the nearer left
 * or right screen edge. On press it records the raw touch point and that point's offset from the
 * window origin. On move, once the finger passes the touch-slop check or a drag is already under
 * way, it places the window so the offset stays the same. It writes directly into the shared
 * FloatWindowManager's layoutParams and position fields.
 */
package com.lorvebex.sea;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public class FloatingViewTouchListener implements View.OnTouchListener {
    public float downRawX;
    public float downRawY;
    /**
     * Distance from the window origin to the finger at press time. It stays fixed during the drag
     * so the window does not jump under the finger.
     */
    public float offsetX;
    public float offsetY;
    public final FloatWindowManager window;
    /**
     * Becomes true once movement passes the slop and stays true until the next press, so small
     * later movements still move the window.
     */
    public boolean dragging;

    public FloatingViewTouchListener(FloatWindowManager window) {
        this.window = window;
        dragging = false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // Raw action codes: 0 is ACTION_DOWN, 1 is ACTION_UP and 2 is ACTION_MOVE.
            case 0:
                dragging = false;
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                WindowManager.LayoutParams layoutParams = this.window.layoutParams;
                // If layoutParams is null, the offsets keep the values from the previous press.
                if (layoutParams != null) {
                    offsetX = downRawX - layoutParams.x;
                    offsetY = downRawY - layoutParams.y;
                }
                break;
            case 1:
                float moveX = event.getRawX();
                float moveY = event.getRawY();
                if (FloatWindowManager.exceedsTouchSlop(window, moveX, moveY, downRawX, downRawY) || dragging) {
                    if (this.window.windowManager != null && this.window.view != null && this.window.layoutParams != null) {
                        // snap the window to the nearer horizontal screen edge
                        int screenWidth = this.window.view.getView().getContext().getResources().getDisplayMetrics().widthPixels;
                        int halfScreen = screenWidth / 2;
                        int midDrag = this.window.layoutParams.x + this.window.layoutParams.width / 2;
                        // Example: on a screen 1080 pixels wide, a 200-wide window at x=500 has
                        // its midpoint at 600, which is not below 540, so x becomes 880. At x=300
                        // the midpoint is 400 and x becomes 0.
                        int destX = midDrag < halfScreen ? 0 : screenWidth - this.window.layoutParams.width;
                        this.window.layoutParams.x = destX;
                        this.window.position.x = destX;
                        // position mirrors the snapped location, and y keeps the value from the
                        // drag.
                        this.window.position.y = this.window.layoutParams.y;
                        this.window.windowManager.updateViewLayout(this.window.view.getView(), this.window.layoutParams);
                    }
                    // Returning true consumes a drag release so it is not handled as a click,
                    // while a plain tap falls through and returns false.
                    return true;
                }
                break;
            case 2:
                moveX = event.getRawX();
                moveY = event.getRawY();
                // Movement is measured from the press point, not from the previous move event.
                if (FloatWindowManager.exceedsTouchSlop(window, moveX, moveY, downRawX, downRawY) || dragging) {
                    dragging = true;
                    if (this.window.layoutParams != null && this.window.windowManager != null && this.window.view != null) {
                        WindowManager.LayoutParams layoutParamsFloatingWindow = this.window.layoutParams;
                        layoutParamsFloatingWindow.x = (int) (moveX - this.offsetX);
                        layoutParamsFloatingWindow.y = (int) (moveY - this.offsetY);
                        this.window.windowManager.updateViewLayout(this.window.view.getView(), this.window.layoutParams);
                        break;
                    }
                }
                break;
            default:
                break;
        }
        // Press and move events return false, so the view's own handlers still receive them.
        return false;
    }
}
