// Stand-in for anjlab Android In-App Billing v3 (com.anjlab.android.iab.v3:library), which no registry here serves.
// There is no Play billing service here: initialize() reports BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
// no listing or purchase can be loaded or made, and nothing is owned. The only way to own a product is a
// test's own call of addOwnedProductForTest.
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BillingProcessor {
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    private static final Set<String> ownedProducts = new HashSet<>();

    private final Context context;
    private final String licenseKey;
    private final IBillingHandler handler;
    private boolean released;

    public interface IBillingHandler {
        void onProductPurchased(String productId, PurchaseInfo details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }

    public interface ISkuDetailsResponseListener {
        void onSkuDetailsResponse(List<SkuDetails> products);

        void onSkuDetailsError(String error);
    }

    public interface IPurchasesResponseListener {
        void onPurchasesSuccess();

        void onPurchasesError();
    }

    public BillingProcessor(Context context, String licenseKey, IBillingHandler handler) {
        this.context = context;
        this.licenseKey = licenseKey;
        this.handler = handler;
    }

    /** For tests only: makes the product count as owned. */
    public static void addOwnedProductForTest(String productId) {
        ownedProducts.add(productId);
    }

    /** For tests only: forgets every owned product. */
    public static void clearOwnedProductsForTest() {
        ownedProducts.clear();
    }

    public void initialize() {
        if (handler != null) {
            handler.onBillingError(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, null);
        }
    }

    public boolean isInitialized() {
        return false;
    }

    public boolean isPurchased(String productId) {
        return productId != null && ownedProducts.contains(productId);
    }

    public boolean isSubscribed(String productId) {
        return isPurchased(productId);
    }

    public boolean isSubscriptionUpdateSupported() {
        return false;
    }

    public boolean subscribe(Activity activity, String productId) {
        if (handler != null) {
            handler.onBillingError(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, null);
        }
        return false;
    }

    public void getSubscriptionListingDetailsAsync(String productId, ISkuDetailsResponseListener listener) {
        if (listener != null) {
            listener.onSkuDetailsError("Billing service unavailable on device");
        }
    }

    public void loadOwnedPurchasesFromGoogleAsync(IPurchasesResponseListener listener) {
        if (listener != null) {
            listener.onPurchasesError();
        }
    }

    public void release() {
        released = true;
    }
}
