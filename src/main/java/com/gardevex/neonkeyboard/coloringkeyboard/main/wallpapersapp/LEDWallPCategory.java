/*
 * Holds one wallpaper category: an item array, an index list mapping positions to items, and its
 * title, id and type. Three static lists group categories by kind, and the rate and GIF getters
 * return null instead of throwing for an out-of-range position.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.wallpapersapp;

import wallpaper.download.WallItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LEDWallPCategory {
    public static List<LEDWallPCategory> stdCategories = new ArrayList<>();
    public static List<LEDWallPCategory> rateCategories = new ArrayList();
    public static List<LEDWallPCategory> gifCategories = new ArrayList();
    public int index;
    public final List<Integer> indices;
    public final WallItem[] items;
    public final String id;
    public final String title;
    public CategoryType type;

    public enum CategoryType {
        STD,
        RATE,
        GIF,
        UNKNOWN,
        DWALL,
        FAVORITES
    }

    public String getPath(Integer i) {
        return getItem(i).path;
    }

    public WallItem getItem(Integer i) {
        // A position is first mapped through indices, so getItem(2) returns items[indices.get(2)].
        return this.items[((Integer) this.indices.get(i)).intValue()];
    }

    public LEDWallPCategory(String title, WallItem[] items, String id, CategoryType type) {
        this.title = title;
        this.items = items;
        this.id = id;
        this.type = type;
        int level = AppConstants.screenWidth;
        // indices starts as the identity mapping: three items give [0, 1, 2], so each position
        // maps to the item at that same index.
        Integer [] positions = new Integer[items.length];
        for (int i = 0; i < items.length; i++) {
            positions[i] = Integer.valueOf(i);
        }
        // Arrays.asList wraps the array in a fixed-size list, so entries can be replaced but not
        // added or removed.
        this.indices = Arrays.asList(positions);
    }

    public static LEDWallPCategory getRateCategory(int i) {
        if (rateCategories == null || i < 0) {
            return null;
        }
        // Null for any i at or past the size: with two categories, i = 2 gives 2 < 3 and returns
        // null.
        if (rateCategories.size() < i + 1) {
            return null;
        }
        return rateCategories.get(i);
    }

    public static LEDWallPCategory getStdCategory(int i) {
        if (stdCategories == null || stdCategories.size() <= 0) {
            return null;
        }
        return stdCategories.get(i);
    }

    public static LEDWallPCategory getGifCategory(int i) {
        if (gifCategories == null || i < 0) {
            return null;
        }
        if (gifCategories.size() < i + 1) {
            return null;
        }
        return gifCategories.get(i);
    }

    public boolean isDynamicWall() {
        return this.type == CategoryType.DWALL;
    }
}
