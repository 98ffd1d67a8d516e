package com.dralavo.magentoplatinum.Ced_MageNative_NavigationDrawer.Model;

/** One drawer row: its title and icon resource (-1 or 0 for none). */
public class MageNative_NavDrawerItem {
    private final String title;
    private final int icon;

    public MageNative_NavDrawerItem(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}
