/*
 * Checks that clicking buy and donate on ProActivity in the test environment leaves the PRO value
 * in the PROPREFS preferences at 0.
 */
package com.galnelix.notes.notes.Activity;

import android.content.Context;

import com.galnelix.notes.notes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ProActivityTest {

    @Test
    public void buyWithoutStoreLeavesProLocked() {
        ProActivity activity = Robolectric.setupActivity(ProActivity.class);
        activity.findViewById(R.id.buy_pro).performClick();
        activity.findViewById(R.id.donate).performClick();
        assertEquals(0, activity.getSharedPreferences("PROPREFS", Context.MODE_PRIVATE).getInt("PRO", 0));
        activity.finish();
    }
}
