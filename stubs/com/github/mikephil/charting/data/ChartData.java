/* Stand-in for MPAndroidChart 3.x, which no registry here serves: only the members this app calls. */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** Holds its data sets; the x range is the least and greatest x of all their entries. */
public abstract class ChartData<T extends DataSet<? extends Entry>> {

    private final List<T> dataSets = new ArrayList<>();

    /**
     * Adds even a null set here; MPAndroidChart's addDataSet skips null.
     */
    public void addDataSet(T set) {
        dataSets.add(set);
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    public float getXMin() {
        float min = Float.MAX_VALUE;
        for (T set : dataSets) {
            for (Entry entry : set.getValues()) {
                min = Math.min(min, entry.getX());
            }
        }
        return min;
    }

    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (T set : dataSets) {
            for (Entry entry : set.getValues()) {
                max = Math.max(max, entry.getX());
            }
        }
        return max;
    }
}
