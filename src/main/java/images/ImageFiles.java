package images;

import java.io.File;

import storage.StoragePaths;

/** Image files the app makes itself (slot previews), kept in an "images" folder of its base path. */
public class ImageFiles {

    public static File getFile(String name) {
        File dir = new File(StoragePaths.getBasePath(), "images");
        dir.mkdirs();
        return new File(dir, name);
    }
}
