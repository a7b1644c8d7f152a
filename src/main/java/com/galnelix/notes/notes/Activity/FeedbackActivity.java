/*
 * Collects a feedback message, an optional rating from a radio group and a recipient address, then
 * hands them to an email app the user picks. The send button checks that the message is not empty
 * and reads the checked radio button's label as the rating. It then builds a send intent and opens
 * a chooser, or shows a snackbar if nothing can handle it. Toolbar up returns to the previous
 * screen.
 */
package com.galnelix.notes.notes.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.github.mrengineer13.snackbar.SnackBar;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.galnelix.notes.notes.R;

public class FeedbackActivity extends AppCompatActivity {

	private MaterialEditText message;
	private MaterialEditText email;
	Button send;
	/**
	 * Kept between sends, so a later send with no button checked reuses the last rating, or empty
	 * text if none was ever chosen.
	 */
	String rating = "";
	RadioGroup radioGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		Toolbar toolbar = (Toolbar) findViewById(R.id.feed_toolbar);
		if (toolbar != null) {
			toolbar.setTitle("Feedback");
			toolbar.setTitleTextColor(Color.WHITE);
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		message = (MaterialEditText) findViewById(R.id.message_field);
		email = (MaterialEditText) findViewById(R.id.email);
		send = (Button) findViewById(R.id.button_send);

		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!message.getText().toString().isEmpty()) {
					int selectedId = radioGroup.getCheckedRadioButtonId();
					// getCheckedRadioButtonId returns -1 when nothing is checked, so the rating is
					// read only for a real selection.
					if (selectedId>0) {
						RadioButton radioButton = (RadioButton)findViewById(selectedId);
						rating = radioButton.getText().toString();
					}

					// The address typed into the form becomes the only recipient, and its format
					// is not checked.
					String[] recipent = {email.getText().toString()};
					Intent emailIntent = new Intent(Intent.ACTION_SEND);
					// This MIME type limits the chooser to apps that handle email messages.
					emailIntent.setType("message/rfc822");
					emailIntent.putExtra(Intent.EXTRA_EMAIL, recipent);
					emailIntent.putExtra(Intent.EXTRA_TEXT, "Rating :  "+rating + "\n\nFeedback: "+message.getText().toString());
					try {
						// the user can choose the email client
						startActivity(Intent.createChooser(emailIntent, "Send Feedback With"));
					} catch (ActivityNotFoundException ex) {
						new SnackBar.Builder(FeedbackActivity.this).withMessage("No E-Mail Client Installed!")
								.withDuration(SnackBar.SHORT_SNACK)
								.show();
					}
				} else {
					// An empty message shows an error on the field and sends nothing.
					message.setError("Message is Empty");
				}
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
			case android.R.id.home:
				// Up is treated as a plain back press and returns to the previous screen.
				super.onBackPressed();
				break;
			default:
				handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}
}
