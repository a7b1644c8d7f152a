/*
 * Builds the settings screen from the preference XML and wires each preference to its effect. Some
 * handlers only set the result returned to the caller; others write to the DatabaseHelper or to
 * the PROPREFS and WIDGET_PREFS SharedPreferences files. Others post or cancel a notification,
 * start or stop the FloatingBubble service, or broadcast a widget update. The PRO value read in
 * onCreate decides whether the sound preference and upgrade entry are shown and which font names
 * the font list offers. Handlers share activity fields: fontsize and progress between the widget
 * font size dialog and its seek bar, preferences between the sound picker and onActivityResult,
 * and dark for theming dialogs.
 */
package com.galnelix.notes.notes.Settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.provider.Settings;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.jrummyapps.android.colorpicker.ColorPickerDialog;
import com.jrummyapps.android.colorpicker.ColorPickerDialogListener;
import com.galnelix.notes.notes.Activity.ProActivity;
import com.galnelix.notes.notes.Database.DatabaseHelper;
import com.galnelix.notes.notes.LauncherActivity;
import com.galnelix.notes.notes.QuickNotes.FloatingNote;
import com.galnelix.notes.notes.R;
import com.galnelix.notes.notes.Utils.ATEColorPreference;
import com.galnelix.notes.notes.Utils.FloatingBubble;
import com.galnelix.notes.notes.Widget.AppWidget;
import com.xw.repo.BubbleSeekBar;

/**
 * Implements ColorPickerDialogListener so the preset picker opened from the default color
 * preference reports its choice back through onColorSelected.
 */
@SuppressWarnings("deprecation")
public class SettingsActivity extends ThemeablePreferenceActivity implements ColorPickerDialogListener
{
    /**
     * Code handed to every Refresh and Recreate listener below; each listener calls setResult with
     * it and then again with RESULT_OK.
     */
    public static final int RESULT_CODE_THEME_UPDATED = 1;
    /**
     * Read once in onCreate from the dark_theme default preference; it picks the status bar style
     * and whether dialogs use Theme.DARK. Toggling dark_theme recreates the activity, and the new
     * onCreate reads it again.
     */
    boolean dark;
    Toolbar toolbar;
    /**
     * preferences is the PROPREFS file holding the PRO flag and the RSOUND URI; preferences_widget
     * is the WIDGET_PREFS file holding FONTSIZE_WIDGET.
     */
    SharedPreferences preferences, preferences_widget;
    /**
     * Assigned only in the branch of the notification handler that cancels; the posting branch
     * uses a local variable of the same name.
     */
    public NotificationManager mNotificationManager;
    /**
     * Widget font size as stored, 18 when FONTSIZE_WIDGET was never written; updated after the
     * dialog's Set button so the next dialog opens at the saved size.
     */
    int fontsize;
    /**
     * Seek bar value captured when the finger lifts; the Set button saves this value, not the text
     * shown while dragging.
     */
    int progress;

