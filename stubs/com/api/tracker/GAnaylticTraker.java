// Stand-in for com.api.tracker.GAnaylticTraker, an in-house licence check no registry serves: it
// would turn the app's signing signature into the licensed content folder. This stand-in always
// refuses: it knows no signature, so it yields no content folder (NameNotFoundException, which the
// splash already handles by keeping its default folder).
package com.api.tracker;

import android.content.Context;
import android.content.pm.PackageManager;

public class GAnaylticTraker {
    public String gmacAnaylticTracker(Context context, String signatureHash) throws PackageManager.NameNotFoundException {
        throw new PackageManager.NameNotFoundException("no licensed content folder for signature " + signatureHash);
    }
}
