// Stand-in for MPAndroidChart: LineData, the lines a chart holds.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LineData {
    private final List<ILineDataSet> mDataSets;

    public LineData() { mDataSets = new ArrayList<>(); }

    public LineData(ILineDataSet... dataSets) { mDataSets = new ArrayList<>(Arrays.asList(dataSets)); }

    public LineData(List<ILineDataSet> dataSets) { mDataSets = dataSets == null ? new ArrayList<>() : dataSets; }

    public List<ILineDataSet> getDataSets() { return mDataSets; }
    public int getDataSetCount() { return mDataSets.size(); }
    public ILineDataSet getDataSetByIndex(int index) { return mDataSets.get(index); }
    /**
     * Adds null too, unlike MPAndroidChart, which skips a null set.
     */
    public void addDataSet(ILineDataSet set) { mDataSets.add(set); }

    public int getEntryCount() {
        int count = 0;
        for (ILineDataSet set : mDataSets) count += set.getEntryCount();
        return count;
    }

    public void setDrawValues(boolean enabled) {
        // Skips sets that aren't LineDataSet; MPAndroidChart updates all.
        for (ILineDataSet set : mDataSets) if (set instanceof LineDataSet) ((LineDataSet) set).setDrawValues(enabled);
    }
}
