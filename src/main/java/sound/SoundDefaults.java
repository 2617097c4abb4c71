package sound;

/**
 * A key sound: "no" (silent), null (the default click; stored as "Default"), "raw" (the theme
 * package's own sound) or the path of a sound file.
 */
public class SoundDefaults {

    public static final SoundDefaults NO_SOUND = new SoundDefaults("no");
    public static final SoundDefaults DEFAULT_SOUND = new SoundDefaults(null);
    public static final SoundDefaults DEFAULT = DEFAULT_SOUND;

    public final String path;

    public SoundDefaults(String path) {
        this.path = path;
    }

    public boolean isFile() {
        return path != null && !"no".equals(path) && !"raw".equals(path);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SoundDefaults && (path == null ? ((SoundDefaults) o).path == null : path.equals(((SoundDefaults) o).path));
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
