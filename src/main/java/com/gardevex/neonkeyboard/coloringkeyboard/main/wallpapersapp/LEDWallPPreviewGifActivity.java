/*
 * Previews a wallpaper video from a rate category on a SurfaceView and lets the user change its
 * playback speed or set it as a live wallpaper. onCreate resolves the category and item from the
 * SECTION and POSITION extras, picks the video source and registers the surface callbacks.
 * surfaceCreated then builds a muted, looping MediaPlayer in the static PlayerHolder, and
 * surfaceDestroyed releases it. onClick dispatches by view id to the slower, faster and
 * set-wallpaper actions, which share the speed field with the player and the saved preferences.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.wallpapersapp;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.gardevex.neonkeyboard.coloringkeyboard.main.wallpapersapp.service.LEDWallPGIFWallpaperService;

import java.io.File;

import prefs.PrefsProvider;
import utils.NetworkUtils;
import storage.StorageUtils;

public class LEDWallPPreviewGifActivity extends base.BaseActivity implements View.OnClickListener, SurfaceHolder.Callback {
     public String videoPath;
     public LEDWallPCategory category;
     public PlayerHolder.PlayerCallback playbackCallback;
     public int position;
     public SharedPreferences prefs;
     public SharedPreferences.Editor prefsEditor;
     public RelativeLayout progressLayout;
     public RelativeLayout downloadLayout;
     public ImageButton slowerButton;
     public Surface surface;
     public ImageButton fasterButton;
     /**
      * Playback rate multiplier; the speed buttons scale it by 0.9 or 1.1, and it is saved as
      * GIF_SPEED when the wallpaper is set.
      */
     public float speed = 1.0f;
     /**
      * The item's own path; setting the wallpaper copies from it and saves it as GIF_ID, while
      * playback may use a download URL instead.
      */
     public String wallpaperPath;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (Build.VERSION.SDK_INT == 26) {
            setRequestedOrientation(-1);
        } else {
            setRequestedOrientation(1);
        }
        setContentView(2131624063);
        ((ImageView) findViewById(2131428274)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LEDWallPPreviewGifActivity.this.onBackPressed();
            }
        });
        // Mode 0 is MODE_PRIVATE; the editor kept here is used in onClick to save the chosen
        // wallpaper and speed.
        this.prefs = getSharedPreferences(PrefsProvider.getPreferencesName(this), 0);
        this.prefsEditor = this.prefs.edit();
        NetworkUtils.init(getApplicationContext(), this.prefs);
        this.slowerButton = (ImageButton) findViewById(2131428961);
        this.fasterButton = (ImageButton) findViewById(2131427939);
        this.progressLayout = (RelativeLayout) findViewById(2131428423);
        this.downloadLayout = (RelativeLayout) findViewById(2131428926);
        this.progressLayout.setVisibility(View.VISIBLE);
        findViewById(2131428927).setOnClickListener(this);
        this.slowerButton.setOnClickListener(this);
        this.fasterButton.setOnClickListener(this);

        Intent intent = getIntent();

        // SECTION selects a rate category, defaulting to 0; getRateCategory returns null for a
        // missing index, and the activity then closes before any surface callback is registered.
        this.category = LEDWallPCategory.getRateCategory(intent.getIntExtra("SECTION", 0));

        if (this.category == null) {
            finish();
            return;
        }

        ((SurfaceView) findViewById(2131429038)).getHolder().addCallback(this);

        this.position = intent.getIntExtra("POSITION", 0);
        // POSITION is a position in the category, mapped through its index list to the item.
        this.wallpaperPath = this.category.getItem(this.position).path;
        // Remote items play from a download URL and hide the set-wallpaper layout; local items
        // play the file directly and show it, unless the file is gone, in which case they fall
        // back to the URL with the layout hidden.
        if (this.category.getItem(this.position).remote) {
            this.videoPath = AppConstants.getDownloadUrl(this.wallpaperPath, this.prefs);
            this.downloadLayout.setVisibility(View.GONE);
        } else {
            this.videoPath = this.wallpaperPath;
            this.downloadLayout.setVisibility(View.VISIBLE);
            if (!new File(this.videoPath).exists()) {
                this.videoPath = AppConstants.getDownloadUrl(this.wallpaperPath, this.prefs);
                this.downloadLayout.setVisibility(View.GONE);
            }
        }

        this.playbackCallback = new PlayerHolder.PlayerCallback() {
            @Override
            public void onVideoPrepared() {
                // The spinner shown in onCreate goes once the video can play.
                LEDWallPPreviewGifActivity.this.progressLayout.setVisibility(View.GONE);
            }
        };
    }

    @Override
    public void onClick(View view) {
        String message;
        int id = view.getId();
        // Ids match the views wired in onCreate: 2131427939 is the faster button, 2131428927 the
        // set-wallpaper view, 2131428961 the slower button; any other id does nothing.
        if (id != 2131427939) {
            if (id != 2131428927) {
                if (id == 2131428961) {
                    try {
                        // Slowing stops once speed is 0.1 or less; the toast shows the rate before
                        // the change, so from 1.0 it reads 1.00 x and speed becomes 0.9.
                        if (((double) this.speed) <= 0.1d) {
                            message = "Can't get slower!";
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), String.format("%.2f", new Object[]{Float.valueOf(this.speed)}) + " x", Toast.LENGTH_SHORT).show();
                            this.speed = (float) (((double) this.speed) * 0.9d);
                            MediaPlayer mediaPlayer = PlayerHolder.player;
                            // The new rate goes to the shared player; if this throws, for example
                            // with no player, the catch swallows it but speed keeps its new value.
                            mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(this.speed));
                        }
                    } catch (Exception e) {
                        getApplicationContext();
                        int level = AppConstants.screenWidth;
                    }
                }
                return;
            }
            // Only a file that exists on disk can be applied; any other path only shows a toast.
            File file = new File(this.wallpaperPath);
            if (file.exists()) {
                String path = this.wallpaperPath;
                try {
                    // A failed copy is only logged, and the steps below still run.
                    AppConstants.copyFile(new File(path), StorageUtils.getGifWallpaperFile(getApplicationContext()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    File target = StorageUtils.getGifWallpaperFile(getApplicationContext());
                    try {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("_data", target.getAbsolutePath());
                        contentValues.put("mime_type", "video/mp4");
                        // Registers the copied file with MediaStore as video/mp4; any failure here
                        // is ignored.
                        getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
                    } catch (Exception unused) {
                    }
                    this.prefsEditor.putString("GIF_ID", path);
                    this.prefsEditor.putFloat("GIF_SPEED", this.speed);
                    // commit writes synchronously, so GIF_ID and GIF_SPEED are stored before the
                    // chooser opens.
                    this.prefsEditor.commit();
                    Intent intent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
                    intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", new ComponentName(getApplicationContext(), LEDWallPGIFWallpaperService.class));
                    intent.putExtra("SET_LOCKSCREEN_WALLPAPER", true);
                    // Asks the system live wallpaper chooser for LEDWallPGIFWallpaperService with
                    // request code 38; if no activity handles the intent, the exception reaches
                    // the catch below and a toast is shown.
                    startActivityForResult(intent, 38);
                    return;
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Live wallpaper chooser not available!", Toast.LENGTH_SHORT).show();
                }
            } else {
                message = "This Wallpaper not Exist!";
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                return;
            }
            getApplicationContext();
            int level = AppConstants.screenWidth;
            return;
        }
        try {
            // Faster mirrors slower: it stops once speed is 10 or more, otherwise multiplies by
            // 1.1, so 1.0 becomes 1.1.
            if (((double) this.speed) >= 10.0d) {
                message = "Can't get faster!";
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(getApplicationContext(), String.format("%.2f", new Object[]{Float.valueOf(this.speed)}) + " x", Toast.LENGTH_SHORT).show();
            this.speed = (float) (((double) this.speed) * 1.1d);
            MediaPlayer mediaPlayer2 = PlayerHolder.player;
            mediaPlayer2.setPlaybackParams(mediaPlayer2.getPlaybackParams().setSpeed(this.speed));
        } catch (Exception unused2) {
            getApplicationContext();
            int level = AppConstants.screenWidth;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        this.surface = surfaceHolder.getSurface();
        getApplicationContext();
        String path = this.videoPath;
        Surface surface = this.surface;
        PlayerHolder.PlayerCallback playerCallback = this.playbackCallback;
        MediaPlayer mediaPlayer = PlayerHolder.player;
        // Any existing shared player is stopped and released first, so after this block
        // PlayerHolder.player is null and the setup below runs on each surface creation.
        if (mediaPlayer != null) {
            PlayerHolder.currentPath = null;
            mediaPlayer.stop();
            PlayerHolder.player.reset();
            PlayerHolder.player.release();
            PlayerHolder.player = null;
        }
        String currentPath = PlayerHolder.currentPath;
        if (currentPath == null || !currentPath.equals(path) || PlayerHolder.player == null || !PlayerHolder.player.isPlaying()) {
            PlayerHolder.currentPath = path;
            PlayerHolder.player = new MediaPlayer();
            // Volume 0 on both channels keeps the preview silent.
            PlayerHolder.player.setVolume(0.0f, 0.0f);
            PlayerHolder.player.setOnPreparedListener(new MediaPreparedListener(playerCallback));
            try {
                // If the source can't be set, the method returns with the new unprepared player
                // stored and currentPath already set to this path.
                PlayerHolder.player.setDataSource(path);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // setSurface and setLooping come before prepareAsync, which prepares without blocking
            // the calling thread and reports through the prepared listener.
            PlayerHolder.player.setSurface(surface);
            PlayerHolder.player.setLooping(true);
            PlayerHolder.player.setOnBufferingUpdateListener(new MediaBufferingListener(playerCallback));
            PlayerHolder.player.prepareAsync();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i2, int i3) {
        // Only the stored reference is refreshed; the player keeps the surface it was given in
        // surfaceCreated.
        this.surface = surfaceHolder.getSurface();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // The player is released with its surface; surfaceCreated builds a new one.
        this.surface = null;
        MediaPlayer mediaPlayer = PlayerHolder.player;
        if (mediaPlayer != null) {
            // currentPath is cleared along with the player so a later surfaceCreated never matches
            // this path against a released player.
            PlayerHolder.currentPath = null;
            mediaPlayer.release();
            PlayerHolder.player = null;
        }
    }
}
