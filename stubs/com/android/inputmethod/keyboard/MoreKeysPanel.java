// Stand-in for the missing keyboard engine's more-keys panel (the engine is not in the tree and no
// registry serves it): the long-press panel that takes over the finger until it is lifted.
package com.android.inputmethod.keyboard;

public interface MoreKeysPanel {
    /** x and y in the coordinates of the keyboard view the panel was opened from. */
    void onMoveEvent(int x, int y);

    void onUpEvent(int x, int y);

    interface Controller {
        void onShowMoreKeysPanel(MoreKeysPanel panel);

        void onDismissMoreKeysPanel();
    }
}
