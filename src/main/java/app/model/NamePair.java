/*
 * Holds a title and url, set from the constructor arguments.
 */
package app.model;

public class NamePair {
    public String title;
    public String url;

    public NamePair(String title, String url) {
        this.title = title;
        this.url = url;
    }
}
