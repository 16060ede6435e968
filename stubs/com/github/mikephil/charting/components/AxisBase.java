/* Stand-in for MPAndroidChart 3.x, which no registry here serves: only the members this app calls. */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/** Keeps the label formatter; the other setters only style the drawing. */
public abstract class AxisBase extends ComponentBase {

    private IAxisValueFormatter valueFormatter;

    public void setDrawGridLines(boolean enabled) {
    }

    public void setDrawAxisLine(boolean enabled) {
    }

    public void setDrawLabels(boolean enabled) {
    }

    public void setAxisMinimum(float min) {
    }

    public void setAxisMaximum(float max) {
    }

    public void setGranularity(float granularity) {
    }

    public void setLabelCount(int count) {
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /**
     * Null until one is set; MPAndroidChart supplies its default formatter instead.
     */
    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
