// Stand-in for MPAndroidChart: ComponentBase (settings only, no rendering).
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class ComponentBase {
    protected boolean mEnabled = true;
    protected int mTextColor = Color.BLACK;
    protected float mTextSize = 10f;

    public boolean isEnabled() { return mEnabled; }
    public void setEnabled(boolean enabled) { mEnabled = enabled; }
    public int getTextColor() { return mTextColor; }
    public void setTextColor(int color) { mTextColor = color; }
    public float getTextSize() { return mTextSize; }
    /**
     * Unlike MPAndroidChart, no 6–24 clamp or dp-to-pixel conversion here.
     */
    public void setTextSize(float size) { mTextSize = size; }
}
