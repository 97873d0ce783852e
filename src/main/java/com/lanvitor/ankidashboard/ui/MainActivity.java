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

/**
 * Main dashboard screen. It binds the layout by hand, wires up the lists, charts and menu, and
 * asks the view model for data in onCreate.
 */
public final class MainActivity extends AppCompatActivity {
    public static final int NO_FLAGS = 0;
    public final ViewModelHolder viewModelHolder;
    public ActivityMainBinding binding;
    public final BarAdapter barAdapter;
    public final ListAdapter listAdapter;
    public Object selections;
    public final ActivityResultLauncher importLauncher;
    public final ActivityResultLauncher settingsLauncher;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Inflated with no parent and not attached; setContentView below attaches the root.
        View inflate = getLayoutInflater().inflate(R.layout.activity_main, null, false);
        // i always holds the id of the view being looked up, so when a lookup returns null the
        // exception at the end names that id. Every view in this chain is required; the first
        // missing one stops the whole setup.
        int i = R.id.btnGraph1;
        // The casts are not checked against the layout: a view of another class under one of these
        // ids throws ClassCastException instead of the message at the end.
        TextView textView = (TextView) ViewFinder.findChildViewById(inflate, R.id.btnGraph1);
        if (textView != null) {
            i = R.id.btnGraph1Browse;
            LinearLayout linearLayout = (LinearLayout) ViewFinder.findChildViewById(inflate, R.id.btnGraph1Browse);
            if (linearLayout != null) {
                i = R.id.btnGraph1Color;
                CombinedChart combinedChart = (CombinedChart) ViewFinder.findChildViewById(inflate, R.id.btnGraph1Color);
                if (combinedChart != null) {
                    i = R.id.btnGraph2;
                    TextView textView2 = (TextView) ViewFinder.findChildViewById(inflate, R.id.btnGraph2);
                    if (textView2 != null) {
                        i = R.id.btnGraph2Ease;
                        TextView textView3 = (TextView) ViewFinder.findChildViewById(inflate, R.id.btnGraph2Ease);
                        if (textView3 != null) {
                            i = R.id.btnGraph2Sched;
                            TextView textView4 = (TextView) ViewFinder.findChildViewById(inflate, R.id.btnGraph2Sched);
                            if (textView4 != null) {
                                i = R.id.barAiActivity;
                                RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(inflate, R.id.barAiActivity);
                                if (recyclerView != null) {
                                    i = R.id.btnAiAccTag;
                                    TextView textView5 = (TextView) ViewFinder.findChildViewById(inflate, R.id.btnAiAccTag);
                                    if (textView5 != null) {
                                        i = R.id.btnAiObjective;
                                        TextView textView6 = (TextView) ViewFinder.findChildViewById(inflate, R.id.btnAiObjective);
                                        if (textView6 != null) {
                                            i = R.id.btnAiObjective2;
                                            LinearLayout linearLayout2 = (LinearLayout) ViewFinder.findChildViewById(inflate, R.id.btnAiObjective2);
                                            if (linearLayout2 != null) {
                                                i = R.id.btnAiObjectiveStudious;
                                                TextView textView7 = (TextView) ViewFinder.findChildViewById(inflate, R.id.btnAiObjectiveStudious);
                                                if (textView7 != null) {
                                                    i = R.id.btnGraph1ColorA;
                                                    TextView textView8 = (TextView) ViewFinder.findChildViewById(inflate, R.id.btnGraph1ColorA);
                                                    if (textView8 != null) {
                                                        i = R.id.btnGraph1ColorB;
                                                        TextView textView9 = (TextView) ViewFinder.findChildViewById(inflate, R.id.btnGraph1ColorB);
                                                        if (textView9 != null) {
                                                            i = R.id.listAiActivity;
                                                            RecyclerView recyclerView2 = (RecyclerView) ViewFinder.findChildViewById(inflate, R.id.listAiActivity);
                                                            if (recyclerView2 != null) {
                                                                i = R.id.mainMenu;
                                                                ImageButton imageButton = (ImageButton) ViewFinder.findChildViewById(inflate, R.id.mainMenu);
                                                                if (imageButton != null) {
                                                                    i = R.id.graphAiContainer;
                                                                    FrameLayout frameLayout = (FrameLayout) ViewFinder.findChildViewById(inflate, R.id.graphAiContainer);
                                                                    if (frameLayout != null) {
                                                                        i = R.id.mainAbout;
                                                                        TextView textView10 = (TextView) ViewFinder.findChildViewById(inflate, R.id.mainAbout);
                                                                        if (textView10 != null) {
                                                                            i = R.id.mainDouble;
                                                                            ScrollView scrollView = (ScrollView) ViewFinder.findChildViewById(inflate, R.id.mainDouble);
                                                                            if (scrollView != null) {
                                                                                i = R.id.mainGraph1;
                                                                                CalendarHeatmapView calendarHeatmapView = (CalendarHeatmapView) ViewFinder.findChildViewById(inflate, R.id.mainGraph1);
                                                                                if (calendarHeatmapView != null) {
                                                                                    i = R.id.mainGraph2;
                                                                                    BarChart barChart = (BarChart) ViewFinder.findChildViewById(inflate, R.id.mainGraph2);
                                                                                    if (barChart != null) {
                                                                                        i = R.id.refreshBtn;
                                                                                        Button button = (Button) ViewFinder.findChildViewById(inflate, R.id.refreshBtn);
                                                                                        if (button != null) {
                                                                                            i = R.id.randomCardBtn;
                                                                                            Button button2 = (Button) ViewFinder.findChildViewById(inflate, R.id.randomCardBtn);
                                                                                            if (button2 != null) {
                                                                                                i = R.id.randomCardDialog;
                                                                                                View childView = ViewFinder.findChildViewById(inflate, R.id.randomCardDialog);
                                                                                                if (childView != null) {
                                                                                                    i = R.id.randomCardIdText;
                                                                                                    TextView textView11 = (TextView) ViewFinder.findChildViewById(inflate, R.id.randomCardIdText);
                                                                                                    if (textView11 != null) {
                                                                                                        i = R.id.randomCardPageContainer;
                                                                                                        FrameLayout frameLayout2 = (FrameLayout) ViewFinder.findChildViewById(inflate, R.id.randomCardPageContainer);
                                                                                                        if (frameLayout2 != null) {
                                                                                                            i = R.id.rndCardDiscardBtn;
                                                                                                            Button button3 = (Button) ViewFinder.findChildViewById(inflate, R.id.rndCardDiscardBtn);
                                                                                                            if (button3 != null) {
                                                                                                                i = R.id.ryVs;
                                                                                                                CalendarHeatmapView calendarHeatmapView2 = (CalendarHeatmapView) ViewFinder.findChildViewById(inflate, R.id.ryVs);
                                                                                                                if (calendarHeatmapView2 != null) {
                                                                                                                    i = R.id.txtAiHeading;
                                                                                                                    TextView textView12 = (TextView) ViewFinder.findChildViewById(inflate, R.id.txtAiHeading);
                                                                                                                    if (textView12 != null) {
                                                                                                                        i = R.id.txtAiLevels;
                                                                                                                        LinearLayout linearLayout3 = (LinearLayout) ViewFinder.findChildViewById(inflate, R.id.txtAiLevels);
                                                                                                                        if (linearLayout3 != null) {
                                                                                                                            i = R.id.txtAiObjective;
                                                                                                                            TextView textView13 = (TextView) ViewFinder.findChildViewById(inflate, R.id.txtAiObjective);
                                                                                                                            if (textView13 != null) {
                                                                                                                                i = R.id.topAppBar;
                                                                                                                                MaterialToolbar materialToolbar = (MaterialToolbar) ViewFinder.findChildViewById(inflate, R.id.topAppBar);
                                                                                                                                if (materialToolbar != null) {
                                                                                                                                    i = R.id.txtAiActPct;
                                                                                                                                    CombinedChart combinedChart2 = (CombinedChart) ViewFinder.findChildViewById(inflate, R.id.txtAiActPct);
                                                                                                                                    if (combinedChart2 != null) {
                                                                                                                                        i = R.id.txtAiNoData;
                                                                                                                                        TextView textView14 = (TextView) ViewFinder.findChildViewById(inflate, R.id.txtAiNoData);
                                                                                                                                        if (textView14 != null) {
                                                                                                                                            // Argument order must match the ActivityMainBinding
                                                                                                                                            // constructor; the fields read below, such as
                                                                                                                                            // toolbar, horizontalList and verticalList, get
                                                                                                                                            // their views from that order.
                                                                                                                                            this.binding = new ActivityMainBinding((CoordinatorLayout) inflate, textView, linearLayout, combinedChart, textView2, textView3, textView4, recyclerView, textView5, textView6, linearLayout2, textView7, textView8, textView9, recyclerView2, imageButton, frameLayout, textView10, scrollView, calendarHeatmapView, barChart, button, button2, childView, textView11, frameLayout2, button3, calendarHeatmapView2, textView12, linearLayout3, textView13, materialToolbar, combinedChart2, textView14);
                                                                                                                                            // The inflated root is cast to CoordinatorLayout, so
                                                                                                                                            // the layout's top element must be one.
                                                                                                                                            setContentView(inflate);
                                                                                                                                            // The toolbar becomes the action bar, so the items
                                                                                                                                            // from onCreateOptionsMenu appear in it.
                                                                                                                                            setSupportActionBar(this.binding.toolbar);
                                                                                                                                            this.binding.horizontalList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                                                                                                                                            this.binding.horizontalList.setAdapter(this.barAdapter);
                                                                                                                                            this.binding.verticalList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                                                                                                                                            this.binding.verticalList.setAdapter(this.listAdapter);
                                                                                                                                            ChartStyler.styleCombinedChart(this, this.binding.secondCombinedChart);
                                                                                                                                            ChartStyler.styleCombinedChart(this, this.binding.combinedChart);
                                                                                                                                            ChartStyler.styleBarChart(this, this.binding.barChart);
                                                                                                                                            // The bar chart shows values only on its left axis.
                                                                                                                                            this.binding.barChart.getAxisRight().setEnabled(false);
                                                                                                                                            this.binding.barChart.getAxisLeft().setEnabled(true);
                                                                                                                                            // Each listener gets its own code, 0 to 3, and the
                                                                                                                                            // code selects the action it runs.
                                                                                                                                            this.binding.thirdButton.setOnClickListener(new ClickListener(this, 0));
                                                                                                                                            this.binding.firstButton.setOnClickListener(new ClickListener(this, 1));
                                                                                                                                            this.binding.secondButton.setOnClickListener(new ClickListener(this, 2));
                                                                                                                                            this.binding.imageButton.setOnClickListener(new ClickListener(this, 3));
                                                                                                                                            // Both collectors run in the lifecycle scope, so
                                                                                                                                            // they are cancelled when the activity is destroyed.
                                                                                                                                            // They are launched before the first refresh is
                                                                                                                                            // requested.
                                                                                                                                            CoroutineBuilders.launch(LifecycleOwnerKt.getLifecycleScope(this), null, null, new StateCollector(this, null), 3);
                                                                                                                                            CoroutineBuilders.launch(LifecycleOwnerKt.getLifecycleScope(this), null, null, new EventCollector(this, null), 3);
                                                                                                                                            // Runs on every onCreate, including recreation after
                                                                                                                                            // a configuration change.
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
        // getResourceName turns the numeric id into a readable name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    /**
     * The launchers are registered here, during construction, because registerForActivityResult
     * must be called before the activity is started; registering later throws.
     */
    public MainActivity() {
        // Producer codes: 1 supplies the store, 0 the factory and 2 the creation extras. Nothing
        // is created until getViewModel runs.
        ViewModelHolder viewModelHolder = new ViewModelHolder(0);
        viewModelHolder.viewModelClass = Reflection.getOrCreateKotlinClass(MainViewModel.class);
        viewModelHolder.storeProducer = new Producer(this, 1);
        viewModelHolder.factoryProducer = new Producer(this, 0);
        viewModelHolder.extrasProducer = new Producer(this, 2);
        this.viewModelHolder = viewModelHolder;
        this.barAdapter = new BarAdapter(new BarClickHandler(0, this));
        ListAdapter listAdapter = new ListAdapter();
        // The list adapter starts with no items and no selection.
        listAdapter.items = EmptyList.INSTANCE;
        listAdapter.selectedIds = EmptyMapSingleton.INSTANCE;
        this.listAdapter = listAdapter;
        this.selections = EmptyMapSingleton.INSTANCE;
        // OpenDocument is launched with a String array of MIME types from the import menu item;
        // StartActivityForResult is launched with an Intent.
        this.importLauncher = registerForActivityResult(new ActivityResultContracts.OpenDocument(), new ResultCallback(0, this));
        this.settingsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ResultCallback(1, this));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Ids 1001 to 1003 must match the checks in onOptionsItemSelected; the fourth argument
        // sets their order.
        menu.add(Menu.NONE, 1001, 0, R.string.menu_sync);
        menu.add(Menu.NONE, 1002, 1, R.string.menu_settings);
        menu.add(Menu.NONE, 1003, 2, R.string.menu_import);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // Sync uses the same refresh call that onCreate makes.
        if (itemId == 1001) {
            getViewModel().refresh();
        } else if (itemId == 1002) {
            this.settingsLauncher.launch(new Intent(this, SyncSettingsActivity.class));
        } else {
            // Any other id falls through to the default handling.
            if (itemId != 1003) {
                return super.onOptionsItemSelected(menuItem);
            }
            this.importLauncher.launch(new String[]{"*/*"});
        }
        return true;
    }

    // Creates the view model on first access and caches it afterwards
    public final MainViewModel getViewModel() {
        ViewModel viewModel = this.viewModelHolder.cached;
        if (viewModel == null) {
            ViewModelStore store = this.viewModelHolder.storeProducer.activity.getViewModelStore();
            ViewModelProvider.Factory factory = (ViewModelProvider.Factory) this.viewModelHolder.factoryProducer.invoke();
            CreationExtras creationExtras = (CreationExtras) this.viewModelHolder.extrasProducer.invoke();
            viewModel = new ViewModelLookup(store, factory, creationExtras).get(this.viewModelHolder.viewModelClass);
            this.viewModelHolder.cached = viewModel;
        }
        return (MainViewModel) viewModel;
    }

    /**
     * For each key in set, keeps the value from map2 when it is non-blank and either there are no
     * options for the key in map or the options contain it. Otherwise it takes the first option,
     * or "" when there are none. Output order follows the set's iteration order. With options [x,
     * y], a current value of z becomes x; with no options, z is kept.
     */
    public static LinkedHashMap pickValues(Set set, Map map, Map map2) {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        Iterator it = set.iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            List list = (List) map.get(str);
            if (list == null) {
                list = EmptyList.INSTANCE;
            }
            String str2 = (String) map2.get(str);
            if (str2 == null || StringsKt.isBlank(str2) || (!list.isEmpty() && !list.contains(str2))) {
                str2 = (String) CollectionsKt.firstOrNull(list);
                if (str2 == null) {
                    str2 = "";
                }
            }
            linkedHashMap.put(str, str2);
        }
        return linkedHashMap;
    }

    // With many labels, only every n-th keeps its last five characters; the rest are blank
    public static String[] thinLabels(ArrayList arrayList) {
        // Twelve or fewer labels come back whole and untrimmed.
        if (arrayList.size() <= 12) {
            return (String[]) arrayList.toArray(new String[0]);
        }
        // Step between kept labels. With 25 labels it is 2, keeping indices 0, 2, ... 24. With 13
        // to 19 labels it is 1, so every label is kept but trimmed.
        int size = arrayList.size() / 10;
        ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
        int i = 0;
        for (Object obj : arrayList) {
            int next = i + 1;
            // Index overflow guard; it cannot trip, since a list index never exceeds
            // Integer.MAX_VALUE.
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            String str = (String) obj;
            String label;
            // Labels shorter than five characters are kept whole; "abcdefgh" becomes "defgh".
            if (i % size == 0) {
                int length = str.length();
                int count = 5;
                if (5 > length) {
                    count = length;
                }
                label = str.substring(length - count);
            } else {
                label = "";
            }
            arrayList2.add(label);
            i = next;
        }
        return (String[]) arrayList2.toArray(new String[0]);
    }
}
