package model;

/**
 * One emoji-art pack of the emoji_art_list answer; type is the tier ("free" or a coin price).
 */
public class EmojiArtItem {
    public String name, thumbUrl, downloadUrl, type;

    public EmojiArtItem(String name, String thumbUrl, String downloadUrl, String type) {
        this.name = name;
        this.thumbUrl = thumbUrl;
        this.downloadUrl = downloadUrl;
        this.type = type;
    }
}
