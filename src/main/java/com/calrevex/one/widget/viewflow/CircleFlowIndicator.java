/*
 * Draws a row of page dots for a ViewFlow. They are redrawn when the flow is linked and whenever
 * the flow shows a page.
 */
package com.calrevex.one.widget.viewflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * One circle per page of its ViewFlow, the current page's filled.
 */
public class CircleFlowIndicator extends View {

    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewFlow viewFlow;

    public CircleFlowIndicator(Context context) {
        this(context, null);
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        activePaint.setColor(0xFFFFFFFF);
        inactivePaint.setColor(0xFFFFFFFF);
        // Both paints are white. Inactive circles are outlines only, and the active one keeps the
        // default fill.
        inactivePaint.setStyle(Paint.Style.STROKE);
    }

    void setViewFlow(ViewFlow viewFlow) {
        this.viewFlow = viewFlow;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setViewFlow is called.
        if (viewFlow == null) {
            return;
        }
        int count = viewFlow.getItemCount();
        // The step is three radii, so centers are one view height apart and the gap between
        // circles is one radius. With width 200, height 30 and 3 pages: radius is 10, step is 30,
        // left is (200-60)/2 = 70, and the centers are at 70, 100 and 130.
        float radius = getHeight() / 3f;
        float step = radius * 3;
        float left = (getWidth() - step * (count - 1)) / 2;
        for (int i = 0; i < count; i++) {
            Paint paint = i == viewFlow.getmCurrentAdapterIndex() ? activePaint : inactivePaint;
            canvas.drawCircle(left + i * step, getHeight() / 2f, radius, paint);
        }
    }
}
