/*
 * Decodes an image into an Ion BitmapInfo on Ion's bitmap-load executor and hands back a
 * SimpleFuture that the worker completes. The worker reads bounds from one openStream stream, then
 * decodes from a second one, either as a GIF through decodeGif or as a plain bitmap through
 * IonBitmapCache. Errors and OutOfMemoryError become the future's failure instead of leaving the
 * worker thread.
 */
package app.imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.text.TextUtils;

import com.koushikdutta.ion.bitmap.BitmapInfo;
import com.koushikdutta.ion.bitmap.IonBitmapCache;
import com.koushikdutta.ion.loader.SimpleLoader;

import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.SimpleFuture;
import com.koushikdutta.async.util.StreamUtility;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.ResponseServedFrom;

import com.koushikdutta.ion.gif.GifDecoder;
import com.koushikdutta.ion.gif.GifFrame;

import java.io.InputStream;
import java.nio.ByteBuffer;

public class BitmapFileLoader extends SimpleLoader {

    @Override
    public Future<BitmapInfo> loadBitmap(final Context context, final Ion ion, final String key, final String filename, final int resizeWidth, final int resizeHeight, final boolean allowGif) {
        final SimpleFuture<BitmapInfo> ret = new SimpleFuture<BitmapInfo>();
        // ret is returned at once; only the executor thread completes it.
        Ion.getBitmapLoadExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                InputStream in = null;
                try {
                    // the stream is opened twice: once to read the bounds, once to decode
                    in = openStream(context, filename);
                    BitmapFactory.Options options = ion.getBitmapCache().prepareBitmapOptions(in, resizeWidth, resizeHeight);
                    // The bounds pass has already read this stream, so it is closed and decoding
                    // starts from a fresh one.
                    StreamUtility.closeQuietly(in);
                    Point size = new Point(options.outWidth, options.outHeight);

                    in = openStream(context, filename);
                    BitmapInfo ba = null;
                    // GIF decoding needs both allowGif and an exact image/gif mime type; a null
                    // outMimeType takes the plain path.
                    if (allowGif && TextUtils.equals("image/gif", options.outMimeType)) {
                        ba = decodeGif(key, size, in, options);
                    } else {
                        Bitmap bitmap = IonBitmapCache.loadBitmap(in, options);
                        // A null decode becomes an exception, so the future is not completed with
                        // a null bitmap.
                        if (bitmap == null)
                            throw new Exception("Bitmap failed to load");
                        ba = new BitmapInfo(key, options.outMimeType, bitmap, size);
                    }

                    ba.servedFrom = ResponseServedFrom.LOADED_FROM_CACHE;
                    ret.setComplete(null, ba);
                } catch (OutOfMemoryError ex) {
                    // OutOfMemoryError is not an Exception, so it is wrapped to fit setComplete.
                    ret.setComplete(new Exception(ex), null);
                } catch (Exception e) {
                    ret.setComplete(e, null);
                } finally {
                    // If the bounds read throws, in still holds the first stream and it is closed
                    // here.
                    StreamUtility.closeQuietly(in);
                }
            }
        });

        return ret;
    }

    /**
     * loadBitmap calls this twice per load and closes each stream it gets.
     */
    public InputStream openStream(Context context, String filename) throws Exception {
        return null;
    }

    public BitmapInfo decodeGif(String key, Point size, InputStream in, BitmapFactory.Options options) throws Exception {
        // The whole remaining stream is read into one array before decoding; only the first
        // frame's image becomes the result's bitmap.
        GifDecoder gif = new GifDecoder(ByteBuffer.wrap(StreamUtility.readToEndAsArray(in)));
        GifFrame decoded = gif.nextFrame();
        BitmapInfo last = new BitmapInfo(key, options.outMimeType, decoded.image, size);
        // The decoder is kept on the result, so whoever holds the BitmapInfo can reach the rest of
        // the GIF.
        last.gifDecoder = gif;
        return last;
    }
}
