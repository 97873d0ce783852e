/*
 * All collection access runs on one single-thread executor, so refreshes, imports and random-card
 * queries run one at a time, in the order they were submitted, and never overlap a file replace.
 * refresh and importCollection both go through install, which writes the incoming bytes to a side
 * file, reads them, and only then moves them over the kept copy. The decoded State is published on
 * the state flow. Failures become string-resource ids on the event flow.
 */
package dashboard;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import androidx.lifecycle.AndroidViewModel;

import com.lanvitor.ankidashboard.R;
import com.lanvitor.ankidashboard.ui.SyncSettingsActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Pair;
import kotlin.text.StringsKt;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.SharedFlowKt;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * Keeps the app's copy of an Anki collection and reads it off the main thread. state holds what
 * the collection holds (null while there is none); events carries messages (string ids) and
 * random cards (id, first field).
 */
public final class MainViewModel extends AndroidViewModel {
    /**
     * Starts null, which render draws as the empty dashboard; the state flow is thread-safe, so
     * setValue may run on the executor thread.
     */
    public final MutableStateFlow state = StateFlowKt.MutableStateFlow(null);
    /**
     * No replay and a buffer of 16. tryEmit never suspends: it drops an event when the buffer is
     * full, and an event emitted while nothing collects is lost.
     */
    public final MutableSharedFlow events = SharedFlowKt.MutableSharedFlow(0, 16, BufferOverflow.SUSPEND);
    /**
     * The single worker serialises all file and database work of this view model.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final File collection;

    public MainViewModel(Application application) {
        super(application);
        // The kept copy lives in app-private storage and outlasts launches, so refresh can reload
        // it without a download.
        collection = new File(application.getFilesDir(), "collection.anki2");
    }

    @Override
    protected void onCleared() {
        // shutdown lets queued tasks finish but accepts no new ones.
        executor.shutdown();
    }

    /** Downloads the collection from the sync address when one is set, then reloads it. */
    public void refresh() {
        executor.execute(() -> {
            String address = SyncSettingsActivity.address(getApplication());
            // A blank address skips the download and falls through to reloading the kept copy.
            if (!StringsKt.isBlank(address)) {
                try (InputStream in = new URL(address).openStream()) {
                    // The return skips the reload. On failure, the catch emits a message and
                    // execution continues to reload the copy kept earlier, so the last good
                    // collection is still shown.
                    state.setValue(install(in));
                    return;
                } catch (Exception e) {
                    events.tryEmit(R.string.sync_failed);
                }
            }
            try {
                // No copy yet gives a null state, the empty dashboard.
                state.setValue(collection.exists() ? read(collection) : null);
            } catch (Exception e) {
                // A copy that fails to read clears the dashboard instead of leaving the previous
                // state shown.
                state.setValue(null);
                events.tryEmit(R.string.not_a_collection);
            }
        });
    }

    public void importCollection(Uri uri) {
        executor.execute(() -> {
            try (InputStream in = getApplication().getContentResolver().openInputStream(uri)) {
                state.setValue(install(in));
            } catch (Exception e) {
                // On failure the kept copy and the state stay as they were, because install
                // replaces the copy only after a successful read.
                events.tryEmit(R.string.not_a_collection);
            }
        });
    }

    /** Emits a card of the deck, or of any deck for "All decks", drawn at random. */
    public void randomCard(String deck) {
        executor.execute(() -> {
            // The first argument is the deck and the second is the all-decks label. So ? IN (?,
            // d.name) matches every card when the label was passed, and otherwise only cards whose
            // deck name equals the argument.
            String sql = "SELECT c.id, n.flds FROM cards c JOIN notes n ON n.id = c.nid JOIN decks d ON d.id = c.did"
                    + " WHERE ? IN (?, d.name) ORDER BY random() LIMIT 1";
            try (SQLiteDatabase db = open(collection);
                    Cursor cursor = db.rawQuery(sql, new String[]{deck, getApplication().getString(R.string.all_decks)})) {
                // A note's fields are joined by a separator character, so splitting and keeping
                // index 0 gives the first field. No row gives the no-cards message.
                events.tryEmit(cursor.moveToFirst() ? new Pair(cursor.getLong(0), cursor.getString(1).split("\u001f")[0]) : R.string.no_cards);
            } catch (Exception e) {
                // Any failure, such as no copy to open, is also reported as no cards.
                events.tryEmit(R.string.no_cards);
            }
        });
    }

    /** Puts the stream's bytes in place of the app's copy once they read as a collection; else the copy stays. */
    State install(InputStream in) throws Exception {
        // The side file sits beside the kept copy, in the same directory.
        File download = new File(collection.getPath() + ".new");
        try {
            // REPLACE_EXISTING overwrites a side file left over from an earlier failed attempt.
            Files.copy(in, download.toPath(), StandardCopyOption.REPLACE_EXISTING);
            // Reading before the move is the check; if read throws, the kept copy is never
            // touched.
            State read = read(download);
            Files.move(download.toPath(), collection.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return read;
        } finally {
            // After a successful move the side file is gone and delete just returns false; after a
            // failure it removes the partial download.
            download.delete();
        }
    }

    /**
     * Read-only open shared by loading and the random-card query; every caller closes the returned
     * database with try-with-resources.
     */
    static SQLiteDatabase open(File file) {
        // No error handler that deletes the file: a copy that fails to read is kept as it is.
        return SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY, db -> {
        });
    }

    /**
     * Builds a State holding all deck names, sorted, and one Review per revlog row joined to its
     * card's deck. A file that is not such a database makes open or rawQuery throw, which install
     * and refresh rely on.
     */
    static State read(File file) {
        State state = new State();
        try (SQLiteDatabase db = open(file);
                Cursor decks = db.rawQuery("SELECT name FROM decks ORDER BY name", null);
                Cursor reviews = db.rawQuery("SELECT r.id, r.ease, r.time, d.name FROM revlog r"
                        + " JOIN cards c ON c.id = r.cid JOIN decks d ON d.id = c.did", null)) {
            while (decks.moveToNext()) {
                state.decks.add(decks.getString(0));
            }
            while (reviews.moveToNext()) {
                // The revlog id is read as epoch milliseconds, and the day is that instant's date
                // in the device zone; e.g. 23:30 UTC falls on the next day in a zone two hours
                // ahead.
                LocalDate day = Instant.ofEpochMilli(reviews.getLong(0)).atZone(ZoneId.systemDefault()).toLocalDate();
                // Ease above 1 counts as correct, so only ease 1 is a miss. The time column is
                // kept as the milliseconds spent.
                state.reviews.add(new Review(reviews.getString(3), day, reviews.getInt(1) > 1, reviews.getLong(2)));
            }
        }
        return state;
    }

    /** What the dashboard shows of a collection: its decks by name and its reviews. */
    public static final class State {
        public final List<String> decks = new ArrayList<>();
        public final List<Review> reviews = new ArrayList<>();
    }

    /**
     * One review: its deck name, its local day, whether it passed, and the time spent in
     * milliseconds.
     */
    public static final class Review {
        public final String deck;
        public final LocalDate day;
        public final boolean correct;
        public final long millis;

        Review(String deck, LocalDate day, boolean correct, long millis) {
            this.deck = deck;
            this.day = day;
            this.correct = correct;
            this.millis = millis;
        }
    }
}
