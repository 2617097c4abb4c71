/*
 * Shows the installed themes in a two-column grid and opens LEDDiyActivity to create a new theme.
 * onCreate publishes the activity and its RecyclerView in static fields, wires the back and create
 * buttons, and starts ThemeLoadTask, which fetches ThemeManager's installed themes on a worker
 * thread and attaches a ThemeListAdapter. ThemeReloadTask is run after ThemeSaveThread has
 * installed a new theme, refreshing the existing adapter in place. onDestroy clears the static
 * fields only while they still belong to this instance.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;
import app.prefs.ThemeListAdapter;

import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.MyLEDInstalledThemeDescription;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.ThemeManager;

import java.util.List;

public class LEDDiyThemeListActivity extends BaseActivity {
    /**
     * Static so ThemeSaveThread can reach the grid through this class; set in onCreate and set to
     * null in onDestroy by the instance that owns it.
     */
    public static RecyclerView themeRecyclerView;
    public static LEDDiyThemeListActivity instance;
    public ProgressBar loadingProgress;
    public ImageView backButton;
    public ThemeListAdapter themeAdapter;
    /**
     * Written on the AsyncTask worker thread in doInBackground and read on the main thread in
     * onPostExecute; ThemeSaveThread also assigns it before starting a reload.
     */
    public List<MyLEDInstalledThemeDescription> themeList;

    public class ThemeReloadTask extends AsyncTask<Void, Void, Void> {
        @Override
        @SuppressLint("WrongConstant")
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voidArr) {
            // Overwrites any list assigned before execute, such as ThemeSaveThread's diyThemes,
            // with ThemeManager's installed themes.
            LEDDiyThemeListActivity.this.themeList = ThemeManager.getInstance().getInstalledThemes();
            return null;
        }

        @Override
        @SuppressLint("WrongConstant")
        public void onPostExecute(Void voidR) {
            // An existing adapter is kept and only its items are swapped and refreshed; a new
            // adapter is created only when ThemeLoadTask left none, for example because the first
            // list was empty.
            if (LEDDiyThemeListActivity.this.themeAdapter != null) {
                LEDDiyThemeListActivity.this.themeAdapter.items = LEDDiyThemeListActivity.this.themeList;
                LEDDiyThemeListActivity.this.themeAdapter.notifyDataSetChanged();
            } else if (LEDDiyThemeListActivity.themeRecyclerView != null) {
                LEDDiyThemeListActivity themeListActivity = LEDDiyThemeListActivity.this;
                themeListActivity.themeAdapter = new ThemeListAdapter(themeListActivity, themeListActivity.themeList);
                LEDDiyThemeListActivity.themeRecyclerView.setAdapter(LEDDiyThemeListActivity.this.themeAdapter);
            }
            super.onPostExecute(voidR);
        }
    }

    public class ThemeLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        @SuppressLint("WrongConstant")
        public void onPreExecute() {
            super.onPreExecute();
            // The spinner is shown before the background fetch and hidden in onPostExecute
            // whatever the result.
            LEDDiyThemeListActivity.this.loadingProgress.setVisibility(View.VISIBLE);
        }

        @Override
        public Void doInBackground(Void... voidArr) {
            LEDDiyThemeListActivity.this.themeList = ThemeManager.getInstance().getInstalledThemes();
            return null;
        }

        @Override
        @SuppressLint("WrongConstant")
        public void onPostExecute(Void voidR) {
            LEDDiyThemeListActivity.this.loadingProgress.setVisibility(View.GONE);
            // An empty list leaves the grid without an adapter, so nothing is shown; once
            // onDestroy has cleared themeRecyclerView the loaded list is simply dropped.
            if (LEDDiyThemeListActivity.this.themeList.size() > 0 && LEDDiyThemeListActivity.themeRecyclerView != null) {
                LEDDiyThemeListActivity themeListActivity = LEDDiyThemeListActivity.this;
                themeListActivity.themeAdapter = new ThemeListAdapter(themeListActivity, themeListActivity.themeList);
                LEDDiyThemeListActivity.themeRecyclerView.setAdapter(LEDDiyThemeListActivity.this.themeAdapter);
            }
            super.onPostExecute(voidR);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onDestroy() {
        // Only the instance that last ran onCreate clears the statics, so an older instance
        // destroyed after a newer one was created leaves the newer one's references in place.
        if (instance == this) {
            instance = null;
            themeRecyclerView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 26 the orientation is left unspecified (-1); on every other level the screen is
        // locked to portrait (1).
        if (Build.VERSION.SDK_INT == 26) {
            setRequestedOrientation(-1);
        } else {
            setRequestedOrientation(1);
        }
        setContentView((int) R.layout.activity_led_diy_theme_list);
        // Keeps the most recently created instance, until it is destroyed, so ThemeSaveThread can
        // reach it after saving.
        instance = this;
        themeRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        backButton = (ImageView) findViewById(R.id.btn_back);
        this.loadingProgress = (ProgressBar) findViewById(R.id.theme_loading_progress);
        // Two columns per row; setHasFixedSize tells RecyclerView that adapter changes do not
        // alter the view's own size.
        themeRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        themeRecyclerView.setHasFixedSize(true);
        backButton.setOnClickListener(new BackClickListener(this));
        ImageView createBtn = (ImageView) findViewById(R.id.btn_more);
        // btn_more may be missing from the layout, in which case no create action is wired.
        if (createBtn != null) {
            createBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LEDDiyThemeListActivity.this, LEDDiyActivity.class);
                    intent.putExtra("thmeEdit", false);
                    intent.putExtra("ifFromKbd", false);
                    LEDDiyThemeListActivity.this.startActivity(intent);
                }
            });
        }
        // Started last, after the grid and progress bar fields are assigned, because both task
        // callbacks use them.
        new ThemeLoadTask().execute(new Void[0]);
    }
}
