/*
 * Binds two parallel lists to category rows by position: row i shows names.get(i) as text and
 * colors.get(i) as the background of its colour mark. The adapter keeps the caller's lists rather
 * than copies, so the caller changes them in place and notifies the adapter. Taps and long presses
 * go to the single ItemCallback set after construction.
 */
package com.galnelix.notes.notes.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnelix.notes.notes.R;

import java.util.List;

/**
 * The categories in the editors' category picker: each row shows a category's name beside a mark
 * in its colour. Names and colours are two lists in the same order; taps report the row's index.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    /**
     * The position passed is read from getAdapterPosition() at tap time, so it can be
     * RecyclerView.NO_POSITION (-1) if a row is tapped while its change is still pending.
     */
    public interface ItemCallback {
        void onItemClicked(int position);

        void onItemLongClicked(int position);
    }

    private final Context context;
    private final List<String> names;
    private final List<Integer> colors;
    /**
     * Stays null until setCallbacks is called; until then, taps and long presses do nothing.
     */
    private ItemCallback callback;

    public CategoryAdapter(Context context, List<String> names, List<Integer> colors) {
        this.context = context;
        this.names = names;
        this.colors = colors;
    }

    public void setCallbacks(ItemCallback callback) {
        this.callback = callback;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_category, parent, false));
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        holder.name.setText(names.get(position));
        // colors needs an entry for every name; a shorter colors list throws
        // IndexOutOfBoundsException when that row is bound.
        holder.color.setBackgroundColor(colors.get(position));
    }

    @Override
    public int getItemCount() {
        // The row count comes from names alone, so extra colours are never shown.
        return names.size();
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final View color;

        CategoryViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.category_name);
            color = itemView.findViewById(R.id.category_color);
            // The listener is set once per holder and reads the position only when tapped, so a
            // recycled holder reports the row it currently shows.
            itemView.setOnClickListener(v -> {
                if (callback != null) {
                    callback.onItemClicked(getAdapterPosition());
                }
            });
            itemView.setOnLongClickListener(v -> {
                if (callback != null) {
                    callback.onItemLongClicked(getAdapterPosition());
                }
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            });
        }
    }
}
