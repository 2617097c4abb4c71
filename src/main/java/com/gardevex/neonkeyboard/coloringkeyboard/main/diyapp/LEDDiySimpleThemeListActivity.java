/*
 * Screen for picking a simple theme: onCreate adds a DiySimpleThemeFragment to
 * diy_theme_container, and the confirm button turns that fragment's config into a
 * ThemeSelectedEvent. The event is stored as a slot in ThemeSlotEditor, the selected grid tile is
 * saved as that slot's preview image, the custom theme is selected and ThemeManager is refreshed.
 * The back button and the system back both finish the activity.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.ThemeManager;

import app.setup.SetupGuardActivity;
import simpletheme.DiySimpleThemeFragment;
import simpletheme.ThemeConfig;
import simpletheme.ThemeSelectedEvent;
import app.theme.ThemeSlotEditor;

import java.util.Objects;

/**
 * Hosts a single DiySimpleThemeFragment. The confirm button passes that fragment's current config
 * to ThemeSlotEditor as a new slot, which becomes the current theme.
 */
public class LEDDiySimpleThemeListActivity extends SetupGuardActivity {
    public ImageView backButton, btnConfirm;
    public DiySimpleThemeFragment themeFragment;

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
        setContentView(R.layout.activity_led_diy_theme_list_simple);
        backButton = (ImageView) findViewById(R.id.iv_back);
        btnConfirm = (ImageView) findViewById(R.id.btnConfirm);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        this.btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // requireNonNull throws a NullPointerException if the fragment has no config yet,
                // so nothing is added in that case.
                ThemeConfig config = themeFragment.config;
                Objects.requireNonNull(config);
                ThemeSelectedEvent event = new ThemeSelectedEvent(config);
                // The preview below is saved under editor.slotIndex as it stands after addSlot has
                // run.
                ThemeSlotEditor.getInstance().addSlot(event);
                ThemeSlotEditor editor = ThemeSlotEditor.getInstance();
                // The picked tile is the slot's preview in the installed themes list, and the slot
                // becomes the keyboard's theme.
                RecyclerView grid = (RecyclerView) themeFragment.getView();
                View tile = grid.getLayoutManager().findViewByPosition(themeFragment.selected);
                if (tile == null) {
                    // A tile scrolled off screen is detached, so a fresh one is bound for it.
                    RecyclerView.ViewHolder holder = grid.getAdapter().createViewHolder(grid, 0);
                    grid.getAdapter().bindViewHolder(holder, themeFragment.selected);
                    tile = holder.itemView;
                }
                editor.saveSlotPreview(tile, editor.slotIndex);
                grid.requestLayout();
                editor.selectCustomTheme();
                ThemeManager.getInstance().refresh();
            }
        });

        // The fragment is stored before the commit, and commit runs asynchronously, so its view
        // exists only once the transaction has executed; the confirm listener reads themeFragment
        // only when clicked.
        themeFragment = new DiySimpleThemeFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.diy_theme_container, themeFragment);
        fragmentTransaction.commit();

    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
