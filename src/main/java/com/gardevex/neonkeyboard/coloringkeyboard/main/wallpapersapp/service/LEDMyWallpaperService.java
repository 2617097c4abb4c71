package com.gardevex.neonkeyboard.coloringkeyboard.main.wallpapersapp.service;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import prefs.PrefsProvider;

/**
 * The parallax live wallpaper: draws the layers the customize screen saved (MyBitmap_0.png for
 * the background, then MyBitmap_1.png ... in the folder stored as "Path") one over the other, each
 * shifted by the device's tilt, the nearer layers more. The "Settings" preferences pick where the
 * layers rest ("rollSide", "rollUp": 0 start, 1 middle, 2 end), how far they move ("layerSpeed":
 * 0 slow, 1 fast) and which way ("invertSide", "invertUp").
 */
public class LEDMyWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new ParallaxEngine();
    }

    public class ParallaxEngine extends Engine implements SensorEventListener {
        public final List<Bitmap> layers = new ArrayList<>();
        /**
         * Accelerometer reading across and along the screen, in m/s².
         */
        public float tiltSide;
        public float tiltUp;
        public SensorManager sensorManager;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            loadLayers();
        }

        /**
         * Type "0", written when a parallax wallpaper is applied, means the saved layers.
         */
        public void loadLayers() {
            layers.clear();
            if (!"0".equals(getSharedPreferences("activity", 0).getString("type", "0"))) {
                return;
            }
            String dir = PrefsProvider.getPreferences(getApplicationContext()).getString("Path", "");
            for (int i = 0; new File(dir, "MyBitmap_" + i + ".png").exists(); i++) {
                Bitmap layer = BitmapFactory.decodeFile(new File(dir, "MyBitmap_" + i + ".png").getAbsolutePath());
                if (layer != null) {
                    layers.add(layer);
                }
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            if (sensorManager == null) {
                return;
            }
            if (visible) {
                Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                if (sensor != null) {
                    sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
                }
                draw();
            } else {
                sensorManager.unregisterListener(this);
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            draw();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if (sensorManager != null) {
                sensorManager.unregisterListener(this);
            }
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            tiltSide = event.values[0];
            tiltUp = event.values[1];
            draw();
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        public void draw() {
            SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = holder.lockCanvas();
            if (canvas == null) {
                return;
            }
            try {
                drawLayers(canvas);
            } finally {
                holder.unlockCanvasAndPost(canvas);
            }
        }

        /**
         * Each layer is scaled to cover the canvas with a fifth to spare, placed at its resting
         * point, and moved within the spare room by the tilt: layer i by (i + 1) / layers of it.
         */
        public void drawLayers(Canvas canvas) {
            SharedPreferences settings = getSharedPreferences("Settings", 0);
            float side = settings.getInt("invertSide", 0) == 1 ? -tiltSide : tiltSide;
            float up = settings.getInt("invertUp", 0) == 1 ? -tiltUp : tiltUp;
            float speed = settings.getInt("layerSpeed", 1) == 0 ? 0.5f : 1.0f;
            int width = canvas.getWidth();
            int height = canvas.getHeight();
            canvas.drawColor(Color.BLACK);
            for (int i = 0; i < layers.size(); i++) {
                Bitmap layer = layers.get(i);
                float scale = Math.max(width * 1.2f / layer.getWidth(), height * 1.2f / layer.getHeight());
                float roomX = layer.getWidth() * scale - width;
                float roomY = layer.getHeight() * scale - height;
                float depth = speed * (i + 1) / layers.size();
                float left = -roomX * settings.getInt("rollSide", 1) / 2f
                        + clamp(side / SensorManager.GRAVITY_EARTH) * depth * roomX / 2f;
                float top = -roomY * settings.getInt("rollUp", 1) / 2f
                        + clamp(up / SensorManager.GRAVITY_EARTH) * depth * roomY / 2f;
                left = Math.max(-roomX, Math.min(0, left));
                top = Math.max(-roomY, Math.min(0, top));
                canvas.drawBitmap(layer, new Rect(0, 0, layer.getWidth(), layer.getHeight()),
                        new RectF(left, top, left + layer.getWidth() * scale, top + layer.getHeight() * scale), null);
            }
        }

        private float clamp(float value) {
            return Math.max(-1f, Math.min(1f, value));
        }
    }
}
