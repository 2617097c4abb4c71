/*
 * Holds one url. The long constructor copies only its url argument into the object; its other
 * arguments, context included, leave no trace. The no-argument constructor leaves url null.
 */
package app.model;

import android.content.Context;

import java.util.ArrayList;

public class BaseInfo {
    public String url;

    public BaseInfo(Context context, String caption, String group, String url, int columns, int margin, String sortKey, boolean showTitle, boolean showBadge, boolean animated, boolean highlighted, boolean visible, int spacing, int untilTime, int bgColor, String label, int joinCount, int maxItems, int borderColor, float scale, String firstName, String secondName, String lastLabel, String iconName, int padding, String headerText, String footerText, String hintText, int width, int height, int depth, int count, int index, boolean repeat, int startDelay, int endDelay, int offsetX, int offsetY, int rotation, ArrayList<Integer> items) {
        this.url = url;
    }

    public BaseInfo() {
    }
}
