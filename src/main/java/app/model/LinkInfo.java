/*
 * Holds a title, category and url, each set from the constructor argument of that name.
 */
package app.model;

public class LinkInfo {
    public String category;
    public String title;
    public String url;

    public LinkInfo(String title, String id, String category, String url) {
        this.title = title;
        this.category = category;
        this.url = url;
    }
}
