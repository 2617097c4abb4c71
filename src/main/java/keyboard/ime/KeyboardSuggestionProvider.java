package keyboard.ime;

import com.android.inputmethod.latin.nextword.NextWordEntry;
import com.android.inputmethod.latin.nextword.NextWordProvider;
import com.android.inputmethod.latin.utils.n_2;
import com.android.inputmethod.latin.y_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import prediction.WeightedWord;

/**
 * Suggests the words that follow the previous word (from the next-word store the app fills from
 * its word list), narrowed to those starting with the letters typed so far.
 */
public class KeyboardSuggestionProvider extends n_2 {
    public static final int MAX_WORDS = 3;
    public final NextWordProvider nextWords;

    public KeyboardSuggestionProvider(KeyboardService service) {
        nextWords = new NextWordProvider(service, "en");
    }

    @Override
    public y_2 getSuggestions(String previousWord, String typedWord) {
        if (previousWord.isEmpty()) {
            return y_2.EMPTY;
        }
        NextWordEntry entry = nextWords.getNextWords(previousWord.toLowerCase(Locale.ROOT));
        if (entry == null) {
            return y_2.EMPTY;
        }
        String typed = typedWord.toLowerCase(Locale.ROOT);
        List<y_2.a_2> words = new ArrayList<>();
        for (WeightedWord next : entry.nextWords) {
            String lower = next.word.toLowerCase(Locale.ROOT);
            if (lower.startsWith(typed) && !lower.equals(typed)) {
                words.add(new y_2.a_2(next.word, next.weight));
                if (words.size() == MAX_WORDS) {
                    break;
                }
            }
        }
        return new y_2(words, typedWord);
    }
}
