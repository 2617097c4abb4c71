/*
 * Holds one mutable String in a public field set at construction.
 */
package ralrilin;

public class StringHolder {
    public String value;

    public StringHolder(String value) {
        this.value = value;
    }
}
