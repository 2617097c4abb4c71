/*
 * Builds a bottom-sheet preview of a theme. The constructor inflates the preview layout and starts
 * loading its images, and showDialog later wraps that view in a CFAlertDialog with Apply, optional
 * Edit and Cancel buttons. Apply and Cancel reach the caller through the public applyListener and
 * cancelListener fields, which the caller sets between construction and showDialog. title, also
 * set by the caller, becomes the dialog message. Still images come from local files through Glide,
 * and animated previews through the Tenor GifLoader.
 */
package ralrilin;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.cropview.DialogActionListener;
import com.tenor.android.core.loader.GlideTaskParams;
import com.tenor.android.core.loader.IDrawableLoaderTaskListener;
import com.tenor.android.core.loader.gif.GifLoader;

import java.io.File;

import com.bumptech.glide.request.target.Target;

public class ThemePreviewDialog {

    /**
     * Callbacks the caller implements; each receives the dialog that fired it.
     */
    public interface ApplyCallback {
        void onApply(ThemePreviewDialog dialog);
    }

    public interface EditCallback {
        void onEdit(ThemePreviewDialog dialog);
    }

    public interface CancelCallback {
        void onCancel(ThemePreviewDialog dialog);
    }

    public View dialogView;
    public Activity activity;
    public ImageView thumbView, gifView;
    public String imagePath,gifPath;
    public String title;
    /**
     * Drawable resource shown while an image loads.
     */
    public int placeholderId;

    public ApplyCallback applyListener;
    public CancelCallback cancelListener;
    public EditCallback editListener;

    public static boolean isShown = false;

    /**
     * A null imagePath loads nothing. defaultImage true ignores both paths and shows the bundled
     * default theme drawable. Otherwise imagePath is read as a local file path, and when isGif is
     * true gifPath is also loaded into gifView.
     */
    public ThemePreviewDialog(Activity activity, String imagePath,String gifPath, boolean defaultImage,boolean isGif ,int placeholder) {
        this.activity = activity;

        dialogView = View.inflate(activity.getApplicationContext(), R.layout.theme_preview_layout, null);
        thumbView = dialogView.findViewById(R.id.thumbView);
        gifView = dialogView.findViewById(R.id.gifView);
        this.imagePath = imagePath;
        this.gifPath = gifPath;
        this.placeholderId = placeholder;

        if (this.imagePath != null) {
            if (!defaultImage) {
                try {
                    if (!isGif) {

                        // Memory and disk caches are skipped, so a preview file rewritten at the
                        // same path is read again rather than served from cache.
                        Glide.with(this.activity).
                                load(Uri.fromFile(new File(this.imagePath.toString()))).listener(new RequestListener<Drawable>() {
                                    // Both callbacks return false, so Glide goes on to set the
                                    // image or the placeholder itself.
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean b) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable d, Object o2, Target<Drawable> target, DataSource dataSource, boolean b) {
                                        return false;
                                    }
                                }).placeholder(placeholder)
                                .diskCacheStrategy(
                                        DiskCacheStrategy.NONE)
                                .skipMemoryCache(true).into(thumbView);

                    } else {
                        // The still thumbnail loads first; the animation is loaded into gifView
                        // separately.
                        Glide.with(this.activity).
                                load(Uri.fromFile(new File(this.imagePath.toString()))).listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean b) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable d, Object o2, Target<Drawable> target, DataSource dataSource, boolean b) {
                                        return false;
                                    }
                                }).placeholder(placeholder)
                                .diskCacheStrategy(
                                        DiskCacheStrategy.NONE)
                                .skipMemoryCache(true).into(thumbView);

                        // gifPath is turned into a file URI string. A null gifPath throws here and
                        // is swallowed by the catch below, after the thumbnail request has already
                        // been made.
                        GlideTaskParams params=new GlideTaskParams<ImageView, Drawable>(gifView, Uri.fromFile(new File(this.gifPath.toString())) + "");
                        params.setListener(new IDrawableLoaderTaskListener<ImageView, Drawable>() {
                            @Override
                            public void success(ImageView imageView, Drawable drawable) {
                                imageView.setImageDrawable(drawable);
                            }

                            @Override
                            public void failure(ImageView imageView, Drawable drawable) {
                            }
                        });
                        GifLoader.loadGif(activity, params);
                    }
                } catch (Exception e) {
                }
            } else {
                // Default theme: the bundled drawable, with the same placeholder and cache
                // settings.
                Glide.with(this.activity).
                        load(R.drawable.theme_default)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean b) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable d, Object o2, Target<Drawable> target, DataSource dataSource, boolean b) {
                                return false;
                            }
                        }).placeholder(placeholder)
                        .diskCacheStrategy(
                                DiskCacheStrategy.NONE)
                        .skipMemoryCache(true).into(thumbView);
            }
        }
    }


    /**
     * Builds and shows a new dialog on each call. hideApply drops the Apply button, and showEdit
     * adds an Edit button handled by DialogActionListener; Cancel is always present.
     * setCancelable(false) leaves a button press as the only way to close the sheet.
     */
    public void showDialog(boolean hideApply, boolean showEdit){
        try {
            CFAlertDialog.Builder builder = new CFAlertDialog.Builder(activity);
            builder.setDialogStyle(CFAlertDialog.CFAlertStyle.BOTTOM_SHEET);
            builder.setHeaderView(dialogView);
            builder.setTitle("Powered by Glowpad");
            builder.setTextGravity(Gravity.CENTER);
            builder.setMessage(title);
            builder.setCancelable(false);
            if(!hideApply){
                // DialogClickListener calls applyListener without a null check, so it must be set
                // before the user taps Apply.
                builder.addButton("Apply Theme", -1, activity.getResources().getColor(R.color.blue), CFAlertDialog.CFAlertActionStyle.POSITIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, new DialogClickListener(this, 0));
            }

            if (showEdit) {
                builder.addButton("Edit Theme", -1, activity.getResources().getColor(R.color.color_edit), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, new DialogActionListener(this));
            }

            // Likewise, cancelListener must be set before the user taps Cancel.
            builder.addButton("Cancel", -1, activity.getResources().getColor(R.color.color268), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, new DialogClickListener(this, 1));
            builder.show();
        } catch (Exception ex) {
            // If building or showing fails, the caller is still told of a cancel when
            // cancelListener is set.
            if (cancelListener != null) {
                cancelListener.onCancel(this);
            }
        }
    }
}
