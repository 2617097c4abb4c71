package simpletheme;

import app.theme.SlotManager;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.appcustom.MyLEDCustomSlot;

/**
 * Run by ThemeSlotEditor.addSlot once the new, empty slot is the last one: gives that slot the
 * presets of the chosen simple theme and saves the slots.
 */
public class ThemeSelectedEvent implements Runnable {
    public final ThemeConfig config;

    public ThemeSelectedEvent(ThemeConfig config) {
        this.config = config;
    }

    @Override
    public void run() {
        SlotManager manager = SlotManager.getInstance();
        MyLEDCustomSlot slot = manager.slots.get(manager.slots.size() - 1);
        slot.indexBackground = config.backgroundIndex;
        slot.indexKeyColor = config.keyColorIndex;
        slot.indexKeyLabelColor = config.keyLabelColorIndex;
        slot.indexFuncKeyLabelColor = config.funcKeyLabelColorIndex;
        slot.indexKeyShape = config.keyShapeIndex;
        manager.saveSlots();
    }
}
