/*
 * Checks that the remove-ads screen shows its plan choices while nothing is owned. Once the yearly
 * subscription is owned, it shows the subscribed layout and stores the remove-ads flag in
 * CoinPrefs. The billing library's owned-product list is a test hook shared across the JVM, so
 * teardown empties it.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.introapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.gardevex.neonkeyboard.coloringkeyboard.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ads.CoinPrefs;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoveAdsActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        BillingProcessor.clearOwnedProductsForTest();
    }

    @Test
    public void aSubscriptionRemovesTheAdsAndTheGift() {
        RemoveAdsActivity screen = Robolectric.buildActivity(RemoveAdsActivity.class).create().get();
        // Called directly, as the billing library would call it once connected; with no owned
        // product the plans show and the flag stays false.
        screen.onBillingInitialized();
        assertEquals(View.VISIBLE, screen.plansLayout.getVisibility());
        assertEquals(View.GONE, screen.subscribedLayout.getVisibility());
        assertFalse(new CoinPrefs(app).isRemoveAds());

        // Owning the yearly product and running the billing callback again must flip both layouts
        // and set the flag.
        BillingProcessor.addOwnedProductForTest(app.getString(R.string.purchase_product_id_yearly));
        screen.onBillingInitialized();
        assertEquals(View.VISIBLE, screen.subscribedLayout.getVisibility());
        assertEquals(View.GONE, screen.plansLayout.getVisibility());
        assertTrue(new CoinPrefs(app).isRemoveAds());
    }
}
