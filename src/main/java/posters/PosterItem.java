package posters;

/**
 * One poster of the main screen's carousel: an app, its package and its banner image (a URL, or
 * a file:///android_asset/ path).
 */
public class PosterItem {
    public final String appName;
    public final String pkgName;
    public final String imagePath;

    public PosterItem(String appName, String pkgName, String imagePath) {
        this.appName = appName;
        this.pkgName = pkgName;
        this.imagePath = imagePath;
    }
}
