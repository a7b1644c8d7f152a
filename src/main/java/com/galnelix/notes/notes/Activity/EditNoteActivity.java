/*
 * Lets the user create or edit a note and hands it back to the calling activity in the result
 * intent. onCreate reads the theme, save-icon and back-save preferences, and applies the theme
 * before super.onCreate. It then fills the title and content fields from a Note passed as a
 * serializable extra, or starts a new Note. The note's colour is kept in selectedColor, which
 * starts from the note or a random material colour and can be changed with the colour picker.
 * setNoteResult copies the fields and that colour into the note and sets RESULT_OK. The save
 * button, toolbar up and the back key all end in finish, and onBack decides whether to save, ask
 * or cancel first.
 */
package com.galnelix.notes.notes.Activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.melnykov.fab.FloatingActionButton;
import com.midsize.prasad.textdrawablelibrary.util.ColorGenerator;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.galnelix.notes.notes.Adapter.Note;
import com.galnelix.notes.notes.ColorPicker.ColorPickerDialog;
import com.galnelix.notes.notes.ColorPicker.ColorPickerSwatch;
import com.galnelix.notes.notes.R;

import java.util.Date;
import java.util.List;

public class EditNoteActivity extends AppCompatActivity {

	/**
	 * Request code for the speech recognizer; onActivityResult fills the content only for a result
	 * that carries this code.
	 */
	private static final int SPEECH_REQUEST_CODE = 0;
	/**
	 * Key under which the Note arrives in the launching intent and is sent back in the result
	 * intent.
	 */
	private static final String EXTRA_NOTE = "EXTRA_NOTE";
	private TextView editNote;
	private FloatingActionButton saveButton;
	/**
	 * From the "drawabled" preference; when true, the save button gets the dark icon.
	 */
	private Boolean fabdrwble;
	/**
	 * The note being edited. It is never null after onCreate, because a new one is made when the
	 * intent carries none.
	 */
	private Note note;
	public MaterialEditText editTitle;
	public MaterialEditText editContent;
	String primaryThemeName;
	Toolbar toolbar;
	LinearLayout ll;
	LinearLayout ll1;
	/**
	 * From the "backsave" preference; when true, onBack saves a changed, valid note without
	 * asking.
	 */
	private Boolean save;
	ColorPickerDialog colorPickerDialog;
	ColorGenerator colorGenerator = ColorGenerator.MATERIAL;
	/**
	 * Colour for a new note, drawn at random when the activity is constructed; onCreate replaces
	 * it with the stored colour when an existing note is edited.
	 */
	int selectedColor = colorGenerator.getRandomColor();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Defaults to "4" when unset. It is kept in a field because it also drives the text
		// colours below and the menu icon in onCreateOptionsMenu.
		primaryThemeName = PreferenceManager.getDefaultSharedPreferences(this).getString("primarylist", "4");
		String accentThemeName = PreferenceManager.getDefaultSharedPreferences(this).getString("accentlist", "26");
		fabdrwble = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("drawabled", false);
		save = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("backsave", false);
		// setTheme must run before super.onCreate and setContentView so that the inflated views
		// take the style; a value with no case keeps the theme the activity already has.
		switch (primaryThemeName) {
			case "1":
				setTheme(R.style.AppBaseTheme);
				break;
			case "2":
				setTheme(R.style.true_black);
				break;
			case "3":
				setTheme(R.style.true_black_amoled);
				break;
			case "4":
				setTheme(R.style.whiteyellowtheme);
				break;
			case "5":
				setTheme(R.style.greytheme);
				break;
			case "6":
				setTheme(R.style.grey800theme);
				break;
			case "7":
				setTheme(R.style.bluegreytheme);
				break;
			case "8":
				setTheme(R.style.bluegrey600theme);
				break;
			case "9":
				setTheme(R.style.browntheme);
				break;
			case "10":
				setTheme(R.style.redtheme);
				break;
			case "11":
				setTheme(R.style.pinktheme);
				break;
			case "12":
				setTheme(R.style.purpletheme);
				break;
			case "13":
				setTheme(R.style.deeppurpletheme);
				break;
			case "14":
				setTheme(R.style.indigotheme);
				break;
			case "15":
				setTheme(R.style.bluetheme);
				break;
			case "16":
				setTheme(R.style.lightbluetheme);
				break;
			case "17":
				setTheme(R.style.cyanwtheme);
				break;
			case "18":
				setTheme(R.style.tealtheme);
				break;
			case "19":
				setTheme(R.style.teala400theme);
				break;
			case "20":
				setTheme(R.style.greena400theme);
				break;
			case "21":
				setTheme(R.style.greenyellowtheme);
				break;
			case "22":
				setTheme(R.style.greena700theme);
				break;
			case "23":
				setTheme(R.style.lightgreentheme);
				break;
			case "24":
				setTheme(R.style.limetheme);
				break;
			case "25":
				setTheme(R.style.yellowtheme);
				break;
			case "26":
				setTheme(R.style.ambertheme);
				break;
			case "27":
				setTheme(R.style.amber600theme);
				break;
			case "28":
				setTheme(R.style.orangetheme);
				break;
			case "29":
				setTheme(R.style.deeporangetheme);
				break;
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_note);
		toolbar = (Toolbar) findViewById(R.id.toolbar_edit);
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			// Shows the up arrow, which onOptionsItemSelected routes to onBack.
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		editTitle = (MaterialEditText) findViewById(R.id.note_title);
		editContent = (MaterialEditText) findViewById(R.id.note_content);
		// Null when the launcher passed no note, which is how creating a note is told apart from
		// editing one.
		note = (Note) getIntent().getSerializableExtra(EXTRA_NOTE);
		if (note != null) {
			editTitle.setText(note.getTitle());
			editContent.setText(note.getContent());
			// The picker starts from the note's stored colour, and saving keeps it unless another
			// is picked.
			selectedColor = note.getColor();
		} else {
			note = new Note();
			// A new note gets a timestamp at once; setNoteResult overwrites it when the note is
			// saved.
			note.setUpdatedAt(new Date());

		}
		editNote = (TextView) findViewById(R.id.editnote);
		// Theme "4" gets black toolbar and title text, and themes "2" and "3" get white content
		// text; every other theme keeps the colours from its style.
		if (primaryThemeName.equals("4")) {
			toolbar.setTitleTextColor(Color.BLACK);
			editNote.setTextColor(Color.BLACK);
			editTitle.setFloatingLabelText("标题");
			editTitle.setFloatingLabelTextColor(Color.BLACK);
			editTitle.setBaseColor(Color.BLACK);
			editTitle.setTextColor(Color.BLACK);
			editTitle.setPrimaryColor(getResources().getColor(R.color.black1));
		} else if (primaryThemeName.equals("3") || primaryThemeName.equals("2")) {
			editContent.setFloatingLabelText("内容");
			editContent.setFloatingLabelTextColor(Color.WHITE);
			editContent.setBaseColor(Color.WHITE);
			editContent.setPrimaryColor(Color.WHITE);
			editContent.setTextColor(Color.WHITE);
		}

