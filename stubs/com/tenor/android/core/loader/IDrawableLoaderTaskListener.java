// Stand-in for Tenor Android Core (com.tenor.android.core), which no registry here serves:
// told whether an image was loaded into its target.
package com.tenor.android.core.loader;

public interface IDrawableLoaderTaskListener<T, R> {
    void success(T target, R drawable);

    void failure(T target, R errorDrawable);
}
