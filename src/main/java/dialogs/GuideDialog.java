/*
 * Picks title and text by guideType, treating any value other than GUIDE_SELECT as the enable
 * guide. When dismissible, onStart plays the show animation and dismiss() plays the hide animation
 * instead of closing; the hide animation's end listener then calls dismissNow, which closes
 * through the base class.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.TextView;

import com.gardevex.neonkeyboard.coloringkeyboard.R;

import anim.AnimationFactory;
import animation.SimpleAnimationListener;

/**
 * Step guide shown over the system screens of the keyboard setup: 100 tells how to switch the
 * keyboard on in the input settings, 200 how to choose it in the keyboard picker. With
 * dismissible, it animates in and out like the setup dialog.
 */
public class GuideDialog extends Dialog {
    public static final int GUIDE_ENABLE = 100;
    public static final int GUIDE_SELECT = 200;
    public final int guideType;
    public boolean dismissible;
    public View contentView;
    /**
     * Both animation sets are built as the object is made; getContext() already works here because
     * the Dialog constructor has run.
     */
    public AnimationSet showAnimation = AnimationFactory.createShowAnimation(getContext());
    public AnimationSet hideAnimation = AnimationFactory.createHideAnimation(getContext());

    public GuideDialog(Context context, int guideType) {
        super(context);
        this.guideType = guideType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_guide);
        TextView title = (TextView) findViewById(R.id.guide_title);
        TextView text = (TextView) findViewById(R.id.guide_text);
        if (guideType == GUIDE_SELECT) {
            title.setText(R.string.guide_select_title);
            text.setText(R.string.guide_select_text);
        } else {
            title.setText(R.string.guide_enable_title);
            text.setText(R.string.guide_enable_text);
        }
        contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        hideAnimation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Closing is posted rather than done inside the animation callback, so the window
                // goes away after that callback has returned.
                contentView.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissNow();
                    }
                });
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        if (dismissible) {
            contentView.startAnimation(showAnimation);
        }
    }

    @Override
    public void dismiss() {
        // contentView is null until onCreate and the window must be showing to animate; otherwise,
        // or when not dismissible, the dialog closes at once.
        if (dismissible && contentView != null && isShowing()) {
            contentView.startAnimation(hideAnimation);
        } else {
            super.dismiss();
        }
    }

    public void dismissNow() {
        // Goes straight to Dialog.dismiss, bypassing the override above so the hide animation is
        // not started again.
        super.dismiss();
    }
}
