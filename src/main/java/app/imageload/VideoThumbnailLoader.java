/*
 * Makes a thumbnail for a local video file as an Ion BitmapInfo. loadBitmap screens the uri
 * synchronously and returns null for anything it does not handle. Otherwise it returns a
 * SimpleFuture and grabs a frame on Ion's bitmap-load executor, through ThumbnailUtils on one
 * manufacturer's devices and MediaMetadataRetriever elsewhere. It then scales large frames down
 * and completes the future with the bitmap or the error.
 */
package app.imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.provider.MediaStore;

import com.koushikdutta.ion.bitmap.BitmapInfo;
import com.koushikdutta.ion.loader.MediaFile;
import com.koushikdutta.ion.loader.SimpleLoader;

import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.SimpleFuture;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.ResponseServedFrom;

import java.io.File;
import java.net.URI;

public class VideoThumbnailLoader extends SimpleLoader {

    @Override
    public Future<BitmapInfo> loadBitmap(final Context context, final Ion ion, final String key, final String uri, int resizeWidth, int resizeHeight, boolean allowBitmapNativeLoading) {
        // Null, not a failed future, is returned when the uri does not start with file or
        // MediaFile does not classify it as a video.
        if (!uri.startsWith("file"))
            return null;
        final MediaFile.MediaFileType video = MediaFile.getFileType(uri);
        if (video == null || !MediaFile.isVideoFileType(video.fileType))
            return null;

        final SimpleFuture<BitmapInfo> ret = new SimpleFuture<BitmapInfo>();
        Ion.getBitmapLoadExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                File file = new File(URI.create(uri));

                // A future cancelled before the worker runs gets no result and no frame is read.
                if (ret.isCancelled())
                    return;

                try {
                    Bitmap bitmap = null;
                    // The extractor is chosen by the lowercased Build.MANUFACTURER; matching
                    // devices get the MINI_KIND thumbnail.
                    if (Build.MANUFACTURER.toLowerCase().contains("samsung"))
                        bitmap = ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(), MediaStore.Images.Thumbnails.MINI_KIND);
                    else {
                        String absolutePath = file.getAbsolutePath();
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        retriever.setDataSource(absolutePath);
                        try {
                            bitmap = retriever.getFrameAtTime();
                        } finally {
                            // release runs even when getFrameAtTime throws, and its own exceptions
                            // are dropped so they cannot replace the frame or the decode error.
                            try {
                                retriever.release();
                            }
                            catch (Exception ex) {
                            }
                        }
                    }
                    if (bitmap == null)
                        throw new Exception("video bitmap failed to load");
                    // size is taken before scaling, so the BitmapInfo reports the original frame
                    // dimensions.
                    final Point size = new Point(bitmap.getWidth(), bitmap.getHeight());
                    // only scale down frames that are more than twice the requested size
                    if (bitmap.getWidth() > resizeWidth * 2 && bitmap.getHeight() > resizeHeight * 2) {
                        // e.g. a 1600x1200 frame with a 200x200 request: factor is min(0.125,
                        // 0.1667) = 0.125, giving 200x150.
                        float factor = Math.min(resizeWidth / (float)bitmap.getWidth(), resizeHeight / (float)bitmap.getHeight());
                        // A requested width or height of 0 makes factor 0, which skips scaling.
                        if (factor != 0)
                            bitmap = Bitmap.createScaledBitmap(bitmap,
                                (int)(bitmap.getWidth() * factor), (int)(bitmap.getHeight() * factor), true);
                    }
                    BitmapInfo ba = new BitmapInfo(key, video.mimeType, bitmap, size);
                    ba.servedFrom = ResponseServedFrom.LOADED_FROM_CACHE;
                    ret.setComplete(null, ba);
                } catch (OutOfMemoryError ex) {
                    // The error is wrapped because setComplete takes an Exception.
                    ret.setComplete(new Exception(ex), null);
                } catch (Exception e) {
                    ret.setComplete(e, null);
                }
            }
        });
        return ret;
    }
}
