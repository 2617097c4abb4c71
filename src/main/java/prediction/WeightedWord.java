package prediction;

/**
 * A predicted word and how likely it is (higher first).
 */
public class WeightedWord {
    public final String word;
    public final int weight;

    public WeightedWord(String word, int weight) {
        this.word = word;
        this.weight = weight;
    }
}
