package landenor.ui;

/** A fancy font of the online list: its name, the URL of its glyph list and of its thumbnail. */
public class FontItem {
    public String name;
    public String url;
    public String imageUrl;
    public boolean unicode;
    public boolean isImage;

    public FontItem(String name, String url, String imageUrl, boolean unicode, boolean isImage) {
        this.name = name;
        this.url = url;
        this.imageUrl = imageUrl;
        this.unicode = unicode;
        this.isImage = isImage;
    }
}
