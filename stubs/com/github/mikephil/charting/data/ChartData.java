// Stand-in for MPAndroidChart's ChartData: the data sets a chart draws, in order.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChartData {
    protected final List<DataSet<?>> mDataSets = new ArrayList<>();

    public ChartData(DataSet<?>... dataSets) {
        mDataSets.addAll(Arrays.asList(dataSets));
    }

    public List<DataSet<?>> getDataSets() {
        return mDataSets;
    }

    /**
     * An out-of-range index throws here; the library returns null.
     */
    public DataSet<?> getDataSetByIndex(int index) {
        return mDataSets.get(index);
    }
}
