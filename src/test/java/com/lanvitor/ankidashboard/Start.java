/*
 * Runs the app once and saves the drawn screen as a PNG. Settings are saved before the dashboard
 * exists, and the collection is imported by calling the view model directly rather than through
 * the picker. Each step is followed by DashboardTest.settle, so drawing waits for the work.
 */
package com.lanvitor.ankidashboard;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import com.lanvitor.ankidashboard.ui.MainActivity;
import com.lanvitor.ankidashboard.ui.SyncSettingsActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): sets the sync address given as -Dsync=URL on the settings screen, opens the
 * dashboard, imports the collection given as -Dcollection=FILE, and writes target/screen.png.
 * Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1500dp")
public class Start {
    @Test
    public void start() throws Exception {
        if (System.getProperty("sync") != null) {
            SyncSettingsActivity settings = Robolectric.setupActivity(SyncSettingsActivity.class);
            settings.addressField.setText(System.getProperty("sync"));
            settings.saveButton.performClick();
        }
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Startup work is let finish before the import is queued.
        DashboardTest.settle(activity);
        if (System.getProperty("collection") != null) {
            activity.getViewModel().importCollection(Uri.fromFile(new File(System.getProperty("collection"))));
            DashboardTest.settle(activity);
        }
        View screen = activity.getWindow().getDecorView();
        // The bitmap matches the decor view's laid-out size; createBitmap throws if either side is
        // 0.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and target must already exist,
        // or FileOutputStream throws FileNotFoundException.
        File file = new File("target/screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + file);
    }
}
