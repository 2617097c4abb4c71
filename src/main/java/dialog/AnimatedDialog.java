/*
 * Shows a dialog whose content can animate in and out using the show and hide sets from
 * AnimationFactory. onCreate inflates the layout, finds the content frame, container and close
 * button, and applies any nonzero background and icon resources. It also wires the close button
 * and the hide animation's end listener. When animateOnShow is set, onStart plays the show
 * animation, and dismiss starts the hide animation instead of closing.
 * DialogDismissAnimationListener then closes the window through dismissNow. backgroundRes and
 * iconRes are only read in onCreate, so they must be set before the dialog is first shown.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gardevex.neonkeyboard.coloringkeyboard.R;

import anim.AnimationFactory;

/**
 * Display an animated dialog
 */
public class AnimatedDialog extends Dialog {

    public int iconRes;
    public int backgroundRes;
    public boolean animateOnShow;
    public View contentView;
    public LinearLayout container;
    public AnimationSet showAnimation = AnimationFactory.createShowAnimation(getContext());
    public AnimationSet hideAnimation = AnimationFactory.createHideAnimation(getContext());
    public ImageView closeButton;
    public DismissListener dismissListener;

    static {
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
    }

    public AnimatedDialog(Context context) {
        super(context, 2132018398);
    }

    @Override
    public void dismiss() {
        // With animation on, closing is deferred until the hide animation ends and its listener
        // calls dismissNow.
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
        View view = View.inflate(getContext(), 2131624179, null);
        this.setContentView(view);
        // The animations run on the window's content frame, so the whole inflated layout moves,
        // not only the container.
        contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        container = (LinearLayout) view.findViewById(R.id.dialogContainer);
        closeButton = (ImageView) view.findViewById(R.id.close_btn);
        // Zero means unset, so the layout keeps its own background or icon.
        if (backgroundRes != 0)
            container.setBackgroundResource(backgroundRes);
        if (iconRes != 0)
            closeButton.setBackgroundResource(iconRes);

        // The close button does not dismiss by itself; it only forwards the tap to
        // dismissListener.
        closeButton.setOnClickListener(new CloseClickListener(this));
        hideAnimation.setAnimationListener(new DialogDismissAnimationListener(this));
    }


    @Override
    public void onStart() {
        super.onStart();
        if (animateOnShow) {
            contentView.startAnimation(showAnimation);
        }
    }

    /**
     * Skips the animated override above, so the listener can close the window without starting the
     * hide animation again.
     */
    public void dismissNow() {
        super.dismiss();
    }

    public interface DismissListener {
        void onDismiss(AnimatedDialog dialog);
    }

}
