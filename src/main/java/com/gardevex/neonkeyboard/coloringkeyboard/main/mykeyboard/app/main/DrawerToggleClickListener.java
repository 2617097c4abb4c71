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
		// States 8 (open) or 6 (opening) close the menu, and states 0 (closed) or 1 (closing) open it; any other state ignores the
		// click.
		int drawerState = drawer.getDrawerState();
		if (drawerState == 8 || drawerState == 6) {
			drawer.closeMenu(true);
			return;
		}

		if (drawerState == 0 || drawerState == 1) {
			drawer.openMenu(true);
			return;
		}
	}
}
