/*
 * Builds and reads favorite shortcut strings. The static createShortcutUri methods write room,
 * level and category, then add id and tab only when they carry a value. The constructor splits
 * such a string back into key/value pairs, and the getters parse those pairs, giving -1 or
 * Undefined for anything absent or unparsable, so a round trip gives back what was written. The
 * two static lookups map an item type to a category or check a tab against an item type, and read
 * no instance state.
 */
package com.galdetix.util;

import com.galdetix.core.project.ItemType;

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

    /**
     * Keys map to the raw value text with no decoding; a key repeated in the string keeps its last
     * value.
     */
    private final Map<String, String> values = new HashMap<>();

    public C4Uri(String uri) {
        if (uri != null && uri.startsWith(PREFIX)) {
            // A null string or one without the prefix leaves the map empty, so every getter then
            // returns its fallback.
            for (String pair : uri.substring(PREFIX.length()).split("&")) {
                int equals = pair.indexOf('=');
                // A pair without '=' or with an empty key (equals at 0) is skipped; only the first
                // '=' splits, so "id=1=2" stores "1=2", which then reads as -1.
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
        // -1 means no id and matches what getCategoryId returns when the id is missing, e.g. (5,
        // 2, Lights, -1) gives room=5&level=2&category=Lights with no id pair.
        if (id != -1L) {
            uri.append("&id=").append(id);
        }
        // Undefined is treated like null, so getTabType on the result gives Undefined either way.
        if (tab != null && tab != TabType.Undefined) {
            uri.append("&tab=").append(tab.name());
        }
        return uri.toString();
    }

    /** The category of a menu item type (the 2147483147 to 2147483160 range); Undefined for others. */
    public static CategoryType getCategoryForItemType(int type) {
        // Only these twelve item types map to a category; every other type gives Undefined.
        switch (type) {
            case ItemType.TYPE_EXPERIENCE_COMFORT: return CategoryType.Comfort;
            case ItemType.TYPE_EXPERIENCE_INTERCOM: return CategoryType.Intercom;
            case ItemType.TYPE_EXPERIENCE_LIGHTING: return CategoryType.Lights;
            case ItemType.TYPE_EXPERIENCE_LISTEN: return CategoryType.Listen;
            case ItemType.TYPE_EXPERIENCE_MYMUSIC: return CategoryType.MyMusic;
            case ItemType.TYPE_EXPERIENCE_SECURITY: return CategoryType.Security;
            case ItemType.TYPE_EXPERIENCE_SERVICES: return CategoryType.Services;
            case ItemType.TYPE_EXPERIENCE_SHADES: return CategoryType.Shades;
            case ItemType.TYPE_EXPERIENCE_VOICE: return CategoryType.Voice;
            case ItemType.TYPE_EXPERIENCE_SETTINGS: return CategoryType.Settings;
            case ItemType.TYPE_EXPERIENCE_WAKEUPS: return CategoryType.Wakeup;
            case ItemType.TYPE_EXPERIENCE_WATCH: return CategoryType.Watch;
            default: return CategoryType.Undefined;
        }
    }

    /** Whether an item of this type has the tab (pool 322, thermostat 327, lock 308, security 326). */
    public static boolean tabNameValidForItemType(int type, TabType tab) {
        switch (type) {
            // Extras is shared by pool and thermostat, and History and Settings by lock and
            // security system; every other type has no valid tab.
            case ItemType.TYPE_POOL: return tab == TabType.Pool || tab == TabType.Spa || tab == TabType.Extras;
            case ItemType.TYPE_THERMOSTAT: return tab == TabType.Temperature || tab == TabType.Schedule || tab == TabType.Humidity
                    || tab == TabType.Extras;
            case ItemType.TYPE_DOOR_LOCK: return tab == TabType.Users || tab == TabType.History || tab == TabType.Settings;
            case ItemType.TYPE_SECURITY_SYSTEM: return tab == TabType.History || tab == TabType.Settings || tab == TabType.Status
                    || tab == TabType.Zones;
            default: return false;
        }
    }

    public CategoryType getCategory() {
        // The stored name must match a constant exactly, case included, so "lights" reads as
        // Undefined.
        return parse(CategoryType.class, values.get("category"), CategoryType.Undefined);
    }

    public TabType getTabType() {
        return parse(TabType.class, values.get("tab"), TabType.Undefined);
    }

    public int getCategoryId() {
        // Gives -1 when the id is absent or not a number, which is also what createShortcutUri
        // leaves out when given -1.
        return (int) number("id");
    }

    public int getRoomsId() {
        return (int) number("room");
    }

    /**
     * Long.parseLong throws NumberFormatException for a missing (null) value as well as for
     * non-digits, so both give -1.
     */
    private long number(String key) {
        try {
            return Long.parseLong(values.get(key));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static <E extends Enum<E>> E parse(Class<E> type, String name, E fallback) {
        try {
            // The null check is needed because Enum.valueOf throws NullPointerException rather
            // than IllegalArgumentException for a null name.
            return name == null ? fallback : Enum.valueOf(type, name);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
