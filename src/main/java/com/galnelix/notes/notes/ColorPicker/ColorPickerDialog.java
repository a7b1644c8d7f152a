/*
 * Builds a colour-picking dialog from arguments set by newInstance; title resource, colours,
 * selected colour, column count and size flag live in a Bundle so they survive the fragment being
 * recreated. onCreateDialog lays the colours out as ColorPickerSwatch views in a GridLayout. Each
 * swatch calls back into onColorSelected, which forwards to the listener set through
 * setOnColorSelectedListener and then dismisses.
 */
package com.galnelix.notes.notes.ColorPicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.GridLayout;

/**
 * A dialog of colour swatches, so many to a row, the selected colour ringed. Picking one reports
 * it to the listener and closes the dialog. Swatch size 1 is the large size (tablets); any other
 * size is the small one.
 */
public class ColorPickerDialog extends DialogFragment implements ColorPickerSwatch.OnColorSelectedListener {

    private static final String KEY_TITLE = "title";
    private static final String KEY_COLORS = "colors";
    private static final String KEY_SELECTED = "selected";
    private static final String KEY_COLUMNS = "columns";
    private static final String KEY_SIZE = "size";

    /**
     * Not kept in the arguments, so a dialog recreated by the framework has no listener until one
     * is set again; onColorSelected then only dismisses.
     */
    private ColorPickerSwatch.OnColorSelectedListener listener;

    public static ColorPickerDialog newInstance(int titleResId, int[] colors, int selectedColor, int columns, int size) {
        Bundle args = new Bundle();
        args.putInt(KEY_TITLE, titleResId);
        args.putIntArray(KEY_COLORS, colors);
        args.putInt(KEY_SELECTED, selectedColor);
        args.putInt(KEY_COLUMNS, columns);
        args.putInt(KEY_SIZE, size);
        ColorPickerDialog dialog = new ColorPickerDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnColorSelectedListener(ColorPickerSwatch.OnColorSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        float density = getResources().getDisplayMetrics().density;
        // Example: size 1 on a density-2 screen gives 128 px swatches; any other size gives 96 px.
        int side = Math.round((args.getInt(KEY_SIZE) == 1 ? 64 : 48) * density);
        int margin = Math.round(4 * density);
        GridLayout grid = new GridLayout(getActivity());
        grid.setColumnCount(args.getInt(KEY_COLUMNS));
        // The padding is four margins, which is 16 dp on each side.
        grid.setPadding(margin * 4, margin * 4, margin * 4, margin * 4);
        for (int color : args.getIntArray(KEY_COLORS)) {
            // A swatch is ringed when its colour equals the selected value exactly, so duplicate
            // colours in the array would all be ringed.
            ColorPickerSwatch swatch = new ColorPickerSwatch(getActivity(), color, color == args.getInt(KEY_SELECTED), this);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = side;
            params.height = side;
            params.setMargins(margin, margin, margin, margin);
            grid.addView(swatch, params);
        }
        return new AlertDialog.Builder(getActivity()).setTitle(args.getInt(KEY_TITLE)).setView(grid).create();
    }

    @Override
    public void onColorSelected(int color) {
        if (listener != null) {
            listener.onColorSelected(color);
        }
        dismiss();
    }
}
