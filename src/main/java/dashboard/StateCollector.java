/*
 * Runs as the body of a coroutine that collects the view model's state flow and calls render for
 * each value; BarClickHandler also calls render directly. render counts reviews per deck for both
 * lists, then narrows to the selected deck to build per-day totals. Those totals feed both
 * heatmaps and, for the last 30 days, three charts; the deck entries then go to both adapters. The
 * selections pass through MainActivity.pickValues with the current deck options on every render,
 * before the deck is read.
 */
package dashboard;

import android.view.View;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.lanvitor.ankidashboard.R;
import com.lanvitor.ankidashboard.ui.MainActivity;

import databinding.ActivityMainBinding;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/** Collects the view model's state in the activity's lifecycle scope and renders each one. */
public final class StateCollector implements Function2 {
    /** The key of the deck in MainActivity.selections. */
    public static final String DECK = "deck";
    public final MainActivity activity;

    public StateCollector(MainActivity activity, Continuation continuation) {
        this.activity = activity;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        // Every emitted state, starting with the current one, which is null at first, redraws the
        // whole dashboard.
        return activity.getViewModel().state.collect((state, next) -> {
            render(activity, (MainViewModel.State) state);
            return Unit.INSTANCE;
        }, (Continuation) continuation);
    }

    /** Shows the state, or the empty dashboard for null, for the selected deck. */
    public static void render(MainActivity activity, MainViewModel.State state) {
        ActivityMainBinding binding = activity.binding;
        // A null state is drawn with no decks and no reviews, so only the all-decks option
        // remains.
        List<MainViewModel.Review> reviews = state == null ? Collections.emptyList() : state.reviews;
        String allDecks = activity.getString(R.string.all_decks);
        // Each deck option, "All decks" first, to its {reviews, correct reviews}.
        Map<String, long[]> decks = new LinkedHashMap<>();
        // LinkedHashMap keeps insertion order, so all decks comes first, followed by the names in
        // the sorted order read from the collection.
        decks.put(allDecks, new long[2]);
        for (String deck : state == null ? Collections.<String>emptyList() : state.decks) {
            decks.put(deck, new long[2]);
        }
        // The options under the deck key are the current deck names, all decks first; the result
        // replaces the selections before the deck is read from them.
        activity.selections = MainActivity.pickValues(Collections.singleton(DECK),
                Collections.singletonMap(DECK, new ArrayList<>(decks.keySet())), (Map) activity.selections);
        String selected = (String) ((Map) activity.selections).get(DECK);
        // The selected deck's days to their {reviews, correct reviews, milliseconds}.
        Map<LocalDate, long[]> days = new TreeMap<>();
        for (MainViewModel.Review review : reviews) {
            // Each review is counted twice, once for all decks and once for its own deck; e.g.
            // three reviews in one deck, two of them correct, add {3, 2} to both.
            for (long[] counts : new long[][]{decks.get(allDecks), decks.get(review.deck)}) {
                counts[0]++;
                counts[1] += review.correct ? 1 : 0;
            }
            if (selected.equals(allDecks) || selected.equals(review.deck)) {
                // TreeMap keeps days ascending, so the heatmap lists run from the earliest
                // reviewed day onward.
                long[] day = days.computeIfAbsent(review.day, key -> new long[3]);
                day[0]++;
                day[1] += review.correct ? 1 : 0;
                day[2] += review.millis;
            }
        }
        // The no-data note depends on all reviews, not on the selected deck, so a deck without
        // reviews still hides it when other decks have some.
        binding.txtAiNoData.setVisibility(reviews.isEmpty() ? View.VISIBLE : View.GONE);

        List<Pair> reviewsPerDay = new ArrayList<>();
        List<Pair> minutesPerDay = new ArrayList<>();
        days.forEach((day, counts) -> {
            reviewsPerDay.add(new Pair(day.toString(), (int) counts[0]));
            // Only days with at least one review reach the heatmaps; days without reviews are left
            // out of these lists.
            minutesPerDay.add(new Pair(day.toString(), minutes(counts)));
        });
        binding.reviewsHeatmap.setData(reviewsPerDay, ColorScheme.ANKI);
        binding.minutesHeatmap.setData(minutesPerDay, ColorScheme.GITHUB);

        ArrayList<String> labels = new ArrayList<>();
        List<BarEntry> reviewBars = new ArrayList<>();
        List<BarEntry> minuteBars = new ArrayList<>();
        List<Entry> percentCorrect = new ArrayList<>();
        List<Entry> secondsPerReview = new ArrayList<>();
        // The window is the 30 days ending today: index 0 is 29 days ago and index 29 is today. A
        // day without reviews gets fresh zero counts, so its bars and line points are 0.
        for (int i = 0; i < 30; i++) {
            LocalDate day = LocalDate.now().minusDays(29 - i);
            long[] counts = days.getOrDefault(day, new long[3]);
            labels.add(day.toString());
            reviewBars.add(new BarEntry(i, counts[0]));
            minuteBars.add(new BarEntry(i, minutes(counts)));
            // Percent correct is a float here, e.g. 7 of 9 gives about 77.8, unlike the list's
            // whole-number 77.
            percentCorrect.add(new Entry(i, counts[0] == 0 ? 0 : counts[1] * 100f / counts[0]));
            // Average seconds per review, e.g. 3 reviews totalling 45000 ms give 45000 / 1000 / 3
            // = 15.
            secondsPerReview.add(new Entry(i, counts[0] == 0 ? 0 : counts[2] / 1000f / counts[0]));
        }
        // Each chart gets its own reviews data set, built by a separate bars call.
        binding.barChart.setData(new BarData(bars(activity, reviewBars, R.string.reviews)));
        binding.combinedChart.setData(combined(activity, bars(activity, reviewBars, R.string.reviews), percentCorrect, R.string.percent_correct));
        binding.secondCombinedChart.setData(combined(activity, bars(activity, minuteBars, R.string.minutes), secondsPerReview, R.string.seconds_per_review));
        // The labels are thinned once, and the same array formats the x axis of all three charts,
        // whose indices 0 to 29 match the label positions.
        String[] thinLabels = MainActivity.thinLabels(labels);
        for (BarLineChartBase chart : new BarLineChartBase[]{binding.barChart, binding.combinedChart, binding.secondCombinedChart}) {
            chart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(thinLabels));
        }

