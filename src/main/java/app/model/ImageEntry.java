/*
 * Holds a title, path and selected flag, set from the matching constructor arguments.
 */
package app.model;

public class ImageEntry {
    public String title;
    public String path;
    public boolean selected;

    public ImageEntry(String id, String title, String path, String extra, boolean selected) {
        this.title = title;
        this.path = path;
        this.selected = selected;
    }
}
