/*
 * Defines the URI and MIME-type contract for this app's content provider: one authority, shared
 * column-name interfaces, and a nested class per table holding its path, base content URI, MIME
 * types and helpers for narrower URIs. Each helper goes through buildUri, which appends each
 * argument as one path segment under the base URI. Nested classes implement a column interface so
 * names read through them, for example Lights.NAME, and Pools through Items all share
 * ItemsColumns.
 */
package com.galdetix.core.provider;

import android.net.Uri;

public final class C4ProviderContract {

    public static final String CONTENT_AUTHORITY = "com.galdetix.phoenix";
    /**
     * Multi-row results use the dir prefix and single rows the item prefix, following the Android
     * cursor MIME convention; settings use a third prefix of their own.
     */
    private static final String BASE_CONTENT_TYPE = "vnd.android.cursor.dir/vnd.control4.";
    private static final String BASE_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.control4.";
    private static final String BASE_CONTENT_SETTING_TYPE = "vnd.android.cursor.setting/vnd.control4.";
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    private static Uri buildUri(String... paths) {
        Uri.Builder builder = BASE_CONTENT_URI.buildUpon();
        for (String path : paths) {
            builder.appendPath(path);
        }
        return builder.build();
    }

    public interface SettingsColumns {
        String NAME = "name";
        String VALUE = "value";
    }

    public interface FavoritesColumns {
        String ID = "id";
        String ACTION = "action";
        String LOCATION_ID = "location_id";
        String ITEM_ID = "item_id";
        String POSITION = "position";
    }

    public interface DriverLocalizationURLColumns {
        String ID = "id";
        String URL = "url";
    }

    public interface DriverLocalizationValuesColumns {
        String URL_ID = "url_id";
        String KEY = "key";
        String VALUE = "value";
    }

    /**
     * Shared by all item-like tables below, so pools, lights, rooms, sites, locations and items
     * expose identical column names.
     */
    public interface ItemsColumns {
        String ID = "id";
        String NAME = "name";
        String ICON = "icon";
        String POSITION = "position";
        String PROXY = "proxy";
        String TYPE = "type";
        String PROTOCOL_ID = "protocol_id";
        String PROTOCOL_FILENAME = "protocol_filename";
        String PARENT_ID = "parent_id";
        String BUILDING_ID = "building_id";
        String REGION_ID = "region_id";
        String CAPABILITIES = "capabilities";
        String HIDDEN = "hidden";
        String TEMPERATURE_HIDDEN = "temperature_hidden";
        String LANGUAGE_ID = "language_id";
    }

    public interface DriverLocalizationLocaleColumns {
        String DEVICE_ID = "device_id";
        String LOCALE_URL_ID = "locale_url_id";
    }

    /**
     * Each row pairs a room id with an item id, plus position and menu type columns.
     */
    public interface VisibleItemColumns {
        String ROOM_ID = "room_id";
        String ITEM_ID = "item_id";
        String POSITION = "position";
        String MENU_TYPE = "menu_type";
    }

    public static final class Settings implements SettingsColumns {
        public static final String PATH = "settings";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH).build();
        /**
         * Settings define a setting type and a dir type but no item type.
         */
        public static final String CONTENT_SETTING_TYPE = BASE_CONTENT_SETTING_TYPE + "settings";
        public static final String CONTENT_TYPE = BASE_CONTENT_TYPE + "settings";

