/*
 * Holds the dashboard's views as fields. The constructor takes every view in one fixed positional
 * order and keeps only the ones the dashboard uses. Parameter names differ from field names, so
 * the mapping lives only in the assignments below. A caller must pass views in exactly this order:
 * neighbours of the same type, such as the TextViews or the Buttons, would be swapped without any
 * compile error. The remaining parameters are accepted and not stored.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.google.android.material.appbar.MaterialToolbar;
import com.lanvitor.ankidashboard.ui.CalendarHeatmapView;

/** The views of activity_main that the dashboard uses, taken in the layout's id order. */
public final class ActivityMainBinding {
    public final CombinedChart combinedChart;
    public final RecyclerView horizontalList;
    public final RecyclerView verticalList;
    public final ImageButton menuButton;
    public final CalendarHeatmapView reviewsHeatmap;
    public final BarChart barChart;
    public final Button refreshButton;
    public final Button randomCardButton;
    public final View randomCardDialog;
    public final TextView randomCardIdText;
    public final FrameLayout randomCardPageContainer;
    public final Button discardCardButton;
    public final CalendarHeatmapView minutesHeatmap;
    public final MaterialToolbar toolbar;
    public final CombinedChart secondCombinedChart;
    public final TextView txtAiNoData;

    public ActivityMainBinding(CoordinatorLayout rootView, TextView btnGraph1, LinearLayout btnGraph1Browse,
            CombinedChart btnGraph1Color, TextView btnGraph2, TextView btnGraph2Ease, TextView btnGraph2Sched,
            RecyclerView barAiActivity, TextView btnAiAccTag, TextView btnAiObjective, LinearLayout btnAiObjective2,
            TextView btnAiObjectiveStudious, TextView btnGraph1ColorA, TextView btnGraph1ColorB,
            RecyclerView listAiActivity, ImageButton mainMenu, FrameLayout graphAiContainer, TextView mainAbout,
            ScrollView mainDouble, CalendarHeatmapView mainGraph1, BarChart mainGraph2, Button refreshBtn,
            Button randomCardBtn, View randomCardDialog, TextView randomCardIdText,
            FrameLayout randomCardPageContainer, Button rndCardDiscardBtn, CalendarHeatmapView ryVs,
            TextView txtAiHeading, LinearLayout txtAiLevels, TextView txtAiObjective, MaterialToolbar topAppBar,
            CombinedChart txtAiActPct, TextView txtAiNoData) {
        // btnGraph1Color becomes the first combined chart and txtAiActPct the second. Both are
        // CombinedChart, so swapped arguments would compile and put the reviews-and-percent data
        // in place of the minutes-and-seconds data.
        this.combinedChart = btnGraph1Color;
        // barAiActivity is the horizontal list and listAiActivity the vertical one; MainActivity
        // attaches the bar and list adapters to them.
        this.horizontalList = barAiActivity;
        this.verticalList = listAiActivity;
        this.menuButton = mainMenu;
        // mainGraph1 receives review counts with the ANKI scheme, while ryVs, assigned below,
        // receives minutes with the GITHUB scheme.
        this.reviewsHeatmap = mainGraph1;
        // mainGraph2 is the plain bar chart that render fills with reviews per day.
        this.barChart = mainGraph2;
        // refreshBtn, randomCardBtn and rndCardDiscardBtn are all Buttons, told apart only by
        // their position in the call.
        this.refreshButton = refreshBtn;
        this.randomCardButton = randomCardBtn;
        // The dialog, its id text and its page container are what EventCollector fills and shows
        // when a card arrives.
        this.randomCardDialog = randomCardDialog;
        this.randomCardIdText = randomCardIdText;
        this.randomCardPageContainer = randomCardPageContainer;
        this.discardCardButton = rndCardDiscardBtn;
        this.minutesHeatmap = ryVs;
        this.toolbar = topAppBar;
        this.secondCombinedChart = txtAiActPct;
        // txtAiNoData is the note render shows while there are no reviews at all.
        this.txtAiNoData = txtAiNoData;
    }
}
