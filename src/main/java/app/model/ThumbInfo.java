/*
 * Holds a title, url and thumbnail url; the constructor takes them in that order, with url before
 * thumbUrl.
 */
package app.model;

public class ThumbInfo {
    public String title;
    public String thumbUrl;
    public String url;

    public ThumbInfo(String title, String url, String thumbUrl, String id) {
        this.url = url;
        this.title = title;
        this.thumbUrl = thumbUrl;
    }
}
