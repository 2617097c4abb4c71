package app.model;

/**
 * An animated keyboard background: the GIF and its two preview sizes, as paths under BASE_URL.
 */
public class GifItem {
    public String name;
    public String gifUrl;
    public String smallPreviewUrl;
    public String bigPreviewUrl;

    public GifItem(String name, String gifUrl, String smallPreviewUrl, String bigPreviewUrl) {
        this.name = name;
        this.gifUrl = gifUrl;
        this.smallPreviewUrl = smallPreviewUrl;
        this.bigPreviewUrl = bigPreviewUrl;
    }
}
