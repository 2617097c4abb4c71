package popups;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appinputmethod.views.main.MyGardeVexView;

import keys.Key;

/**
 * Three e-mail domains stacked over a held key; the finger slides up to one and is lifted to type
 * it. Children of itemsContainer: 0 the highest item, 2 the one next to the key. The boundaries are
 * keyboard y values: the item next to the key ("top") lies between middleBoundary and topBoundary.
 */
public class EmailPopup extends PopupWindow {
    public final MyGardeVexView keyboardView;
    public final LinearLayout contentLayout;
    public final LinearLayout itemsContainer;
    public TextView topItem, middleItem, bottomItem;
    public float topBoundary, middleBoundary, bottomBoundary;
    public Listener listener;
    public int textColor = Color.WHITE;
    public Drawable itemBackground = new ColorDrawable(0x33FFFFFF);
    /** The copy that is shown on the highlighted item. */
    public Drawable itemBackgroundCopy = new ColorDrawable(0x33FFFFFF);
    private final int itemHeight;

    public EmailPopup(Context context, MyGardeVexView keyboardView) {
        super(context);
        this.keyboardView = keyboardView;
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, context.getResources().getDisplayMetrics());
        contentLayout = new LinearLayout(context);
        contentLayout.setBackgroundColor(0xEE303040);
        itemsContainer = new LinearLayout(context);
        itemsContainer.setOrientation(LinearLayout.VERTICAL);
        contentLayout.addView(itemsContainer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        String[] domains = context.getResources().getStringArray(R.array.email_domains);
        // The first domain sits next to the key.
        for (int i = 2; i >= 0; i--) {
            TextView item = new TextView(context);
            item.setText(domains[i]);
            item.setTag(domains[i]);
            item.setGravity(Gravity.CENTER);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            item.setTextColor(textColor);
            itemsContainer.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        }
        bottomItem = (TextView) itemsContainer.getChildAt(0);
        middleItem = (TextView) itemsContainer.getChildAt(1);
        topItem = (TextView) itemsContainer.getChildAt(2);
        setContentView(contentLayout);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setTouchable(false);
        setClippingEnabled(false);
    }

    /** Opens over the key, the item next to it highlighted. */
    public void show(Key key) {
        int width = Math.max(key.width * 3, itemHeight * 4);
        setWidth(width);
        setHeight(itemHeight * 3);
        int keyTop = key.y + keyboardView.getPaddingTop();
        topBoundary = keyTop;
        middleBoundary = keyTop - itemHeight;
        bottomBoundary = keyTop - 2 * itemHeight;
        int[] location = new int[2];
        keyboardView.getLocationInWindow(location);
        int x = Math.max(0, Math.min(key.x + key.width / 2 - width / 2, keyboardView.getWidth() - width));
        showAtLocation(keyboardView, Gravity.NO_GRAVITY, location[0] + x, location[1] + keyTop - itemHeight * 3);
        highlightItem(topItem);
    }

    public void highlightItem(TextView item) {
        for (int i = 0; i < itemsContainer.getChildCount(); i++) {
            itemsContainer.getChildAt(i).setBackground(null);
        }
        item.setBackground(itemBackgroundCopy);
    }

    public interface Listener {
        void onEmailExtensionSelected(String extension);
    }
}
