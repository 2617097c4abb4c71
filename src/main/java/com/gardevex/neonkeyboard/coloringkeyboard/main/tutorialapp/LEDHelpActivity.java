/*
 * Shows the help screens in a looping pager filled by HelpPagerAdapter, and closes when the image
 * view wired in onCreate is tapped; all setup happens once in onCreate.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.tutorialapp;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.hejunlin.superindicatorlibray.LoopViewPager;

import tutorial.HelpPagerAdapter;

public class LEDHelpActivity extends Activity {
    public LoopViewPager pager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 and 1 are Android's unspecified and portrait orientation constants, so portrait is
        // forced except on API level 26.
        if (Build.VERSION.SDK_INT == 26) {
            setRequestedOrientation(-1);
        } else {
            setRequestedOrientation(1);
        }
        setContentView(2131624039);
        this.pager = (LoopViewPager) findViewById(2131429219);
        this.pager.setAdapter(new HelpPagerAdapter(this));
        this.pager.setLooperPic(true);
        ((ImageView) findViewById(2131428254)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LEDHelpActivity.this.finish();
            }
        });
    }
}
