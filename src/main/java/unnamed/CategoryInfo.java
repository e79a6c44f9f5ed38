package unnamed;

/**
 * A category's folder name, and the alias the folder is created with (may be null).
 */
public class CategoryInfo {
    public final String title;
    public final String icon;

    public CategoryInfo(String title, String icon) {
        this.title = title;
        this.icon = icon;
    }
}
