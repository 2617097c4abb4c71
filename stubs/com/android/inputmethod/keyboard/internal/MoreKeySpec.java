// Stand-in for the missing keyboard engine's more-key spec (the engine is not in the tree and no
// registry serves it): one entry of a key's long-press panel, written as its label in the layout.
package com.android.inputmethod.keyboard.internal;

public class MoreKeySpec {
    public final String label;
    /** The code point of a one-character label; 0 when the label is longer and is sent as text. */
    public final int code;

    public MoreKeySpec(String label) {
        this.label = label;
        this.code = label.codePointCount(0, label.length()) == 1 ? label.codePointAt(0) : 0;
    }
}
