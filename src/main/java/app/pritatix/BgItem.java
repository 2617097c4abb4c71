/*
 * Holds a name, a URL and a list of image entries.
 */
package app.pritatix;

import app.model.ImageEntry;

import java.util.ArrayList;
import java.util.List;

public class BgItem {
    public String name;
    public String url;
    public List<ImageEntry> subItems = new ArrayList<>();
}
