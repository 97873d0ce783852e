/*
 * Shows deck rows as padded TextViews, one per entry of items, and colours a row differently when
 * its deck name is among the selection map's values. Subclasses change only the row text, through
 * text(). Code outside assigns items and selectedIds and must notify a data-set change afterwards.
 */
package dashboard;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvitor.ankidashboard.R;

import java.util.List;
import java.util.Map;

/** The vertical list: a row per deck with its reviews and % correct; the selected deck is marked. */
public class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** Map.Entry items: a deck's name to its {reviews, correct reviews}. */
    public List items;
    /** The selections; the deck among their values is marked. */
    public Map selectedIds;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setPadding(24, 12, 24, 12);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Map.Entry<String, long[]> item = (Map.Entry<String, long[]>) items.get(position);
        TextView view = (TextView) holder.itemView;
        view.setText(text(view.getContext(), item.getKey(), item.getValue()));
        // containsValue looks at values, not keys, so the deck name is matched against whatever is
        // stored under any key.
        view.setBackgroundColor(view.getContext().getColor(selectedIds.containsValue(item.getKey()) ? R.color.heat_0 : R.color.anki_l0));
    }

    protected String text(Context context, String deck, long[] counts) {
        // Integer division rounds down, e.g. 7 correct of 9 reviews gives 700 / 9 = 77. Zero
        // reviews shows 0 instead of dividing by zero.
        return context.getString(R.string.deck_row, deck, counts[0], counts[0] == 0 ? 0 : counts[1] * 100 / counts[0]);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
