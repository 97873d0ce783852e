/*
 * One listener class serves several buttons, and the code chosen at construction decides the
 * action. Every code above 2 falls to the menu.
 */
package dashboard;

import android.view.View;

import com.lanvitor.ankidashboard.ui.MainActivity;

import java.util.Map;

/** Code 0 hides the random card, 1 refreshes, 2 draws a random card of the selected deck, 3 opens the menu. */
public final class ClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int code;

    public ClickListener(MainActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void onClick(View view) {
        switch (code) {
            case 0:
                activity.binding.randomCardDialog.setVisibility(View.GONE);
                break;
            case 1:
                activity.getViewModel().refresh();
                break;
            case 2:
                // The deck name is looked up under the same key that render and BarClickHandler
                // write into the selections.
                activity.getViewModel().randomCard((String) ((Map) activity.selections).get(StateCollector.DECK));
                break;
            default:
                activity.openOptionsMenu();
        }
    }
}
