package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes;

import android.net.Uri;

import java.io.Serializable;

/**
 * One installed theme as ThemeManager lists it. It travels as an Intent extra ("theme_desc"), so
 * it is Serializable; the thumbnail is kept as a string because Uri is not.
 */
public class MyLEDInstalledThemeDescription implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Where the theme comes from: "default", "sdcard", "assets", "diy_simple" or "diy_advanced". */
    public String from = "sdcard";
    public String name;
    public String description;
    public int id;
    public long timestamp;
    public int loaderId;
    public String thumbnail;

    public MyLEDInstalledThemeDescription(Uri thumbnailUri, String name, String description, int id) {
        this.thumbnail = thumbnailUri == null ? null : thumbnailUri.toString();
        this.name = name;
        this.description = description;
        this.id = id;
        this.timestamp = System.currentTimeMillis();
    }

    public Uri getThumbnailUri() {
        return thumbnail == null ? null : Uri.parse(thumbnail);
    }

    /** Two descriptions stand for the same theme when their ids, names and origins match. */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MyLEDInstalledThemeDescription)) return false;
        MyLEDInstalledThemeDescription that = (MyLEDInstalledThemeDescription) o;
        return id == that.id && eq(name, that.name) && eq(from, that.from);
    }

    @Override
    public int hashCode() {
        return id;
    }

    private static boolean eq(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
