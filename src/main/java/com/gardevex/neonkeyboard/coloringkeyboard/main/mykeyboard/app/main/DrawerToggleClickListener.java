package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.main;

import android.view.View;

import com.mxn.soul.flowingdrawer_core.FlowingDrawer;

/**
 * {@link LEDMainActivity} Drawer toggle click listener class
 */
public class DrawerToggleClickListener implements View.OnClickListener {

	public final LEDMainActivity activity;

	public DrawerToggleClickListener(LEDMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		FlowingDrawer drawer = activity.drawer;
		// States 8 or 6 call o(true), and states 0 or 1 call h(true); any other state ignores the
		// click.
		int drawerState = drawer.z;
		if (drawerState == 8 || drawerState == 6) {
			drawer.o(true);
			return;
		}

		if (drawerState == 0 || drawerState == 1) {
			drawer.h(true);
			return;
		}
	}
}
