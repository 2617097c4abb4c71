// Stand-in for the missing keyboard engine's next-word entry (the engine is not in the tree and no
// registry serves it): a word and the words that follow it.
package com.android.inputmethod.latin.nextword;

import java.util.ArrayList;

import prediction.WeightedWord;

public class NextWordEntry {
    public final String word;
    public final ArrayList<WeightedWord> nextWords;

    public NextWordEntry(String word, ArrayList<WeightedWord> nextWords) {
        this.word = word;
        this.nextWords = nextWords;
    }
}
