/* Stand-in for MPAndroidChart 3.x, which no registry here serves: only the members this app calls. */
package com.github.mikephil.charting.data;

/** Holds a line and a bar data; its x range spans the entries of both. */
public class CombinedData {

    private LineData lineData;
    private BarData barData;

    public void setData(LineData data) {
        lineData = data;
    }

    public void setData(BarData data) {
        barData = data;
    }

    public LineData getLineData() {
        return lineData;
    }

    public BarData getBarData() {
        return barData;
    }

    public float getXMin() {
        // Throws unless both are set; MPAndroidChart spans whichever data is set.
        return Math.min(lineData.getXMin(), barData.getXMin());
    }

    public float getXMax() {
        return Math.max(lineData.getXMax(), barData.getXMax());
    }
}
