package app.imaging;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * Glide request for a bundled drawable, with a placeholder while it loads.
 */
public final class GlideLoader {

    private GlideLoader() {
    }

    public static RequestBuilder<Drawable> load(int resId, RequestManager manager, int placeholderRes) {
        return manager.load(Integer.valueOf(resId)).placeholder(placeholderRes);
    }
}
