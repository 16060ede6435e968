/* Stand-in for MPAndroidChart 3.x, which no registry here serves: only the members this app calls. */
package com.github.mikephil.charting.utils;

/**
 * Empty here; MPAndroidChart's tracks the chart area.
 */
public class ViewPortHandler {
}
