/* Stand-in for MPAndroidChart 3.x, which no registry here serves: only the members this app calls. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

/**
 * A chart that renders nothing: it keeps the data, the axes, the legend and the description, and
 * the setters that only style the drawing keep nothing.
 */
public abstract class BarLineChartBase<T> extends View {

    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final XAxis xAxis = new XAxis();
    private T data;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Drops the text here; MPAndroidChart stores it and draws it while the chart has no data.
     */
    public void setNoDataText(String text) {
    }

    public void setNoDataTextColor(int color) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    /**
     * Only stores here; MPAndroidChart's setData also recomputes the axis ranges from the data.
     */
    public void setData(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
