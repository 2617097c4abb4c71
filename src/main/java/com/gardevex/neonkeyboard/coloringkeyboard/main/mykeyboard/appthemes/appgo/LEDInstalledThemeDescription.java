/*
 * Describes an installed theme in one of two forms: backed by a resource id table, or by a
 * resource type, numeric id and path.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.appgo;

import android.net.Uri;

import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.MyLEDInstalledThemeDescription;

public class LEDInstalledThemeDescription extends MyLEDInstalledThemeDescription {
    /**
     * Values of type; the second constructor accepts any int the caller passes.
     */
    public static final int TYPE_LOCAL_RESOURCES = 0;
    public static final int TYPE_ZIP_RESOURCES = 1;

    public String packageName;
    public LEDThemeResourceIds resourceIds;

    public String resType;
    public int id;

    public String path;
    public int type;

    public LEDInstalledThemeDescription(Uri uri, String lableName, String desc, String packageName, LEDThemeResourceIds resourceIds) {
        // The superclass id is the package name's hash, so packageName must not be null or
        // hashCode throws; the id field itself stays 0 here.
        super(uri, lableName, desc, packageName.hashCode());
        this.packageName = packageName;
        this.resourceIds = resourceIds;
        type = TYPE_LOCAL_RESOURCES;
    }

    public LEDInstalledThemeDescription(Uri uri, String lableName, String desc, String packageName, String resType, int id, int type, String path) {
        super(uri, lableName, desc, id);
        this.type = type;
        this.packageName = packageName;
        this.resType = resType;
        this.path = path;
        this.id = id;
    }
}
