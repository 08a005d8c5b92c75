package com.brirevia.ebap.mer.ui.gesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3×3 gesture pad. Nodes are numbered 1 to 9 row by row; a finished gesture is handed to the
 * callback as the numbers of the joined nodes in drawing order, e.g. "1235789". A line that
 * crosses a node not joined yet joins it too (1 then 3 gives "123").
 */
public class Lock9View extends View {
    private final Paint nodePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * joined nodes, 0-based
     */
    private final List<Integer> path = new ArrayList<>();
    private GestureCallback callBack;
    /**
     * Starts true. reset() and hideTrace() turn it off, and nothing here turns it back on.
     */
    private boolean showTrace = true;
    private float touchX;
    private float touchY;
    /**
     * True from a down until up or cancel. Moves outside that span are ignored.
     */
    private boolean drawing;

    public Lock9View(Context context) {
        this(context, null);
    }

    public Lock9View(Context context, AttributeSet attrs) {
        super(context, attrs);
        nodePaint.setStyle(Paint.Style.STROKE);
        nodePaint.setStrokeWidth(3);
        nodePaint.setColor(Color.LTGRAY);
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setColor(Color.rgb(47, 150, 240));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(8);
        linePaint.setColor(Color.rgb(47, 150, 240));
    }

    public void setCallBack(GestureCallback callBack) {
        this.callBack = callBack;
    }

    /**
     * Clears the pad; later gestures are drawn without trace (callers use it where the trace is
     * off).
     */
    public void reset() {
        path.clear();
        drawing = false;
        showTrace = false;
        invalidate();
    }

    /**
     * Later gestures are drawn without joined nodes and lines.
     */
    public void hideTrace() {
        showTrace = false;
        invalidate();
    }

    /**
     * Side of one grid cell, a third of the smaller content side. Content 300 wide and 360 high
     * gives 100.
     */
    private float cell() {
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int node) {
        float size = cell() * 3;
        // Centers the square grid in the content area. Width 400, no padding and cell 100 put the
        // grid at left 50.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        // node % 3 is the column and node / 3 the row. Node 5 sits in column 2, row 1, so x = left
        // + 250.
        return left + cell() * (node % 3 + 0.5f);
    }

    private float centerY(int node) {
        float size = cell() * 3;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        return top + cell() * (node / 3 + 0.5f);
    }

    private float radius() {
        // Hit and drawing radius. At 0.3 of a cell neighbouring circles stay apart, so at most one
        // node matches a point.
        return cell() * 0.3f;
    }

    /**
     * node under the point, or -1
     */
    private int nodeAt(float x, float y) {
        float r = radius();
        for (int i = 0; i < 9; i++) {
            float dx = x - centerX(i);
            float dy = y - centerY(i);
            if (dx * dx + dy * dy <= r * r) {
                return i;
            }
        }
        return -1;
    }

    private void join(int node) {
        // -1 (no node) and nodes already joined are ignored, so each node appears at most once.
        if (node < 0 || path.contains(node)) {
            return;
        }
        if (!path.isEmpty()) {
            int last = path.get(path.size() - 1);
            // the node halfway between two nodes of one row, column or diagonal
            if ((last % 3 + node % 3) % 2 == 0 && (last / 3 + node / 3) % 2 == 0) {
                int middle = (last + node) / 2;
                if (!path.contains(middle)) {
                    path.add(middle);
                }
            }
        }
        path.add(node);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.clear();
                drawing = true;
                // A down outside every node leaves the path empty. The first node reached while
                // moving starts it.
                join(nodeAt(touchX, touchY));
                break;
            case MotionEvent.ACTION_MOVE:
                if (drawing) {
                    join(nodeAt(touchX, touchY));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (drawing) {
                    join(nodeAt(touchX, touchY));
                    drawing = false;
                    finish();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                path.clear();
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    private void finish() {
        // A gesture that touched no node gives no callback.
        if (path.isEmpty()) {
            return;
        }
        StringBuilder sequence = new StringBuilder();
        for (int node : path) {
            sequence.append(node + 1);
        }
        // Cleared before the callbacks, so the finished trace is not drawn afterwards.
        path.clear();
        if (callBack != null) {
            String gesture = sequence.toString();
            // All three are called with the same string. Implementers override the one they need.
            callBack.onGesture(gesture);
            callBack.onGestureComplete(gesture);
            callBack.onFinish(gesture);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With no height limit the view is square. Otherwise the height is capped by the width.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? width : Math.min(width, MeasureSpec.getSize(heightMeasureSpec));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = radius();
        boolean trace = showTrace && !path.isEmpty();
        if (trace) {
            for (int i = 1; i < path.size(); i++) {
                canvas.drawLine(centerX(path.get(i - 1)), centerY(path.get(i - 1)),
                        centerX(path.get(i)), centerY(path.get(i)), linePaint);
            }
            // While drawing, a line follows the finger from the last joined node.
            if (drawing) {
                int last = path.get(path.size() - 1);
                canvas.drawLine(centerX(last), centerY(last), touchX, touchY, linePaint);
            }
        }
        for (int i = 0; i < 9; i++) {
            canvas.drawCircle(centerX(i), centerY(i), r, nodePaint);
            if (trace && path.contains(i)) {
                canvas.drawCircle(centerX(i), centerY(i), r / 2, selectedPaint);
            }
        }
    }

    /**
     * Told the finished gesture; the screens implement the one name they use.
     */
    public interface GestureCallback {
        default void onGesture(String gesture) {
        }

        default void onGestureComplete(String gesture) {
        }

        default void onFinish(String gesture) {
        }
    }
}
