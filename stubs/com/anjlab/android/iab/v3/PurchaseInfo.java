// Stand-in for anjlab Android In-App Billing v3 (com.anjlab.android.iab.v3:library), which no registry here serves.
// The store's record of one purchase.
package com.anjlab.android.iab.v3;

public class PurchaseInfo {
    public final String productId;
    public final String responseData;
    public final String signature;

    public PurchaseInfo(String productId, String responseData, String signature) {
        this.productId = productId;
        this.responseData = responseData;
        this.signature = signature;
    }
}
