/* Stand-in for MPAndroidChart 3.x, which no registry here serves: only the members this app calls. */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition { BOTTOM }

    /**
     * Ignored here; MPAndroidChart stores the position.
     */
    public void setPosition(XAxisPosition position) {
    }
}
