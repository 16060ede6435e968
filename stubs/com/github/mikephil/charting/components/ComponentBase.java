/* Stand-in for MPAndroidChart 3.x, which no registry here serves: only the members this app calls. */
package com.github.mikephil.charting.components;

/** Enabling and text size only style the drawing, so nothing is kept. */
public abstract class ComponentBase {

    /**
     * Dropped here; MPAndroidChart stores this flag.
     */
    public void setEnabled(boolean enabled) {
    }

    public void setTextSize(float size) {
    }
}
