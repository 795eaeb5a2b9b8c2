/*
 * Gson-mapped list of experience menu items, each identified by an integer id, plus string
 * constants that name the menu sections.
 */
package com.galdetix.api.project.data.experience;

import java.util.List;

/**
 * Root of the experience menu.
 */
public class ExperienceMenus {
    public List<MenuItem> items;

    /**
     * The items list does not use these constants; each is a lower-case key, and SERVICES holds
     * the singular key "service".
     */
    public static final String CAMERAS = "cameras";
    public static final String COMFORT = "comfort";
    public static final String INTERCOM = "intercom";
    public static final String LIGHTING = "lighting";
    public static final String LISTEN = "listen";
    public static final String MY_MUSIC = "my_music";
    public static final String VOICE = "voice";
    public static final String WATCH = "watch";
    public static final String SECURITY = "security";
    public static final String WAKEUPS = "wakeups";
    public static final String SHADES = "shades";
    public static final String POOLS = "pools";
    public static final String SERVICES = "service";
    public static final String SETTINGS = "settings";

    /**
     * Only the numeric id is mapped, so Gson skips any other keys on a menu item.
     */
    public static class MenuItem {
        /**
         * The menu ID.
         */
        public int id;
    }
}
