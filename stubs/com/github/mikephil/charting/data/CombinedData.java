// Stand-in for MPAndroidChart's CombinedData: bar data drawn first, then line data.
package com.github.mikephil.charting.data;

public class CombinedData extends ChartData {
    private BarData barData;
    private LineData lineData;

    public void setData(BarData data) {
        barData = data;
        mDataSets.addAll(0, data.getDataSets());
    }

    public void setData(LineData data) {
        lineData = data;
        mDataSets.addAll(data.getDataSets());
    }

    public BarData getBarData() {
        return barData;
    }

    public LineData getLineData() {
        return lineData;
    }
}
