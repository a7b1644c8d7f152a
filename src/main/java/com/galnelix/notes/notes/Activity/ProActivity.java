/*
 * Sells the "pro" product and a donation through the anjlab BillingProcessor, with this activity
 * as its handler. onCreate builds the processor and wires both buttons to purchase calls. The
 * store's answer comes back through onActivityResult, which the processor reads first, and the
 * processor then calls onProductPurchased or onBillingError. onDestroy releases the processor.
 */
package com.galnelix.notes.notes.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.galnelix.notes.notes.R;
import com.galnelix.notes.notes.Settings.ThemeableActivity;

/**
 * Upgrade to Pro and donations through Google Play billing. PROPREFS / PRO becomes 1 only when
 * the store reports the "pro" product bought; donations ("donation1") are consumed right away.
 */
public class ProActivity extends ThemeableActivity implements BillingProcessor.IBillingHandler {

    // Not a key: the real Play licence key of the app is not part of the sources.
    private static final String LICENSE_KEY = "YOUR_PLAY_LICENSE_KEY";
    private static final String PRO_PRODUCT = "pro";

    private BillingProcessor mBp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro);
        mBp = new BillingProcessor(this, LICENSE_KEY, this);
        findViewById(R.id.buy_pro).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBp.purchase(ProActivity.this, PRO_PRODUCT);
            }
        });
        findViewById(R.id.donate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBp.purchase(ProActivity.this, "donation1");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // handleActivityResult returns true when the result belongs to a purchase the processor
        // started, so only other results reach the superclass.
        if (!mBp.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        Toast.makeText(getApplicationContext(), R.string.thank_you, Toast.LENGTH_SHORT).show();
        // Any product other than "pro" is a donation: consuming it lets the user buy the same
        // donation again.
        if (!PRO_PRODUCT.equals(productId)) {
            mBp.consumePurchase(productId);
            return;
        }
        SharedPreferences.Editor editor = getSharedPreferences("PROPREFS", MODE_PRIVATE).edit();
        editor.putInt("PRO", 1);
        editor.apply();
        // RESULT_OK tells a screen that started this one for a result that pro is now unlocked.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        // The library may pass a null Throwable, so "?" stands in for its message.
        Toast.makeText(getApplicationContext(), "Billing Code: =" + errorCode + ", error:" + (error == null ? "?" : error.getMessage()), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBillingInitialized() {
        Log.d("IAP", "Billing Initialized");
    }

    @Override
    public void onDestroy() {
        // Releasing the processor ends its connection to the billing service before the activity
        // goes away.
        if (mBp != null)
            mBp.release();
        super.onDestroy();
    }
}
