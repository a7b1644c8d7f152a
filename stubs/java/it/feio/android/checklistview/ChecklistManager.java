/*
 * Stand-in for it.feio.android.checklistview.ChecklistManager of the checklistview library (not
 * served by Maven Central). convert turns an EditText into a checklist view, one row with a check
 * box per line ("[x] " starts a checked line, "[ ] " or nothing an unchecked one), and such a view
 * back into an EditText holding those lines, so checked items survive saving and loading. Every
 * change in the checklist is written back to the EditText it was made from, and told to the
 * CheckListChangedListener.
 */
package it.feio.android.checklistview;

import android.content.ClipData;
import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.feio.android.checklistview.exceptions.ViewNotSupportedException;
import it.feio.android.checklistview.interfaces.CheckListChangedListener;
import it.feio.android.checklistview.interfaces.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ChecklistManager {

    private static final String CHECKED_SYM = "[x] ";
    private static final String UNCHECKED_SYM = "[ ] ";

    private final Context context;
    private String newEntryHint = "";
    private int moveCheckedOnBottom;
    private CheckListChangedListener listener;
    private String linesSeparator = Constants.LINES_SEPARATOR;
    private boolean keepChecked = true;
    private boolean showChecks = true;
    private boolean dragEnabled;
    private boolean dragVibrationEnabled;

    private ChecklistManager(Context context) {
        this.context = context;
    }

    /** A manager for the given screen; its settings apply to the views it converts from then on. */
    public static ChecklistManager getInstance(Context context) {
        return new ChecklistManager(context);
    }

    /** Hint of the empty row at the end, where typing adds an item. */
    public void setNewEntryHint(String newEntryHint) {
        this.newEntryHint = newEntryHint;
    }

    /** 1 moves checked items below the unchecked ones, 0 leaves them where they are. */
    public void setMoveCheckedOnBottom(int moveCheckedOnBottom) {
        this.moveCheckedOnBottom = moveCheckedOnBottom;
    }

    public int getMoveCheckedOnBottom() {
        return moveCheckedOnBottom;
    }

    public void setCheckListChangedListener(CheckListChangedListener listener) {
        this.listener = listener;
    }

    public void setLinesSeparator(String linesSeparator) {
        this.linesSeparator = linesSeparator;
    }

    /** Whether checked items stay in the text made from a checklist (else they are dropped). */
    public void setKeepChecked(boolean keepChecked) {
        this.keepChecked = keepChecked;
    }

    /** Whether the text made from a checklist marks each line with its check symbol. */
    public void setShowChecks(boolean showChecks) {
        this.showChecks = showChecks;
    }

    /** Whether rows can be moved by long-pressing their handle and dropping them on another row. */
    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    public void setDragVibrationEnabled(boolean dragVibrationEnabled) {
        this.dragVibrationEnabled = dragVibrationEnabled;
    }

    /**
     * An EditText gives a new checklist view of its lines; a checklist view gives a new EditText
     * with the checklist's text. Any other view throws.
     */
    public View convert(View view) throws ViewNotSupportedException {
        if (view instanceof CheckListView) {
            CheckListView checkList = (CheckListView) view;
            EditText editText = new EditText(context);
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, checkList.source.getTextSize());
            editText.setTypeface(checkList.source.getTypeface());
            editText.setTextColor(checkList.source.getTextColors());
            editText.setText(checkList.text());
            return editText;
        }
        if (view instanceof EditText) {
            return new CheckListView((EditText) view);
        }
        throw new ViewNotSupportedException("Only an EditText or a checklist view can be converted, not "
                + (view == null ? "null" : view.getClass().getName()));
    }

    /** Puts newView where oldView is in its parent, with oldView's layout parameters. */
    public void replaceViews(View oldView, View newView) {
        ViewGroup parent = (ViewGroup) oldView.getParent();
        if (parent == null) {
            return;
        }
        int index = parent.indexOfChild(oldView);
        ViewGroup.LayoutParams params = oldView.getLayoutParams();
        parent.removeViewAt(index);
        parent.addView(newView, index, params);
    }

    /** The rows of a checklist; the last one is the empty entry row where new items are typed. */
    private final class CheckListView extends LinearLayout {

        final EditText source;

        CheckListView(EditText source) {
            super(source.getContext());
            this.source = source;
            setOrientation(VERTICAL);
            List<Row> unchecked = new ArrayList<>();
            List<Row> checked = new ArrayList<>();
            String text = source.getText().toString();
            for (String line : TextUtils.split(text, Pattern.quote(linesSeparator))) {
                boolean isChecked = line.startsWith(CHECKED_SYM);
                if (isChecked || line.startsWith(UNCHECKED_SYM)) {
                    line = line.substring(CHECKED_SYM.length());
                }
                if (line.trim().isEmpty()) {
                    continue;
                }
                Row row = new Row(line, isChecked, false);
                (isChecked && moveCheckedOnBottom == 1 ? checked : unchecked).add(row);
            }
            unchecked.addAll(checked);
            for (Row row : unchecked) {
                addView(row);
            }
            addView(new Row("", false, true));
            if (!text().equals(text)) {
                source.setText(text());
            }
        }

        /** The items as lines: symbol (when shown) and text; checked ones only when kept. */
        String text() {
            StringBuilder out = new StringBuilder();
            for (int i = 0; i < getChildCount() - 1; i++) {
                Row row = (Row) getChildAt(i);
                String item = row.text.getText().toString();
                if (item.trim().isEmpty() || row.check.isChecked() && !keepChecked) {
                    continue;
                }
                if (out.length() > 0) {
                    out.append(linesSeparator);
                }
                if (showChecks) {
                    out.append(row.check.isChecked() ? CHECKED_SYM : UNCHECKED_SYM);
                }
                out.append(item);
            }
            return out.toString();
        }

        /** Writes the checklist's text back to its EditText and tells the listener. */
        void changed() {
            String text = text();
            if (!text.equals(source.getText().toString())) {
                source.setText(text);
            }
            if (listener != null) {
                listener.onCheckListChanged();
            }
        }

        /**
         * Where a new item goes: after the given row, or else before the entry row (before the
         * first checked row when checked rows go to the bottom).
         */
        int newItemIndex(int after) {
            if (after >= 0) {
                return after + 1;
            }
            int index = getChildCount() - 1;
            while (moveCheckedOnBottom == 1 && index > 0 && ((Row) getChildAt(index - 1)).check.isChecked()) {
                index--;
            }
            return index;
        }

        Row addItem(String item, int index) {
            Row row = new Row(item, false, false);
            addView(row, index);
            return row;
        }

        /** One item: drag handle (when enabled), check box and its text. */
        private final class Row extends LinearLayout implements TextWatcher {

            final CheckBox check;
            final EditText text;
            private final boolean isEntry;
            private boolean splitting;

            Row(String item, boolean checked, boolean isEntry) {
                super(source.getContext());
                this.isEntry = isEntry;
                setOrientation(HORIZONTAL);
                final CheckListView list = CheckListView.this;
                if (dragEnabled) {
                    TextView handle = new TextView(getContext());
                    handle.setText("\u2261");
                    handle.setTextSize(TypedValue.COMPLEX_UNIT_PX, source.getTextSize());
                    handle.setVisibility(isEntry ? INVISIBLE : VISIBLE);
                    handle.setOnLongClickListener(v -> {
                        if (dragVibrationEnabled) {
                            v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                        }
                        return startDrag(ClipData.newPlainText("", ""), new DragShadowBuilder(this), this, 0);
                    });
                    addView(handle);
                }
                check = new CheckBox(getContext());
                check.setChecked(checked);
                check.setVisibility(isEntry ? INVISIBLE : VISIBLE);
                addView(check);
                text = new EditText(getContext());
                text.setBackground(null);
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, source.getTextSize());
                text.setTypeface(source.getTypeface());
                text.setTextColor(source.getTextColors());
                text.setText(item);
                text.setHint(isEntry ? newEntryHint : null);
                addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                showChecked();
                text.addTextChangedListener(this);
                check.setOnCheckedChangeListener((button, isChecked) -> {
                    showChecked();
                    if (moveCheckedOnBottom == 1) {
                        list.removeView(this);
                        list.addView(this, isChecked ? list.getChildCount() - 1 : newItemIndex(-1));
                    }
                    changed();
                });
                text.setOnFocusChangeListener((v, hasFocus) -> {
                    if (!hasFocus && !isEntry && text.getText().length() == 0 && getParent() != null) {
                        list.removeView(this);
                        changed();
                    }
                });
                // The row's views answer drags too, so a row dropped on this one's text moves
                // there instead of going into the text.
                OnDragListener drop = (v, event) -> {
                    if (event.getAction() == DragEvent.ACTION_DROP && event.getLocalState() instanceof Row
                            && event.getLocalState() != this) {
                        Row dragged = (Row) event.getLocalState();
                        int to = list.indexOfChild(this);
                        list.removeView(dragged);
                        list.addView(dragged, Math.min(to, list.getChildCount() - 1));
                        changed();
                    }
                    return true;
                };
                for (int i = 0; i < getChildCount(); i++) {
                    getChildAt(i).setOnDragListener(drop);
                }
                setOnDragListener(drop);
            }

            private void showChecked() {
                if (check.isChecked()) {
                    text.setPaintFlags(text.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    text.setAlpha(0.5f);
                } else {
                    text.setPaintFlags(text.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    text.setAlpha(1f);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            /**
             * A line break ends the item: what follows it becomes new items after it. Typing in
             * the entry row adds its text as new items and leaves the entry row empty.
             */
            @Override
            public void afterTextChanged(Editable s) {
                if (splitting) {
                    return;
                }
                String value = s.toString();
                if (isEntry) {
                    if (value.isEmpty()) {
                        return;
                    }
                    splitting = true;
                    Row last = null;
                    for (String part : value.split("\n")) {
                        if (!part.isEmpty()) {
                            last = addItem(part, newItemIndex(last == null ? -1 : CheckListView.this.indexOfChild(last)));
                        }
                    }
                    s.clear();
                    splitting = false;
                    if (last != null && !value.endsWith("\n")) {
                        last.text.requestFocus();
                        last.text.setSelection(last.text.length());
                    }
                } else if (value.contains("\n")) {
                    splitting = true;
                    String[] parts = value.split("\n", -1);
                    s.replace(0, s.length(), parts[0]);
                    splitting = false;
                    Row last = this;
                    for (int i = 1; i < parts.length; i++) {
                        last = addItem(parts[i], CheckListView.this.indexOfChild(last) + 1);
                    }
                    last.text.requestFocus();
                    last.text.setSelection(0);
                }
                changed();
            }
        }
    }
}
