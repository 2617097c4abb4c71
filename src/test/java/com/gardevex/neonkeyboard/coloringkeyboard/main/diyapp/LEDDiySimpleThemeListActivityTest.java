package com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;

import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.appcustom.MyLEDCustomSlot;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.theme.SlotManager;
import app.theme.ThemeSlotEditor;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LEDDiySimpleThemeListActivityTest {

    @After
    public void tearDown() {
        SlotManager.instance = null;
        ThemeSlotEditor.instance = null;
    }

    @Test
    public void confirmingAPickedSimpleThemeAddsItAsTheSelectedSlot() {
        Application app = RuntimeEnvironment.getApplication();
        SlotManager.instance = new SlotManager(app);
        ThemeSlotEditor.instance = new ThemeSlotEditor(app);
        LEDDiySimpleThemeListActivity activity = Robolectric.buildActivity(LEDDiySimpleThemeListActivity.class).setup().get();
        RecyclerView grid = (RecyclerView) activity.themeFragment.getView();
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        activity.findViewById(R.id.btnConfirm).performClick();

        SlotManager slots = SlotManager.getInstance();
        assertEquals(2, slots.slots.size());
        assertEquals(1, slots.getSelectedIndex());
        MyLEDCustomSlot slot = slots.getCurrentSlot();
        assertEquals(2, slot.indexBackground);
        assertEquals(2, slot.indexKeyColor);
    }
}
