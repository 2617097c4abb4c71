/*
 * Wraps one BillingProcessor that is created with this object as its handler, so the processor's
 * four callbacks arrive here and are passed on to the fixed BillingListener and, for start-up, to
 * an optional BillingInitListener. initialize must be called before the processor reports
 * anything. The ownership checks and subscribe go straight to the processor, while listings and
 * owned purchases are fetched asynchronously and answered through the listener passed with each
 * request.
 */
package billing;

import android.app.Activity;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.SkuDetails;

import java.util.List;

/**
 * The app's in-app billing wrapper over the store's BillingProcessor (the remove-ads
 * subscriptions): connects, tells its BillingListener when billing is ready, fails or a product
 * was bought, answers whether a product is owned, loads listings and starts a subscription.
 */
public class BillingManager implements BillingProcessor.IBillingHandler {

    public interface BillingListener {
        void onBillingInitialized();

        void onPurchaseHistoryRestored();

        void onProductPurchased(String productId, BillingError error);

        void onBillingError(int errorCode, Throwable error);
    }

    /** Told whether owned purchases could be loaded (or billing connected, for setBillingInitListener). */
    public interface BillingInitListener {
        void onSuccess();

        void onFailure();
    }

    public interface PurchaseHistoryListener {
        void onSkuDetailsLoaded(List<SkuDetails> skuDetails);

        void onError(String error);
    }

    public final BillingProcessor billingClient;
    public final BillingListener listener;
    /**
     * Optional, and can be replaced at any time through setBillingInitListener; until it is set,
     * only listener receives the callbacks.
     */
    public BillingInitListener billingInitListener;

    public BillingManager(Activity activity, String licenseKey, BillingListener listener) {
        this.listener = listener;
        this.billingClient = new BillingProcessor(activity, licenseKey, this);
    }

    public void initialize() {
        billingClient.initialize();
    }

    public boolean isInitialized() {
        return billingClient.isInitialized();
    }

    /**
     * True when the product is owned as a one-time purchase or as an active subscription, so
     * either kind counts as bought.
     */
    public boolean isPurchased(String productId) {
        return billingClient.isPurchased(productId) || billingClient.isSubscribed(productId);
    }

    /**
     * Answers with the processor's isSubscriptionUpdateSupported check.
     */
    public boolean isSubscriptionSupported() {
        return billingClient.isSubscriptionUpdateSupported();
    }

    public boolean subscribe(Activity activity, String productId) {
        return billingClient.subscribe(activity, productId);
    }

    public void loadSkuDetails(String productId, PurchaseHistoryListener historyListener) {
        // Both outcomes are forwarded unchanged to historyListener, so it must not be null.
        billingClient.getSubscriptionListingDetailsAsync(productId, new BillingProcessor.ISkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(List<SkuDetails> products) {
                historyListener.onSkuDetailsLoaded(products);
            }

            @Override
            public void onSkuDetailsError(String error) {
                historyListener.onError(error);
            }
        });
    }

    public void loadOwnedPurchases(BillingInitListener initListener) {
        billingClient.loadOwnedPurchasesFromGoogleAsync(new BillingProcessor.IPurchasesResponseListener() {
            @Override
            public void onPurchasesSuccess() {
                initListener.onSuccess();
            }

            @Override
            public void onPurchasesError() {
                initListener.onFailure();
            }
        });
    }

    public void setBillingInitListener(BillingInitListener billingInitListener) {
        this.billingInitListener = billingInitListener;
    }

    @Override
    public void onBillingInitialized() {
        if (listener != null) listener.onBillingInitialized();
        if (billingInitListener != null) billingInitListener.onSuccess();
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        if (listener != null) listener.onBillingError(errorCode, error);
        // Failure reaches the init listener only while the processor is not yet initialized, so an
        // error raised after a successful connection, such as during a purchase, goes to listener
        // alone.
        if (billingInitListener != null && !isInitialized()) billingInitListener.onFailure();
    }

    @Override
    public void onProductPurchased(String productId, PurchaseInfo details) {
        // The purchase details are wrapped even when they are null, so listener always receives a
        // BillingError, whose purchaseInfo may be null.
        if (listener != null) listener.onProductPurchased(productId, new BillingError(details));
    }

    @Override
    public void onPurchaseHistoryRestored() {
        if (listener != null) listener.onPurchaseHistoryRestored();
    }
}
