package ralrilin;

/**
 * One online theme of a theme_list answer. An entry whose themeId is "Ads" marks a native-ad row.
 * name is the theme's folder name, displayName the name shown, url its package name.
 */
public class ThemeItem {

    public String themeId, displayName, name, url, preview, bigPreview, imgPreview, directAvailable,
            directDownloadLink, isDownload, likes, isShow;

    public ThemeItem(String themeId, String displayName, String name, String url, String preview, String bigPreview,
                     String imgPreview, String directAvailable, String directDownloadLink, String isDownload,
                     String likes, String isShow) {
        this.themeId = themeId;
        this.displayName = displayName;
        this.name = name;
        this.url = url;
        this.preview = preview;
        this.bigPreview = bigPreview;
        this.imgPreview = imgPreview;
        this.directAvailable = directAvailable;
        this.directDownloadLink = directDownloadLink;
        this.isDownload = isDownload;
        this.likes = likes;
        this.isShow = isShow;
    }

    /** Whether likes is a positive count: "12" is; "0", a negative or a non-numeric value is not. */
    public static boolean positiveLikes(String likes) {
        try {
            return Integer.parseInt(likes) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
