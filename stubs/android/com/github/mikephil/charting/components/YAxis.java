// Stand-in for MPAndroidChart: YAxis (settings only).
package com.github.mikephil.charting.components;

/**
 * Holds no YAxis-specific settings.
 */
public class YAxis extends AxisBase {
}
