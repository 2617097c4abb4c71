/*
 * Non-cancelable dialog that runs a four-second progress animation while a theme is applied, then
 * switches to a done state with a close button. Its constructor preloads the interstitials named
 * by the "isThemeSetStart" preference on its own AdManager, and closing the dialog shows one of
 * them, rotating between networks in the multi-network modes. onCreate also fills the ad container
 * with a native ad chosen by "isThemeSetStartNative", which has its own rotation key. The rotation
 * positions live in default shared preferences and are written through the shared editor, so each
 * showing continues where the last one stopped.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.main;

import com.gardevex.neonkeyboard.coloringkeyboard.R;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.ads.NativeBannerAdView;

import ads.AdManager;
import prefs.PrefsProvider;

/**
 * Dialog shown while a theme is being set up; loads and shows ads chosen by the remote settings.
 */
public class ThemeSetupDialog extends Dialog {
    public LEDMainActivity activity;
    public ProgressBar progressBar;
    public ImageView closeButton, iconView, logoView;
    public LottieAnimationView loadingAnimation, doneAnimation;
    public SharedPreferences prefs;
    /**
     * One editor shared by the close-button and native-ad rotations; each branch writes its step
     * and then commits.
     */
    public SharedPreferences.Editor editor;
    /**
     * The close button shows ads through the same instance the constructor loaded them on.
     */
    public AdManager adManager;
    public ThemeSetupDialog(LEDMainActivity activity) {
        super(activity, R.style.AppTheme_Transparent);
        this.activity = activity;
        // Back presses and outside touches do not dismiss the dialog; the shown code dismisses it
        // only from the close button.
        this.setCancelable(false);

        prefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        editor = prefs.edit();
        adManager = new AdManager(activity.getApplicationContext());
        // Preloads the networks the close button can show for this mode: ad-adx loads AdMob and
        // Adx, both loads AdMob and Facebook, and tripple loads all three. A value of none, or an
        // unknown value, loads nothing.
        if (prefs.getString("isThemeSetStart","none").equals("admob")){
            adManager.loadAdmobInterstitial(activity,activity.getApplicationContext());
        }
        else if (prefs.getString("isThemeSetStart","none").equals("fb")){
            adManager.loadFacebookInterstitial(activity,activity.getApplicationContext());
        }
        else if (prefs.getString("isThemeSetStart","none").equals("adx")){
            adManager.loadAdxInterstitial(activity, activity.getApplicationContext());
        }
        else if (prefs.getString("isThemeSetStart","none").equals("ad-adx")){
            adManager.loadAdmobInterstitial(activity,activity.getApplicationContext());
            adManager.loadAdxInterstitial(activity,activity.getApplicationContext());
        }
        else if (prefs.getString("isThemeSetStart","none").equals("both")){
            adManager.loadAdmobInterstitial(activity,activity.getApplicationContext());
            adManager.loadFacebookInterstitial(activity,activity.getApplicationContext());
        }
        else if (prefs.getString("isThemeSetStart","none").equals("tripple")){
            adManager.loadAdmobInterstitial(activity,activity.getApplicationContext());
            adManager.loadAdxInterstitial(activity, activity.getApplicationContext());
            adManager.loadFacebookInterstitial(activity,activity.getApplicationContext());
        }
    }

