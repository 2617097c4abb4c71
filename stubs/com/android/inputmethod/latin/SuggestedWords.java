// Stand-in for the missing keyboard engine's suggested-words list (the engine is not in the tree and
// no registry serves it): the words shown in the suggestion strip.
package com.android.inputmethod.latin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SuggestedWords {
    public static final SuggestedWords EMPTY = new SuggestedWords(Collections.<SuggestedWordInfo>emptyList(), "");

    /** The words, best first. */
    public final List<SuggestedWordInfo> words;
    /** The word being typed when these were made ("" after a space). */
    public final String typedWord;

    public SuggestedWords(List<SuggestedWordInfo> words, String typedWord) {
        this.words = new ArrayList<>(words);
        this.typedWord = typedWord;
    }

    /** True when there are no words. */
    public boolean isEmpty() {
        return words.isEmpty();
    }

    /** One suggested word. */
    public static class SuggestedWordInfo {
        public final String word;
        public final int score;

        public SuggestedWordInfo(String word, int score) {
            this.word = word;
            this.score = score;
        }

        @Override
        public String toString() {
            return word;
        }
    }
}
