// Stand-in for MPAndroidChart: LineChart as a plain view holding its data and settings; it draws no chart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;

public class LineChart extends View {
    private LineData mData;
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private String mNoDataText = "No chart data available.";
    private boolean mTouchEnabled = true;
    private boolean mDragEnabled = true;
    private boolean mScaleEnabled = true;
    private boolean mPinchZoom;
    private boolean mDoubleTapToZoom = true;
    private boolean mDrawGridBackground;

    public LineChart(Context context) { super(context); }

    public LineChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public LineChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public void setData(LineData data) { mData = data; invalidate(); }
    public LineData getData() { return mData; }
    public void clear() { mData = null; invalidate(); }
    public boolean isEmpty() { return mData == null || mData.getEntryCount() <= 0; }
    public void notifyDataSetChanged() { invalidate(); }

    public XAxis getXAxis() { return mXAxis; }
    public YAxis getAxisLeft() { return mAxisLeft; }
    public YAxis getAxisRight() { return mAxisRight; }
    public Description getDescription() { return mDescription; }
    public Legend getLegend() { return mLegend; }

    public void setNoDataText(String text) { mNoDataText = text; }
    public String getNoDataText() { return mNoDataText; }
    public void setTouchEnabled(boolean enabled) { mTouchEnabled = enabled; }
    public void setDragEnabled(boolean enabled) { mDragEnabled = enabled; }
    public void setScaleEnabled(boolean enabled) { mScaleEnabled = enabled; }
    public void setPinchZoom(boolean enabled) { mPinchZoom = enabled; }
    public void setDoubleTapToZoomEnabled(boolean enabled) { mDoubleTapToZoom = enabled; }
    public void setDrawGridBackground(boolean enabled) { mDrawGridBackground = enabled; }
    /**
     * Only redraws here; the library animates the values along the x axis over durationMillis.
     */
    public void animateX(int durationMillis) { invalidate(); }
}
