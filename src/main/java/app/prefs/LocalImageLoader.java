/*
 * Builds an unstarted Glide request for a local file path by converting the path to a file URI.
 */
package app.prefs;

import android.net.Uri;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import java.io.File;

public final class LocalImageLoader {

    public static RequestBuilder loadLocalFile(String p_path, RequestManager p_glideInstance)
    {
        return p_glideInstance.load(Uri.fromFile(new File(p_path)));
    }
}
