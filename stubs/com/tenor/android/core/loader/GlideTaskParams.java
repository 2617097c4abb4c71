// Stand-in for Tenor Android Core (com.tenor.android.core), which no registry here serves:
// what to load (a URL or file URI) into which ImageView, and whom to tell.
package com.tenor.android.core.loader;

import android.widget.ImageView;

public class GlideTaskParams<T extends ImageView, R> {
    private final T target;
    private final String path;
    private IDrawableLoaderTaskListener<T, R> listener;

    public GlideTaskParams(T target, String path) {
        this.target = target;
        this.path = path;
    }

    public T getTarget() {
        return target;
    }

    public String getPath() {
        return path;
    }

    public GlideTaskParams<T, R> setListener(IDrawableLoaderTaskListener<T, R> listener) {
        this.listener = listener;
        return this;
    }

    public IDrawableLoaderTaskListener<T, R> getListener() {
        return listener;
    }
}
