/*
 * Holds a mutable key and value String pair in public fields.
 */
package ralrilin;

public class StringPair {
    public String key;
    public String value;

    public StringPair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
