/*
 * Shows a horizontally scrolling row of fixed-width items in a popup placed right above the
 * keyboard view, with the item under the row's middle highlighted as the choice. Items are built
 * with createItem and go into itemsContainer; show sizes the popup, pads the row so either end
 * item can reach the middle, and scrolls the given index there. updateSelection finds the middle
 * item by arithmetic on itemWidth and the container's left padding, not from laid-out positions.
 * lastX is shared by show and its posted runnable: a nonzero value stops the deferred second
 * scroll.
 */
package popups;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.applanguages.MyLEDLanguage;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appinputmethod.views.main.MyGardeVexView;

import java.util.ArrayList;
import java.util.List;

/**
 * The language chooser over the keyboard: a row of language names (and a last settings item)
 * that the held finger scrolls; the item in the middle is chosen when the finger is lifted.
 */
public class LanguagePopup extends PopupWindow {
    public final MyGardeVexView keyboardView;
    public final FrameLayout contentLayout;
    public final HorizontalScrollView scrollView;
    public final LinearLayout itemsContainer;
    public final List<MyLEDLanguage> languages = new ArrayList<>();
    public Listener listener;
    public int textColor = Color.WHITE;
    public Typeface typeface = Typeface.DEFAULT;
    /** The finger's last x; 0 when there is none yet. */
    public float lastX;
    /**
     * Every item has this width, and both show's scroll offset and updateSelection's search
     * compute item positions as padding plus index times this value.
     */
    private final int itemWidth;
    /**
     * The item that currently carries the highlight background; updateSelection clears it before
     * moving the highlight.
     */
    private TextView selected;

    public LanguagePopup(Context context, MyGardeVexView keyboardView) {
        super(context);
        this.keyboardView = keyboardView;
        itemWidth = dp(context, 96);
        contentLayout = new FrameLayout(context);
        contentLayout.setBackgroundColor(0xEE303040);
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        itemsContainer = new LinearLayout(context);
        itemsContainer.setOrientation(LinearLayout.HORIZONTAL);
        scrollView.addView(itemsContainer);
        contentLayout.addView(scrollView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(contentLayout);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The popup takes no touches of its own, so the finger's events keep going to the keyboard
        // view underneath.
        setTouchable(false);
        // Clipping is off so the popup can be placed above the keyboard view's top edge, outside
        // the area it would otherwise be fitted into.
        setClippingEnabled(false);
    }

    private static int dp(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** A language name, or (settings) the settings item. */
    public TextView createItem(String name, boolean settings) {
        Context context = contentLayout.getContext();
        TextView item = new TextView(context);
        item.setText(settings ? context.getString(R.string.keyboard_settings) : name);
        item.setGravity(Gravity.CENTER);
        item.setTextColor(textColor);
        item.setTypeface(typeface);
        item.setSingleLine(true);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // The fixed width here is what the index-to-position arithmetic in show and
        // updateSelection relies on.
        item.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        return item;
    }

    /** Opens over the keyboard with the current language in the middle. */
    public void show(int selectedIndex) {
        int width = keyboardView.getWidth();
        int height = dp(contentLayout.getContext(), 56);
        setWidth(width);
        setHeight(height);
        // Side padding lets the first and last items reach the middle.
        int side = Math.max(0, (width - itemWidth) / 2);
        // Example: a 1080 px keyboard with 288 px items gives side 396, so at scroll 0 the middle
        // (540) lies inside item 0, which spans 396 to 684.
        itemsContainer.setPadding(side, 0, side, 0);
        lastX = 0;
        int[] location = new int[2];
        keyboardView.getLocationInWindow(location);
        // The y is the keyboard's top in the window minus the popup height, so the popup's bottom
        // edge meets the keyboard's top.
        showAtLocation(keyboardView, Gravity.NO_GRAVITY, location[0], location[1] - height);
        // Item i starts at side + i * itemWidth, so scrolling by i * itemWidth centres it: with
        // 288 px items on a 1080 px row, index 2 scrolls to 576, the middle becomes 1116, the
        // centre of item 2 (972 to 1260).
        final int scrollX = selectedIndex * itemWidth;
        scrollView.scrollTo(scrollX, 0);
        updateSelection();
        // Before its first layout the row cannot scroll yet: once more when it is laid out.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                // A nonzero lastX means a finger position was recorded after show, and the late
                // scroll would throw that position away; a finger exactly at x 0 is taken as none.
                if (lastX == 0) {
                    scrollView.scrollTo(scrollX, 0);
                    updateSelection();
                }
            }
        });
    }

    /** Marks the item in the middle of the row. */
    public void updateSelection() {
        // The row's middle in content coordinates, the same space as the item lefts computed
        // below.
        int middle = scrollView.getScrollX() + scrollView.getWidth() / 2;
        TextView found = null;
        for (int i = 0; i < itemsContainer.getChildCount(); i++) {
            View child = itemsContainer.getChildAt(i);
            // Taken from padding and index rather than the child's own left, so the search works
            // even before the row is laid out.
            int left = itemsContainer.getPaddingLeft() + i * itemWidth;
            if (middle >= left && middle < left + itemWidth) {
                found = (TextView) child;
            }
        }
        // When the middle falls in the side padding, the nearer end item is chosen: the first if
        // the middle is left of all items, otherwise the last; an empty row leaves found null.
        if (found == null && itemsContainer.getChildCount() > 0) {
            found = (TextView) itemsContainer.getChildAt(
                    middle < itemsContainer.getPaddingLeft() ? 0 : itemsContainer.getChildCount() - 1);
        }
        if (selected != null) {
            selected.setBackground(null);
        }
        selected = found;
        if (selected != null) {
            selected.setBackgroundColor(0x33FFFFFF);
        }
    }

    public TextView getSelectedItem() {
        // Computes the selection on first use; the result can still be null when the row holds no
        // items.
        if (selected == null) {
            updateSelection();
        }
        return selected;
    }

    public interface Listener {
        void onLanguageSelected(MyLEDLanguage language);

        void onShowSettings();
    }
}
