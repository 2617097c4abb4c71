// Stand-in for Tenor Android Core (com.tenor.android.core), which no registry here serves:
// list helpers.
package com.tenor.android.core.util;

import java.util.Collection;

public class AbstractListUtils {
    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
