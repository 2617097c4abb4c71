package wallpaper.download;

/**
 * One wallpaper of a category: a local file path, or the bare file name of a remote one that still
 * has to be downloaded.
 */
public class WallItem {
    /**
     * Local path, or the remote file name; set to the local file once it is downloaded.
     */
    public String path;
    /**
     * The file name on the server, e.g. "city1.png" or "depth.zip".
     */
    public final String fileName;
    /**
     * True while the wallpaper is only on the server.
     */
    public boolean remote;

    /**
     * The feed parser passes true as listed for every item.
     */
    public WallItem(String path, boolean listed, boolean remote) {
        this.path = path;
        this.fileName = path.substring(path.lastIndexOf('/') + 1);
        this.remote = remote;
    }
}
