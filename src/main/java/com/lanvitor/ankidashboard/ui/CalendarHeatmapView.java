/*
 * Draws a year of per-day counts as a grid of rounded squares, one column per week and one row per
 * weekday, ending at today. setData stores the day-to-count map and its largest value, then
 * requests a redraw. onDraw walks the weeks from the Monday on or before the date twelve months
 * back, looks up each day's count and picks a fill color. The fill color comes from one of two
 * level functions chosen by the color scheme. Each level function compares the count with
 * fractions of the stored maximum.
 */
package com.lanvitor.ankidashboard.ui;

import collections.EmptyMapSingleton;

import com.lanvitor.ankidashboard.R;

import dashboard.ColorScheme;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import ranges.StepProgression;
import ranges.StepProgressionIterator;

public final class CalendarHeatmapView extends View {
    /**
     * Keys are matched against LocalDate.toString() in onDraw, so a day is found only when its key
     * has that ISO year-month-day form. Values are read as Integer. The map starts empty, so every
     * cell draws blank until setData runs.
     */
    public Map counts;
    /**
     * The constructor and setData both keep this at 1 or more, so the level thresholds are never
     * all zero.
     */
    public int maxCount;
    public ColorScheme colorScheme;
    public final Paint paint;
    public final int backgroundColor;
    /**
     * Index 0 holds the strongest level (anki_l9) and the last index the weakest (anki_l0).
     * otherColors follows the same order, from heat_4 down to heat_0.
     */
    public final int[] ankiColors;
    public final int[] otherColors;

