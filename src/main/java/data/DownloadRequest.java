package data;

/**
 * A font or sound file for download.AssetDownloader: where it comes from, the folder of the app's
 * files it goes to ("font" or "sound"), and the list position the manager applies it at.
 */
public class DownloadRequest {
    public String url;
    public String folder;
    public int name;
}
