/*
 * Guides the user through turning the keyboard on in two steps, enabling it in system settings and
 * then activating it, and moves on to LEDMainActivity once both are done. setupState holds the
 * current step. updateSetupState re-derives it from KeyboardUtils, and checkSetupComplete, run
 * each time the window gains focus, calls it and leaves for the main screen on DONE. The click
 * listeners and dialogs in this package read and write setupState and dialogAccepted directly.
 * They set the opened-screen states before sending the user away, so the next focus gain can tell
 * whether the step worked.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.setup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.crowdfire.cfalertdialog.CFAlertDialog;

import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.customkeyboard.LEDCustomActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.main.DismissDialogListener;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.main.LEDMainActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.main.LEDPrivacyPolicyActivity;

import app.prefs.ConfirmDialogListener;
import app.prefs.PreferenceUtils;
import keyboard.KeyboardUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import me.relex.circleindicator.CircleIndicator;

public class LEDSimpleSetupActivity extends base.BaseActivity {
    /**
     * Images for the intro pages, shown in this order by SetupPagerAdapter, whose page count is
     * the size of this list.
     */
    public ArrayList<Integer> pageImageIds = new ArrayList<Integer>(Arrays.asList(
            2131230839, 2131230840, 2131230841));

    /**
     * Opens the privacy policy screen; if the launch fails, the exception is swallowed and the tap
     * does nothing.
     */
    public View.OnClickListener privacyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                startActivity(new Intent(LEDSimpleSetupActivity.this, LEDPrivacyPolicyActivity.class));
            } catch (Exception ignored) {
            }
        }
    };
    /**
     * The current setup step. This class and the listeners in this package write it, and it is
     * null until onCreate assigns it.
     */
    public SetupState setupState;
    /**
     * Cleared by EnableKeyboardClickListener before each enable dialog and read by
     * InputMethodDismissListener when that dialog closes.
     */
    public boolean dialogAccepted = false;
    public ViewPager pager;
    public ImageView enableIcon;
    public ImageView activateIcon;
    public ImageView statusIcon;
    public ImageView privacyIcon;
    public InputMethodManager inputMethodManager;
    public SettingsObserver settingsObserver;

    /**
     * Set to the latest created activity and cleared when that activity finishes.
     */
    public static LEDSimpleSetupActivity instance = null;

    // Lets vector drawables load from resources on older platforms
    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(getColor(2131099708));
        setContentView(2131624053);

        instance = this;

        // Kept in a field for ShowInputPickerRunnable, which shows the input method picker through
        // it.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        SettingsObserver observer = new SettingsObserver();
        // Watching all of Settings.Secure, including descendants, lets onChange fire when the set
        // of enabled input methods changes; onDestroy unregisters this observer.
        getContentResolver().registerContentObserver(Settings.Secure.CONTENT_URI, true, observer);
        settingsObserver = observer;

        pager = findViewById(2131428645);
        CircleIndicator circleIndicator = findViewById(2131428097);

        pager.setAdapter(new SetupPagerAdapter(this, pageImageIds));
        circleIndicator.setViewPager(pager);

        enableIcon = findViewById(2131427861);
        activateIcon = findViewById(2131427424);
        statusIcon = findViewById(2131428141);
        privacyIcon = findViewById(2131428687);

        enableIcon.setOnClickListener(new EnableKeyboardClickListener(this));
        activateIcon.setOnClickListener(new ActivateKeyboardClickListener(this));
        // Activation is checked before enabling: an active keyboard gives DONE, an enabled but
        // inactive one starts at the activate step, and anything else starts at the enable step.
        setupState = KeyboardUtils.isKeyboardActivate(this)
                ? (SetupState.DONE)
                : (KeyboardUtils.isKeyboardEnable(this) ? SetupState.USER_SHOULD_ACTIVATE_KEYBOARD : SetupState.USER_SHOULD_ENABLE_KEYBOARD);

        // Already set up: open the main screen with show_loading and finish; finish() does not
        // return early, so the listeners below are still attached.
        if (setupState == SetupState.DONE) {
            Intent intent = new Intent(this, LEDMainActivity.class);
            intent.putExtra("show_loading", true);
            startActivity(intent);
            finish();
        }

        privacyIcon.setOnClickListener(privacyClickListener);

        ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            public void onPageSelected(int position) {
                pager.setCurrentItem(position);
            }
        };

        pager.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getContentResolver().unregisterContentObserver(settingsObserver);
        // The reference is cleared only by the activity that holds it and only when it is really
        // finishing, so an older instance or a destroy without finishing leaves it in place.
        if (instance == this && isFinishing()) {
            instance = null;
        }
    }

    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Focus comes back when this screen returns to the front, for example after a settings
            // or guide screen started from here closes, so the step is re-checked then.
            checkSetupComplete();
        }
    }

    /**
     * LEDSetupActivity overrides this and calls super first; once the state reaches DONE, this
     * opens LEDMainActivity with show_loading and finishes.
     */
    public void checkSetupComplete() {
        updateSetupState();
        if (setupState == SetupState.DONE) {
            Intent intent = new Intent(this, LEDMainActivity.class);
            intent.putExtra("show_loading", true);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Moves setupState one transition based on the current enable and activation checks, then
     * calls itself again whenever the state changed, so it stops only at a state that no longer
     * moves. Example: from USER_SHOULD_ENABLE_KEYBOARD with the keyboard enabled and active, the
     * first pass gives USER_SHOULD_ACTIVATE_KEYBOARD, the second gives DONE, and the third leaves
     * DONE, which ends the recursion.
     */
    public final void updateSetupState() {
        SetupState oldState = setupState;
        boolean isEnable = KeyboardUtils.isKeyboardEnable(this);
        boolean isActivate = KeyboardUtils.isKeyboardActivate(this);

        if (isEnable) {
            switch (setupState) {
                case USER_SHOULD_ENABLE_KEYBOARD:
                    if (isEnable) {
                        setupState = SetupState.USER_SHOULD_ACTIVATE_KEYBOARD;
                    }
                    break;
                case USER_OPENED_ENABLE_SCREEN:
                    if (isEnable) {
                        setupState = SetupState.USER_SHOULD_ACTIVATE_KEYBOARD;
                    } else {
                        setupState = SetupState.USER_DID_NOT_ENABLE_KEYBOARD;
                    }
                    break;
                case USER_DID_NOT_ENABLE_KEYBOARD:
                    if (isEnable) {
                        setupState = SetupState.USER_SHOULD_ACTIVATE_KEYBOARD;
                    }
                    break;
                case USER_SHOULD_ACTIVATE_KEYBOARD:
                    if (isActivate) {
                        setupState = SetupState.DONE;
                    }
                    break;
                // The opened-activate state resolves either way: coming back without an active
                // keyboard gives USER_DID_NOT_ACTIVATE_KEYBOARD, a state the activate icon handler
                // accepts again.
                case USER_OPENED_ACTIVATE_SCREEN:
                    if (isActivate) {
                        setupState = SetupState.DONE;
                    } else {
                        setupState = SetupState.USER_DID_NOT_ACTIVATE_KEYBOARD;
                    }
                    break;
                case USER_DID_NOT_ACTIVATE_KEYBOARD:
                    if (isActivate) {
                        setupState = SetupState.DONE;
                    }
                    break;
                // If the keyboard is switched away after setup, the flow goes back to the activate
                // step.
                case DONE:
                    if (!isActivate) {
                        setupState = SetupState.USER_SHOULD_ACTIVATE_KEYBOARD;
                    }
                    break;
            }
        } else {
            // If the keyboard is not enabled, every state, DONE included, falls back to the first
            // step.
            setupState = SetupState.USER_SHOULD_ENABLE_KEYBOARD;
        }

        if (setupState != oldState) {
            updateSetupState();
        }
    }

    @Override
    public void onBackPressed() {
        String message;
        String title;
        // Once setup is done, back goes to the dispatcher and no question is shown.
        if (setupState == SetupState.DONE) {
            getOnBackPressedDispatcher().onBackPressed();
            return;
        }

        // The message names the step that is still missing; states outside both stages get an
        // empty message.
        if (setupState == SetupState.USER_SHOULD_ENABLE_KEYBOARD || setupState == SetupState.USER_OPENED_ENABLE_SCREEN || setupState == SetupState.USER_DID_NOT_ENABLE_KEYBOARD) {
            message = getString(2131952092);
        } else if (setupState == SetupState.USER_SHOULD_ACTIVATE_KEYBOARD || setupState == SetupState.USER_OPENED_ACTIVATE_SCREEN || setupState == SetupState.USER_DID_NOT_ACTIVATE_KEYBOARD) {
            message = getString(2131952091);
        } else {
            message = "";
        }
        title = getString(2131952093);

        try {
            CFAlertDialog.Builder builder = new CFAlertDialog.Builder(this);
            builder.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
            builder.setTitle(title);
            // Not cancelable, so back presses and taps outside the dialog leave it open.
            builder.setCancelable(false);
            builder.setMessage(message);
            builder.addButton(getString(2131951798), -1, getResources().getColor(2131100580), CFAlertDialog.CFAlertActionStyle.POSITIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, new ConfirmDialogListener(this, (Runnable) null));
            builder.addButton(getString(2131951797), -1, getResources().getColor(2131099914), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, DismissDialogListener.INSTANCE);
            CFAlertDialog dialog = builder.create();
            dialog.setOnDismissListener(null);
            dialog.show();
        } catch (Exception ignored) {
            // If the dialog cannot be built or shown, the screen finishes directly; when this
            // object is a LEDCustomActivity, its static textShadowValue is first saved under
            // text_shadow_value.
            if (LEDCustomActivity.class.isInstance(this)) {
                PreferenceUtils.putValue(this, "text_shadow_value", LEDCustomActivity.textShadowValue);
            }
            finish();
        }
    }

    /**
     * Each of the two stages has a should state, an opened state set just before the user is sent
     * off to act, and a did-not state for coming back without success.
     */
    public enum SetupState {
        USER_SHOULD_ENABLE_KEYBOARD,
        USER_OPENED_ENABLE_SCREEN,
        USER_DID_NOT_ENABLE_KEYBOARD,
        USER_SHOULD_ACTIVATE_KEYBOARD,
        USER_OPENED_ACTIVATE_SCREEN,
        USER_DID_NOT_ACTIVATE_KEYBOARD,
        DONE;
    }

    public class SettingsObserver extends ContentObserver {
        public SettingsObserver() {
            // With a null handler, onChange runs on a binder thread, not on the main thread.
            super(null);
        }

        public boolean deliverSelfNotifications() {
            return false;
        }

        public void onChange(boolean selfChange) {
            // Only when the user was sent to the enable screen and enabling now reports true does
            // this relaunch LEDSetupActivity; CLEAR_TOP removes any screens above an existing
            // instance in the task, and back_from_enable_settings marks this launch.
            if (setupState == SetupState.USER_OPENED_ENABLE_SCREEN && KeyboardUtils.isKeyboardEnable(getBaseContext())) {
                Activity activity = LEDSimpleSetupActivity.this;
                Objects.requireNonNull(activity);
                Intent intent = new Intent(activity.getApplicationContext(), LEDSetupActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("back_from_enable_settings", true);
                activity.startActivity(intent);
            }
        }
    }

    public class SetupPagerAdapter extends PagerAdapter {
        public LayoutInflater inflater;
        public ArrayList<Integer> pageIds;

        /**
         * Restore does nothing and saveState returns null, so pages are always rebuilt from
         * pageIds.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        public SetupPagerAdapter(Context context, ArrayList<Integer> pages) {
            this.pageIds = pages;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return pageIds.size();
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            // Each page is inflated fresh without attaching, then added at index 0 of the pager;
            // destroyItem later removes that same view.
            View layout = inflater.inflate(2131624202, collection, false);
            // The image view id comes from the app's R class.
            ImageView imageView = layout.findViewById(R.id.image);
            imageView.setImageResource(pageIds.get(position));
            collection.addView(layout, 0);
            return layout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, and View.equals is
            // identity, so a page matches only its own view.
            return view.equals(object);
        }
    }
}
