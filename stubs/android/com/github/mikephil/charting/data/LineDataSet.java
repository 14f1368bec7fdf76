// Stand-in for MPAndroidChart: LineDataSet, the points of one line and its style settings (no rendering).
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import java.util.ArrayList;
import java.util.List;

public class LineDataSet implements ILineDataSet {
    public enum Mode { LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER }

    private final List<Entry> mValues;
    private final String mLabel;
    private int mColor = 0xff8cebff;
    private float mLineWidth = 2.5f;
    private boolean mDrawCircles = true;
    private int mCircleColor = 0xff8cebff;
    private float mCircleRadius = 8f;
    private boolean mDrawValues = true;
    private int mValueTextColor = Color.BLACK;
    private float mValueTextSize = 17f;
    private Mode mMode = Mode.LINEAR;
    private boolean mDrawFilled;
    private int mFillColor = 0xff8cebff;
    private Drawable mFillDrawable;
    private boolean mHighlightEnabled = true;

    public LineDataSet(List<Entry> yVals, String label) {
        mValues = yVals == null ? new ArrayList<>() : yVals;
        mLabel = label;
    }

    @Override public int getEntryCount() { return mValues.size(); }
    @Override public Entry getEntryForIndex(int index) { return mValues.get(index); }
    @Override public String getLabel() { return mLabel; }
    public List<Entry> getValues() { return mValues; }

    public void setColor(int color) { mColor = color; }
    public int getColor() { return mColor; }
    /**
     * Stores width as given; MPAndroidChart clamps it to 0–10 and converts dp to pixels.
     */
    public void setLineWidth(float width) { mLineWidth = width; }
    public float getLineWidth() { return mLineWidth; }
    public void setDrawCircles(boolean enabled) { mDrawCircles = enabled; }
    public boolean isDrawCirclesEnabled() { return mDrawCircles; }
    public void setCircleColor(int color) { mCircleColor = color; }
    /**
     * Keeps any radius; MPAndroidChart ignores one below 1 and converts dp to pixels.
     */
    public void setCircleRadius(float radius) { mCircleRadius = radius; }
    public void setDrawValues(boolean enabled) { mDrawValues = enabled; }
    public boolean isDrawValuesEnabled() { return mDrawValues; }
    public void setValueTextColor(int color) { mValueTextColor = color; }
    /**
     * Stored unconverted; MPAndroidChart converts the size from dp to pixels.
     */
    public void setValueTextSize(float size) { mValueTextSize = size; }
    public void setMode(Mode mode) { mMode = mode; }
    public Mode getMode() { return mMode; }
    public void setDrawFilled(boolean filled) { mDrawFilled = filled; }
    public boolean isDrawFilledEnabled() { return mDrawFilled; }
    public void setFillColor(int color) { mFillColor = color; }
    public void setFillDrawable(Drawable drawable) { mFillDrawable = drawable; }
    public void setHighlightEnabled(boolean enabled) { mHighlightEnabled = enabled; }
}
