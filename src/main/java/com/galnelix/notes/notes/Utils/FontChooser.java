package com.galnelix.notes.notes.Utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Turns a font name stored under the "font" preference (the names SettingsActivity offers) into a
 * typeface. The app ships no font files, so each name takes the closest of the system's font
 * families; an unknown name gives the default typeface.
 */
public class FontChooser {

    public Typeface getFont(Context context, String fontName) {
        switch (fontName) {
            case "Roboto Mono":
                return Typeface.MONOSPACE;
            case "Sans":
                return Typeface.SANS_SERIF;
            case "Crimson Text":
                return Typeface.SERIF;
            case "Muli":
                return Typeface.create("sans-serif-light", Typeface.NORMAL);
            case "Raleway":
                return Typeface.create("sans-serif-thin", Typeface.NORMAL);
            case "Vollkorn":
                return Typeface.create(Typeface.SERIF, Typeface.BOLD);
            case "Pangolin":
                return Typeface.create("casual", Typeface.NORMAL);
            case "Quantico":
                return Typeface.create("sans-serif-condensed", Typeface.NORMAL);
            default:
                return Typeface.DEFAULT;
        }
    }
}
