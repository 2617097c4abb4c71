// Stand-in for anjlab Android In-App Billing v3 (com.anjlab.android.iab.v3:library), which no registry here serves.
// The store listing of one product.
package com.anjlab.android.iab.v3;

public class SkuDetails {
    public final String productId;
    public final String title;
    public final String priceText;

    public SkuDetails(String productId, String title, String priceText) {
        this.productId = productId;
        this.title = title;
        this.priceText = priceText;
    }
}
