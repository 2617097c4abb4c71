/*
 * Holds a name, url and thumbnail url, each set from the constructor argument of that name.
 */
package app.model;

public class PathInfo {
    public String name;
    public String thumbUrl;
    public String url;

    public PathInfo(String id, String name, String url, String thumbUrl) {
        this.name = name;
        this.url = url;
        this.thumbUrl = thumbUrl;
    }
}
