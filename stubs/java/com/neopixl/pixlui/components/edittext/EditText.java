/*
 * Stand-in for com.neopixl.pixlui.components.edittext.EditText of the PixlUI library (not served
 * by Maven Central): an android.widget.EditText that layouts can declare; the app calls only the
 * members it inherits.
 */
package com.neopixl.pixlui.components.edittext;

import android.content.Context;
import android.util.AttributeSet;

public class EditText extends android.widget.EditText {

    public EditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
