// Stand-in for MPAndroidChart's CombinedData: bar data drawn first, then line data.
package com.github.mikephil.charting.data;

public class CombinedData extends ChartData {
    /**
     * Each call adds sets here; the library replaces the earlier bar data.
     */
    public void setData(BarData data) {
        mDataSets.addAll(0, data.getDataSets());
    }

    public void setData(LineData data) {
        mDataSets.addAll(data.getDataSets());
    }
}
