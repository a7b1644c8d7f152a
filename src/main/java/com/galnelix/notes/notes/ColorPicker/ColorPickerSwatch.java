package com.galnelix.notes.notes.ColorPicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

/**
 * One colour of a ColorPickerDialog: a circle in the colour, ringed when it is the selected one.
 * A tap reports the colour to the listener.
 */
public class ColorPickerSwatch extends ImageView implements View.OnClickListener {

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    private final int color;
    private final OnColorSelectedListener listener;

    public ColorPickerSwatch(Context context, int color, boolean checked, OnColorSelectedListener listener) {
        super(context);
        this.color = color;
        this.listener = listener;
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        if (checked) {
            circle.setStroke(Math.round(3 * context.getResources().getDisplayMetrics().density), Color.DKGRAY);
        }
        setImageDrawable(circle);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        listener.onColorSelected(color);
    }
}
