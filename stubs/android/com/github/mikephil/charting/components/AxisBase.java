// Stand-in for MPAndroidChart: AxisBase (settings only, no rendering).
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {
    protected boolean mDrawGridLines = true;
    protected boolean mDrawAxisLine = true;
    protected boolean mDrawLabels = true;
    protected int mGridColor = 0xffa0a0a0;
    protected int mAxisLineColor = 0xffa0a0a0;
    protected float mGranularity = 1f;
    protected int mLabelCount = 6;
    protected boolean mForceLabels;
    protected Float mAxisMinimum;
    protected Float mAxisMaximum;
    protected ValueFormatter mAxisValueFormatter;

    public void setDrawGridLines(boolean enabled) { mDrawGridLines = enabled; }
    public boolean isDrawGridLinesEnabled() { return mDrawGridLines; }
    public void setDrawAxisLine(boolean enabled) { mDrawAxisLine = enabled; }
    public boolean isDrawAxisLineEnabled() { return mDrawAxisLine; }
    public void setDrawLabels(boolean enabled) { mDrawLabels = enabled; }
    public boolean isDrawLabelsEnabled() { return mDrawLabels; }
    public void setGridColor(int color) { mGridColor = color; }
    public int getGridColor() { return mGridColor; }
    public void setAxisLineColor(int color) { mAxisLineColor = color; }
    public int getAxisLineColor() { return mAxisLineColor; }
    public void setGranularity(float granularity) { mGranularity = granularity; }
    public float getGranularity() { return mGranularity; }
    /**
     * Any count is stored here, while the library clamps it to between 2 and 25.
     */
    public void setLabelCount(int count) { mLabelCount = count; }
    public void setLabelCount(int count, boolean force) { mLabelCount = count; mForceLabels = force; }
    public int getLabelCount() { return mLabelCount; }
    public void setAxisMinimum(float min) { mAxisMinimum = min; }
    /**
     * Gives 0 when no minimum was set; the library computes the minimum from the chart data
     * instead.
     */
    public float getAxisMinimum() { return mAxisMinimum == null ? 0f : mAxisMinimum; }
    public void setAxisMaximum(float max) { mAxisMaximum = max; }
    public float getAxisMaximum() { return mAxisMaximum == null ? 0f : mAxisMaximum; }
    public void setValueFormatter(ValueFormatter f) { mAxisValueFormatter = f; }
    public ValueFormatter getValueFormatter() { return mAxisValueFormatter; }
}
