/*
 * Reuses ListAdapter's rows for the horizontal bar. It starts from an empty list and no selections
 * until render fills them, and adds a click on each row that hands the row's deck name to the
 * click handler.
 */
package dashboard;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import collections.EmptyMapSingleton;

import kotlin.collections.EmptyList;

import com.lanvitor.ankidashboard.R;

import java.util.Map;

/** The horizontal list: a bar per deck option with its name and reviews; a tap selects the deck. */
public final class BarAdapter extends ListAdapter {
    public final BarClickHandler clickHandler;

    public BarAdapter(BarClickHandler clickHandler) {
        this.clickHandler = clickHandler;
        this.items = EmptyList.INSTANCE;
        this.selectedIds = EmptyMapSingleton.INSTANCE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The deck is read at bind time, so a recycled view's listener targets the deck now at
        // that position.
        String deck = ((Map.Entry<String, long[]>) items.get(position)).getKey();
        holder.itemView.setOnClickListener(view -> clickHandler.invoke(deck));
    }

    @Override
    protected String text(Context context, String deck, long[] counts) {
        // Only the review count, counts[0], is shown; the correct count is not used here.
        return context.getString(R.string.deck_bar, deck, counts[0]);
    }
}
