/*
 * Holds shared UI references and tab positions through a single instance: the drawer, fragment
 * manager, title and add views, and four tab indexes. Every field is static, so the setters change
 * class-wide state and every caller of getInstance sees the same values. Each view getter returns
 * null until its setter has run, so setup code has to store the views before other code reads
 * them. The tab indexes start at 0. Stored views and the context stay referenced until they are
 * replaced.
 */
package com.Lanvotor.Utils;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class Utils {
    private final static Utils instance = new Utils();
    private static DrawerLayout Drawer;
    private static FragmentManager fragmentManager;
    private static Context context;
    private static TextView app_title;
    private static ImageView app_add;
    private static int currentTab;
    private static int currentTabSpecial;
    private static int currentTabSalon;
    private static int currentTabFav;

    public static Utils getInstance() {
        return instance;
    }


    private Utils() {

    }

    public int getCurrentTabFav() {
        return currentTabFav;
    }

    public void setCurrentTabFav(int currentTabFav) {
        // Writing a static field through this works, but the value is shared by the whole class
        // rather than held per object.
        this.currentTabFav = currentTabFav;
    }

    public int getCurrentTabSalon() {
        return currentTabSalon;
    }

    public void setCurrentTabSalon(int currentTabSalon) {
        this.currentTabSalon = currentTabSalon;
    }

    public int getCurrentTabSpecial() {
        return currentTabSpecial;
    }

    public void setCurrentTabSpecial(int currentTabSpecial) {
        this.currentTabSpecial = currentTabSpecial;
    }



    public ImageView getApp_add() {
        return app_add;
    }

    public void setApp_add(ImageView app_add) {
        this.app_add = app_add;
    }
    public DrawerLayout getDrawer() {
        return Drawer;
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }
    public TextView get_App_title() {
        return app_title;
    }

    public void setApp_title(TextView app_title) {
        this.app_title = app_title;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }


    /**
     * The parameter hides the static field of the same name, so this.Drawer is what reaches the
     * shared field.
     */
    public void setDrawer(DrawerLayout Drawer) {
        this.Drawer = Drawer;
    }


    /**
     * The context is only stored here; no getter returns it.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
    }
}
