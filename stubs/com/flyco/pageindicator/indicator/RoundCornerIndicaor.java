/*
 * Stand-in for FlycoPageIndicator's RoundCornerIndicaor, written from this app's callers: one
 * rounded mark per page, the ViewPager's current page marked dark.
 */
package com.flyco.pageindicator.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class RoundCornerIndicaor extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mark = new RectF();
    private int count;
    private int current;

    /**
     * This stub passes attrs only to View and always draws 12dp marks in dark and light grey,
     * whereas FlycoPageIndicator reads mark size, corners and colours from the layout's
     * attributes.
     */
    public RoundCornerIndicaor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager, int count) {
        this.count = count;
        current = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        float gap = width / 2;
        float height = Math.min(getHeight(), width / 2);
        float left = (getWidth() - (count * width + (count - 1) * gap)) / 2;
        float top = (getHeight() - height) / 2;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.DKGRAY : Color.LTGRAY);
            mark.set(left, top, left + width, top + height);
            canvas.drawRoundRect(mark, height / 2, height / 2, paint);
            left += width + gap;
        }
    }
}
