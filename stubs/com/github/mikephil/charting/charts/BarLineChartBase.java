// Stand-in for MPAndroidChart, which no registry serves: the base of its bar and combined charts.
// It draws each data set as bars or a line, scaled to the set's own largest value, with the set's
// label on top, the x labels from the x axis formatter below, and the largest value of the first
// set on the left axis and of the last set on the right axis when they are enabled.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;

import java.util.List;

public class BarLineChartBase<T extends ChartData> extends View {
    protected T mData;
    protected final XAxis mXAxis = new XAxis();
    protected final YAxis mAxisLeft = new YAxis();
    protected final YAxis mAxisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(10 * getResources().getDisplayMetrics().density);
        paint.setStrokeWidth(paint.getTextSize() / 5);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /**
     * This only stores and redraws; the library's setData also recomputes the axis ranges.
     */
    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn without data, where the library draws its no-data text.
        if (mData == null) {
            return;
        }
        List<DataSet<?>> sets = mData.getDataSets();
        float text = paint.getTextSize(), top = 2.5f * text, bottom = getHeight() - 1.5f * text, legend = 0;
        float slot = getWidth() / (float) Math.max(1, sets.isEmpty() ? 0 : sets.get(0).getEntryCount());
        for (DataSet<?> set : sets) {
            paint.setColor(set.getColor());
            canvas.drawText(set.getLabel(), legend, text, paint);
            legend += paint.measureText(set.getLabel()) + text;
            // Each set is scaled to its own maximum, where the library scales sets to their axis
            // range.
            float max = Math.max(set.getYMax(), 1e-6f), lastX = 0, lastY = 0;
            for (int i = 0; i < set.getEntryCount(); i++) {
                float x = slot * (set.getEntryForIndex(i).getX() + 0.5f);
                float y = bottom - (bottom - top) * set.getEntryForIndex(i).getY() / max;
                if (set instanceof BarDataSet) {
                    canvas.drawRect(x - slot * 0.35f, y, x + slot * 0.35f, bottom, paint);
                } else if (i > 0) {
                    canvas.drawLine(lastX, lastY, x, y, paint);
                }
                lastX = x;
                lastY = y;
            }
        }
        paint.setColor(0xFF444444);
        if (mAxisLeft.isEnabled() && !sets.isEmpty()) {
            // Only the first set's maximum labels the left axis, where the library draws a scale
            // of values.
            canvas.drawText(Math.round(sets.get(0).getYMax()) + "", 0, 2 * text, paint);
        }
        if (mAxisRight.isEnabled() && !sets.isEmpty()) {
            String max = Math.round(sets.get(sets.size() - 1).getYMax()) + "";
            canvas.drawText(max, getWidth() - paint.measureText(max), 2 * text, paint);
        }
        for (int i = 0; mXAxis.getValueFormatter() != null && i < mXAxis.getValueFormatter().getValues().length; i++) {
            String label = mXAxis.getValueFormatter().getFormattedValue(i);
            canvas.drawText(label, Math.max(0, slot * (i + 0.5f) - paint.measureText(label) / 2), getHeight() - text / 3, paint);
        }
    }
}
