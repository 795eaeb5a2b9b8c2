package com.galdetix.util;

import java.util.HashMap;
import java.util.Map;

/**
 * A favorite's shortcut path: {@code c4://shortcut?room=<id>&level=<n>&category=<category>[&id=<id>][&tab=<tab>]}.
 */
public class C4Uri {

    public enum CategoryType {
        Listen, Watch, Lights, Shades, Comfort, Intercom, Security, Goodnight, Wakeup, Services, MyMusic,
        Settings, Voice, Zones, Extras, Scenes, MotorizedScreens, Cameras, NowPlaying, Weather, Pools, Items,
        Undefined
    }

    public enum TabType {
        Lights, Scenes, Pool, Spa, Extras, Temperature, Schedule, Humidity, Users, History, Settings, Status,
        Zones, Undefined
    }

    private static final String PREFIX = "c4://shortcut?";

    private final Map<String, String> values = new HashMap<>();

    public C4Uri(String uri) {
        if (uri != null && uri.startsWith(PREFIX)) {
            for (String pair : uri.substring(PREFIX.length()).split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    values.put(pair.substring(0, equals), pair.substring(equals + 1));
                }
            }
        }
    }

    public static String createShortcutUri(long roomId, int level, CategoryType category, long id) {
        return createShortcutUri(roomId, level, category, id, null);
    }

    public static String createShortcutUri(long roomId, int level, CategoryType category, long id, TabType tab) {
        StringBuilder uri = new StringBuilder(PREFIX)
                .append("room=").append(roomId)
                .append("&level=").append(level)
                .append("&category=").append(category.name());
        if (id != -1L) {
            uri.append("&id=").append(id);
        }
        if (tab != null && tab != TabType.Undefined) {
            uri.append("&tab=").append(tab.name());
        }
        return uri.toString();
    }

    /** The category of a menu item type (the 2147483147 to 2147483160 range); Undefined for others. */
    public static CategoryType getCategoryForItemType(int type) {
        switch (type) {
            case 2147483147: return CategoryType.Comfort;
            case 2147483148: return CategoryType.Intercom;
            case 2147483149: return CategoryType.Lights;
            case 2147483152: return CategoryType.Listen;
            case 2147483153: return CategoryType.MyMusic;
            case 2147483154: return CategoryType.Security;
            case 2147483155: return CategoryType.Services;
            case 2147483156: return CategoryType.Shades;
            case 2147483157: return CategoryType.Voice;
            case 2147483158: return CategoryType.Settings;
            case 2147483159: return CategoryType.Wakeup;
            case 2147483160: return CategoryType.Watch;
            default: return CategoryType.Undefined;
        }
    }

    /** Whether an item of this type has the tab (pool 322, thermostat 327, lock 308, security 326). */
    public static boolean tabNameValidForItemType(int type, TabType tab) {
        switch (type) {
            case 322: return tab == TabType.Pool || tab == TabType.Spa || tab == TabType.Extras;
            case 327: return tab == TabType.Temperature || tab == TabType.Schedule || tab == TabType.Humidity
                    || tab == TabType.Extras;
            case 308: return tab == TabType.Users || tab == TabType.History || tab == TabType.Settings;
            case 326: return tab == TabType.History || tab == TabType.Settings || tab == TabType.Status
                    || tab == TabType.Zones;
            default: return false;
        }
    }

    public CategoryType getCategory() {
        return parse(CategoryType.class, values.get("category"), CategoryType.Undefined);
    }

    public TabType getTabType() {
        return parse(TabType.class, values.get("tab"), TabType.Undefined);
    }

    public int getCategoryId() {
        return (int) number("id");
    }

    public int getRoomsId() {
        return (int) number("room");
    }

    private long number(String key) {
        try {
            return Long.parseLong(values.get(key));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static <E extends Enum<E>> E parse(Class<E> type, String name, E fallback) {
        try {
            return name == null ? fallback : Enum.valueOf(type, name);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
