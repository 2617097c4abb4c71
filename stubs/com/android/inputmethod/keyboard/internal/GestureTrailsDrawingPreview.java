// Stand-in for the missing keyboard engine's gesture trail preview (the engine is not in the tree and
// no registry serves it). This build draws no gesture trails; it keeps the trail colour the app sets.
package com.android.inputmethod.keyboard.internal;

public class GestureTrailsDrawingPreview {
    public final Params params = new Params();

    public static class Params {
        public int trailColor;
    }
}
