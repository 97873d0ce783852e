package com.lanvitor.ankidashboard;

import static org.junit.Assert.assertEquals;

import android.view.Menu;
import android.view.View;

import com.lanvitor.ankidashboard.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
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
