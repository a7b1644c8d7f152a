/*
 * Lets the user turn an app-wide PIN lock on or off through the LollipIn library. onCreate applies
 * the colour theme saved under "primarylist", lays out the screen and wires two buttons: enabling
 * launches CustomPinActivity for a result, and disabling clears the lock configuration at once.
 * onActivityResult then either confirms the new PIN or turns the enable button back on. Theme
 * selection has to run before super.onCreate, which is why it comes first.
 */
package com.galnelix.notes.notes.Settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.github.mrengineer13.snackbar.SnackBar;
import com.github.orangegangsters.lollipin.lib.managers.AppLock;
import com.github.orangegangsters.lollipin.lib.managers.LockManager;
import com.github.orangegangsters.lollipin.lib.views.PinActionBarActivity;
import com.galnelix.notes.notes.CustomPinActivity;
import com.galnelix.notes.notes.R;
import com.tumblr.remember.Remember;

public class PinCodeActivity extends PinActionBarActivity {
    /**
     * Singleton manager from LollipIn, typed to the PIN screen this app uses; fetched in onCreate
     * and used by reset().
     */
    LockManager<CustomPinActivity> lockManager;
    Button enablePasscodeButton;
    Button disablePasscodeButton;
    /**
     * Request code for the enable-PIN launch; onActivityResult matches on it, so both places must
     * use the same value.
     */
    private static final int REQUEST_CODE_ENABLE_PIN = 11;
    Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Theme ids are stored as the strings "1" to "29"; a missing preference falls back to "4".
        // Any other string matches no case and leaves the theme declared for the activity.
        String primaryTheme = sharedPrefs.getString("primarylist","4");
        // setTheme is called before super.onCreate and setContentView so the chosen style applies
        // to the views inflated below. Example: a stored "10" selects redtheme.
        switch (primaryTheme) {
            case "1":
                setTheme(R.style.AppBaseTheme);
                break;
            case "2": setTheme(R.style.true_black); break;
            case "3": setTheme(R.style.true_black_amoled); break;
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

        setContentView(R.layout.pincode_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar_pin);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
            // The default theme "4" gets a transparent toolbar instead of its styled background.
            if(primaryTheme.equals("4")) {
                toolbar.setBackgroundColor(Color.TRANSPARENT);
            }
        lockManager = LockManager.getInstance();

        enablePasscodeButton = (Button)findViewById(R.id.epasscode);
        disablePasscodeButton = (Button)findViewById(R.id.dpasscode);

        enablePasscodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // These flags are written before and after the PIN screen is started; the button
                // is enabled again if the PIN screen comes back without a PIN.
                Remember.putInt("app",1);
                set();
                // Disabling here keeps the button off from the moment a PIN request is pending,
                // not only after a result arrives.
                enablePasscodeButton.setEnabled(false);
                Remember.putInt("test",1);
            }
        });

        disablePasscodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // reset() disables the app lock and removes its stored configuration before the
                // user is told the PIN is off.
                reset();
                enablePasscodeButton.setEnabled(true);
                Remember.putInt("test",2);
                // Confirmation is shown immediately, because the disable path needs no result from
                // another screen.
                new SnackBar.Builder(PinCodeActivity.this).withMessage("Pincode Disabled").withDuration(SnackBar.SHORT_SNACK).show();

            }
        });
    }

    /**
     * Extra "type" 0 is passed to CustomPinActivity as the mode of the PIN screen; the result
     * comes back under REQUEST_CODE_ENABLE_PIN.
     */
    public void set()
    {
        // The intent is built from the application context; startActivityForResult still returns
        // the result to this activity.
        Intent intent = new Intent(getApplicationContext(), CustomPinActivity.class);
        intent.putExtra(AppLock.EXTRA_TYPE, AppLock.ENABLE_PINLOCK);
        startActivityForResult(intent, REQUEST_CODE_ENABLE_PIN);
    }

    /**
     * Also turns the enable button back on, so a PIN can be set again without leaving the screen.
     */
    public void reset(){
        lockManager.getAppLock().disableAndRemoveConfiguration();
        enablePasscodeButton.setEnabled(true);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The snackbar is shown only when the PIN screen set a PIN; a cancelled one allows
        // enabling again.
        switch (requestCode) {
            // Results for any other request code fall through the switch untouched.
            case REQUEST_CODE_ENABLE_PIN:
                if (resultCode == RESULT_OK)
                    new SnackBar.Builder(this).withMessage(getString(R.string.pincode_has_been_set)).withDuration(SnackBar.SHORT_SNACK).show();
                else
                    enablePasscodeButton.setEnabled(true);

                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // result starts true so the Up arrow counts as handled; other items go to the superclass,
        // whose answer is returned.
        boolean result = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's Up arrow takes the same path as the back key.
                onBackPressed();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
