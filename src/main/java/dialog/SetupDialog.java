/*
 * Presents the setup prompt as a dialog that can animate in and out, tied to the
 * LEDSimpleSetupActivity that created it. onCreate inflates the layout and hooks the privacy text
 * to PrivacyPolicyClickListener and the enable button to ConfirmClickListener. It also attaches
 * SetupDialogAnimationListener to the hide animation. With animateOnShow set, onStart plays the
 * show animation, and dismiss only starts the hide animation, whose listener later closes the
 * window via dismissNow. Without it, dismiss closes at once. Confirming works only when listener
 * holds an EnableDialogCallback.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.TextView;

import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.setup.LEDSimpleSetupActivity;

import anim.AnimationFactory;

/**
 * Animated setup dialog with a privacy policy link and an enable button
 */
public class SetupDialog extends Dialog {

    public ConfirmListener listener;
    public Button confirmButton;
    public boolean animateOnShow;
    public View contentView;
    public LEDSimpleSetupActivity activity;
    public AnimationSet showAnimation = AnimationFactory.createShowAnimation(getContext());
    public AnimationSet hideAnimation = AnimationFactory.createHideAnimation(getContext());

    static {
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
    }

    public SetupDialog(Context context) {
        super(context, 2132018398);
        // The cast means the dialog can only be built with an LEDSimpleSetupActivity; any other
        // context throws ClassCastException.
        this.activity = (LEDSimpleSetupActivity) context;
    }

    @Override
    public void dismiss() {
        if (animateOnShow) {
            contentView.startAnimation(hideAnimation);
        } else {
            super.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        final View view = View.inflate(getContext(), 2131624180, null);
        TextView privacy = (TextView) view.findViewById(R.id.txt_privacy);
        privacy.setOnClickListener(new PrivacyPolicyClickListener(this));
        setContentView(view);
        confirmButton = (Button) view.findViewById(R.id.btnEnable);
        // The window's content frame is animated, so the whole inflated layout moves together.
        contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        hideAnimation.setAnimationListener(new SetupDialogAnimationListener(this));
        confirmButton.setOnClickListener(new ConfirmClickListener(this));
    }

    @Override
    public void onStart() {
        super.onStart();
        if (animateOnShow) {
            contentView.startAnimation(showAnimation);
        }
    }

    /**
     * Skips the animated dismiss override, so the end-of-animation listener can close the window
     * without replaying the hide animation.
     */
    public void dismissNow() {
        super.dismiss();
    }

    /**
     * Has no methods; ConfirmClickListener only checks that it is non-null and then casts it.
     */
    public interface ConfirmListener {
    }
}
