/*
 * Supplies one ingredient for looking up the view model, chosen by the code given at construction.
 * Every code above 1 yields the activity's default creation extras. The factory builds
 * AndroidViewModel subclasses from the application.
 */
package dashboard;

import androidx.lifecycle.ViewModelProvider;

import com.lanvitor.ankidashboard.ui.MainActivity;

/** Supplies what the view model is made from: code 0 the factory, 1 the store, 2 the creation extras. */
public final class Producer {
    public final MainActivity activity;
    public final int code;

    public Producer(MainActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    public Object invoke() {
        switch (code) {
            case 0:
                return new ViewModelProvider.AndroidViewModelFactory(activity.getApplication());
            case 1:
                return activity.getViewModelStore();
            default:
                return activity.getDefaultViewModelCreationExtras();
        }
    }
}
