// Stand-in for MPAndroidChart's BarData: the bar data sets of a chart.
package com.github.mikephil.charting.data;

public class BarData extends ChartData {
    public BarData(BarDataSet... dataSets) {
        super(dataSets);
    }
}
