package com.galnelix.notes.notes.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnelix.notes.notes.R;
import com.galnelix.notes.notes.Utils.FontChooser;

import java.text.DateFormat;
import java.util.Comparator;
import java.util.List;

/**
 * Shows a list of notes, one card each: the title in the note's colour, the content (the HTML of a
 * plain note rendered, the text of a checklist as it is, at most "lines" lines; hidden while the
 * note is locked), the note's time with the "timestamp" setting, and a star and lock for favourite
 * and locked notes. The "dark_card" setting draws the cards dark with light text. The screens keep
 * the list and change it in place, then notify the adapter. Clicks go to the listeners set through
 * the static setters, which the screen showing the list sets.
 */
public class GenericNotesAdapter extends RecyclerView.Adapter<GenericNotesAdapter.NoteViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public interface OnLongItemClickListener {
        void onLongItemClick(int position, View v);
    }

    private static OnItemClickListener onItemClickListener;
    private static OnLongItemClickListener onLongItemClickListener;

    public static final Comparator<Note> titleComparatorAesc = (a, b) -> a.getTitle().compareToIgnoreCase(b.getTitle());
    public static final Comparator<Note> titleComparatorDesc = (a, b) -> b.getTitle().compareToIgnoreCase(a.getTitle());
    public static final Comparator<Note> newestFirstComparator = (a, b) -> b.getUpdatedAt().compareTo(a.getUpdatedAt());
    public static final Comparator<Note> oldestFirstComparator = (a, b) -> a.getUpdatedAt().compareTo(b.getUpdatedAt());

    private final List<Note> notes;
    private final Activity activity;
    private final Typeface typeface;
    private final int lines;
    private final boolean timestamp, darkCard;

    public GenericNotesAdapter(List<Note> notes, Context context, Activity activity) {
        this.notes = notes;
        this.activity = activity;
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        typeface = new FontChooser().getFont(context, pref.getString("font", "Default"));
        lines = Integer.parseInt(pref.getString("lines", "3"));
        timestamp = pref.getBoolean("timestamp", false);
        darkCard = pref.getBoolean("dark_card", false);
    }

    public static void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public static void setOnLongItemClickListener(OnLongItemClickListener listener) {
        onLongItemClickListener = listener;
    }

    @Override
    public NoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NoteViewHolder(LayoutInflater.from(activity).inflate(R.layout.list_item_note, parent, false));
    }

    @Override
    public void onBindViewHolder(NoteViewHolder holder, int position) {
        Note note = notes.get(position);
        holder.title.setText(note.getTitle());
        // Colour 0 is no colour: the title keeps the theme's text colour.
        if (note.getColor() != 0) {
            holder.title.setTextColor(note.getColor());
        } else {
            holder.title.setTextColor(holder.titleColors);
        }
        holder.content.setText(note.getChecklist() == 1 ? note.getContent() : Html.fromHtml(note.getContent()));
        holder.content.setVisibility(note.getLock_status() == 1 ? View.GONE : View.VISIBLE);
        holder.favourite.setVisibility(note.getFavourite() == 1 ? View.VISIBLE : View.GONE);
        holder.lock.setVisibility(note.getLock_status() == 1 ? View.VISIBLE : View.GONE);
        holder.time.setText(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(note.getUpdatedAt()));
    }

    @Override
    public int getItemCount() {
        return notes.size();
    }

    class NoteViewHolder extends RecyclerView.ViewHolder {
        final TextView title, content, time;
        final ImageView favourite, lock;
        final ColorStateList titleColors;

        NoteViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.note_title);
            content = itemView.findViewById(R.id.note_content);
            favourite = itemView.findViewById(R.id.note_favourite);
            lock = itemView.findViewById(R.id.note_lock);
            time = itemView.findViewById(R.id.note_time);
            content.setMaxLines(lines);
            time.setVisibility(timestamp ? View.VISIBLE : View.GONE);
            if (darkCard) {
                ((CardView) itemView).setCardBackgroundColor(activity.getResources().getColor(R.color.black3));
                title.setTextColor(Color.WHITE);
                content.setTextColor(Color.WHITE);
                time.setTextColor(Color.LTGRAY);
            }
            titleColors = title.getTextColors();
            title.setTypeface(typeface, Typeface.BOLD);
            content.setTypeface(typeface);
            itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(getAdapterPosition(), v);
                }
            });
            itemView.setOnLongClickListener(v -> {
                if (onLongItemClickListener != null) {
                    onLongItemClickListener.onLongItemClick(getAdapterPosition(), v);
                }
                return true;
            });
        }
    }
}
