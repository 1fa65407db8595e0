package org.milania.lawsofcricket.items;

/**
 * One page of the left drawer: its title, icon resource and colour.
 */
public class NavDrawerItem {

    public String title;
    public int icon;
    public int color;

    public NavDrawerItem(String title, int icon, int color) {
        this.title = title;
        this.icon = icon;
        this.color = color;
    }

    @Override
    public String toString() {
        return title;
    }
}
