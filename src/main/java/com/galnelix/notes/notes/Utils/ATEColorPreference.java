package com.galnelix.notes.notes.Utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

import com.galnelix.notes.notes.R;

/**
 * A preference with a colour swatch at its end: a circle filled with the colour and ringed with
 * the border colour. Until setColor is called the swatch shows nothing.
 */
@SuppressWarnings("deprecation")
public class ATEColorPreference extends Preference {

    private GradientDrawable swatch;

    public ATEColorPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWidgetLayoutResource(R.layout.preference_color_swatch);
    }

    public void setColor(int color, int border) {
        swatch = new GradientDrawable();
        swatch.setShape(GradientDrawable.OVAL);
        swatch.setColor(color);
        swatch.setStroke(Math.round(getContext().getResources().getDisplayMetrics().density), border);
        notifyChanged();
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        view.findViewById(R.id.color_swatch).setBackground(swatch);
    }
}
