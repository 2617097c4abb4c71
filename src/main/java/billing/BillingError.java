package billing;

import com.anjlab.android.iab.v3.PurchaseInfo;

/**
 * What BillingManager hands its listener with a finished purchase: the store's record of it
 * (null when the store gave none).
 */
public class BillingError {
    public final PurchaseInfo purchaseInfo;

    public BillingError(PurchaseInfo purchaseInfo) {
        this.purchaseInfo = purchaseInfo;
    }
}
