/*
 * Handles a deck tap by replacing the activity's selections with only that deck. It then redraws
 * from the view model's current state, without waiting for a new one.
 */
package dashboard;

import com.lanvitor.ankidashboard.ui.MainActivity;

import java.util.Collections;

/** Code 0, the only one: selects the tapped deck and shows the dashboard for it. */
public final class BarClickHandler {
    public final int code;
    public final MainActivity activity;

    public BarClickHandler(int code, MainActivity activity) {
        this.code = code;
        this.activity = activity;
    }

    public void invoke(String deck) {
        // Any other selection is dropped, since the new map holds only the deck key.
        activity.selections = Collections.singletonMap(StateCollector.DECK, deck);
        StateCollector.render(activity, (MainViewModel.State) activity.getViewModel().state.getValue());
    }
}
