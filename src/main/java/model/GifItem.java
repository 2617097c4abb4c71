package model;

/**
 * One GIF sticker pack of the gif_list answer: url is the grid thumbnail, previewUrl the detail
 * image, tier the is_show value ("free" or a coin price). An entry named "Ads" marks an ad row.
 */
public class GifItem {
    public String name, url, previewUrl, zipUrl, total, tier;

    public GifItem(String name, String url, String previewUrl, String zipUrl, String total, String tier) {
        this.name = name;
        this.url = url;
        this.previewUrl = previewUrl;
        this.zipUrl = zipUrl;
        this.total = total;
        this.tier = tier;
    }
}
