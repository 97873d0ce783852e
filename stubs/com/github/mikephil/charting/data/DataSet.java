// Stand-in for MPAndroidChart's DataSet: labelled, coloured entries.
package com.github.mikephil.charting.data;

import java.util.List;

public abstract class DataSet<T extends Entry> {
    private final List<T> values;
    private final String label;
    private int color = 0xFF8CEAFF;

    public DataSet(List<T> values, String label) {
        this.values = values;
        this.label = label;
    }

    public int getEntryCount() {
        return values.size();
    }

    public T getEntryForIndex(int index) {
        return values.get(index);
    }

    public float getYMax() {
        // The result is never below 0 here; the library gives the true largest y, even when
        // negative.
        float max = 0;
        for (T entry : values) {
            max = Math.max(max, entry.getY());
        }
        return max;
    }

    public String getLabel() {
        return label;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
