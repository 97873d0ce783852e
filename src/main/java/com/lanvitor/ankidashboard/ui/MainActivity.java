/*
 * Hosts the dashboard screen, binding its layout to a view model that supplies state and one-off
 * events. onCreate inflates the layout and requires every listed view, throwing if any is absent,
 * then builds the binding. After that it attaches adapters, styles the charts, wires the buttons
 * and starts two lifecycle-scoped collectors. It also asks the view model for a first refresh. The
 * options menu repeats the refresh and opens the settings screen or a document picker, whose
 * results return through the two launchers registered in the constructor. The view model is
 * created lazily on first use, and two static helpers pick option values and reduce the number of
 * chart labels.
 */
package com.lanvitor.ankidashboard.ui;

import collections.EmptyMapSingleton;

import com.lanvitor.ankidashboard.R;

import coroutines.CoroutineBuilders;

import dashboard.BarAdapter;
import dashboard.BarClickHandler;
import dashboard.ChartStyler;
import dashboard.ClickListener;
import dashboard.EventCollector;
import dashboard.ListAdapter;
import dashboard.MainViewModel;
import dashboard.Producer;
import dashboard.ResultCallback;
import dashboard.StateCollector;

import databinding.ActivityMainBinding;

import viewbinding.ViewFinder;

import viewmodels.ViewModelHolder;
import viewmodels.ViewModelLookup;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.google.android.material.appbar.MaterialToolbar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Reflection;
import kotlin.text.StringsKt;

