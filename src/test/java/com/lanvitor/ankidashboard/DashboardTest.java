/*
 * Robolectric tests that drive the dashboard as a user would. collection() writes a small SQLite
 * collection file, pick() feeds its URI through the menu's picker, and settle() waits for the view
 * model's executor and then the main looper. Only after that do the assertions read heatmap
 * counts, chart entries, axis labels and list rows. The static helpers pickValues and thinLabels
 * are checked directly.
 */
package com.lanvitor.ankidashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvitor.ankidashboard.ui.CalendarHeatmapView;
import com.lanvitor.ankidashboard.ui.MainActivity;

import dashboard.ColorScheme;

import databinding.ActivityMainBinding;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    /** Waits for the view model's work, then runs what it posted to the main thread. */
    static void settle(MainActivity activity) throws Exception {
        // get() blocks until this empty task has run; with tasks run in submission order, the
        // import queued earlier has then finished too.
        activity.getViewModel().executor.submit(() -> { }).get();
        // Without this, results posted to the main thread would not yet be on screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Imports through the menu's picker, which returns uri, or is cancelled for null. */
    static void pick(MainActivity activity, Uri uri) throws Exception {
        // If the click starts no activity for result, the next line throws a NullPointerException.
        shadowOf(activity).clickMenuItem(1003);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, uri == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, new Intent().setData(uri));
        settle(activity);
    }

    /**
     * Only rows laid out as children are read, so rows scrolled off are missing.
     */
    static List<String> texts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    /**
     * Noon keeps the +1 and +2 ms offsets used below on the same local day.
     */
    static long at(int daysAgo) {
        return LocalDate.now().minusDays(daysAgo).atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** Default: 3 reviews today (1 wrong, 20 s each); Spanish: 2 reviews 2 days ago (1 wrong, 45 s and 30 s). */
    static File collection(Context context, boolean reviews) {
        // Deleting first lets each call start empty; otherwise CREATE TABLE would fail on the
        // previous file's tables.
        File file = new File(context.getCacheDir(), "test.anki2");
        file.delete();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE decks (id INTEGER PRIMARY KEY, name TEXT)");
        db.execSQL("CREATE TABLE notes (id INTEGER PRIMARY KEY, flds TEXT)");
        db.execSQL("CREATE TABLE cards (id INTEGER PRIMARY KEY, nid INTEGER, did INTEGER)");
        db.execSQL("CREATE TABLE revlog (id INTEGER PRIMARY KEY, cid INTEGER, ease INTEGER, time INTEGER)");
        db.execSQL("INSERT INTO decks VALUES (?, ?), (?, ?)", new Object[]{1, "Default", 2, "Spanish"});
        db.execSQL("INSERT INTO notes VALUES (?, ?), (?, ?)", new Object[]{100, "<b>hola</b>\u001fhello", 200, "gato\u001fcat"});
        // Card 10 is in Default and card 20 in Spanish.
        db.execSQL("INSERT INTO cards VALUES (?, ?, ?), (?, ?, ?)", new Object[]{10, 100, 1, 20, 200, 2});
        if (reviews) {
            // Ids are review times in epoch ms, with +1 and +2 keeping them unique; ease 1 is
            // wrong and time is in ms. Default has eases 3, 1, 4 today for 60 s, and Spanish has
            // 2, 1 two days ago for 75 s.
            db.execSQL("INSERT INTO revlog VALUES (?, 10, 3, 20000), (?, 10, 1, 20000), (?, 10, 4, 20000), (?, 20, 2, 45000), (?, 20, 1, 30000)",
                    new Object[]{at(0), at(0) + 1, at(0) + 2, at(2), at(2) + 1});
        }
        db.close();
        return file;
    }

    @Test
    public void opensWithMenuAndNoData() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Menu menu = activity.binding.toolbar.getMenu();
        // With nothing imported, the no-data text shows.
        assertEquals(3, menu.size());
        assertEquals("Sync", menu.getItem(0).getTitle().toString());
        assertEquals("Settings", menu.getItem(1).getTitle().toString());
        assertEquals("Import", menu.getItem(2).getTitle().toString());
        assertEquals(View.VISIBLE, activity.binding.txtAiNoData.getVisibility());
    }

    @Test
    public void heatmapLevelColours() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        CalendarHeatmapView view = activity.binding.reviewsHeatmap;
        // Levels are checked against the counts set just before: with 50 under ANKI, 42 expects l8
        // and 3 expects l0; with 10 under GITHUB, 5 expects heat_2.
        view.setData(List.of(new Pair("2026-01-01", 50)), ColorScheme.ANKI);
        assertEquals(activity.getColor(R.color.anki_l8), view.ankiLevelColor(42));
        assertEquals(activity.getColor(R.color.anki_l0), view.ankiLevelColor(3));
        view.setData(List.of(new Pair("2026-01-01", 10)), ColorScheme.GITHUB);
        assertEquals(activity.getColor(R.color.heat_2), view.otherLevelColor(5));
        assertEquals(activity.getColor(R.color.heat_4), view.otherLevelColor(10));
    }

    @Test
    public void showsTheCollectionPerDeck() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        pick(activity, Uri.fromFile(collection(activity, true)));
        ActivityMainBinding binding = activity.binding;
        String today = LocalDate.now().toString();
        String twoDaysAgo = LocalDate.now().minusDays(2).toString();
        assertEquals(View.GONE, binding.txtAiNoData.getVisibility());
        assertEquals(Map.of(today, 3, twoDaysAgo, 2), binding.reviewsHeatmap.counts);
        // 60 s gives 1 minute and 75 s gives 2, so a part minute counts whole.
        assertEquals(Map.of(today, 1, twoDaysAgo, 2), binding.minutesHeatmap.counts);
        // Index 29 is today and 27 is two days ago.
        assertEquals(3f, binding.barChart.getData().getDataSetByIndex(0).getEntryForIndex(29).getY(), 0);
        assertEquals(2f, binding.barChart.getData().getDataSetByIndex(0).getEntryForIndex(27).getY(), 0);
        assertEquals(twoDaysAgo.substring(5), binding.barChart.getXAxis().getValueFormatter().getValues()[27]);
        assertEquals("", binding.barChart.getXAxis().getValueFormatter().getValues()[29]);
        // Two days ago, 1 correct of 2 is 50%, and 75 s over 2 reviews is 37.5 s.
        assertEquals(50f, binding.combinedChart.getData().getDataSetByIndex(1).getEntryForIndex(27).getY(), 0);
        assertEquals(2f, binding.secondCombinedChart.getData().getDataSetByIndex(0).getEntryForIndex(27).getY(), 0);
        assertEquals(37.5f, binding.secondCombinedChart.getData().getDataSetByIndex(1).getEntryForIndex(27).getY(), 0);
        // All decks leads with 3 + 2 = 5.
        assertEquals(List.of("All decks\n5 reviews", "Default\n3 reviews", "Spanish\n2 reviews"), texts(binding.horizontalList));
        // 2 of 3 is 66.7%, shown as 66: cut, not rounded.
        assertEquals(List.of("Default: 3 reviews, 66% correct", "Spanish: 2 reviews, 50% correct"), texts(binding.verticalList));

        // The third chip is Spanish, so only its day remains.
        binding.horizontalList.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Map.of(twoDaysAgo, 2), binding.reviewsHeatmap.counts);
        assertEquals(0f, binding.barChart.getData().getDataSetByIndex(0).getEntryForIndex(29).getY(), 0);
        assertEquals(activity.getColor(R.color.heat_0), ((ColorDrawable) binding.verticalList.getChildAt(1).getBackground()).getColor());
        assertEquals(activity.getColor(R.color.anki_l0), ((ColorDrawable) binding.verticalList.getChildAt(0).getBackground()).getColor());
    }

    @Test
    public void cancelledOrUnreadableImportChangesNothing() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        pick(activity, null);
        assertNull(ShadowToast.getLatestToast());
        File file = new File(activity.getCacheDir(), "notes.txt");
        // The file is readable but not a database, so this takes the error path, not the cancel
        // path.
        Files.writeString(file.toPath(), "not a collection");
        pick(activity, Uri.fromFile(file));
        assertEquals("Not an Anki collection", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.binding.txtAiNoData.getVisibility());
    }

    @Test
    public void pickValuesKeepsValidValues() {
        Map<String, List<String>> options = Map.of("deck", List.of("x", "y"), "tag", List.of());
        LinkedHashSet<String> keys = new LinkedHashSet<>(List.of("deck", "tag", "none"));
        // A listed value stays, empty options keep any nonblank value, and a key with no value
        // gets empty text.
        assertEquals(Map.of("deck", "y", "tag", "z", "none", ""), MainActivity.pickValues(keys, options, Map.of("deck", "y", "tag", "z")));
        // An unlisted value falls back to the first option, and a blank one becomes empty.
        assertEquals(Map.of("deck", "x", "tag", "", "none", ""), MainActivity.pickValues(keys, options, Map.of("deck", "z", "tag", " ")));
    }

    @Test
    public void thinLabelsKeepsEveryNthTail() {
        List<String> twelve = new ArrayList<>(java.util.Collections.nCopies(12, "abcdefgh"));
        assertEquals(twelve, Arrays.asList(MainActivity.thinLabels(new ArrayList<>(twelve))));
        ArrayList<String> thirteen = new ArrayList<>(twelve);
        thirteen.add("ab");
        // Past 12 labels, kept ones are cut to their last five characters, abcdefgh to defgh, and
        // shorter ones stay whole.
        assertEquals("defgh", MainActivity.thinLabels(thirteen)[11]);
        assertEquals("ab", MainActivity.thinLabels(thirteen)[12]);
        String[] twentyFive = MainActivity.thinLabels(new ArrayList<>(java.util.Collections.nCopies(25, "abcdefgh")));
        // With 25 labels, the second is blanked while the first and last stay.
        assertEquals(List.of("defgh", "", "defgh"), Arrays.asList(twentyFive[0], twentyFive[1], twentyFive[24]));
    }
}
