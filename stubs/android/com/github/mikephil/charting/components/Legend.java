// Stand-in for MPAndroidChart: Legend (settings only).
package com.github.mikephil.charting.components;

/**
 * Holds no Legend-specific settings.
 */
public class Legend extends ComponentBase {
}
