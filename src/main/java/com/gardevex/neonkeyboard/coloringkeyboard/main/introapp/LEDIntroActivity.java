/*
 * Fills the inherited intro pager with four pages in order and runs full-screen in portrait with
 * the screen kept on. When the base class reports that the intro is finished, it opens the
 * permission screen and closes itself.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.introapp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;

import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.PermissionActivity;

import common.IntroPageFour;
import common.IntroPageOne;
import common.IntroPageThree;
import common.IntroPageTwo;
import intro.BaseIntroActivity;
import host.FragmentPagerHost;

@SuppressLint("NewApi")
public class LEDIntroActivity extends BaseIntroActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The orientation request is wrapped in try/catch, so a rejected request leaves the
        // default orientation instead of crashing onCreate.
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e){
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // All four references below point to the same pagerAdapter, so each page is appended to
        // one shared list.
        IntroPageOne pageOne = new IntroPageOne();
        FragmentPagerHost pages = this.pagerAdapter;
        // Inserting at getCount appends to the end, so the pages appear in the order they are
        // added here: one, two, three, four.
        pages.fragments.add(pages.getCount(), pageOne);
        // Tells the pager the list has changed after each insert so it picks up the new page.
        pages.notifyDataSetChanged();
        IntroPageTwo pageTwo = new IntroPageTwo();
        FragmentPagerHost pages2 = this.pagerAdapter;
        pages2.fragments.add(pages2.getCount(), pageTwo);
        pages2.notifyDataSetChanged();
        IntroPageThree pageThree = new IntroPageThree();
        FragmentPagerHost pages3 = this.pagerAdapter;
        pages3.fragments.add(pages3.getCount(), pageThree);
        pages3.notifyDataSetChanged();
        IntroPageFour pageFour = new IntroPageFour();
        FragmentPagerHost pages4 = this.pagerAdapter;
        pages4.fragments.add(pages4.getCount(), pageFour);
        pages4.notifyDataSetChanged();
    }

    @Override
    public void onIntroFinished() {
        // finish removes the intro from the back stack, so Back on the permission screen does not
        // return to it.
        Intent i = new Intent(LEDIntroActivity.this, PermissionActivity.class);
        startActivity(i);
        finish();
    }
}