		saveButton = (FloatingActionButton) findViewById(R.id.add_edit_button);
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A blank title blocks saving, and validateNoteForm shows the error instead of
				// finishing.
				if (isNoteFormOk()) {
					setNoteResult();
					// Sets the transition used by the finish that follows.
					overridePendingTransition(R.anim.slide_in_child_bottom, R.anim.slide_out);
					finish();
				}
				else {
					validateNoteForm();
				}
			}
		});

		saveButton.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// A long press only shows a hint; returning true consumes the event, so the click
				// handler does not also run.
				Toast.makeText(getApplicationContext(), "Save Note", Toast.LENGTH_SHORT).show();
				return true;
			}
		});
		ll = (LinearLayout) findViewById(R.id.llmain);
		ll1 = (LinearLayout) findViewById(R.id.ll1);
		// The grow-in animation plays once on the save button while the screen is being built.
		final Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.grow_in);
		saveButton.startAnimation(anim);
		saveButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_save));
		// The dark icon replaces the default one when the "drawabled" preference is set.
		if (fabdrwble) {
			saveButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_save_dark));
		} else {
			saveButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_save));
		}
		// Sets the save button's normal, pressed and ripple colours from the accent preference,
		// which defaults to "26"; a value with no case keeps the button's own colours.
		switch (accentThemeName) {
			case "2":
				saveButton.setColorNormal(Color.parseColor("#eaeaea"));
				saveButton.setColorPressed(Color.parseColor("#a3a1a1"));
				saveButton.setColorRipple(Color.parseColor("#ffffff"));
				break;
			case "3":
				saveButton.setColorNormal(Color.parseColor("#9E9E9E"));
				saveButton.setColorPressed(Color.parseColor("#686767"));
				saveButton.setColorRipple(Color.parseColor("#c7c7c7"));
				break;
			case "4":
				saveButton.setColorNormal(Color.parseColor("#424242"));
				saveButton.setColorPressed(Color.parseColor("#1d1d1d"));
				saveButton.setColorRipple(Color.parseColor("#6d6d6d"));
				break;
			case "5":
				saveButton.setColorNormal(Color.parseColor("#1F1F1F"));
				saveButton.setColorPressed(Color.parseColor("#000000"));
				saveButton.setColorRipple(Color.parseColor("#313131"));
				break;
			case "6":
				saveButton.setColorNormal(Color.parseColor("#000000"));
				saveButton.setColorPressed(Color.parseColor("#000000"));
				saveButton.setColorRipple(Color.parseColor("#000000"));
				break;
			case "7":
				saveButton.setColorNormal(Color.parseColor("#607D88"));
				saveButton.setColorPressed(Color.parseColor("#485d66"));
				saveButton.setColorRipple(Color.parseColor("#85adbd"));
				break;
			case "8":
				saveButton.setColorNormal(Color.parseColor("#546E7A"));
				saveButton.setColorPressed(Color.parseColor("#3d4f57"));
				saveButton.setColorRipple(Color.parseColor("#79a0b3"));
				break;
			case "9":
				saveButton.setColorNormal(Color.parseColor("#795548"));
				saveButton.setColorPressed(Color.parseColor("#563c33"));
				saveButton.setColorRipple(Color.parseColor("#a47462"));
				break;
			case "10":
				saveButton.setColorNormal(Color.parseColor("#D32F2F"));
				saveButton.setColorPressed(Color.parseColor("#a42323"));
				saveButton.setColorRipple(Color.parseColor("#e64141"));
				break;
			case "11":
				saveButton.setColorNormal(Color.parseColor("#E91E63"));
				saveButton.setColorPressed(Color.parseColor("#b4174c"));
				saveButton.setColorRipple(Color.parseColor("#ed4a80"));
				break;
			case "12":
				saveButton.setColorNormal(Color.parseColor("#9C27B0"));
				saveButton.setColorPressed(Color.parseColor("#721b81"));
				saveButton.setColorRipple(Color.parseColor("#c142d7"));
				break;
			case "13":
				saveButton.setColorNormal(Color.parseColor("#5E35B1"));
				saveButton.setColorPressed(Color.parseColor("#49288a"));
				saveButton.setColorRipple(Color.parseColor("#7b4bdc"));
				break;
			case "14":
				saveButton.setColorNormal(Color.parseColor("#3F51B5"));
				saveButton.setColorPressed(Color.parseColor("#29367e"));
				saveButton.setColorRipple(Color.parseColor("#5467d0"));
				break;
			case "15":
				saveButton.setColorNormal(Color.parseColor("#1E88E5"));
				saveButton.setColorPressed(Color.parseColor("#1663a6"));
				saveButton.setColorRipple(Color.parseColor("#3d99e9"));
				break;
			case "16":
				saveButton.setColorNormal(Color.parseColor("#03A9F4"));
				saveButton.setColorPressed(Color.parseColor("#0476ab"));
				saveButton.setColorRipple(Color.parseColor("#32b4f0"));
				break;
			case "17":
				saveButton.setColorNormal(Color.parseColor("#00BCD4"));
				saveButton.setColorPressed(Color.parseColor("#027b8a"));
				saveButton.setColorRipple(Color.parseColor("#30dcf2"));
				break;
			case "18":
				saveButton.setColorNormal(Color.parseColor("#009688"));
				saveButton.setColorPressed(Color.parseColor("#006259"));
				saveButton.setColorRipple(Color.parseColor("#00d0bb"));
				break;
			case "19":
				saveButton.setColorNormal(Color.parseColor("#1DE9B6"));
				saveButton.setColorPressed(Color.parseColor("#129b79"));
				saveButton.setColorRipple(Color.parseColor("#58e6c2"));
				break;
			case "20":
				saveButton.setColorNormal(Color.parseColor("#00E676"));
				saveButton.setColorPressed(Color.parseColor("#01954e"));
				saveButton.setColorRipple(Color.parseColor("#55f2a6"));
				break;
			case "21":
				saveButton.setColorNormal(Color.parseColor("#4CAF50"));
				saveButton.setColorPressed(Color.parseColor("#4CAF50"));
				saveButton.setColorRipple(Color.parseColor("#4CAF50"));
				break;
			case "22":
				saveButton.setColorNormal(Color.parseColor("#00C853"));
				saveButton.setColorPressed(Color.parseColor("#00903c"));
				saveButton.setColorRipple(Color.parseColor("#55f296"));
				break;
			case "23":
				saveButton.setColorNormal(Color.parseColor("#8BC34A"));
				saveButton.setColorPressed(Color.parseColor("#568124"));
				saveButton.setColorRipple(Color.parseColor("#b0e771"));
				break;
			case "24":
				saveButton.setColorNormal(Color.parseColor("#CDDC39"));
				saveButton.setColorPressed(Color.parseColor("#6f7a0d"));
				saveButton.setColorRipple(Color.parseColor("#dee978"));
				break;
			case "25":
				saveButton.setColorNormal(Color.parseColor("#FFEB3B"));
				saveButton.setColorPressed(Color.parseColor("#9d8f13"));
				saveButton.setColorRipple(Color.parseColor("#FFEB3B"));
				break;
			case "26":
				saveButton.setColorNormal(Color.parseColor("#FFC107"));
				saveButton.setColorPressed(Color.parseColor("#9b770a"));
				saveButton.setColorRipple(Color.parseColor("#edc756"));
				break;
			case "27":
				saveButton.setColorNormal(Color.parseColor("#FFAB00"));
				saveButton.setColorPressed(Color.parseColor("#af7706"));
				saveButton.setColorRipple(Color.parseColor("#f8c767"));
				break;
			case "28":
				saveButton.setColorNormal(Color.parseColor("#FF9800"));
				saveButton.setColorPressed(Color.parseColor("#a66300"));
				saveButton.setColorRipple(Color.parseColor("#edb664"));
				break;
			case "29":
				saveButton.setColorNormal(Color.parseColor("#FF5722"));
				saveButton.setColorPressed(Color.parseColor("#b8330a"));
				saveButton.setColorRipple(Color.parseColor("#f08868"));

		}
    }

    @Override
    protected void onResume() {
          super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_edit_note, menu);
        MenuItem color_lens = menu.findItem(R.id.color);
        // Theme "4" uses the dark colour-lens icon, to go with the black toolbar text set in
        // onCreate.
        if (primaryThemeName.equals("4")) {
            color_lens.setIcon(R.drawable.ic_color_lens_dark);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            // Toolbar up goes through the same save-or-discard logic as the back key.
            case android.R.id.home:
                onBack();
                break;
            case R.id.feedback:
                Intent intentfeedback = new Intent(getApplicationContext(), FeedbackActivity.class);
                startActivity(intentfeedback);
                overridePendingTransition(R.anim.slide_in_child_bottom, R.anim.slide_out);
                recreate();
                break;
            case R.id.speech:
                // If no activity can handle speech recognition, starting the intent throws, and
                // the user is sent to a store page instead.
                try {
                    displaySpeechRecognizer();
                } catch (ActivityNotFoundException exception) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://market.android.com/details?id=com.google.android.googlequicksearchbox"));
                    startActivity(browserIntent);
                }
                break;
            case R.id.color:
                setColor();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * The free-form language model asks for dictation; the answer arrives in onActivityResult
     * under SPEECH_REQUEST_CODE.
     */
    private void displaySpeechRecognizer() {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		startActivityForResult(intent, SPEECH_REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == SPEECH_REQUEST_CODE && resultCode == RESULT_OK) {
			// The first of the returned alternatives replaces the whole content text; it is not
			// appended.
			List<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			String spokenText = results.get(0);
			editContent.setText(spokenText);
		}
	}

	/**
	 * Opens the swatch dialog with the resource palette and the current selectedColor preselected,
	 * passing 5 and then 1 on large screens or 3 otherwise.
	 */
	private void setColor() {
		colorPickerDialog = ColorPickerDialog.newInstance(R.string.color_picker_default_title,
				colorChoice(this),
						selectedColor,
				5,
				isTablet(this) ? 1 : 3);
		colorPickerDialog.setOnColorSelectedListener(new ColorPickerSwatch.OnColorSelectedListener() {

			@Override
			public void onColorSelected(int color) {
				// Only the field is updated here. The note takes the colour when setNoteResult
				// runs, so picking a colour and then discarding leaves the note unchanged.
				selectedColor = color;
			}
		});
		colorPickerDialog.show(getFragmentManager(), "cal");
	}

    /**
     * Converts the string-array resource into colour ints, one per entry and in the same order. It
     * returns null if the array is empty, and Color.parseColor throws on an entry it cannot parse.
     */
    public static int[] colorChoice(Context context) {
        int[] mColorChoices = null;
        String[] color_array = context.getResources().getStringArray(R.array.default_color_choice_values);
        if (color_array != null && color_array.length > 0) {
            mColorChoices = new int[color_array.length];
            for (int i = 0; i < color_array.length; i++) {
                mColorChoices[i] = Color.parseColor(color_array[i]);
            }
        }
        return mColorChoices;
    }

    public static boolean isTablet(Context context) {
        // Masks the size bits out of screenLayout and compares them with the large size class, so
        // both large (3) and xlarge (4) screens count and small or normal ones do not.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    private boolean isNoteFormOk() {
        // Only the title is required and the content may be empty; a title made only of spaces is
        // trimmed to length 0 and rejected.
        String title = editTitle.getText().toString();
        return !(title == null || title.trim().length() == 0);
    }

    private void validateNoteForm() {
        // msg stays null when the title is present, so no toast is shown.
        String msg = null;

        // Uses the same blank test as isNoteFormOk, so the error appears exactly when saving was
        // refused.
        if (isNullOrBlank(editTitle.getText().toString())) {
            msg = getString(R.string.title_required);
            editTitle.setError("缺少标题");
        }

        if (msg != null) {
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
        }
    }

    private void setNoteResult() {
        // Copies the trimmed title and content and the picked colour into the same note object,
        // stamps the time, and returns the note under EXTRA_NOTE with RESULT_OK; the caller runs
        // finish afterwards.
        note.setTitle(editTitle.getText().toString().trim());
        note.setContent(editContent.getText().toString().trim());
        note.setUpdatedAt(new Date());
	    note.setColor(selectedColor);
        Intent intent = new Intent();
        intent.putExtra(EXTRA_NOTE, note);
        setResult(Activity.RESULT_OK, intent);
        Toast.makeText(this, "笔记已保存。", Toast.LENGTH_LONG).show();
    }



    /**
     * Shared by the back key and toolbar up. A blank title always cancels. Otherwise, if the title
     * or content differs from the note's stored values, a true "backsave" saves at once and false
     * asks in a dialog; unchanged text cancels. Only the text is compared, so a colour change on
     * its own is not saved on this path.
     */
    private void onBack() {
		if (save) {
			if (isNoteFormOk()) { // Note form content is ok to save, return with
				// the note result if it changed
				if (!editTitle.getText().toString().equals(note.getTitle()) ||
						!editContent.getText().toString().equals(note.getContent())) {
					setNoteResult();
					finish();
				} else {
					// Cancelling with an empty intent tells the caller that nothing changed.
					setResult(Activity.RESULT_CANCELED, new Intent());
					finish();
				}
			} else { // Note form content isn't ok to save, return with
						// no result
				setResult(Activity.RESULT_CANCELED, new Intent());
				finish();
			}
		} else {
			if (isNoteFormOk()) {
				if (!editTitle.getText().toString().equals(note.getTitle()) ||
						!editContent.getText().toString().equals(note.getContent())) {

					// Both buttons finish the activity, so the screen stays open until the user
					// chooses to save or discard.
					new MaterialDialog.Builder(this)
							.title("保存")
							.content("是否保存或丢弃笔记？")
							.negativeText(R.string.action_discard)
							.negativeColorRes(R.color.dialog_default)
							.positiveText(R.string.action_save)
							.positiveColorRes(R.color.dialog_default)
							.callback(new MaterialDialog.ButtonCallback() {
								@Override
								public void onNegative(MaterialDialog dialog) {
									setResult(Activity.RESULT_CANCELED, new Intent());
									finish();
								}

								@Override
								public void onPositive(MaterialDialog dialog) {
									setNoteResult();
									finish();
								}
							}).show();
				} // ask whether to save
				else {
					setResult(Activity.RESULT_CANCELED, new Intent());
					finish();
				} // go back

			} else { // Note form content isn't ok to save, return with
						// no result
				setResult(Activity.RESULT_CANCELED, new Intent());
				finish();
			}
		}
    }

    @Override
    public void onBackPressed() {
        // The system back key follows the same rules as toolbar up instead of just finishing.
        onBack();
    }

    /**
     * @return {@code true} if the string is null, or consists only of
     *         whitespace.
     */
    public static boolean isNullOrBlank(String str) {
        return str == null || str.trim().length() == 0;
    }
}
