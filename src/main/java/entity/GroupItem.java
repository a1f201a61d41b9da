/*
 * Groups navigation items under an int icon and a title.
 */
package entity;

import java.util.ArrayList;
import java.util.List;

public class GroupItem {
    public int icon;
    public String title;
    public List<NavigationItem> items = new ArrayList<NavigationItem>();

    public GroupItem(int icon, String title, List<NavigationItem> items) {
        this.icon = icon;
        this.title = title;
        // Stores the caller's list itself, replacing the empty default list, so passing null
        // leaves items null.
        this.items = items;
    }
}
