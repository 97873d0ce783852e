/*
 * Gives the charts a shared look. The combined chart goes through the same bar-chart path, which
 * only sets the background from the heatmap colour resource.
 */
package dashboard;

import android.content.Context;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.CombinedChart;
import com.lanvitor.ankidashboard.R;

/** The charts' common look: the heatmaps' background. */
public final class ChartStyler {
    public static void styleCombinedChart(Context context, CombinedChart chart) {
        styleBarChart(context, chart);
    }

    public static void styleBarChart(Context context, BarLineChartBase chart) {
        chart.setBackgroundColor(context.getColor(R.color.heatmap_bg));
    }
}
