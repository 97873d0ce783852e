// Stand-in for MPAndroidChart's IndexAxisValueFormatter: the label of x value i is values[i].
package com.github.mikephil.charting.formatter;

public class IndexAxisValueFormatter {
    private final String[] values;

    public IndexAxisValueFormatter(String[] values) {
        this.values = values;
    }

    public String[] getValues() {
        return values;
    }

    public String getFormattedValue(float value) {
        // A fractional value takes its rounded label here; the library gives empty when rounding
        // goes up, e.g. 2.6.
        int index = Math.round(value);
        return index >= 0 && index < values.length ? values[index] : "";
    }
}