    /**
     * Runs when the dialog is first created for showing; the view fields stay null until then.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_theme_setup);
        progressBar = findViewById(R.id.progressBar);
        closeButton = findViewById(R.id.iv_close);
        iconView = findViewById(R.id.iv_icon);
        logoView = findViewById(R.id.iv_logo);

        // The close button stays hidden until the progress animation ends, so the interstitial
        // cannot be triggered before the done state.
        closeButton.setVisibility(View.GONE);
        iconView.setImageResource(R.drawable.theme);

        loadingAnimation = findViewById(R.id.loading_animation);
        doneAnimation = findViewById(R.id.done_animation);
        doneAnimation.setVisibility(View.GONE);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before showing the interstitial chosen by the same isThemeSetStart
                // mode that drove the preloading.
                dismiss();
                if (prefs.getString("isThemeSetStart","none").equals("admob")){
                    adManager.showAdmobInterstitial();
                }
                else if (prefs.getString("isThemeSetStart","none").equals("fb")){
                    adManager.showFacebookInterstitial();
                }
                else if (prefs.getString("isThemeSetStart","none").equals("adx")){
                    adManager.showAdxInterstitial();
                }
                else if (prefs.getString("isThemeSetStart","none").equals("ad-adx")){
                    // A missing or true flag shows AdMob and stores false; a false flag shows Adx
                    // and stores true.
                    if (!prefs.getBoolean("isThemesetupAds1", true)){
                        editor.putBoolean("isThemesetupAds1",true);
                        adManager.showAdxInterstitial();
                    }else{
                        editor.putBoolean("isThemesetupAds1",false);
                        adManager.showAdmobInterstitial();
                    }
                    editor.commit();
                    editor.apply();
                }
                else if (prefs.getString("isThemeSetStart","none").equals("both")){
                    // A missing or true flag shows AdMob and stores false; a false flag shows
                    // Facebook and stores true.
                    if (prefs.getBoolean("isThemesetupAds1", true)){
                        editor.putBoolean("isThemesetupAds1",false);
                        adManager.showAdmobInterstitial();
                    }else{
                        editor.putBoolean("isThemesetupAds1",true);
                        adManager.showFacebookInterstitial();
                    }
                    editor.commit();
                    editor.apply();
                }
                else if (prefs.getString("isThemeSetStart","none").equals("tripple")){
                    // isThemesetupAds1 holds a boolean in the ad-adx and both modes, and
                    // SharedPreferences.getString throws ClassCastException on a boolean value.
                    // For that reason the key is passed to PrefsProvider.clearIfNotType before the
                    // string reads.
                    PrefsProvider.clearIfNotType(prefs, "isThemesetupAds1", String.class);
                    // Cycles admob to adx to fb and back to admob. A missing key starts at admob,
                    // and any other stored string shows no ad.
                    if (prefs.getString("isThemesetupAds1", "admob").equals("admob")){
                        editor.putString("isThemesetupAds1","adx");
                        adManager.showAdmobInterstitial();
                    }else if (prefs.getString("isThemesetupAds1","admob").equals("adx")){
                        editor.putString("isThemesetupAds1","fb");
                        adManager.showAdxInterstitial();
                    }else if (prefs.getString("isThemesetupAds1","admob").equals("fb")){
                        editor.putString("isThemesetupAds1","admob");
                        adManager.showFacebookInterstitial();
                    }
                    editor.commit();
                    editor.apply();
                }
            }
        });

        // Animates from 0 to the bar's maximum over 4000 ms, pushing each value into the bar.
        ValueAnimator animator = ValueAnimator.ofInt(0, progressBar.getMax());
        animator.setDuration(4000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progressBar.setProgress((Integer) animation.getAnimatedValue());
            }
        });
        // On finish, swaps to the done state: hides the bar, the loading animation and the logo,
        // shows the done animation and icon, and reveals the close button.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                progressBar.setVisibility(View.GONE);
                loadingAnimation.setVisibility(View.GONE);
                doneAnimation.setVisibility(View.VISIBLE);
                iconView.setImageResource(R.drawable.done);
                logoView.setVisibility(View.GONE);
                closeButton.setVisibility(View.VISIBLE);
            }
        });
        animator.start();

        // The native ad choice does not depend on the interstitial mode; it uses its own key,
        // isThemeSetStartNative, and keeps its rotation state in isThemesetupNativeAds.
        RelativeLayout adLayout = findViewById(R.id.ll_my_ads);
        if (prefs.getString("isThemeSetStartNative","none").equals("admob")){
                adManager.showAdmobNative(activity.getApplicationContext(),activity, adLayout,true);
        }else if (prefs.getString("isThemeSetStartNative","none").equals("fb")){
            adManager.showFacebookNativeBanner(activity.getApplicationContext(),activity, adLayout, NativeBannerAdView.Type.HEIGHT_100,false);
        }else if (prefs.getString("isThemeSetStartNative","none").equals("adx")){
            adManager.showAdxNative(activity.getApplicationContext(),activity, adLayout,true);
        }else if (prefs.getString("isThemeSetStartNative","none").equals("ad-adx")){
            // A missing or true flag shows an AdMob native ad and stores false; a false flag shows
            // an Adx native ad and stores true.
            if (!prefs.getBoolean("isThemesetupNativeAds", true)){
                editor.putBoolean("isThemesetupNativeAds",true);
                adManager.showAdxNative(activity.getApplicationContext(),activity, adLayout,true);
            }else{
                editor.putBoolean("isThemesetupNativeAds",false);
                adManager.showAdmobNative(activity.getApplicationContext(),activity, adLayout,true);
            }
            editor.commit();
            editor.apply();
        }else if (prefs.getString("isThemeSetStartNative","none").equals("both")){
            // A missing or true flag shows an AdMob native ad and stores false; a false flag shows
            // a Facebook native banner and stores true.
            if (prefs.getBoolean("isThemesetupNativeAds",true)){
                editor.putBoolean("isThemesetupNativeAds",false);
                adManager.showAdmobNative(activity.getApplicationContext(),activity, adLayout,true);
            }else{
                editor.putBoolean("isThemesetupNativeAds",true);
                adManager.showFacebookNativeBanner(activity.getApplicationContext(),activity, adLayout, NativeBannerAdView.Type.HEIGHT_100,false);
            }
            editor.commit();
            editor.apply();
        }else if (prefs.getString("isThemeSetStartNative","none").equals("tripple")){
            // Uses the same type guard as the close button's tripple branch, because
            // isThemesetupNativeAds holds a boolean in the two-network modes. The cycle then runs
            // admob to adx to fb, and any other stored string shows nothing.
            PrefsProvider.clearIfNotType(prefs, "isThemesetupNativeAds", String.class);
            if (prefs.getString("isThemesetupNativeAds","admob").equals("admob")){
                editor.putString("isThemesetupNativeAds","adx");
                adManager.showAdmobNative(activity.getApplicationContext(),activity, adLayout,true);
            }else if (prefs.getString("isThemesetupNativeAds","admob").equals("adx")){
                editor.putString("isThemesetupNativeAds","fb");
                adManager.showAdxNative(activity.getApplicationContext(),activity, adLayout,true);
            }else if (prefs.getString("isThemesetupNativeAds","admob").equals("fb")){
                editor.putString("isThemesetupNativeAds","admob");
                adManager.showFacebookNativeBanner(activity.getApplicationContext(),activity, adLayout, NativeBannerAdView.Type.HEIGHT_100,false);
            }
            editor.commit();
            editor.apply();
        }else{
            // With "none" or an unrecognised value, no native ad is requested and the container is
            // hidden instead.
            adLayout.setVisibility(View.GONE);
        }
    }
}
