package preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A layer over the window's content that holds the key previews and the more-keys panel, so they
 * can be drawn above the keyboard. Children are placed in the coordinates of the keyboard view
 * whose geometry was set last.
 */
public class PreviewContainerView extends FrameLayout {
    private final int[] keyboardOrigin = new int[2];
    private final int[] ownOrigin = new int[2];
    public int keyboardWidth, keyboardHeight;

    public PreviewContainerView(Context context, AttributeSet attrs) {
        super(context, null);
        // Previews never take touches: the keyboard view keeps the finger.
        setClickable(false);
        setFocusable(false);
    }

    /** Where the keyboard view is in the window, and its size. */
    public void setGeometry(int[] originCoords, int width, int height) {
        keyboardOrigin[0] = originCoords[0];
        keyboardOrigin[1] = originCoords[1];
        keyboardWidth = width;
        keyboardHeight = height;
    }

    /** Shows the child with its top left corner at (x, y) of the keyboard view. */
    public void placeChild(View child, int x, int y) {
        if (child.getParent() != this) {
            if (child.getParent() instanceof ViewGroup) {
                ((ViewGroup) child.getParent()).removeView(child);
            }
            addView(child, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        getLocationInWindow(ownOrigin);
        child.setTranslationX(keyboardOrigin[0] - ownOrigin[0] + x);
        child.setTranslationY(keyboardOrigin[1] - ownOrigin[1] + y);
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent event) {
        return false;
    }
}
