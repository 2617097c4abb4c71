package ralrilin;

import storage.StoragePaths;

/**
 * One theme of the search answer: the theme_list fields plus its category. path is the folder the
 * theme unzips to (themes path + folder name + "_" + id).
 */
public class ItemAction {

    public String themeId, displayName, name, url, preview, bigPreview, imgPreview, directAvailable,
            directDownloadLink, isDownload, likes, category, isShow, path;

    public ItemAction(String themeId, String displayName, String name, String url, String preview, String bigPreview,
                      String imgPreview, String directAvailable, String directDownloadLink, String isDownload,
                      String likes, String category, String isShow) {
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
        this.category = category;
        this.isShow = isShow;
        this.path = StoragePaths.getThemesPath() + name + "_" + themeId;
    }
}
