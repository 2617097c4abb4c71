// Stand-in for android-gif-drawable's GifDrawable (pl.droidsonroids.gif:android-gif-drawable): the
// real one is served but decodes through a native library that has no Linux build, so it can't load
// here. This one decodes the GIF with Glide's pure-Java gifdecoder (served) and plays its frames,
// each for its own delay, looping as the file says.
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GifDrawable extends Drawable implements Animatable {
    private final StandardGifDecoder decoder;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap frame;
    private boolean running;
    private int loopsDone;
    private final Runnable nextFrame = this::advance;

    public GifDrawable(InputStream stream) throws IOException {
        this(readAll(stream));
    }

    public GifDrawable(File file) throws IOException {
        this(new FileInputStream(file));
    }

    public GifDrawable(String filePath) throws IOException {
        this(new File(filePath));
    }

    public GifDrawable(byte[] bytes) throws IOException {
        decoder = new StandardGifDecoder(new PlainBitmapProvider());
        if (decoder.read(bytes) != GifDecoder.STATUS_OK || decoder.getFrameCount() == 0) {
            throw new IOException("not a readable GIF");
        }
        decoder.advance();
        frame = decoder.getNextFrame();
        start();
    }

    private static byte[] readAll(InputStream stream) throws IOException {
        try (InputStream in = stream) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }

    public int getNumberOfFrames() {
        return decoder.getFrameCount();
    }

    public int getCurrentFrameIndex() {
        return decoder.getCurrentFrameIndex();
    }

    private void advance() {
        if (!running) return;
        int loops = decoder.getNetscapeLoopCount();
        if (decoder.getCurrentFrameIndex() == decoder.getFrameCount() - 1) {
            loopsDone++;
            if (loops > 0 && loopsDone >= loops) {
                running = false;
                return;
            }
        }
        decoder.advance();
        frame = decoder.getNextFrame();
        invalidateSelf();
        scheduleSelf(nextFrame, SystemClock.uptimeMillis() + Math.max(20, decoder.getNextDelay()));
    }

    @Override
    public void start() {
        if (running || decoder.getFrameCount() < 2) return;
        running = true;
        scheduleSelf(nextFrame, SystemClock.uptimeMillis() + Math.max(20, decoder.getNextDelay()));
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(nextFrame);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void draw(Canvas canvas) {
        if (frame != null) canvas.drawBitmap(frame, null, getBounds(), paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return decoder.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return decoder.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public void recycle() {
        stop();
        decoder.clear();
        frame = null;
    }

    static class PlainBitmapProvider implements GifDecoder.BitmapProvider {
        @Override
        public Bitmap obtain(int width, int height, Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public void release(Bitmap bitmap) {
        }

        @Override
        public byte[] obtainByteArray(int size) {
            return new byte[size];
        }

        @Override
        public void release(byte[] bytes) {
        }

        @Override
        public int[] obtainIntArray(int size) {
            return new int[size];
        }

        @Override
        public void release(int[] array) {
        }
    }
}