        // A fresh list is set on every render, and notifyDataSetChanged rebinds every row.
        activity.barAdapter.items = new ArrayList<>(decks.entrySet());
        activity.barAdapter.selectedIds = (Map) activity.selections;
        activity.barAdapter.notifyDataSetChanged();
        // The vertical list is a view of the same list minus its first entry, so it shows only
        // real decks; with no decks, the range 1 to 1 is empty.
        activity.listAdapter.items = activity.barAdapter.items.subList(1, decks.size());
        activity.listAdapter.selectedIds = (Map) activity.selections;
        activity.listAdapter.notifyDataSetChanged();
    }

    /** Minutes studied, rounded up. */
    static int minutes(long[] counts) {
        // Adding 59999 before dividing by 60000 rounds up: 60001 ms gives 2 minutes, 60000 ms
        // gives 1, and 0 gives 0.
        return (int) ((counts[2] + 59999) / 60000);
    }

    static BarDataSet bars(MainActivity activity, List<BarEntry> entries, int label) {
        BarDataSet set = new BarDataSet(entries, activity.getString(label));
        set.setColor(activity.getColor(R.color.anki_l4));
        return set;
    }

    /**
     * Puts the bar set and one line set, coloured apart from the bars, into a single combined data
     * object.
     */
    static CombinedData combined(MainActivity activity, BarDataSet bars, List<Entry> line, int label) {
        LineDataSet set = new LineDataSet(line, activity.getString(label));
        set.setColor(activity.getColor(R.color.heat_4));
        CombinedData data = new CombinedData();
        data.setData(new BarData(bars));
        data.setData(new LineData(set));
        return data;
    }
}
