package app.model;

/**
 * One downloadable item of a DIY tab list (sound, sparkle, animation or falling image): the file
 * URL, its name, and the picture shown for it (thumbnailUrl, or iconUrl for sounds).
 */
public class SoundItem {
    public String url;
    public String name;
    public String thumbnailUrl;
    public String iconUrl;
    public String path;
    public String thumbnail;

    public SoundItem(String name, String url, String thumbnailUrl) {
        this.name = name;
        this.url = url;
        this.path = url;
        this.thumbnailUrl = thumbnailUrl;
        this.iconUrl = thumbnailUrl;
        this.thumbnail = thumbnailUrl;
    }
}
