// Stand-in for the missing keyboard engine's suggested-words list (the engine is not in the tree and
// no registry serves it): the words shown in the suggestion strip.
package com.android.inputmethod.latin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class y_2 {
    public static final y_2 EMPTY = new y_2(Collections.<a_2>emptyList(), "");

    /** The words, best first. */
    public final List<a_2> words;
    /** The word being typed when these were made ("" after a space). */
    public final String typedWord;

    public y_2(List<a_2> words, String typedWord) {
        this.words = new ArrayList<>(words);
        this.typedWord = typedWord;
    }

    /** isEmpty */
    public boolean e() {
        return words.isEmpty();
    }

    /** One suggested word. */
    public static class a_2 {
        public final String word;
        public final int score;

        public a_2(String word, int score) {
            this.word = word;
            this.score = score;
        }

        @Override
        public String toString() {
            return word;
        }
    }
}
