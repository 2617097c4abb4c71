// Stand-in for the missing keyboard engine's suggestion source (the engine is not in the tree and no
// registry serves it). The input method asks it for words after each change of the typed text.
package com.android.inputmethod.latin.utils;

import com.android.inputmethod.latin.SuggestedWords;

public abstract class SuggestionProvider {
    /**
     * Words for the strip: previousWord is the last finished word ("" at the start), typedWord the
     * letters typed since then ("" right after a space).
     */
    public abstract SuggestedWords getSuggestions(String previousWord, String typedWord);
}
