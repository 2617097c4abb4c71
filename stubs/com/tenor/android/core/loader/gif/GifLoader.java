// Stand-in for Tenor Android Core (com.tenor.android.core), which no registry here serves:
// loads an animated GIF into the params' ImageView through Glide (served) and tells the listener.
package com.tenor.android.core.loader.gif;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tenor.android.core.loader.GlideTaskParams;
import com.tenor.android.core.loader.IDrawableLoaderTaskListener;

public class GifLoader {
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T extends ImageView> void loadGif(Context context, GlideTaskParams<T, Drawable> params) {
        final T target = params.getTarget();
        final IDrawableLoaderTaskListener<T, Drawable> listener = params.getListener();
        Glide.with(context).asGif().load(params.getPath()).listener(new RequestListener<GifDrawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> t, boolean isFirstResource) {
                if (listener != null) listener.failure(target, null);
                return listener != null;
            }

            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> t, DataSource dataSource, boolean isFirstResource) {
                if (listener != null) {
                    listener.success(target, resource);
                    resource.start();
                }
                return listener != null;
            }
        }).into(target);
    }
}