    public CalendarHeatmapView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.counts = EmptyMapSingleton.INSTANCE;
        this.maxCount = 1;
        this.colorScheme = ColorScheme.ANKI;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.backgroundColor = context.getColor(R.color.heatmap_bg);
        this.ankiColors = new int[]{context.getColor(R.color.anki_l9), context.getColor(R.color.anki_l8), context.getColor(R.color.anki_l7), context.getColor(R.color.anki_l6), context.getColor(R.color.anki_l5), context.getColor(R.color.anki_l4), context.getColor(R.color.anki_l3), context.getColor(R.color.anki_l2), context.getColor(R.color.anki_l1), context.getColor(R.color.anki_l0)};
        this.otherColors = new int[]{context.getColor(R.color.heat_4), context.getColor(R.color.heat_3), context.getColor(R.color.heat_2), context.getColor(R.color.heat_1), context.getColor(R.color.heat_0)};
    }

    public final void setData(List data, ColorScheme colorScheme) {
        this.colorScheme = colorScheme;
        // Kotlin's toMap keeps the last value when the same key appears more than once.
        this.counts = MapsKt.toMap(data);
        // Largest count among all days, or null when there are none
        Iterator iterator = this.counts.values().iterator();
        Comparable max;
        if (!iterator.hasNext()) {
            max = null;
        } else {
            max = (Comparable) iterator.next();
            while (iterator.hasNext()) {
                Comparable candidate = (Comparable) iterator.next();
                if (max.compareTo(candidate) < 0) {
                    max = candidate;
                }
            }
        }
        Integer num = (Integer) max;
        // Both empty data and a largest count of zero or less give 1. For example, counts 0 and 0
        // give a maximum of 0, which becomes 1.
        this.maxCount = Math.max(1, num != null ? num.intValue() : 1);
        // Only schedules onDraw; nothing is drawn here.
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before layout the size is 0, and the grid cannot be sized, so drawing is skipped.
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        canvas.drawColor(this.backgroundColor);
        LocalDate now = LocalDate.now();
        // Today is read on every draw, so the window moves forward on the first redraw after the
        // date changes.
        LocalDate start = now.minusMonths(12L);
        // Counts whole weeks from that Monday. The loop below draws weeks+1 columns, one fewer
        // than the cell-size formula leaves room for.
        int weeks = (int) ChronoUnit.WEEKS.between(start.with(DayOfWeek.MONDAY), now);
        // Cell side fits weeks+2 columns across the width after (weeks+1) gaps of 2 px, and
        // seven rows in the height less 12 px, whichever is smaller. With 52 weeks, 1000 px wide
        // and 200 px tall: (1000 - 106) / 54 ≈ 16.6 against 188 / 7 ≈ 26.9, so cells are 16.6 px.
        float cellSize = Math.min((getWidth() - ((weeks + 1) * 2.0f)) / (weeks + 2), (getHeight() - 12.0f) / 7);
        // On very small views the 4 px floor lets the grid run past the right or bottom edge.
        if (cellSize < 4.0f) {
            cellSize = 4.0f;
        }
        // The first column starts on a Monday, so it can hold up to six days before start; those
        // days are looked up and drawn like any other.
        LocalDate weekStart = start.with(DayOfWeek.MONDAY);
        int column = 0;
        while (!weekStart.isAfter(now)) {
            int row = 0;
            while (row < 7) {
                LocalDate day = weekStart.plusDays(row);
                // The final column stops at today, so its later weekday rows are left empty.
                if (day.isAfter(now)) {
                    break;
                }
                Integer num = (Integer) this.counts.get(day.toString());
                int count = num != null ? num.intValue() : 0;
                // A missing or non-positive count is painted with the background color, so it
                // shows as a blank square.
                this.paint.setColor(count <= 0 ? this.backgroundColor : this.colorScheme == ColorScheme.ANKI ? ankiLevelColor(count) : otherLevelColor(count));
                // Weeks run left to right and weekdays run top to bottom from Monday, with 2 px
                // gaps and 2 px corner radii.
                float left = (cellSize + 2.0f) * column;
                float top = row * (cellSize + 2.0f);
                canvas.drawRoundRect(left, top, left + cellSize, top + cellSize, 2.0f, 2.0f, this.paint);
                row++;
            }
            weekStart = weekStart.plusWeeks(1L);
            column++;
        }
    }

    /**
     * Finds the first of nine thresholds, from 90% down to 10% of maxCount, that the count
     * reaches, and uses that threshold's index as the color index. With maxCount 20 the thresholds
     * are 18, 16, …, 2. A count of 5 first reaches 4, at index 7, which gives anki_l2.
     */
    public final int ankiLevelColor(int count) {
        int[] colors = this.ankiColors;
        // Guards against a non-positive maximum by returning the strongest color.
        if (this.maxCount <= 0) {
            if (colors.length == 0) {
                throw new NoSuchElementException("Array is empty.");
            }
            return colors[0];
        }
        // Thresholds at 90%, 80%, ... 10% of the maximum count
        StepProgression progression = new StepProgression(9, 1, -1);
        ArrayList thresholds = new ArrayList(CollectionsKt.collectionSizeOrDefault(progression, 10));
        StepProgressionIterator iterator = progression.iterator();
        // Each pass adds the current value. After adding finalElement the loop clears hasNext;
        // otherwise it sets next to value plus step.
        while (iterator.hasNext) {
            int value = iterator.next;
            if (value == iterator.finalElement) {
                if (!iterator.hasNext) {
                    throw new NoSuchElementException();
                }
                iterator.hasNext = false;
            } else {
                iterator.next = iterator.step + value;
            }
            // Integer times value, divided as a double. With maxCount 20 and value 9 this gives
            // 18.0.
            thresholds.add(Double.valueOf(this.maxCount * value / 10.0d));
        }
        List list = CollectionsKt.toList(thresholds);
        int size = list.size();
        for (int level = 0; level < size; level++) {
            if (count >= ((Number) list.get(level)).doubleValue()) {
                // The ten colors cover all nine level indexes, so the clamp never lowers an index
                // here.
                return colors[Math.min(level, colors.length - 1)];
            }
        }
        if (colors.length == 0) {
            throw new NoSuchElementException("Array is empty.");
        }
        // Reached for counts below 10% of the maximum; for example, 1 out of 20 gets anki_l0.
        return colors[colors.length - 1];
    }

    /**
     * Uses thresholds at 80%, 60%, 40% and 20% of maxCount, then a fixed 1.0. With maxCount 10 the
     * thresholds are 8, 6, 4, 2 and 1, so a count of 3 stops at index 3, which gives heat_1.
     */
    public final int otherLevelColor(int count) {
        int[] colors = this.otherColors;
        if (this.maxCount <= 0) {
            if (colors.length == 0) {
                throw new NoSuchElementException("Array is empty.");
            }
            return colors[0];
        }
        // The fixed last threshold of 1.0 gives every count of 1 or more a color from the array.
        // When maxCount is 1, a count of 1 already reaches 0.8 and takes the strongest color.
        List thresholds = CollectionsKt.listOf(new Double[]{Double.valueOf(this.maxCount * 0.8d), Double.valueOf(this.maxCount * 0.6d), Double.valueOf(this.maxCount * 0.4d), Double.valueOf(this.maxCount * 0.2d), Double.valueOf(1.0d)});
        int size = thresholds.size();
        for (int level = 0; level < size; level++) {
            if (count >= ((Number) thresholds.get(level)).doubleValue()) {
                return colors[Math.min(level, colors.length - 1)];
            }
        }
        if (colors.length == 0) {
            throw new NoSuchElementException("Array is empty.");
        }
        // Reached only when the count is below 1; onDraw never passes such counts.
        return colors[colors.length - 1];
    }
}
