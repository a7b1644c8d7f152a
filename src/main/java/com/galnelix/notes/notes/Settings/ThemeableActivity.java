/*
 * Screens that extend this class get their style from a stored string preference: onCreate looks
 * it up, turns it into a style resource through a fixed switch, and only then hands over to
 * AppCompatActivity, so a subclass's own layout is inflated under that style.
 */
package com.galnelix.notes.notes.Settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;

import com.galnelix.notes.notes.R;

/**
 * Base for the app's screens: applies the colour theme chosen under "primarylist" before the
 * screen is built, with the same keys and default as ThemeablePreferenceActivity.
 */
public class ThemeableActivity extends AppCompatActivity {

    /**
     * A subclass that overrides onCreate keeps the theme only by calling this method first; the
     * choice is read once per creation, so a changed choice shows only after the screen is
     * recreated.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // With nothing stored the key falls back to "4", the whiteyellowtheme style; a stored
        // value outside "1" to "29" matches no case, so setTheme is skipped and the screen keeps
        // the theme it was given in the manifest.
        String primaryTheme = sharedPrefs.getString("primarylist", "4");
        // Keys "1" to "29" map one-to-one onto styles, as in ThemeablePreferenceActivity.
        switch (primaryTheme) {
            case "1": setTheme(R.style.AppBaseTheme); break;
            case "2": setTheme(R.style.true_black); break;
            case "3": setTheme(R.style.true_black_amoled); break;
            case "4": setTheme(R.style.whiteyellowtheme); break;
            case "5": setTheme(R.style.greytheme); break;
            case "6": setTheme(R.style.grey800theme); break;
            case "7": setTheme(R.style.bluegreytheme); break;
            case "8": setTheme(R.style.bluegrey600theme); break;
            case "9": setTheme(R.style.browntheme); break;
            case "10": setTheme(R.style.redtheme); break;
            case "11": setTheme(R.style.pinktheme); break;
            case "12": setTheme(R.style.purpletheme); break;
            case "13": setTheme(R.style.deeppurpletheme); break;
            case "14": setTheme(R.style.indigotheme); break;
            case "15": setTheme(R.style.bluetheme); break;
            case "16": setTheme(R.style.lightbluetheme); break;
            case "17": setTheme(R.style.cyanwtheme); break;
            case "18": setTheme(R.style.tealtheme); break;
            case "19": setTheme(R.style.teala400theme); break;
            case "20": setTheme(R.style.greena400theme); break;
            case "21": setTheme(R.style.greenyellowtheme); break;
            case "22": setTheme(R.style.greena700theme); break;
            case "23": setTheme(R.style.lightgreentheme); break;
            case "24": setTheme(R.style.limetheme); break;
            case "25": setTheme(R.style.yellowtheme); break;
            case "26": setTheme(R.style.ambertheme); break;
            case "27": setTheme(R.style.amber600theme); break;
            case "28": setTheme(R.style.orangetheme); break;
            // A new style needs a new case here and the matching one in
            // ThemeablePreferenceActivity, whose switch maps the same keys.
            case "29": setTheme(R.style.deeporangetheme); break;
        }
        // setTheme has to come before super.onCreate, or the views keep the manifest theme.
        super.onCreate(savedInstanceState);
    }
}
