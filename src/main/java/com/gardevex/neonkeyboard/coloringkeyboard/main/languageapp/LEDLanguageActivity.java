/*
 * Shows ColorPaletteManager's languages as a single-choice list with the current one checked. A
 * tap calls setCurrentLanguage for that position. The list's positions line up with the manager's
 * languages list because the names are built from it in order. Back also opens the main screen
 * when "ifFromKbd" was set.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.languageapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.main.LEDMainActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.applanguages.MyLEDLanguage;

import java.util.ArrayList;

import base.BaseActivity;
import managers.ColorPaletteManager;

/**
 * The keyboard's languages (ColorPaletteManager), the one in use checked. Tapping one makes it the
 * keyboard's language.
 */
public class LEDLanguageActivity extends BaseActivity {

    public ListView listView;
    public ColorPaletteManager languageManager;
    public boolean fromKeyboard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_led_language);
        fromKeyboard = getIntent().getBooleanExtra("ifFromKbd", false);
        findViewById(R.id.language_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The manager is a shared singleton, so a change made here is seen wherever it is used.
        languageManager = ColorPaletteManager.getInstance();
        ArrayList<String> names = new ArrayList<>();
        for (MyLEDLanguage language : languageManager.languages) {
            names.add(language.getName());
        }
        listView = findViewById(R.id.language_list);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        // currentIndex must be a valid position in the names list for the right row to be checked.
        listView.setItemChecked(languageManager.currentIndex, true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position equals the language's index in languageManager.languages, because
                // names keeps that order.
                languageManager.setCurrentLanguage(position);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Opened from the keyboard, back leads to the app's main screen.
        if (fromKeyboard) {
            Intent intent = new Intent(this, LEDMainActivity.class);
            // CLEAR_TOP reuses a main screen already in the task, and NEW_TASK allows starting it
            // from the keyboard's context.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        finish();
    }
}
