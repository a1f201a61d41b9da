package entity;

/**
 * One entry of the navigation drawer, known by its title.
 */
public class NavigationItem {
    String title;

    /**
     * The title is fixed here because there is no setter.
     */
    public NavigationItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