public final class MainActivity extends AppCompatActivity {
    public static final int NO_FLAGS = 0;
    /**
     * Holds the view-model class, three producers and the cached instance; getViewModel reads and
     * fills it.
     */
    public final ViewModelHolder viewModelHolder;
    /**
     * Null until onCreate has found every required view; it is never assigned when a lookup fails.
     */
    public ActivityMainBinding binding;
    public final BarAdapter barAdapter;
    public final ListAdapter listAdapter;
    /**
     * Starts as an empty map.
     */
    public Object selections;
    /**
     * Both launchers are assigned in the constructor, and AndroidX requires
     * registerForActivityResult to run before the activity reaches STARTED.
     */
    public final ActivityResultLauncher importLauncher;
    public final ActivityResultLauncher settingsLauncher;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Inflated without a parent. The root must be a CoordinatorLayout, or the cast when the
        // binding is built throws ClassCastException.
        View rootView = getLayoutInflater().inflate(R.layout.activity_main, null, false);
        // id always holds the id of the view being looked up, so when a lookup returns null the
        // exception at the end names that id. Every view in this chain is required; the first
        // missing one stops the whole setup.
        int id = R.id.btnGraph1;
        // A view that exists under an id but has another class fails at its cast with
        // ClassCastException; it does not take the null path to the message at the end.
        TextView btnGraph1 = (TextView) ViewFinder.findChildViewById(rootView, R.id.btnGraph1);
        if (btnGraph1 != null) {
            id = R.id.btnGraph1Browse;
            LinearLayout btnGraph1Browse = (LinearLayout) ViewFinder.findChildViewById(rootView, R.id.btnGraph1Browse);
            if (btnGraph1Browse != null) {
                id = R.id.btnGraph1Color;
                CombinedChart btnGraph1Color = (CombinedChart) ViewFinder.findChildViewById(rootView, R.id.btnGraph1Color);
                if (btnGraph1Color != null) {
                    id = R.id.btnGraph2;
                    TextView btnGraph2 = (TextView) ViewFinder.findChildViewById(rootView, R.id.btnGraph2);
                    if (btnGraph2 != null) {
                        id = R.id.btnGraph2Ease;
                        TextView btnGraph2Ease = (TextView) ViewFinder.findChildViewById(rootView, R.id.btnGraph2Ease);
                        if (btnGraph2Ease != null) {
                            id = R.id.btnGraph2Sched;
                            TextView btnGraph2Sched = (TextView) ViewFinder.findChildViewById(rootView, R.id.btnGraph2Sched);
                            if (btnGraph2Sched != null) {
                                id = R.id.barAiActivity;
                                RecyclerView barAiActivity = (RecyclerView) ViewFinder.findChildViewById(rootView, R.id.barAiActivity);
                                if (barAiActivity != null) {
                                    id = R.id.btnAiAccTag;
                                    TextView btnAiAccTag = (TextView) ViewFinder.findChildViewById(rootView, R.id.btnAiAccTag);
                                    if (btnAiAccTag != null) {
                                        id = R.id.btnAiObjective;
                                        TextView btnAiObjective = (TextView) ViewFinder.findChildViewById(rootView, R.id.btnAiObjective);
                                        if (btnAiObjective != null) {
                                            id = R.id.btnAiObjective2;
                                            LinearLayout btnAiObjective2 = (LinearLayout) ViewFinder.findChildViewById(rootView, R.id.btnAiObjective2);
                                            if (btnAiObjective2 != null) {
                                                id = R.id.btnAiObjectiveStudious;
                                                TextView btnAiObjectiveStudious = (TextView) ViewFinder.findChildViewById(rootView, R.id.btnAiObjectiveStudious);
                                                if (btnAiObjectiveStudious != null) {
                                                    id = R.id.btnGraph1ColorA;
                                                    TextView btnGraph1ColorA = (TextView) ViewFinder.findChildViewById(rootView, R.id.btnGraph1ColorA);
                                                    if (btnGraph1ColorA != null) {
                                                        id = R.id.btnGraph1ColorB;
                                                        TextView btnGraph1ColorB = (TextView) ViewFinder.findChildViewById(rootView, R.id.btnGraph1ColorB);
                                                        if (btnGraph1ColorB != null) {
                                                            id = R.id.listAiActivity;
                                                            RecyclerView listAiActivity = (RecyclerView) ViewFinder.findChildViewById(rootView, R.id.listAiActivity);
                                                            if (listAiActivity != null) {
                                                                id = R.id.mainMenu;
                                                                ImageButton mainMenu = (ImageButton) ViewFinder.findChildViewById(rootView, R.id.mainMenu);
                                                                if (mainMenu != null) {
                                                                    id = R.id.graphAiContainer;
                                                                    FrameLayout graphAiContainer = (FrameLayout) ViewFinder.findChildViewById(rootView, R.id.graphAiContainer);
                                                                    if (graphAiContainer != null) {
                                                                        id = R.id.mainAbout;
                                                                        TextView mainAbout = (TextView) ViewFinder.findChildViewById(rootView, R.id.mainAbout);
                                                                        if (mainAbout != null) {
                                                                            id = R.id.mainDouble;
                                                                            ScrollView mainDouble = (ScrollView) ViewFinder.findChildViewById(rootView, R.id.mainDouble);
                                                                            if (mainDouble != null) {
                                                                                id = R.id.mainGraph1;
                                                                                CalendarHeatmapView mainGraph1 = (CalendarHeatmapView) ViewFinder.findChildViewById(rootView, R.id.mainGraph1);
                                                                                if (mainGraph1 != null) {
                                                                                    id = R.id.mainGraph2;
                                                                                    BarChart mainGraph2 = (BarChart) ViewFinder.findChildViewById(rootView, R.id.mainGraph2);
                                                                                    if (mainGraph2 != null) {
                                                                                        id = R.id.refreshBtn;
                                                                                        Button refreshBtn = (Button) ViewFinder.findChildViewById(rootView, R.id.refreshBtn);
                                                                                        if (refreshBtn != null) {
                                                                                            id = R.id.randomCardBtn;
                                                                                            Button randomCardBtn = (Button) ViewFinder.findChildViewById(rootView, R.id.randomCardBtn);
                                                                                            if (randomCardBtn != null) {
                                                                                                id = R.id.randomCardDialog;
                                                                                                // Kept as a plain View with no cast, so any view
                                                                                                // type is accepted under this id.
                                                                                                View randomCardDialog = ViewFinder.findChildViewById(rootView, R.id.randomCardDialog);
                                                                                                if (randomCardDialog != null) {
                                                                                                    id = R.id.randomCardIdText;
                                                                                                    TextView randomCardIdText = (TextView) ViewFinder.findChildViewById(rootView, R.id.randomCardIdText);
                                                                                                    if (randomCardIdText != null) {
                                                                                                        id = R.id.randomCardPageContainer;
                                                                                                        FrameLayout randomCardPageContainer = (FrameLayout) ViewFinder.findChildViewById(rootView, R.id.randomCardPageContainer);
                                                                                                        if (randomCardPageContainer != null) {
                                                                                                            id = R.id.rndCardDiscardBtn;
                                                                                                            Button rndCardDiscardBtn = (Button) ViewFinder.findChildViewById(rootView, R.id.rndCardDiscardBtn);
                                                                                                            if (rndCardDiscardBtn != null) {
                                                                                                                id = R.id.ryVs;
                                                                                                                CalendarHeatmapView ryVs = (CalendarHeatmapView) ViewFinder.findChildViewById(rootView, R.id.ryVs);
                                                                                                                if (ryVs != null) {
                                                                                                                    id = R.id.txtAiHeading;
                                                                                                                    TextView txtAiHeading = (TextView) ViewFinder.findChildViewById(rootView, R.id.txtAiHeading);
                                                                                                                    if (txtAiHeading != null) {
                                                                                                                        id = R.id.txtAiLevels;
                                                                                                                        LinearLayout txtAiLevels = (LinearLayout) ViewFinder.findChildViewById(rootView, R.id.txtAiLevels);
                                                                                                                        if (txtAiLevels != null) {
                                                                                                                            id = R.id.txtAiObjective;
                                                                                                                            TextView txtAiObjective = (TextView) ViewFinder.findChildViewById(rootView, R.id.txtAiObjective);
                                                                                                                            if (txtAiObjective != null) {
                                                                                                                                id = R.id.topAppBar;
                                                                                                                                MaterialToolbar topAppBar = (MaterialToolbar) ViewFinder.findChildViewById(rootView, R.id.topAppBar);
                                                                                                                                if (topAppBar != null) {
                                                                                                                                    id = R.id.txtAiActPct;
                                                                                                                                    CombinedChart txtAiActPct = (CombinedChart) ViewFinder.findChildViewById(rootView, R.id.txtAiActPct);
                                                                                                                                    if (txtAiActPct != null) {
                                                                                                                                        id = R.id.txtAiNoData;
                                                                                                                                        TextView txtAiNoData = (TextView) ViewFinder.findChildViewById(rootView, R.id.txtAiNoData);
                                                                                                                                        if (txtAiNoData != null) {
                                                                                                                                            // Arguments are positional, so reordering them
                                                                                                                                            // changes which found view each binding field refers
                                                                                                                                            // to.
                                                                                                                                            this.binding = new ActivityMainBinding((CoordinatorLayout) rootView, btnGraph1, btnGraph1Browse, btnGraph1Color, btnGraph2, btnGraph2Ease, btnGraph2Sched, barAiActivity, btnAiAccTag, btnAiObjective, btnAiObjective2, btnAiObjectiveStudious, btnGraph1ColorA, btnGraph1ColorB, listAiActivity, mainMenu, graphAiContainer, mainAbout, mainDouble, mainGraph1, mainGraph2, refreshBtn, randomCardBtn, randomCardDialog, randomCardIdText, randomCardPageContainer, rndCardDiscardBtn, ryVs, txtAiHeading, txtAiLevels, txtAiObjective, topAppBar, txtAiActPct, txtAiNoData);
                                                                                                                                            // The content is set only after every lookup has
                                                                                                                                            // succeeded, so a failed setup never shows a
                                                                                                                                            // half-bound screen.
                                                                                                                                            setContentView(rootView);
                                                                                                                                            // Makes the toolbar the action bar, which is where
                                                                                                                                            // the items added in onCreateOptionsMenu appear.
                                                                                                                                            setSupportActionBar(this.binding.toolbar);
                                                                                                                                            // A RecyclerView lays out no items until it has a
                                                                                                                                            // layout manager; this list scrolls horizontally,
                                                                                                                                            // not reversed.
                                                                                                                                            this.binding.horizontalList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                                                                                                                                            this.binding.horizontalList.setAdapter(this.barAdapter);
                                                                                                                                            // The second list scrolls vertically with the same
                                                                                                                                            // non-reversed order.
                                                                                                                                            this.binding.verticalList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                                                                                                                                            this.binding.verticalList.setAdapter(this.listAdapter);
                                                                                                                                            ChartStyler.styleCombinedChart(this, this.binding.secondCombinedChart);
                                                                                                                                            ChartStyler.styleCombinedChart(this, this.binding.combinedChart);
                                                                                                                                            ChartStyler.styleBarChart(this, this.binding.barChart);
                                                                                                                                            // Set after styleBarChart runs, so these two axis
                                                                                                                                            // settings override any axis setup it makes.
                                                                                                                                            this.binding.barChart.getAxisRight().setEnabled(false);
                                                                                                                                            this.binding.barChart.getAxisLeft().setEnabled(true);
                                                                                                                                            // Each button gets its own ClickListener bound to
                                                                                                                                            // this activity, each with a distinct integer from 0
                                                                                                                                            // to 3.
                                                                                                                                            this.binding.discardCardButton.setOnClickListener(new ClickListener(this, 0));
                                                                                                                                            this.binding.refreshButton.setOnClickListener(new ClickListener(this, 1));
                                                                                                                                            this.binding.randomCardButton.setOnClickListener(new ClickListener(this, 2));
                                                                                                                                            this.binding.menuButton.setOnClickListener(new ClickListener(this, 3));
                                                                                                                                            // lifecycleScope is cancelled when the activity is
                                                                                                                                            // destroyed, so both collectors stop with it and are
                                                                                                                                            // relaunched on the next onCreate.
                                                                                                                                            CoroutineBuilders.launch(LifecycleOwnerKt.getLifecycleScope(this), null, null, new StateCollector(this, null), 3);
                                                                                                                                            CoroutineBuilders.launch(LifecycleOwnerKt.getLifecycleScope(this), null, null, new EventCollector(this, null), 3);
                                                                                                                                            // onCreate runs again after a configuration change,
                                                                                                                                            // so a refresh is requested each time the screen is
                                                                                                                                            // rebuilt.
                                                                                                                                            getViewModel().refresh();
                                                                                                                                            return;
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName returns the full package:type/entry name of the id set before the
        // failing lookup.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public MainActivity() {
        // No view model is created here; the producers are only stored, and getViewModel uses them
        // on its first call.
        ViewModelHolder viewModelHolder = new ViewModelHolder(0);
        // The class handed to ViewModelLookup.get in getViewModel.
        viewModelHolder.viewModelClass = Reflection.getOrCreateKotlinClass(MainViewModel.class);
        viewModelHolder.storeProducer = new Producer(this, 1);
        viewModelHolder.factoryProducer = new Producer(this, 0);
        viewModelHolder.extrasProducer = new Producer(this, 2);
        this.viewModelHolder = viewModelHolder;
        // The bar adapter is given a BarClickHandler bound to this activity.
        this.barAdapter = new BarAdapter(new BarClickHandler(0, this));
        ListAdapter listAdapter = new ListAdapter();
        // The list adapter starts with no items and no selected ids, so it shows nothing until it
        // receives data.
        listAdapter.items = EmptyList.INSTANCE;
        listAdapter.selectedIds = EmptyMapSingleton.INSTANCE;
        this.listAdapter = listAdapter;
        // Starts as an empty map.
        this.selections = EmptyMapSingleton.INSTANCE;
        // OpenDocument is launched with a String array of MIME types from the import menu item;
        // StartActivityForResult is launched with an Intent.
        this.importLauncher = registerForActivityResult(new ActivityResultContracts.OpenDocument(), new ResultCallback(0, this));
        // Results come back to ResultCallback with 1, and import results come back to
        // ResultCallback with 0, so the two cannot be mixed up.
        this.settingsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ResultCallback(1, this));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Ids 1001–1003 must match the checks in onOptionsItemSelected. The order argument places
        // sync first, then settings, then import.
        menu.add(Menu.NONE, 1001, 0, R.string.menu_sync);
        menu.add(Menu.NONE, 1002, 1, R.string.menu_settings);
        menu.add(Menu.NONE, 1003, 2, R.string.menu_import);
        // Returning true makes the menu show.
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == 1001) {
            // Triggers the same refresh that onCreate requests.
            getViewModel().refresh();
        } else if (itemId == 1002) {
            // The settings screen's result comes back through settingsLauncher.
            this.settingsLauncher.launch(new Intent(this, SyncSettingsActivity.class));
        } else {
            if (itemId != 1003) {
                // Any id other than 1001, 1002 or 1003 is passed to the superclass, and its result
                // is returned unchanged.
                return super.onOptionsItemSelected(menuItem);
            }
            // The pattern matches any MIME type. OpenDocument delivers the chosen document's Uri,
            // or null if the user cancels.
            this.importLauncher.launch(new String[]{"*/*"});
        }
        return true;
    }

    // Creates the view model on first access and caches it afterwards
    public final MainViewModel getViewModel() {
        // Null on the first call; after that the cached instance is returned without a store
        // lookup.
        ViewModel viewModel = this.viewModelHolder.cached;
        if (viewModel == null) {
            // The store comes from the producer's activity field directly, while the factory and
            // extras producers are invoked.
            ViewModelStore store = this.viewModelHolder.storeProducer.activity.getViewModelStore();
            ViewModelProvider.Factory factory = (ViewModelProvider.Factory) this.viewModelHolder.factoryProducer.invoke();
            CreationExtras creationExtras = (CreationExtras) this.viewModelHolder.extrasProducer.invoke();
            viewModel = new ViewModelLookup(store, factory, creationExtras).get(this.viewModelHolder.viewModelClass);
            // Caching here means the lookup below runs at most once per activity instance.
            this.viewModelHolder.cached = viewModel;
        }
        return (MainViewModel) viewModel;
    }

    /**
     * For each key in keys, keeps its value in current when it is non-blank and either there are
     * no options for the key in options or they contain it. Otherwise it takes the first option,
     * or "" when there are none. Output order follows the iteration order of keys. With options
     * [x, y], a current value of z becomes x; with no options, z is kept.
     */
    public static LinkedHashMap pickValues(Set keys, Map options, Map current) {
        LinkedHashMap picked = new LinkedHashMap();
        Iterator it = keys.iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            // A key with no entry in options is treated as having no options, so its current value
            // is kept as long as it is non-blank.
            List keyOptions = (List) options.get(key);
            if (keyOptions == null) {
                keyOptions = EmptyList.INSTANCE;
            }
            String value = (String) current.get(key);
            // A null current value is caught before the blank check reads it. The membership test
            // applies only when options exist.
            if (value == null || StringsKt.isBlank(value) || (!keyOptions.isEmpty() && !keyOptions.contains(value))) {
                value = (String) CollectionsKt.firstOrNull(keyOptions);
                if (value == null) {
                    // With no options and no usable current value, the key maps to the empty
                    // string.
                    value = "";
                }
            }
            // Every key in keys gets an entry, even one absent from current. Keys found only in
            // options or current are dropped.
            picked.put(key, value);
        }
        return picked;
    }

    // With many labels, only every n-th keeps its last five characters; the rest are blank
    public static String[] thinLabels(ArrayList labels) {
        // Twelve labels or fewer are returned as they are, without any trimming to five
        // characters.
        if (labels.size() <= 12) {
            return (String[]) labels.toArray(new String[0]);
        }
        // size is above 12 here, so step is at least 1. For 13 to 19 labels step is 1, so every
        // label is kept but trimmed. For 25 labels step is 2, so indexes 0, 2, …, 24 are kept, 13
        // labels in all.
        int step = labels.size() / 10;
        ArrayList thinned = new ArrayList(CollectionsKt.collectionSizeOrDefault(labels, 10));
        int index = 0;
        for (Object obj : labels) {
            int nextIndex = index + 1;
            // index can only be negative after int overflow, and then throwIndexOverflow throws.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            String text = (String) obj;
            String label;
            // Index 0 is always kept, so the first label is never blanked.
            if (index % step == 0) {
                int length = text.length();
                int count = 5;
                // Text shorter than five characters is kept whole, so "abc" stays "abc", while
                // "abcdefg" becomes "cdefg".
                if (5 > length) {
                    count = length;
                }
                label = text.substring(length - count);
            } else {
                label = "";
            }
            thinned.add(label);
            index = nextIndex;
        }
        // The result has the same length as the input, so each label stays at its original
        // position.
        return (String[]) thinned.toArray(new String[0]);
    }
}
