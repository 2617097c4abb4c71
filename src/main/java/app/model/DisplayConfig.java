/*
 * Bundles display settings for one item as public mutable fields. The constructor sets each of the
 * 32 fields from the argument with the same name. Arguments without a matching field, such as
 * context, enabled, subtitle and rotation, do not affect the object.
 */
package app.model;

import android.content.Context;

import java.util.ArrayList;

public class DisplayConfig {
    public boolean animated;
    public int bgColor;
    public String caption;
    public int columns;
    public int count;
    public int depth;
    public int height;
    public String iconName;
    /**
     * Holds the caller's list itself, not a copy, so a change through either reference shows in
     * both.
     */
    public ArrayList<Integer> items;
    public int width;
    public String label;
    public int joinCount;
    public int untilTime;
    public float scale;
    public boolean showBadge;
    public String firstName;
    public String secondName;
    public String lastLabel;
    public String headerText;
    public String footerText;
    public String hintText;
    public boolean showTitle;
    public String sortKey;
    public String group;
    public int margin;
    public int spacing;
    public boolean visible;
    public boolean highlighted;
    public int index;
    public int padding;
    public int borderColor;
    public int maxItems;

    /**
     * Arguments are positional and many neighbours share a type, such as spacing, untilTime and
     * bgColor, so swapped arguments still compile; call sites must keep this exact order.
     */
    public DisplayConfig(Context context, String caption, String group, boolean enabled, String subtitle, String description, int columns, int margin, String sortKey, boolean showTitle, boolean showBadge, boolean animated, boolean highlighted, boolean visible, int spacing, int untilTime, int bgColor, String label, int joinCount, int maxItems, int borderColor, float scale, String firstName, String secondName, String lastLabel, String iconName, int padding, String headerText, String footerText, String hintText, int width, int height, int depth, int count, int index, boolean repeat, int startDelay, int endDelay, int offsetX, int offsetY, int rotation, ArrayList<Integer> items) {
        this.caption = caption;
        this.group = group;
        this.columns = columns;
        this.margin = margin;
        this.sortKey = sortKey;
        this.showTitle = showTitle;
        this.showBadge = showBadge;
        this.animated = animated;
        this.highlighted = highlighted;
        this.visible = visible;
        this.spacing = spacing;
        this.untilTime = untilTime;
        this.bgColor = bgColor;
        this.label = label;
        this.joinCount = joinCount;
        this.maxItems = maxItems;
        this.borderColor = borderColor;
        this.scale = scale;
        this.firstName = firstName;
        this.secondName = secondName;
        this.lastLabel = lastLabel;
        this.iconName = iconName;
        this.padding = padding;
        this.headerText = headerText;
        this.footerText = footerText;
        this.hintText = hintText;
        this.width = width;
        this.height = height;
        this.depth = depth;
        this.count = count;
        this.index = index;
        this.items = items;
    }
}
