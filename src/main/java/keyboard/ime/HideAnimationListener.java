/*
 * Ends a keyboard hide animation: when the animator finishes, it clears the owning controller's
 * animating flag and makes the target view invisible, which keeps its layout space rather than
 * removing it.
 */
package keyboard.ime;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.view.View;

public class HideAnimationListener extends AnimatorListenerAdapter {
    public final KeyboardViewController owner;
    public final View target;

    public HideAnimationListener(KeyboardViewController keyboardViewCtrl, View view) {
        owner = keyboardViewCtrl;
        target = view;
    }

    @SuppressLint({"WrongConstant"})
    @Override
    public void onAnimationEnd(Animator animation) {
        owner.animating = false;
        target.setVisibility(View.INVISIBLE);
    }
}
