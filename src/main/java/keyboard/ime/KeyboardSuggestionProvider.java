/*
 * Builds suggestions by looking up the lower-cased previous word in an English next-word store.
 * From the stored order it keeps at most three following words that extend what the user has typed
 * so far.
 */
package keyboard.ime;

import com.android.inputmethod.latin.nextword.NextWordEntry;
import com.android.inputmethod.latin.nextword.NextWordProvider;
import com.android.inputmethod.latin.SuggestedWords;
import com.android.inputmethod.latin.utils.SuggestionProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import prediction.WeightedWord;

/**
 * Suggests the words that follow the previous word (from the next-word store the app fills from
 * its word list), narrowed to those starting with the letters typed so far.
 */
public class KeyboardSuggestionProvider extends SuggestionProvider {
    public static final int MAX_WORDS = 3;
    public final NextWordProvider nextWords;

    public KeyboardSuggestionProvider(KeyboardService service) {
        nextWords = new NextWordProvider(service, "en");
    }

    @Override
    public SuggestedWords getSuggestions(String previousWord, String typedWord) {
        // Without a previous word there is nothing to look up, so the empty result is returned.
        if (previousWord.isEmpty()) {
            return SuggestedWords.EMPTY;
        }
        NextWordEntry entry = nextWords.getNextWords(previousWord.toLowerCase(Locale.ROOT));
        if (entry == null) {
            return SuggestedWords.EMPTY;
        }
        String typed = typedWord.toLowerCase(Locale.ROOT);
        List<SuggestedWords.SuggestedWordInfo> words = new ArrayList<>();
        for (WeightedWord next : entry.nextWords) {
            String lower = next.word.toLowerCase(Locale.ROOT);
            // The match ignores case, but the word is added in its stored case; an exact match is
            // skipped because it would only repeat the typed text. For example, typed "th" keeps
            // "the" and "then" but drops "th".
            if (lower.startsWith(typed) && !lower.equals(typed)) {
                words.add(new SuggestedWords.SuggestedWordInfo(next.word, next.weight));
                if (words.size() == MAX_WORDS) {
                    break;
                }
            }
        }
        return new SuggestedWords(words, typedWord);
    }
}
