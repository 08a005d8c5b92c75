package cn.forward.androids.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the picker view library's scroll picker: shows its items in rows with the selected
 * one in the middle; dragging up or down by whole rows selects another item and reports it to the
 * OnSelectedListener (setSelectedPosition selects without reporting).
 */
public class ScrollPickerView<T> extends View {
    private static final int VISIBLE_ROWS = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<T> data = new ArrayList<>();
    private int selected;
    private int normalColor = 0xff999999;
    private int selectedColor = 0xff000000;
    private OnSelectedListener listener;
    private float downY;
    private float moved;

    public ScrollPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** null empties the picker. */
    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : new ArrayList<>(data);
        selected = 0;
        invalidate();
    }

    public List<T> getData() {
        return data;
    }

    /** A position outside the items (e.g. -1) keeps the selection. */
    public void setSelectedPosition(int position) {
        if (position >= 0 && position < data.size()) {
            selected = position;
            invalidate();
        }
    }

    public T getSelectedItem() {
        return selected < data.size() ? data.get(selected) : null;
    }

    public void setColor(int normalColor, int selectedColor) {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        invalidate();
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    private float rowHeight() {
        return Math.max(1, getHeight()) / (float) VISIBLE_ROWS;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = rowHeight();
        paint.setTextSize(row / 2);
        for (int i = 0; i < data.size(); i++) {
            float y = getHeight() / 2f + (i - selected) * row + moved;
            if (y > -row && y < getHeight() + row) {
                paint.setColor(i == selected ? selectedColor : normalColor);
                canvas.drawText(String.valueOf(data.get(i)), getWidth() / 2f, y + row / 4, paint);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            moved = event.getY() - downY;
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            int target = selected - Math.round((event.getY() - downY) / rowHeight());
            target = Math.max(0, Math.min(data.size() - 1, target));
            moved = 0;
            if (target != selected && target >= 0) {
                selected = target;
                if (listener != null) {
                    listener.onSelected(this, selected);
                }
            }
        }
        invalidate();
        return true;
    }

    public interface OnSelectedListener {
        void onSelected(ScrollPickerView scrollPickerView, int position);
    }

    /** The same listener under the name one dialog uses: a(view, position). */
    public interface b_2 extends OnSelectedListener {
        void a(ScrollPickerView scrollPickerView, int position);

        @Override
        default void onSelected(ScrollPickerView scrollPickerView, int position) {
            a(scrollPickerView, position);
        }
    }
}
