package com.cyverex.gameapi.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the meta-data of the manifest's application element.
 */
public class RayMetaUtil {

    /**
     * type "string" gives the string value, "int" the integer value as text. Null when the name is
     * missing or the lookup fails.
     */
    public static String getMetaValue(Context context, String name, String type) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null || !metaData.containsKey(name)) {
                return null;
            }
            if ("int".equals(type)) {
                return String.valueOf(metaData.getInt(name));
            }
            return metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
