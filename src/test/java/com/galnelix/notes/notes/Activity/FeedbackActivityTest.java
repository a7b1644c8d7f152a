/*
 * Tests the feedback form in two cases. A filled-in form with a rating must open a chooser around
 * a mail intent that carries the address and a text built from the rating and the message. An
 * empty message must show an error and start nothing.
 */
package com.galnelix.notes.notes.Activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.galnelix.notes.notes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void sendOpensMailChooserWithRatingAndMessage() {
        FeedbackActivity activity = Robolectric.setupActivity(FeedbackActivity.class);
        ((RadioButton) activity.findViewById(R.id.rating_good)).setChecked(true);
        ((EditText) activity.findViewById(R.id.email)).setText("me@example.org");
        ((EditText) activity.findViewById(R.id.message_field)).setText("Works well");
        activity.findViewById(R.id.button_send).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail intent is the one wrapped in the chooser's EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[]{"me@example.org"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The text format is exact: the rating label after "Rating :" and two spaces, a blank
        // line, then "Feedback: " and the message.
        assertEquals("Rating :  Good\n\nFeedback: Works well", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void emptyMessageShowsErrorAndSendsNothing() {
        FeedbackActivity activity = Robolectric.setupActivity(FeedbackActivity.class);
        activity.findViewById(R.id.button_send).performClick();

        assertNotNull(((EditText) activity.findViewById(R.id.message_field)).getError());
        // Null means no activity was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
