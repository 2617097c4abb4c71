/*
 * Checks that custom keyboard slots survive a round trip through preferences and that the selected
 * slot becomes the custom theme. A slot with a background index, key colour, GIF path and font
 * colour is added, selected and saved. A fresh SlotManager must read it back. A fresh ThemeManager
 * then selects CUSTOM_THEME_ID, and its ThemeConfig is compared with the slot's values.
 */
package app.theme;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.ThemeManager;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.appcustom.MyLEDCustomSlot;

import org.junit.After;
import theme.ThemeConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SlotManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Both managers live in static fields; clearing them keeps one test's instances from reaching
     * the next.
     */
    @After
    public void tearDown() {
        SlotManager.instance = null;
        ThemeManager.instance = null;
    }

    @Test
    public void slotsAreKeptAndTheSelectedSlotIsTheCustomTheme() {
        SlotManager slots = SlotManager.instance = new SlotManager(context);
        // A new SlotManager starts with one slot, so the slot added below lands at index 1.
        assertEquals(1, slots.slots.size());
        MyLEDCustomSlot slot = new MyLEDCustomSlot();
        slot.indexBackground = 3;
        slot.key_color = 0xFF123456;
        slot.gif_bg_path = "/bg/a.gif";
        slot.font_color = 0xFF00FF00;
        slots.slots.add(slot);
        slots.setCurrentSlot(1);
        slots.saveSlots();

        // A second manager built from the same context must reload what saveSlots wrote, including
        // which slot was selected.
        SlotManager again = SlotManager.instance = new SlotManager(context);
        assertEquals(2, again.slots.size());
        assertEquals(1, again.getSelectedIndex());
        assertEquals(3, again.getCurrentSlot().indexBackground);
        assertEquals(0xFF123456, again.getCurrentSlot().key_color);
        assertEquals("/bg/a.gif", again.getBackgroundPath());

        ThemeManager.instance = new ThemeManager(context);
        ThemeManager.getInstance().selectTheme(ThemeManager.CUSTOM_THEME_ID);
        assertEquals(ThemeManager.CUSTOM_THEME_ID, ThemeManager.getInstance().getCurrentTheme().id);
        assertEquals("diy_simple", ThemeManager.getInstance().getCurrentTheme().from);
        // The custom theme is named after the 1-based slot number: selected index 1 gives "Custom
        // 2".
        assertEquals("Custom 2", ThemeManager.getInstance().getCurrentTheme().name);
        // the keyboard draws the slot: preset background 3, its own label colour
        ThemeConfig look = ThemeManager.getInstance().getTheme(ThemeManager.getInstance().getCurrentTheme());
        // The background colour comes from preset 3 of ThemePresets, the index stored in the slot,
        // not from the slot's own colours.
        assertEquals(ThemePresets.getBackgrounds(context).get(3).primaryColor, look.backgroundColor);
        assertEquals(0xFF00FF00, look.keyColors.textColors.getDefaultColor());
    }
}
