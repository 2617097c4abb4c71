/*
 * Builds one centre-cropped ImageView that fills the frame and is scaled up, loads the picture
 * only when start is called, and then listens to the accelerometer and shifts the image against
 * the tilt. Listening follows window attachment: it stops on detach and resumes on reattach, but
 * only after start has run once.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.allview;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;
import java.util.Arrays;

/**
 * Animated keyboard background: the image at path (the first in it when path is the folder of an
 * unzipped animation pack), slightly larger than the view, that moves with the device's tilt
 * (accelerometer) once started.
 */
public class MySimAnimView extends FrameLayout implements SensorEventListener {
    /** Largest shift, as a share of the view's size, at full tilt. */
    public static final float MAX_SHIFT = 0.05f;
    public final SensorManager sensorManager;
    public final Display display;
    public final WindowManager windowManager;
    public final String path;
    public final ImageView imageView;
    /**
     * Set by start, so onAttachedToWindow resumes listening only for a view that was started.
     */
    private boolean started;
    /**
     * True while this view is registered with the sensor manager; it prevents a second
     * registration and tells detach whether to unregister.
     */
    private boolean listening;

    public MySimAnimView(Context context, SensorManager sensorManager, Display display, WindowManager windowManager, String path) {
        super(context);
        this.sensorManager = sensorManager;
        this.display = display;
        this.windowManager = windowManager;
        this.path = path;
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Scaling by 1 + 2 × 0.05 = 1.1 adds 5% of the size on each side, which covers the largest
        // shift of MAX_SHIFT times the width or height.
        imageView.setScaleX(1f + 2 * MAX_SHIFT);
        imageView.setScaleY(1f + 2 * MAX_SHIFT);
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void start() {
        // listFiles returns null when path is not a directory, and then the path itself is
        // decoded. For a folder, the files are sorted by path and the first is shown; an empty
        // folder falls back to decoding the folder path.
        File[] files = new File(path).listFiles(File::isFile);
        if (files != null) Arrays.sort(files);
        imageView.setImageBitmap(BitmapFactory.decodeFile(files != null && files.length > 0 ? files[0].getPath() : path));
        started = true;
        registerSensor();
    }

    private void registerSensor() {
        if (!listening && sensorManager != null) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                listening = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (started) registerSensor();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listening) {
            sensorManager.unregisterListener(this);
            listening = false;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Dividing by standard gravity puts each axis near -1 to 1 at rest; with x = 1 on a view
        // 1080 pixels wide, the image moves -0.05 × 1080 = -54 pixels.
        float x = event.values[0] / SensorManager.GRAVITY_EARTH;
        float y = event.values[1] / SensorManager.GRAVITY_EARTH;
        imageView.setTranslationX(-x * MAX_SHIFT * getWidth());
        imageView.setTranslationY(y * MAX_SHIFT * getHeight());
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
