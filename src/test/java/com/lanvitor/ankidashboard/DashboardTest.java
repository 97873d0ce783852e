package com.lanvitor.ankidashboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.Menu;
import android.view.View;

import com.lanvitor.ankidashboard.ui.MainActivity;

import java.io.File;
import java.time.LocalDate;
import java.time.ZoneId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    /** Waits for the view model's work, then runs what it posted to the main thread. */
    static void settle(MainActivity activity) throws Exception {
        activity.getViewModel().executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static long at(int daysAgo) {
        return LocalDate.now().minusDays(daysAgo).atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** Default: 3 reviews today (1 wrong, 20 s each); Spanish: 2 reviews 2 days ago (1 wrong, 45 s and 30 s). */
    static File collection(Context context, boolean reviews) {
        File file = new File(context.getCacheDir(), "test.anki2");
        file.delete();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE decks (id INTEGER PRIMARY KEY, name TEXT)");
        db.execSQL("CREATE TABLE notes (id INTEGER PRIMARY KEY, flds TEXT)");
        db.execSQL("CREATE TABLE cards (id INTEGER PRIMARY KEY, nid INTEGER, did INTEGER)");
        db.execSQL("CREATE TABLE revlog (id INTEGER PRIMARY KEY, cid INTEGER, ease INTEGER, time INTEGER)");
        db.execSQL("INSERT INTO decks VALUES (?, ?), (?, ?)", new Object[]{1, "Default", 2, "Spanish"});
        db.execSQL("INSERT INTO notes VALUES (?, ?), (?, ?)", new Object[]{100, "<b>hola</b>\u001fhello", 200, "gato\u001fcat"});
        db.execSQL("INSERT INTO cards VALUES (?, ?, ?), (?, ?, ?)", new Object[]{10, 100, 1, 20, 200, 2});
        if (reviews) {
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
        assertEquals(3, menu.size());
        assertEquals("Sync", menu.getItem(0).getTitle().toString());
        assertEquals("Settings", menu.getItem(1).getTitle().toString());
        assertEquals("Import", menu.getItem(2).getTitle().toString());
        assertEquals(View.VISIBLE, activity.binding.txtAiNoData.getVisibility());
    }
}
