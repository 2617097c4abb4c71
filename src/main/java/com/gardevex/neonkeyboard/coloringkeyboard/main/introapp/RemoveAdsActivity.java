/*
 * Lets the user subscribe to one of four plans that remove ads, backed by BillingManager. onCreate
 * binds the views, reads the four product ids from string resources, and starts the billing
 * manager with this activity as its listener. Nothing happens on the plan buttons until
 * onBillingInitialized runs: it fills in the button prices, refreshes the subscribed state, loads
 * the owned plan's title and attaches the purchase click handlers. updateSubscriptionUi is the
 * only place that writes the removeAds and gift flags to CoinPrefs. A completed purchase reruns
 * both refreshes, and onDestroy releases the billing client.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.introapp;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.anjlab.android.iab.v3.SkuDetails;
import com.airbnb.lottie.LottieAnimationView;
import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.main.LEDMainActivity;

import ads.CoinPrefs;

import java.util.List;

import ads.AdManager;
import utils.BackClickListener;

import billing.BillingError;
import billing.BillingManager;

public class RemoveAdsActivity extends Activity implements BillingManager.BillingListener{

    /**
     * The four buttons pair by number with productId1..productId4, both in onBillingInitialized
     * and in the click handlers.
     */
    public Button planButton1;
    public Button planButton2;
    public Button planButton3;
    public Button planButton4;
    public LottieAnimationView animationView;
    public RelativeLayout subscribedLayout;
    public RelativeLayout plansLayout;
    /**
     * Preference store that updateSubscriptionUi writes the removeAds and gift flags into after
     * each subscription check.
     */
    public CoinPrefs adsSettings;
    /**
     * Created in onCreate; updateSubscriptionUi and loadSubscriptionDetails both check it for null
     * before using it.
     */
    public BillingManager billingProcessor;
    /**
     * Product ids read in onCreate from the monthly, yearly, weekly and monthly_3 string
     * resources, in that order.
     */
    public String productId1;
    public String productId2;
    public String productId3;
    public String productId4;
    public TextView subscribedText;
    /**
     * Set from the "ifFromKbd" intent extra; onBackPressed uses it to decide whether to reopen
     * LEDMainActivity.
     */
    public boolean fromKeyboard = false;
    /**
     * Cleared at the start of each loadSubscriptionDetails call, then set by the SKU callback for
     * the first purchased plan.
     */
    public SkuDetails subscribedDetails = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Orientation is left unspecified only when the API level equals Build.VERSION_CODES.O; on
        // every other level the screen is locked to portrait.
        this.setRequestedOrientation(Build.VERSION.SDK_INT == Build.VERSION_CODES.O ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        adsSettings = new CoinPrefs(getApplicationContext());

        setContentView(R.layout.activity_remove_ad);

        try
        {
            // Any exception here is swallowed, so fromKeyboard keeps its default of false.
            fromKeyboard = getIntent().getBooleanExtra("ifFromKbd", false);
        }catch (Exception e){}

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        AdManager adManager = new AdManager(getApplicationContext());

        productId1 = getResources().getString(R.string.purchase_product_id_monthly);
        productId2 = getResources().getString(R.string.purchase_product_id_yearly);
        productId3 = getResources().getString(R.string.purchase_product_id_weekly);
        productId4 = getResources().getString(R.string.purchase_product_id_monthly_3);


       ImageButton toolbarBack  = findViewById(R.id.toolbar_back);
        toolbarBack.setOnClickListener(new BackClickListener(this));

        planButton1 = findViewById(R.id.removeads_planbutton1);
        planButton2 = findViewById(R.id.removeads_planbutton2);
        planButton3 = findViewById(R.id.removeads_planbutton3);
        planButton4 = findViewById(R.id.removeads_planbutton4);

        animationView = findViewById(R.id.gift_animationView);
        subscribedLayout = findViewById(R.id.removeads_subscribedlayout);
        plansLayout = findViewById(R.id.removeads_planslayout);
        subscribedText = findViewById(R.id.removeads_planssubscribedtext);

        // This activity is passed as the listener, so onBillingInitialized and onProductPurchased
        // below receive the billing callbacks once initialize has been called.
        billingProcessor = new BillingManager(this, getResources().getString(R.string.bp_license_key), this);
        billingProcessor.initialize();


    }

    @Override
    public void onDestroy() {
        // The client is released only if initialization completed; a manager that never
        // initialized is left alone.
        if (billingProcessor != null && billingProcessor.isInitialized()) {
            Log.d("iabv3", "BillingClient can only be used once -- closing connection");
            billingProcessor.billingClient.release();
        }
        super.onDestroy();
    }
    /**
     * Treats the user as subscribed if any one of the four ids is purchased, and as not subscribed
     * when billingProcessor is null. For example, if only productId3 is purchased, the subscribed
     * layout and gift animation are shown and removeAds becomes true.
     */
    public final void updateSubscriptionUi() {
        boolean isSubscribed = billingProcessor != null && (billingProcessor.isPurchased(productId1) || billingProcessor.isPurchased(productId2) || billingProcessor.isPurchased(productId3) || billingProcessor.isPurchased(productId4));
        if (isSubscribed) {
            subscribedLayout.setVisibility(View.VISIBLE);
            plansLayout.setVisibility(View.GONE);
            animationView.setVisibility(View.VISIBLE);
            animationView.playAnimation();
            // registers the listener directly on the animation view's animator
            animationView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animationView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            // Subscribing turns on ad removal and turns off the gift flag.
            adsSettings.setRemoveAds(true);
            adsSettings.setGift(false);

        }
        else {
            subscribedLayout.setVisibility(View.GONE);
            plansLayout.setVisibility(View.VISIBLE);
            animationView.setVisibility(View.GONE);

            // With no purchased id, both flags are reversed, so ads come back as soon as no plan
            // shows as purchased.
            adsSettings.setRemoveAds(false);
            adsSettings.setGift(true);
        }
    }
    @Override

    public void onBillingInitialized() {
        billingProcessor.loadSkuDetails(productId1, new BillingManager.PurchaseHistoryListener() {
            @Override
            public void onSkuDetailsLoaded(List<SkuDetails> skuDetails) {
                try {
                    if (skuDetails != null) {
                        // Uses only the first returned entry; an empty list throws, the exception
                        // is caught and the button keeps its layout text. Example: priceText
                        // "1.99" with title "Monthly" gives "1.99 For Monthly".
                        planButton1.setText(skuDetails.get(0).priceText + " For " + skuDetails.get(0).title);
                    }
                }catch (Exception e){}
            }

            @Override
            public void onError(String error) {

            }
        });

        billingProcessor.loadSkuDetails(productId2, new BillingManager.PurchaseHistoryListener() {
            @Override
            public void onSkuDetailsLoaded(List<SkuDetails> skuDetails) {
                try {
                    if (skuDetails != null) {
                        planButton2.setText(skuDetails.get(0).priceText + " For " + skuDetails.get(0).title);
                    }
                }
                catch (Exception e){}
            }

            @Override
            public void onError(String error) {

            }
        });
        billingProcessor.loadSkuDetails(productId3, new BillingManager.PurchaseHistoryListener() {
            @Override
            public void onSkuDetailsLoaded(List<SkuDetails> skuDetails) {

                try {
                    if (skuDetails != null) {
                        planButton3.setText(skuDetails.get(0).priceText + " For " + skuDetails.get(0).title);
                    }
                }
                catch (Exception e){}
            }

            @Override
            public void onError(String error) {

            }
        });
        billingProcessor.loadSkuDetails(productId4, new BillingManager.PurchaseHistoryListener() {
            @Override
            public void onSkuDetailsLoaded(List<SkuDetails> skuDetails) {
                try {
                    if (skuDetails != null) {
                        planButton4.setText(skuDetails.get(0).priceText + " For " + skuDetails.get(0).title);
                    }
                }
                catch (Exception e){}
            }

            @Override
            public void onError(String error) {

            }
        });

        // Checks purchases now that billing is initialized, so an existing subscriber sees the
        // subscribed layout instead of the plans.
        updateSubscriptionUi();

        billingProcessor.setBillingInitListener(new BillingManager.BillingInitListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure() {

            }
        });

        loadSubscriptionDetails();


        planButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Support is checked on every click; if subscriptions are unsupported, a toast is
                // shown and no purchase flow starts.
                if (billingProcessor.isSubscriptionSupported()) {

                    billingProcessor.subscribe(RemoveAdsActivity.this, productId1);
                } else {
                    showToast(RemoveAdsActivity.this,"Subscription Not Supported!");
                }
            }
        });

        planButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (billingProcessor.isSubscriptionSupported()) {
                    billingProcessor.subscribe(RemoveAdsActivity.this, productId2);
                } else {
                    showToast(RemoveAdsActivity.this,"Subscription Not Supported!");
                }
            }
        });
        planButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (billingProcessor.isSubscriptionSupported()) {
                    billingProcessor.subscribe(RemoveAdsActivity.this, productId3);
                } else {
                    showToast(RemoveAdsActivity.this,"Subscription Not Supported!");
                }
            }
        });
        planButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (billingProcessor.isSubscriptionSupported()) {
                    billingProcessor.subscribe(RemoveAdsActivity.this, productId4);
                } else {
                    showToast(RemoveAdsActivity.this,"Subscription Not Supported!");
                }
            }
        });

    }

    @Override
    public void onProductPurchased(String productId, BillingError error) {
        Toast.makeText(getApplicationContext(),"Successfully Subcribed!",Toast.LENGTH_SHORT).show();
        updateSubscriptionUi();
        loadSubscriptionDetails();
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
    }
    /**
     * Loads SKU details only for the first purchased id in the order 1, 2, 3, 4, so if productId2
     * and productId4 are both purchased the text shows productId2's title. If none is purchased,
     * subscribedDetails stays null and the text is left unchanged.
     */
    public final void loadSubscriptionDetails() {
        if (billingProcessor == null) {
            return;
        }
        subscribedDetails = null;
        if (billingProcessor.isPurchased(productId1)) {
            billingProcessor.loadSkuDetails(productId1, new BillingManager.PurchaseHistoryListener() {
                @Override
                public void onSkuDetailsLoaded(List<SkuDetails> skuDetails) {
                    try{
                        // A null or empty list throws here; the catch leaves subscribedDetails
                        // null and skips updating the text.
                        subscribedDetails = skuDetails.get(0);
                        showSubscribedText(RemoveAdsActivity.this,subscribedDetails);

                    }catch (Exception e){}

                }

                @Override
                public void onError(String error) {

                }
            });
        }
        else if (billingProcessor.isPurchased(productId2))
        {
            billingProcessor.loadSkuDetails(productId2, new BillingManager.PurchaseHistoryListener() {
                @Override
                public void onSkuDetailsLoaded(List<SkuDetails> skuDetails) {
                    try {
                        subscribedDetails = skuDetails.get(0);
                        showSubscribedText(RemoveAdsActivity.this,subscribedDetails);

                    }catch (Exception e){}
                }

                @Override
                public void onError(String error) {

                }
            });

        }
        else if (billingProcessor.isPurchased(productId3))
        {
            billingProcessor.loadSkuDetails(productId3, new BillingManager.PurchaseHistoryListener() {
                @Override
                public void onSkuDetailsLoaded(List<SkuDetails> skuDetails) {
                    try {
                        subscribedDetails = skuDetails.get(0);
                        showSubscribedText(RemoveAdsActivity.this,subscribedDetails);

                    }catch (Exception e){}
                }

                @Override
                public void onError(String error) {

                }
            });

        }
        else if (billingProcessor.isPurchased(productId4))
        {
            billingProcessor.loadSkuDetails(productId4, new BillingManager.PurchaseHistoryListener() {
                @Override
                public void onSkuDetailsLoaded(List<SkuDetails> skuDetails) {
                    try {
                        subscribedDetails = skuDetails.get(0);
                        showSubscribedText(RemoveAdsActivity.this,subscribedDetails);

                    }catch (Exception e){}
                }

                @Override
                public void onError(String error) {

                }
            });

        }
    }
    /**
     * Uses the application context, so the toast does not hold a reference to the activity.
     */
    public static void showToast(RemoveAdsActivity act, String msg) {
        Context ctx = act.getApplicationContext();
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();

    }
    /**
     * Does nothing when details is null.
     */
    public static void showSubscribedText(RemoveAdsActivity act, SkuDetails details) {
        if (details != null) {
            // Removes every lowercase "subscription" from details.title, case-sensitively, so
            // "Subscription" stays. For example, "Monthly subscription" becomes "Monthly ".
            // setAllCaps only changes how it is shown.
            act.subscribedText.setText("YOU HAVE SUBSCRIBED FOR\n " + details.title.replace("subscription","") );
            act.subscribedText.setAllCaps(true);
               }

    }
    @Override

    public void onBackPressed() {
        // When the screen was opened from the keyboard, the main activity is started first so that
        // going back lands in the app instead of closing the screen with nothing behind it.
        if (fromKeyboard)
        {
            Intent myIntent = new Intent(RemoveAdsActivity.this, LEDMainActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP brings an existing LEDMainActivity in the task to the front
            // and closes the activities above it, instead of stacking a second copy.
            myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(myIntent);
        }
        // The screen is finished in both cases.
        finish();
    }
}
