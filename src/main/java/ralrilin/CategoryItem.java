/*
 * Holds one category's display name and its preview image URL.
 */
package ralrilin;

public class CategoryItem {

    public String name, imageUrl;

    public CategoryItem(String name, String emote) {
        this.name = name;
        this.imageUrl = emote;
    }
}
