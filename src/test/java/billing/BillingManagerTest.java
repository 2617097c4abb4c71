/*
 * Checks BillingManager when no store is reachable under Robolectric. Initialize and subscribe
 * each report error code 3 to the BillingListener and a failure to the BillingInitListener, and
 * nothing counts as initialized or purchased. Ownership only changes through BillingProcessor's
 * test hooks. The @After method clears what those hooks added, so a product owned here cannot
 * reach another test.
 */
package billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.anjlab.android.iab.v3.BillingProcessor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BillingManagerTest {

    @After
    public void forgetPurchases() {
        BillingProcessor.clearOwnedProductsForTest();
    }

    @Test
    public void withoutAStoreNothingIsOwnedAndTheListenerHearsTheFailure() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> heard = new ArrayList<>();
        // Each callback is recorded as a string, so the order and number of calls can be compared
        // as one list.
        BillingManager billing = new BillingManager(activity, "key", new BillingManager.BillingListener() {
            @Override
            public void onBillingInitialized() {
                heard.add("ready");
            }

            @Override
            public void onPurchaseHistoryRestored() {
                heard.add("restored");
            }

            @Override
            public void onProductPurchased(String productId, BillingError error) {
                heard.add("bought " + productId);
            }

            @Override
            public void onBillingError(int errorCode, Throwable error) {
                heard.add("error " + errorCode);
            }
        });
        List<String> init = new ArrayList<>();
        // The init listener is separate from the main listener and hears its own success or
        // failure for each attempt.
        billing.setBillingInitListener(new BillingManager.BillingInitListener() {
            @Override
            public void onSuccess() {
                init.add("success");
            }

            @Override
            public void onFailure() {
                init.add("failure");
            }
        });

        // Each of these two calls fails once, which gives one entry per call in both lists.
        billing.initialize();
        billing.subscribe(activity, "remove_ads_monthly");

        // Neither call reached a store, so the manager is still not initialized afterwards.
        assertFalse(billing.isInitialized());
        assertFalse(billing.isPurchased("remove_ads_monthly"));
        assertEquals(List.of("error 3", "error 3"), heard);
        assertEquals(List.of("failure", "failure"), init);

        // only a test's own call makes a product owned
        BillingProcessor.addOwnedProductForTest("remove_ads_monthly");
        assertTrue(billing.isPurchased("remove_ads_monthly"));
        // Ownership is per product id: adding the monthly id does not make the yearly one owned.
        assertFalse(billing.isPurchased("remove_ads_yearly"));
    }
}