    public DatabaseHelper databaseHelper;
    /**
     * Created on the first getDelegate call and reused afterwards.
     */
    private AppCompatDelegate mDelegate;
    /**
     * ORs the light status bar flag into the view's existing flags so other system UI flags stay
     * set; below API 23 (M) it changes nothing.
     */
    public static void setLightStatusBar(@NonNull View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            int flags = view.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            view.setSystemUiVisibility(flags);
        }
    }
    RelativeLayout rl;
    /**
     * Filled in onCreate according to PRO; entries and entryValues hold the same names, so the
     * stored font value is the displayed name.
     */
    CharSequence[] entries;
    CharSequence[] entryValues;
    /**
     * Last ringtone URI picked, as a string; also written to RSOUND.
     */
    String tonePath;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preference_activity_custom);

            toolbar = (Toolbar) findViewById(R.id.toolbar_settings);
        // The toolbar must be set as the support action bar first so the next line finds an action
        // bar to enable the up arrow on.
        getDelegate().setSupportActionBar(toolbar);
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(getResources().getColor(R.color.primaryColor));
        // Change Color of the Up Navigation Icon
        toolbar.getNavigationIcon().setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.primaryColor), PorterDuff.Mode.MULTIPLY));
        preferences_widget = getSharedPreferences("WIDGET_PREFS", Context.MODE_PRIVATE);
        fontsize = preferences_widget.getInt("FONTSIZE_WIDGET", 18);
            // Every findPreference below depends on this inflation.
            addPreferencesFromResource(R.xml.preferences);
        databaseHelper = new DatabaseHelper(getApplicationContext());
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        dark = defaultPrefs.getBoolean("dark_theme", false);
        Preference proPreference = findPreference("propreference");
        PreferenceCategory proCategory = (PreferenceCategory)findPreference("proCategory");
        // Title built from two string resources joined by a space.
        proPreference.setTitle(getResources().getString(R.string.upgrade)+" "+getResources().getString(R.string.pro));
        PreferenceCategory firstCategory=(PreferenceCategory)findPreference("firstCategory");

        rl = (RelativeLayout) findViewById(R.id.settings_main_rl);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR draws dark status bar icons; it is applied only when the
        // dark theme is off.
        if(!dark)
            setLightStatusBar(rl);
        preferences = getSharedPreferences("PROPREFS", Context.MODE_PRIVATE);
        // PRO defaults to 0; 0 is the free mode, and any other stored value takes the pro branches
        // here and in the font list.
        int type = preferences.getInt("PRO", 0);
        if(type==0) {
        // Free users do not see the notification sound preference; clicking the upgrade entry
        // opens ProActivity.
        firstCategory.removePreference(findPreference("soundnotification"));
            proPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    startActivity(new Intent(getApplicationContext(), ProActivity.class));
                    return true;
                }
            });
        }
        else{
            // Pro users get a retitled category without the upgrade entry, and the sound
            // preference summary shows the current sound's title.
            proCategory.setTitle(getResources().getString(R.string.pro_unlocked));
            proCategory.removePreference(proPreference);
            firstCategory.addPreference(findPreference("soundnotification"));
            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // When RSOUND was never stored, the system default notification sound URI, turned into
            // a string, is used as the fallback.
            final String rsound = preferences.getString("RSOUND", String.valueOf(soundUri));
            Ringtone ringtone = RingtoneManager.getRingtone(this, Uri.parse(rsound));
            final String ringtoneTitle  = ringtone.getTitle(this);
            findPreference("soundnotification").setSummary(ringtoneTitle);
            findPreference("soundnotification").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Choose Reminder Sound");
                    // RSOUND is read again at click time so a sound picked earlier in this session
                    // is preselected; rsound is only the fallback.
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(preferences.getString("RSOUND", rsound)));
                    // Request code 3 is the one onActivityResult checks before storing the picked
                    // sound.
                    startActivityForResult(intent, 3);
                    return true;
                }
            });
        }
        ListPreference listpreference = (ListPreference) findPreference("font");
        // Free mode offers 3 font names, pro mode 9; the first three are the same in both lists.
        if(type==0) {
            entries = new CharSequence[]{"Default", "Roboto Mono", "Sans"};
            entryValues = new CharSequence[]{"Default", "Roboto Mono", "Sans"};
        }
        else{
            entries = new CharSequence[]{"Default", "Roboto Mono", "Sans","Crimson Text","Muli","Raleway","Vollkorn","Pangolin","Quantico"};
            entryValues = new CharSequence[]{"Default", "Roboto Mono", "Sans","Crimson Text","Muli","Raleway","Vollkorn","Pangolin","Quantico"};
        }

        listpreference.setEntries(entries);
        listpreference.setDefaultValue("Default");
        listpreference.setEntryValues(entryValues);
        ATEColorPreference defaultColorPref = (ATEColorPreference) findPreference("default_color");
        // The color chip shows the stored default color only when the database reports one is set.
        if (databaseHelper.isDefaultColorSet()) {
            defaultColorPref.setColor(databaseHelper.getDefaultColor(), Color.BLACK);
        }
        defaultColorPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Three buttons: Set Color opens the preset picker, Remove deletes the default
                // color, and the neutral cancel button does nothing.
                MaterialDialog.Builder colorDialog = new MaterialDialog.Builder(SettingsActivity.this);
                colorDialog.title(R.string.default_color);
                colorDialog.content("Set or Remove Default Color");
                if (dark)
                    colorDialog.theme(Theme.DARK);
                colorDialog.negativeText("Remove");
                colorDialog.positiveText("Set Color");
                colorDialog.neutralText(R.string.md_cancel_label);
                colorDialog.callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        ColorPickerDialog.Builder colorPicker=ColorPickerDialog.newBuilder();
                        // Only preset swatches, no custom colors; dialog id 1 is passed back to
                        // onColorSelected, which does not look at it.
                        colorPicker.setDialogType(ColorPickerDialog.TYPE_PRESETS);
                        colorPicker.setAllowCustom(false);
                        colorPicker.setDialogId(1);
                        // Preselects the current default color; when none is set, the else branch
                        // calls deleteDefaultColor before the picker opens.
                        if (databaseHelper.isDefaultColorSet()) {
                            colorPicker.setColor(databaseHelper.getDefaultColor());
                        }
                        else
                            databaseHelper.deleteDefaultColor();
                        // The chosen color arrives through onColorSelected because this activity
                        // is the picker's listener.
                        colorPicker.show(SettingsActivity.this);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        databaseHelper.deleteDefaultColor();
                    }
                });
                colorDialog.show();
                return true;
            }
        });
        // These listeners only set the activity result; returning true from a change listener lets
        // the framework store the new value.
        findPreference("sort").setOnPreferenceChangeListener(new RefreshActivityOnPreferenceChangeListener(RESULT_CODE_THEME_UPDATED));
        findPreference("font").setOnPreferenceChangeListener(new RefreshActivityOnPreferenceChangeListener(RESULT_CODE_THEME_UPDATED));
        findPreference("grid").setOnPreferenceClickListener(new RefreshActivityOnPreferenceClickListener(RESULT_CODE_THEME_UPDATED));
        findPreference("bottombar").setOnPreferenceClickListener(new RefreshActivityOnPreferenceClickListener(RESULT_CODE_THEME_UPDATED));
        findPreference("lines").setOnPreferenceChangeListener(new RefreshActivityOnPreferenceChangeListener(RESULT_CODE_THEME_UPDATED));
        findPreference("swipe").setOnPreferenceClickListener(new RefreshActivityOnPreferenceClickListener(RESULT_CODE_THEME_UPDATED));
        // This listener is replaced by the one set for the same key further down, so a click on
        // notifydialog runs only the notification handler.
        findPreference("notifydialog").setOnPreferenceClickListener(new RefreshActivityOnPreferenceClickListener(RESULT_CODE_THEME_UPDATED));
        findPreference("move").setOnPreferenceClickListener(new RefreshActivityOnPreferenceClickListener(RESULT_CODE_THEME_UPDATED));
        findPreference("widget_transparent_key").setOnPreferenceClickListener(new RefreshActivityOnPreferenceClickListener(RESULT_CODE_THEME_UPDATED));
        findPreference("contrast_color").setOnPreferenceClickListener(new RefreshActivityOnPreferenceClickListener(RESULT_CODE_THEME_UPDATED));
        // Replaces the refresh listener set two lines up for the same key, so clicking the
        // transparency switch only rebroadcasts the widget update.
        findPreference("widget_transparent_key").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // The switch has already toggled when the click listener runs, so the broadcast
                // follows the new state; returning false leaves default click handling to the
                // framework.
                updateWidget();
                return false;
            }
        });
        findPreference("widget_text_size").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(final Preference preference) {
                // The dialog is built first because its custom view, and the seek bar inside it,
                // exist only after build().
                final MaterialDialog dialog = new MaterialDialog.Builder(SettingsActivity.this)
                        .title("Widget Font Size")
                        .customView(R.layout.custom_seekbar_dialoglayout, true)
                        .positiveText("Set")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                SharedPreferences.Editor checkEditor = preferences_widget.edit();
                                // Saves progress, which changes only when the finger lifts or when
                                // the dialog opens, then syncs fontsize and the summary and
                                // refreshes the widget.
                                checkEditor.putInt("FONTSIZE_WIDGET", progress);
                                checkEditor.apply();
                                fontsize = progress;
                                preference.setSummary(String.valueOf(progress));
                                updateWidget();
                            }
                        })
                        .negativeText("Cancel")
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        })
                        .build();

                final BubbleSeekBar seekBar = (BubbleSeekBar) dialog.getCustomView().findViewById(R.id.dialogSeekbar);
                final TextView textView = (TextView) dialog.getCustomView().findViewById(R.id.progressTextS);
                CheckBox checkBox = (CheckBox) dialog.getCustomView().findViewById(R.id.checkupdatenote);
                // The layout's checkbox is hidden in this dialog.
                checkBox.setVisibility(View.GONE);
                seekBar.setProgress(fontsize);
                // start from the current size so "Set" without dragging keeps it
                progress = fontsize;
                textView.setText(String.valueOf(fontsize));
                seekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
                    @Override
                    public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
                        textView.setText(String.valueOf(progress));
                    }

                    @Override
                    public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
                        // SettingsActivity.this is needed because the parameter named progress
                        // shadows the field.
                        SettingsActivity.this.progress = bubbleSeekBar.getProgress();
                    }

                    @Override
                    public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

                    }
                });


                dialog.show();
                return false;
            }
        });
        // Replaces the refresh listener set earlier for notifydialog.
        findPreference("notifydialog").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @SuppressLint("NewApi")
            @Override
            public boolean onPreferenceClick(Preference preference) {
                SharedPreferences prefn = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                // The switch has already toggled, so notifyd is its new state: true posts the
                // notification, false cancels it.
                boolean notifyd = prefn.getBoolean("notifydialog", false);
                // The same id 3 is used to cancel, repost and remove, so only one such
                // notification exists at a time.
                final int mmnNotificationId = 3;
                if (notifyd) {
                    //Used For Intent
                    Bundle extras = getIntent().getExtras();
                    //Permanent Notification Builder
                    Intent sendIntent = new Intent(getApplicationContext(), LauncherActivity.class);
                    // The notification's "open app" action launches LauncherActivity; request code
                    // 0 and no flags.
                    PendingIntent pIntent = PendingIntent.getActivity(getApplicationContext(), 0, sendIntent, 0);
                    // Both builders are created, but only one is used: Notification.Builder with a
                    // channel on API 26+ and NotificationCompat.Builder below.
                    final NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
                    final Notification.Builder notification = new Notification.Builder(
                            getApplicationContext());
                    final CharSequence name = "Material Notes";
                    final String description = "Material Notes Notification Channel";
                    final String channelId = "my_channel_01";
                    int importance = NotificationManager.IMPORTANCE_DEFAULT;
                    NotificationManager mNotificationManager =
                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    // API 26+ requires a channel; creating one with an id that already exists does
                    // not add a second channel, so repeating this on each toggle is harmless.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
                        // Configure the notification channel.
                        mChannel.setDescription(description);
                        mNotificationManager.createNotificationChannel(mChannel);



                        notification.setSmallIcon(R.drawable.notifynotes);
                        notification.setContentTitle(getString(R.string.app_name));
                        // Ongoing keeps the user from swiping it away, and setAutoCancel(false)
                        // keeps it after a tap on the body.
                        notification.setOngoing(true);
                        notification.setColor(getResources().getColor(R.color.accent));

                        notification.setChannelId(channelId);
                        notification.addAction(0, getString(R.string.openapp), pIntent);

                        notification.setContentText(getString(R.string.notification_add));
                        notification.setAutoCancel(false);
                    } else {
                        builder.setSmallIcon(R.drawable.notifynotes);
                        builder.setContentTitle(getString(R.string.app_name));
                        builder.setOngoing(true);
                        builder.setColor(getResources().getColor(R.color.accent));
                        // Below API 26 the notification's importance comes from its priority, here
                        // the lowest.
                        builder.setPriority(Notification.PRIORITY_MIN);

                        builder.addAction(0, getString(R.string.openapp), pIntent);
                            builder.setContentText(getString(R.string.notification_add));

                    }

                    Intent resultIntent = new Intent(getApplicationContext(), FloatingNote.class);

                    // Tapping the body opens FloatingNote, separate from the action button;
                    // FLAG_UPDATE_CURRENT reuses and updates a matching PendingIntent.
                    PendingIntent resultPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        notification.setContentIntent(resultPendingIntent);
                        // Cancelling before notify replaces any earlier copy with id 3.
                        notificationManager.cancel(mmnNotificationId);
                        notificationManager.notify(mmnNotificationId, notification.build());
                    } else {
                        builder.setContentIntent(resultPendingIntent);
                        notificationManager.cancel(mmnNotificationId);
                        notificationManager.notify(mmnNotificationId, builder.build());
                    }
                    // When this activity was started with a "hide" extra, it closes right after
                    // posting the notification.
                    if (extras != null && extras.containsKey("hide")) {
                        finish();
                    }
                } else {
                    // Switched off: only the notification with id 3 is removed.
                    mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    mNotificationManager.cancel(mmnNotificationId);
                }
                return true;
            }
        });
        findPreference("notifydialogb").setOnPreferenceClickListener(new RefreshActivityOnPreferenceClickListener(RESULT_CODE_THEME_UPDATED));
        // Replaces the refresh listener set one line up for the same key.
        findPreference("notifydialogb").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                SharedPreferences prefnb = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                boolean notifydb = prefnb.getBoolean("notifydialogb", false);
                // Without overlay permission this opens the system screen to grant it;
                // startActivity returns at once, so the next check still fails and the bubble
                // waits for a later click.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.canDrawOverlays(getApplicationContext())) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + getApplicationContext().getPackageName()));

                        startActivity(intent);
                    }
                }
                // Below API 23 neither block runs, so this handler neither starts nor stops the
                // bubble there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.canDrawOverlays(getApplicationContext())) {
                        // If notifydialogb is true initiate bubble else destroy
                        if(notifydb)
                            getApplicationContext().startService(new Intent(getApplicationContext(),FloatingBubble.class));
                        else{
                            getApplicationContext().stopService(new Intent(getApplicationContext(),FloatingBubble.class));
                        }
                    }
                }
                return true;
            }
        });
        final SwitchPreference locknotePreference = (SwitchPreference) findPreference("locknote");
        // The switch shows whether the database holds a passcode, not its own saved value.
        if (databaseHelper.isPasscodeSet()) {
            locknotePreference.setSummary("Pincode Set");
            locknotePreference.setChecked(true);
        } else {
            locknotePreference.setSummary("Pincode Unset");
            locknotePreference.setChecked(false);
        }
        findPreference("locknote").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // The click has already toggled the switch; it shows the stored state until a
                // dialog below changes it.
                locknotePreference.setChecked(databaseHelper.isPasscodeSet());
                // Removing needs the entered value to equal the stored passcode; a wrong entry
                // closes the dialog with no change and no message.
                if (databaseHelper.isPasscodeSet()) {
                    MaterialDialog.Builder mb = new MaterialDialog.Builder(SettingsActivity.this);
                    mb.title(R.string.removepasscodetitle);
                    mb.content(R.string.removedesc);
                    if (dark)
                        mb.theme(Theme.DARK);
                    // Input must be 4 to 8 characters, in a numeric password field.
                    mb.inputRange(4, 8);
                    mb.inputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                    mb.input(R.string.passcode, 0, new MaterialDialog.InputCallback() {
                        @Override
                        public void onInput(MaterialDialog dialog, CharSequence input) {
                            if (String.valueOf(input).equals(databaseHelper.getPasscode())) {
                                databaseHelper.removePasscode();
                                // All notes are unlocked together with the passcode removal, then
                                // the switch and summary show the unset state.
                                databaseHelper.unlockAllNotes();
                                locknotePreference.setSummary("Pincode Unset");
                                locknotePreference.setChecked(false);
                            }
                        }
                    });
                    mb.show();
                } else if (!databaseHelper.isPasscodeSet()) {
                    MaterialDialog.Builder mb = new MaterialDialog.Builder(SettingsActivity.this);

                    mb.title(R.string.setpasscodetitle);
                    mb.content(R.string.passcodedesc);
                    if (dark)
                        mb.theme(Theme.DARK);
                    mb.inputRange(4, 8);
                    mb.inputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                    mb.input(R.string.passcode, 0, new MaterialDialog.InputCallback() {
                        @Override
                        public void onInput(MaterialDialog dialog, CharSequence input) {
                            // Any 4 to 8 digit entry becomes the passcode at once, with no second
                            // entry to confirm it.
                            databaseHelper.createPasscode(String.valueOf(input));
                            locknotePreference.setSummary("Pincode Set");
                            locknotePreference.setChecked(true);
                        }
                    });
                    mb.show();
                }
                return true;
            }
        });
        findPreference("timestamp").setOnPreferenceClickListener(new RefreshActivityOnPreferenceClickListener(RESULT_CODE_THEME_UPDATED));
        // Theme switches recreate the activity; returning true lets the framework store the new
        // value, and onCreate reads dark_theme again.
        findPreference("dark_theme").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                recreate();
                return true;
            }
        });
        findPreference("amoled_theme").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                recreate();
                return true;
            }
        });
        // Replaced a few lines down by the listener that disables the AMOLED and dark card
        // switches.
        findPreference("dark_theme").setOnPreferenceClickListener(new RefreshActivityOnPreferenceClickListener(RESULT_CODE_THEME_UPDATED));
        // This listener stays: a click on the AMOLED switch sets the result and recreates, on top
        // of the change listener's recreate.
        findPreference("amoled_theme").setOnPreferenceClickListener(new RecreateOnPreferenceClickListener(RESULT_CODE_THEME_UPDATED));

        final SwitchPreference darkPreference=(SwitchPreference)findPreference("dark_theme");
        final SwitchPreference amoled=(SwitchPreference)findPreference("amoled_theme");
        final SwitchPreference darkcard=(SwitchPreference)findPreference("dark_card");
        darkPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // The switch has toggled before this runs, so unchecked means dark was just turned
                // off; AMOLED and dark card are then unchecked and disabled.
                if(!darkPreference.isChecked() || !darkPreference.isEnabled()){
                    amoled.setChecked(false);amoled.setEnabled(false);darkcard.setEnabled(false);darkcard.setChecked(false);
                }
                return true;
            }
        });
        findPreference("rate").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Opens the app's store listing with ACTION_VIEW; returning false leaves default
                // click handling to the framework.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.galnelix.notes.notes")));
                return false;
            }
        });
        findPreference("changelog").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // The changelog is a bundled asset loaded into a WebView and shown as the dialog's
                // custom view.
                final WebView webView = new WebView(SettingsActivity.this);
                webView.loadUrl("file:///android_asset/changelog");
                new MaterialDialog.Builder(SettingsActivity.this).title("Changelog")
                        .customView(webView, true).positiveText(android.R.string.ok).show();
                return false;
            }
        });
    }

    /**
     * Handles only request code 3 with RESULT_OK; the picker reports a null URI when silence is
     * chosen, and then nothing is stored.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 3) {
            Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            if (uri != null) {
                tonePath = uri.toString();
                SharedPreferences.Editor editorsnd= preferences.edit();
                // Written to the PROPREFS file, the same file the sound summary and picker's
                // existing URI are read from.
                editorsnd.putString("RSOUND", tonePath);
                editorsnd.apply();
                // The summary shows the new sound's title right away instead of waiting for the
                // next onCreate.
                findPreference("soundnotification").setSummary(RingtoneManager.getRingtone(this, uri).getTitle(this));
                Log.i("tonepath",tonePath);
            }

        }
    }
    /**
     * Created with a null callback; used only to attach and configure the toolbar.
     */
    private AppCompatDelegate getDelegate() {
        if (mDelegate == null) {
            mDelegate = AppCompatDelegate.create(this, null);
        }
        return mDelegate;
    }
    /**
     * Both branches end with the new color stored; when one was already set, it is deleted first.
     */
    public void onColorSelected(int dialogId, @ColorInt int color) {
        if (databaseHelper.isDefaultColorSet()) {
            //already there is default color and i want to change

            databaseHelper.deleteDefaultColor();
            databaseHelper.setDefaultColor(color);
        } else {
            // first time i will set color
            databaseHelper.setDefaultColor(color);
        }
    }

    @Override
    public void onDialogDismissed(int dialogId) {

    }

    /**
     * Same as the change listener below, plus a widget update broadcast.
     */
    private class RefreshActivityOnPreferenceChangeListener1 implements Preference.OnPreferenceChangeListener {
        private final int resultCode;

        public RefreshActivityOnPreferenceChangeListener1(int resultCode) {
            this.resultCode = resultCode;
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {

            // setResult keeps only the latest code, so the caller receives RESULT_OK.
            SettingsActivity.this.setResult(resultCode);
            SettingsActivity.this.setResult(RESULT_OK);
            updateWidget();


            return true;
        }
    }


    /**
     * Used for sort, font and lines; returns true so the new value is stored.
     */
    private class RefreshActivityOnPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
        private final int resultCode;

        public RefreshActivityOnPreferenceChangeListener(int resultCode) {
            this.resultCode = resultCode;
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            SettingsActivity.this.setResult(resultCode);
            SettingsActivity.this.setResult(RESULT_OK);
            return true;
        }
    }

    /**
     * Sets the result, then recreates the activity so the new theme takes effect at once.
     */
    private class RecreateOnPreferenceClickListener implements Preference.OnPreferenceClickListener {
        private final int resultCode;

        public RecreateOnPreferenceClickListener(int resultCode) {
            this.resultCode = resultCode;
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            SettingsActivity.this.setResult(resultCode);
            SettingsActivity.this.setResult(RESULT_OK);

            recreate();
            return true;
        }
    }



    /**
     * Returns true, which tells the framework the click was handled; the switch has already
     * toggled by then.
     */
    private class RefreshActivityOnPreferenceClickListener implements Preference.OnPreferenceClickListener {
        private final int resultCode;

        public RefreshActivityOnPreferenceClickListener(int resultCode) {
            this.resultCode = resultCode;
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            SettingsActivity.this.setResult(resultCode);
            SettingsActivity.this.setResult(RESULT_OK);
            return true;
        }
    }

    /**
     * Sends ACTION_APPWIDGET_UPDATE to AppWidget with the ids of all placed instances; with none
     * placed, the id array is empty.
     */
    private void updateWidget() {
        // update widget
        Intent intentw = new Intent(getApplicationContext(), AppWidget.class);
        intentw.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // send all of this app's widget ids
        intentw.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), AppWidget.class)));
        sendBroadcast(intentw);
        Log.d("EditNoteFragment", "Updating widget... ");
    }

    /**
     * The toolbar's up arrow is handled like the back key, so both set the same result.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }
        return retValue;
    }

    /**
     * Sets RESULT_OK with an empty intent, replacing any result set by the listeners, so leaving
     * by back or up always reports RESULT_OK.
     */
    @Override public void onBackPressed() {
        Intent intent = new Intent();
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
    }
}
