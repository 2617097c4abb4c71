/*
 * Checks that picking a tile on the simple-theme grid and pressing confirm turns it into a
 * keyboard theme that is stored, selected and listed. Before each test the slot, slot-editor and
 * theme singletons are replaced with fresh ones on the test application, and only then is the
 * activity built. The grid is the fragment's root view. After each test the singletons are cleared
 * and every preview file under the image base path is deleted, so no slot or image carries into
 * the next test.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;

import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.MyLEDInstalledThemeDescription;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.ThemeManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

import app.theme.SlotManager;
import app.theme.ThemePresets;
import app.theme.ThemeSlotEditor;
import images.ImageFiles;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LEDDiySimpleThemeListActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ThemeManager themes;
    private LEDDiySimpleThemeListActivity activity;
    private RecyclerView grid;

    @Before
    public void openTheSimpleThemes() {
        // These are set before the activity is built, so the screen and the assertions later in
        // the test share the same fresh instances instead of ones left over from an earlier test.
        SlotManager.instance = new SlotManager(app);
        ThemeSlotEditor.instance = new ThemeSlotEditor(app);
        themes = ThemeManager.instance = new ThemeManager(app);
        activity = Robolectric.buildActivity(LEDDiySimpleThemeListActivity.class).setup().get();
        // The fragment's root view is cast straight to RecyclerView, so this relies on the grid
        // being that root.
        grid = (RecyclerView) activity.themeFragment.getView();
    }

    @After
    public void tearDown() {
        SlotManager.instance = null;
        ThemeSlotEditor.instance = null;
        ThemeManager.instance = null;
        // the previews are kept under a base path that outlives each test's application
        for (File preview : ImageFiles.getFile("").listFiles()) {
            preview.delete();
        }
    }

    @Test
    public void confirmedSimpleThemesBecomeTheKeyboardsThemeAndAreListed() {
        for (int tile : new int[]{2, 4}) {
            // A layout pass is needed before each click, because findViewHolderForAdapterPosition
            // returns null for a RecyclerView that has not been laid out; confirming may change
            // the grid, so the pass is repeated on every round.
            grid.measure(0, 0);
            grid.layout(0, 0, 1080, 1920);
            grid.findViewHolderForAdapterPosition(tile).itemView.performClick();
            activity.findViewById(R.id.btnConfirm).performClick();
        }

        SlotManager slots = SlotManager.getInstance();
        // There are three slots: the untouched first one plus one for each confirmed tile. The
        // last one, index 2, is selected, holds background 4 from the second tile, and is named
        // "Custom 3".
        assertEquals(3, slots.slots.size());
        assertEquals(2, slots.getSelectedIndex());
        assertEquals(4, slots.getCurrentSlot().indexBackground);
        assertEquals("Custom 3", themes.getCurrentTheme().name);
        assertEquals(ThemePresets.getBackgrounds(app).get(4).primaryColor, themes.getTheme(themes.getCurrentTheme()).backgroundColor);
        // both confirmed slots are listed (the untouched first slot is not) and a row applies
        List<MyLEDInstalledThemeDescription> listed = themes.getInstalledThemes();
        assertEquals(2, listed.size());
        assertEquals("Custom 2", listed.get(0).name);
        // Applying the first listed row, "Custom 2" from tile 2, switches the background colour to
        // preset 2's primary colour.
        assertTrue(themes.applyTheme(listed.get(0)));
        assertEquals(ThemePresets.getBackgrounds(app).get(2).primaryColor, themes.getTheme(themes.getCurrentTheme()).backgroundColor);
    }

    @Test
    public void aTileScrolledOffScreenIsStillListedWhenConfirmed() {
        grid.measure(0, 0);
        // At a height of 200 pixels only the top rows are laid out.
        grid.layout(0, 0, 1080, 200);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        grid.layout(0, 0, 1080, 200);
        // Scrolling 400 pixels moves tile 0 out of the laid-out views, and the next line confirms
        // that its view is gone before confirm is pressed.
        grid.scrollBy(0, 400);
        assertNull(grid.getLayoutManager().findViewByPosition(0));
        activity.findViewById(R.id.btnConfirm).performClick();

        // The selection must survive its tile's view leaving the screen.
        assertEquals(1, themes.getInstalledThemes().size());
    }
}