        /**
         * Unlike the other tables, settings take a String id, so withId("volume") gives
         * .../settings/volume.
         */
        public static Uri withId(String id) {
            return buildUri("settings", id);
        }
    }

    public static final class Pools implements ItemsColumns {
        public static final String PATH = "pools";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH).build();
        public static final String CONTENT_ITEM_TYPE = BASE_CONTENT_ITEM_TYPE + "pools";
        public static final String CONTENT_TYPE = BASE_CONTENT_TYPE + "pools";

        public static Uri withId(long id) {
            return buildUri("pools", String.valueOf(id));
        }
    }

    public static final class Lights implements ItemsColumns {
        public static final String PATH = "lights";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH).build();
        public static final String CONTENT_ITEM_TYPE = BASE_CONTENT_ITEM_TYPE + "lights";
        public static final String CONTENT_TYPE = BASE_CONTENT_TYPE + "lights";

        public static Uri withId(long id) {
            return buildUri("lights", String.valueOf(id));
        }

        /**
         * Lights scoped to a location sit under the locations path: withLocation(7) gives
         * .../locations/7/lights.
         */
        public static Uri withLocation(long id) {
            return buildUri("locations", String.valueOf(id), "lights");
        }
    }

    public static final class Rooms implements ItemsColumns {
        public static final String PATH = "rooms";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH).build();
        public static final String CONTENT_ITEM_TYPE = BASE_CONTENT_ITEM_TYPE + "rooms";
        public static final String CONTENT_TYPE = BASE_CONTENT_TYPE + "rooms";

        /**
         * The default room has its own top-level segment, rooms_default, rather than an id under
         * rooms.
         */
        public static final Uri DEFAULT_ROOM_URI = BASE_CONTENT_URI.buildUpon().appendPath("rooms_default").build();

        public static Uri withId(long id) {
            return buildUri("rooms", String.valueOf(id));
        }

        /**
         * withBuilding(4) gives .../rooms/building/4; the literal building segment keeps it apart
         * from withId's rooms/{id} form.
         */
        public static Uri withBuilding(long buildingId) {
            return buildUri("rooms", "building", String.valueOf(buildingId));
        }
    }

    /**
     * Sites offer only the base URI and MIME types, with no id helper.
     */
    public static final class Sites implements ItemsColumns {
        public static final String PATH = "sites";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH).build();
        public static final String CONTENT_ITEM_TYPE = BASE_CONTENT_ITEM_TYPE + "sites";
        public static final String CONTENT_TYPE = BASE_CONTENT_TYPE + "sites";

    }

    public static final class Locations implements ItemsColumns {
        public static final String PATH = "locations";
        public static final String PATH_BUILDINGS = "buildings";

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH).build();
        /**
         * Resolves to .../locations/buildings.
         */
        public static final Uri CONTENT_URI_BUILDINGS = BASE_CONTENT_URI.buildUpon().appendPath(PATH).appendPath(PATH_BUILDINGS).build();

        public static final String CONTENT_ITEM_TYPE = BASE_CONTENT_ITEM_TYPE + PATH;
        public static final String CONTENT_TYPE = BASE_CONTENT_TYPE + PATH;

        public static Uri withId(long id) {
            return buildUri("locations", String.valueOf(id));
        }

        /**
         * withLocation(7) gives .../locations/7/locations, the locations nested under location 7.
         */
        public static Uri withLocation(long id) {
            return buildUri("locations", String.valueOf(id), PATH);
        }
    }

    public static final class Items implements ItemsColumns {
        public static final String PATH = "items";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH).build();
        public static final String CONTENT_ITEM_TYPE = BASE_CONTENT_ITEM_TYPE + PATH;
        public static final String CONTENT_TYPE = BASE_CONTENT_TYPE + PATH;

        public static Uri withId(long id) {
            return buildUri("items", String.valueOf(id));
        }

        /**
         * withType(3) gives .../items/type/3, kept apart from withId by the literal type segment.
         */
        public static Uri withType(int type) {
            return buildUri("items", "type", String.valueOf(type));
        }

        /**
         * withParent(9) gives .../items/9/items, the items under parent 9.
         */
        public static Uri withParent(long parentId) {
            return buildUri("items", String.valueOf(parentId), "items");
        }
    }

    public static final class DriverLocalizationLocales implements DriverLocalizationLocaleColumns {
        public static final String PATH = "driver_locale";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH).build();
        public static final String CONTENT_ITEM_TYPE = BASE_CONTENT_ITEM_TYPE + PATH;
        public static final String CONTENT_TYPE = BASE_CONTENT_TYPE + PATH;

        /**
         * withDeviceIdAndLocale(12, 1) gives .../driver_locale/device/12/locale/1, each value
         * after its literal label segment.
         */
        public static Uri withDeviceIdAndLocale(long device_id, int locale) {
            return buildUri("driver_locale", "device", String.valueOf(device_id), "locale", String.valueOf(locale));
        }
    }

    public static final class DriverLocalizationValues implements DriverLocalizationValuesColumns {
        public static final String PATH = "driver_localization_values";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH).build();
        public static final String CONTENT_ITEM_TYPE = BASE_CONTENT_ITEM_TYPE + PATH;
        public static final String CONTENT_TYPE = BASE_CONTENT_TYPE + PATH;

        /**
         * Extends the locale form with a key: gettext(12, 1, "title") gives
         * .../driver_localization_values/device/12/locale/1/key/title, the key encoded as one
         * segment.
         */
        public static Uri gettext(long device_id, int locale, String key) {
            return buildUri("driver_localization_values", "device", String.valueOf(device_id), "locale", String.valueOf(locale), "key", key);
        }
    }

    public static final class DriverLocalizationUrls implements DriverLocalizationURLColumns {
        public static final String PATH = "driver_localization_urls";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH).build();
        public static final String CONTENT_ITEM_TYPE = BASE_CONTENT_ITEM_TYPE + PATH;
        public static final String CONTENT_TYPE = BASE_CONTENT_TYPE + PATH;

        /**
         * The whole URL becomes one encoded segment after driver_localization_urls, so its slashes
         * and colons do not split the path.
         */
        public static Uri withUrl(String url) {
            return buildUri("driver_localization_urls", url);
        }
    }

    public static final class VisibleItems implements VisibleItemColumns {
        public static final String PATH = "visible_items";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH).build();
        public static final String CONTENT_ITEM_TYPE = BASE_CONTENT_ITEM_TYPE + PATH;
        public static final String CONTENT_TYPE = BASE_CONTENT_TYPE + PATH;

        /**
         * forRoomAndType(5, 2) gives .../visible_items/room/5/type/2.
         */
        public static Uri forRoomAndType(long room, int type) {
            return buildUri("visible_items", "room", String.valueOf(room), "type", String.valueOf(type));
        }
    }
}
