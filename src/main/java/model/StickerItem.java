package model;

/**
 * One sticker pack of the sticker_list answer. price is the tier (is_show): "free" or a coin
 * price. An entry named "Ads" marks a native-ad row.
 */
public class StickerItem {
    public String name, thumbUrl, bigPreview, zipUrl, total, price;

    public StickerItem(String name, String thumbUrl, String bigPreview, String zipUrl, String total, String price) {
        this.name = name;
        this.thumbUrl = thumbUrl;
        this.bigPreview = bigPreview;
        this.zipUrl = zipUrl;
        this.total = total;
        this.price = price;
    }
}
