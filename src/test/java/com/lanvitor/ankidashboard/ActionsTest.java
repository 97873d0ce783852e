/*
 * Drives MainActivity under Robolectric through its user actions: saving sync settings and the
 * download that follows, backing out of settings, a failed sync, drawing and discarding a random
 * card, and opening the menu. Every action that starts work on the view model's executor is
 * followed by DashboardTest.settle before the assertions. The collections come from
 * DashboardTest.collection. The sync test serves a real collection over a local HTTP server and
 * counts the requests it gets.
 */
package com.lanvitor.ankidashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.lanvitor.ankidashboard.ui.MainActivity;
import com.lanvitor.ankidashboard.ui.SyncSettingsActivity;
import com.sun.net.httpserver.HttpServer;

import databinding.ActivityMainBinding;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActionsTest {
    @Test
    public void settingsSavedSyncsFromTheAddress() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        byte[] bytes = Files.readAllBytes(DashboardTest.collection(activity, true).toPath());
        AtomicInteger downloads = new AtomicInteger();
        // Port 0 lets the system pick a free port; the handler counts requests, so the test can
        // tell whether a sync downloaded.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/collection.anki2", exchange -> {
            downloads.incrementAndGet();
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // The address uses the port actually bound, read back after start.
        String address = "http://127.0.0.1:" + server.getAddress().getPort() + "/collection.anki2";
        try {
            shadowOf(activity).clickMenuItem(1002);
            // The intent started for a result is reused both to build the settings screen directly
            // and to deliver that screen's result back.
            Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
            SyncSettingsActivity settings = Robolectric.buildActivity(SyncSettingsActivity.class, intent).setup().get();
            settings.addressField.setText(address);
            settings.saveButton.performClick();
            assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
            // The result is delivered to the main activity by hand, which runs ResultCallback's
            // refresh and so one download.
            shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
            DashboardTest.settle(activity);
            assertEquals(1, downloads.get());
            // A loaded collection with reviews hides the no-data note.
            assertEquals(View.GONE, activity.binding.txtAiNoData.getVisibility());

            // Back keeps the address and asks for no sync.
            settings = Robolectric.buildActivity(SyncSettingsActivity.class, intent).setup().get();
            // A new settings screen reads the address back from preferences, which shows that save
            // stored it.
            assertEquals(address, settings.addressField.getText().toString());
            settings.getOnBackPressedDispatcher().onBackPressed();
            assertEquals(Activity.RESULT_CANCELED, shadowOf(settings).getResultCode());
            shadowOf(activity).receiveResult(intent, Activity.RESULT_CANCELED, null);
            DashboardTest.settle(activity);
            // Still one download, because a cancelled result never reaches refresh.
            assertEquals(1, downloads.get());

            // A failed sync keeps the last copy.
            server.removeContext("/collection.anki2");
            shadowOf(activity).clickMenuItem(1001);
            DashboardTest.settle(activity);
            assertEquals("Sync failed", ShadowToast.getTextOfLatestToast());
            // The note stays hidden because the copy from the first sync is reloaded.
            assertEquals(View.GONE, activity.binding.txtAiNoData.getVisibility());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void randomCardOfTheSelectedDeckShownThenDiscarded() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        DashboardTest.pick(activity, Uri.fromFile(DashboardTest.collection(activity, false)));
        ActivityMainBinding binding = activity.binding;
        // Child 0 is all decks, so child 2 is the second real deck in sorted name order.
        binding.horizontalList.getChildAt(2).performClick();
        binding.randomCardButton.performClick();
        DashboardTest.settle(activity);
        assertEquals(View.VISIBLE, binding.randomCardDialog.getVisibility());
        // An exact id can only be expected if the selected deck holds a single card, since the
        // draw is random.
        assertEquals("20", binding.randomCardIdText.getText().toString());
        assertEquals("gato", ((TextView) binding.randomCardPageContainer.getChildAt(0)).getText().toString());
        binding.discardCardButton.performClick();
        assertEquals(View.GONE, binding.randomCardDialog.getVisibility());
    }

    @Test
    public void randomCardWithoutCardsGivesMessage() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // With no collection imported, the query finds no card and the view model emits the
        // no-cards message.
        activity.binding.randomCardButton.performClick();
        DashboardTest.settle(activity);
        assertEquals("No cards", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.binding.randomCardDialog.getVisibility());
    }

    @Test
    public void menuButtonOpensTheMenu() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.binding.menuButton.performClick();
        // Idling the main looper lets the posted menu opening run before the check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.binding.toolbar.isOverflowMenuShowing());
    }
}
