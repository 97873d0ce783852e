/*
 * Runs as the body of a coroutine that collects the view model's event flow and sorts each event
 * by type. An Integer is a string resource shown as a long Toast. Anything else is taken as an id
 * and HTML-field pair and shown in the random-card dialog. The pair replaces whatever the dialog's
 * container held, and then the dialog is made visible.
 */
package dashboard;

import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvitor.ankidashboard.ui.MainActivity;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/** Collects the view model's events in the activity's lifecycle scope: messages as Toasts, cards in the dialog. */
public final class EventCollector implements Function2 {
    public final MainActivity activity;

    public EventCollector(MainActivity activity, Continuation continuation) {
        this.activity = activity;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        // collect on this shared flow does not return normally, so the coroutine stays here until
        // it is cancelled.
        return activity.getViewModel().events.collect((event, next) -> {
            if (event instanceof Integer) {
                Toast.makeText(activity, (Integer) event, Toast.LENGTH_LONG).show();
            } else {
                Pair card = (Pair) event;
                TextView field = new TextView(activity);
                field.setText(Html.fromHtml((String) card.getSecond(), Html.FROM_HTML_MODE_COMPACT));
                activity.binding.randomCardIdText.setText(String.valueOf(card.getFirst()));
                // Clearing first keeps one field view in the container, so child 0 is always the
                // latest card.
                activity.binding.randomCardPageContainer.removeAllViews();
                activity.binding.randomCardPageContainer.addView(field);
                activity.binding.randomCardDialog.setVisibility(View.VISIBLE);
            }
            return Unit.INSTANCE;
        }, (Continuation) continuation);
    }
}
