package com.brirevia.ebap.mer.ui.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * List row whose second child (the delete button) lies right of the first and is shown by
 * swiping the row left; {@link OnSwipeItemTouchListener} drives the swipe in a RecyclerView.
 */
public class SwipeItemLayout extends ViewGroup {

    public SwipeItemLayout(Context context) {
        super(context);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int menuWidth() {
        // The menu is the second child. With one child the width is 0, so the row cannot slide.
        return getChildCount() > 1 ? getChildAt(1).getMeasuredWidth() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The first child fills the row exactly. The menu may take up to the row's width.
            int childWidth = i == 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
            child.measure(childWidth, getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height));
            // The row is as tall as its tallest child.
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int left = 0;
        // Only the first two children are placed. The menu starts at the row's right edge, hidden
        // until the row is scrolled.
        for (int i = 0; i < getChildCount() && i < 2; i++) {
            View child = getChildAt(i);
            child.layout(left, 0, left + child.getMeasuredWidth(), b - t);
            left = width;
        }
    }

    /**
     * moves the row left by offset pixels, within 0 and the menu width
     */
    void slideTo(int offset) {
        // A positive scrollX moves the content left and reveals the menu. For example, with a 200
        // px menu, 260 becomes 200 and -30 becomes 0.
        scrollTo(Math.max(0, Math.min(menuWidth(), offset)), 0);
    }


    public void open() {
        slideTo(menuWidth());
    }

    public void close() {
        slideTo(0);
    }

    /**
     * Swipes the SwipeItemLayout rows of a RecyclerView: a horizontal drag slides the row, the
     * release opens it when more than half of the menu shows, another touch closes an open row.
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {
        private final int touchSlop;
        private SwipeItemLayout row;
        private SwipeItemLayout openRow;
        private float downX;
        private float downY;
        private int startOffset;
        private boolean dragging;

        public OnSwipeItemTouchListener(Context context) {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    View child = rv.findChildViewUnder(e.getX(), e.getY());
                    // A touch that is not on a SwipeItemLayout leaves row null, so nothing slides.
                    row = child instanceof SwipeItemLayout ? (SwipeItemLayout) child : null;
                    // Touching anywhere else closes the open row. Touching the open row keeps it
                    // open, so it can be dragged back.
                    if (openRow != null && openRow != row) {
                        openRow.close();
                        openRow = null;
                    }
                    downX = e.getX();
                    downY = e.getY();
                    // Starts from the row's current scroll, so dragging an open row continues from
                    // the open position.
                    startOffset = row == null ? 0 : row.getScrollX();
                    dragging = false;
                    // Never intercepts on down, so row clicks still work.
                    return false;
                case MotionEvent.ACTION_MOVE:
                    // A drag starts only past the touch slop and when more horizontal than
                    // vertical. Vertical moves stay with the RecyclerView's own scrolling.
                    if (row != null && !dragging && Math.abs(e.getX() - downX) > touchSlop
                            && Math.abs(e.getX() - downX) > Math.abs(e.getY() - downY)) {
                        dragging = true;
                        // Stops the RecyclerView's parents from taking the gesture once the row is
                        // dragged.
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    // Once dragging, the following events go to onTouchEvent.
                    return dragging;
                default:
                    return false;
            }
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            if (row == null) {
                return;
            }
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // Moving the finger left widens the offset. For example, startOffset 0, down
                    // at 500 and now at 380 gives 120.
                    row.slideTo(startOffset + (int) (downX - e.getX()));
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Opens only when more than half of the menu shows. For example, a 200 px menu
                    // needs a scroll over 100.
                    if (row.getScrollX() * 2 > row.menuWidth()) {
                        row.open();
                        // Remembered so that the next touch elsewhere closes it.
                        openRow = row;
                    } else {
                        row.close();
                    }
                    dragging = false;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
