package com.brirevia.ebap.mer.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * One statistics row: the date, a bar of progress percent in the row's colour, the amount.
 */
public class ProfitProgerssBar extends View {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String date = "";
    private String amount = "";
    private int progress;

    public ProfitProgerssBar(Context context) {
        this(context, null);
    }

    public ProfitProgerssBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    /**
     * @param progress 0 to 100
     */
    public void setData(String date, String amount, int progress, int color) {
        this.date = date == null ? "" : date;
        this.amount = amount == null ? "" : amount;
        // Clamped so the bar stays within its space. For example, 150 becomes 100 and -5 becomes
        // 0.
        this.progress = Math.max(0, Math.min(100, progress));
        barPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The row is 2.2 text heights plus padding. For example, 36 px text gives 79 px.
        int height = (int) (textPaint.getTextSize() * 2.2f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float gap = textPaint.getTextSize() / 2;
        // The date column is as wide as "0000-00-00" whatever the date text is, so bars in
        // different rows start at the same x.
        float dateWidth = textPaint.measureText("0000-00-00") + gap;
        float amountWidth = textPaint.measureText(amount) + gap;
        // Moves the baseline so the text is centred vertically in the row.
        float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(date, getPaddingLeft(), baseline, textPaint);
        float barLeft = getPaddingLeft() + dateWidth;
        // Space left for the bar once the date and amount are placed. It can be negative on a
        // narrow row and is then treated as 0.
        float barSpace = getWidth() - getPaddingRight() - barLeft - amountWidth;
        // For example, 200 px of space at progress 40 gives an 80 px bar.
        float barRight = barLeft + Math.max(0, barSpace) * progress / 100f;
        float half = textPaint.getTextSize() / 2;
        // The bar is one text height tall, centred vertically.
        canvas.drawRect(barLeft, getHeight() / 2f - half, barRight, getHeight() / 2f + half, barPaint);
        // The amount follows the end of the bar, not the right edge.
        canvas.drawText(amount, barRight + gap, baseline, textPaint);
    }
}
