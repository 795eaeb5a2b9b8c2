/*
 * Wraps a settings content provider in static helpers that read and write three tables, each under
 * its own path of one authority: named global settings as name/value rows, proxy rows of name,
 * type and numeric id, and UI component configs stored as whole JSON strings keyed by type plus
 * id. Several writers try an insert first and fall back to an update when the insert raises a
 * constraint exception. The top-level setConfigData, clearConfigData and getConfigData match a URI
 * against the shared static matcher and dispatch to the nested classes. setComponentConfig routes
 * each component object by its "component_type". Single-row lookups throw IllegalStateException on
 * a null cursor or duplicate rows, and the top-level methods catch exceptions, log them and report
 * false or null.
 */
package com.galdetix.android.c4settings.api;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.net.Uri;

import com.galdetix.corelib.config.ConfigUtils;
import com.galdetix.corelib.log.Log;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static content resolver accesors for accessing the c4settings database.
 */
public class C4Settings {

    /**
     * JSON component type string for the C4Proxy component.
     */
    public static final String JSON_COMPONENT_C4PROXY = "com.galdetix.c4settings.c4proxy";
    /**
     * JSON component type string for the C4Global component.
     */
    public static final String JSON_COMPONENT_C4GLOBAL = "com.galdetix.c4settings.c4global";

    /**
     * Authority shared by every URI built in this class and by the matcher patterns below; the
     * provider must be registered under the same string for any resolver call here to reach it.
     */
    public static final String CONTENT_AUTHORITY = "com.galdetix.android.c4settings";

    /**
     * Match codes returned by MATCHER; the top-level methods switch on them, and a code a method
     * does not handle falls to that method's unsupported-URI branch.
     */
    private static final int URI_JSON = 0;
    private static final int URI_C4PROXY = 1;
    private static final int URI_C4GLOBAL_INSTANCE = 2;
    private static final int URI_C4GLOBAL_ALL = 3;
    private static final int URI_C4UICOMPONENT_INSTANCE = 4;
    private static final int URI_C4UICOMPONENT_TYPE_ID = 5;
    private static final int URI_C4UICOMPONENT_TYPE_ID_PROPERTY = 6;
    private static final int URI_C4UICOMPONENT_ALL = 7;
    /**
     * Resolves a URI to one of the codes above, or to NO_MATCH (-1) when no pattern fits, which
     * every switch here sends to its default branch.
     */
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        MATCHER.addURI(CONTENT_AUTHORITY, "json", URI_JSON);
        MATCHER.addURI(CONTENT_AUTHORITY, "c4proxy", URI_C4PROXY);
        // A "*" stands for exactly one path segment of any text, so c4global/foo matches here
        // while plain c4global matches the next pattern.
        MATCHER.addURI(CONTENT_AUTHORITY, "c4global/*", URI_C4GLOBAL_INSTANCE);
        MATCHER.addURI(CONTENT_AUTHORITY, "c4global", URI_C4GLOBAL_ALL);
        // Patterns are told apart by segment count: c4uicomponent/light12 matches here,
        // c4uicomponent/light/12 matches the next pattern and c4uicomponent/light/12/brightness
        // the one after; four or more segments after c4uicomponent match none of them.
        MATCHER.addURI(CONTENT_AUTHORITY, "c4uicomponent/*", URI_C4UICOMPONENT_INSTANCE);
        MATCHER.addURI(CONTENT_AUTHORITY, "c4uicomponent/*/*", URI_C4UICOMPONENT_TYPE_ID);
        MATCHER.addURI(CONTENT_AUTHORITY, "c4uicomponent/*/*/*", URI_C4UICOMPONENT_TYPE_ID_PROPERTY);
        MATCHER.addURI(CONTENT_AUTHORITY, "c4uicomponent", URI_C4UICOMPONENT_ALL);
    }

    /**
     * Root that each nested class extends with its own table path.
     */
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    /**
     * Named global settings, kept as one row per name with NAME and VALUE columns and addressed as
     * c4global/<name>. Values are stored as strings and the typed accessors convert at the edge,
     * so booleans go in as "true"/"false" and ints as decimal text.
     */
    @SuppressWarnings("WeakerAccess")
    public static class C4Global {

        /**
         * Setting names used as the NAME column and as the last segment of c4global/<name>;
         * getUriFor accepts any name, not only these.
         */
        public static final String CONTROLLER_COMMON_NAME = "c4_controller_common_name";
        public static final String DEFAULT_UI_USER = "c4_default_ui_user";
        public static final String CAMERA_ENABLED ="c4_camera_enabled";
        public static final String CAMERA_EDIT_MODE ="c4_camera_edit_mode";
        public static final String ADAPTIVE_BRIGHTNESS_ENABLED ="c4_adaptive_brightness_enabled";
        public static final String ANIMATE_TEXT ="c4_animate_text";
        public static final String CAMERA_SCALE_TYPE ="c4_camera_scale_type";
        public static final String AUTOMATIC_UPDATES_ENABLED = "c4_automatic_updates_enabled";
        public static final String BACKLIGHT_STATE = "c4_backlight_state";
        public static final String HOSPITALITY_MODE = "c4_hospitality_mode";
        public static final String CURRENT_WALLPAPER ="c4_current_wallpaper";
        public static final String SCREENSAVER_MODE = "c4_screensaver_mode";
        public static final String SCREENSAVER_START_TIME_SECONDS = "c4_screensaver_start_time_seconds";
        public static final String HOME_LAYOUT_MODE = "c4_home_layout_mode";
        public static final String ACTIVE_FILTER_PERSISTS ="c4_active_filter_persists";
        public static final String RETURN_HOME_TIME_SECONDS ="c4_return_home_time_seconds";
        public static final String PROXIMITY_SENSOR_ON = "c4_proximity_sensor_on";
        public static final String PROXIMITY_DISMISS_SCREENSAVER = "c4_proximity_dismiss_screensaver";
        public static final String VOICE_INPUT_CONFIG = "c4_voice_input_config";
        public static final String VOICE_LISTENING_ENABLED = "c4_voice_listening_enabled";
        public static final String SCREEN_BRIGHTNESS = "c4_screen_brightness";
        public static final String SCREENSAVER_BRIGHTNESS = "c4_screensaver_brightness";
        public static final String SCREENSAVER_SHOW_BRIGHTNESS = "c4_screensaver_show_brightness";
        public static final String SCREENSAVER_SCREEN_OFF_ENABLED = "c4_screen_off_enabled";
        public static final String SCREENSAVER_SCREEN_OFF_START_HOUR = "c4_screen_off_start_hour";
        public static final String SCREENSAVER_SCREEN_OFF_STOP_HOUR = "c4_screen_off_stop_hour";
        public static final String SYSTEM_UUID = "c4_device_c4system_uuid";
        public static final String VOICE_ALEXA_ENABLED = "c4_voice_alexa_enabled";
        public static final String VOICE_ALEXA_CONTROLS_ENABLED = "c4_voice_alexa_controls_enabled";
        public static final String WIFI_COUNTRYCODE = "c4_wifi_countrycode";
        public static final String SECURITY_CHIME_VOLUME = "c4_security_chime_volume";

        /**
         * Boolean.valueOf is true only for "true" in any letter case, so a missing row (null) or
         * any other text gives false; the result cannot tell false apart from absent.
         */
        public static boolean getBoolean(ContentResolver resolver, String name) {
            return Boolean.valueOf(getStringValue(resolver, name));
        }

        /**
         * Unlike putString, this goes straight to update with no insert attempt, so it returns
         * true only when the provider reports exactly one row updated.
         */
        public static boolean putBoolean(ContentResolver resolver, String name, boolean value) {
            ContentValues cv = new ContentValues();
            cv.put(COL_NAME, name);
            cv.put(COL_VALUE, Boolean.toString(value));
            Uri uri = getUriFor(name);
            return resolver.update(uri, cv, null, null) == 1;
        }

        /**
         * A missing row yields Integer.MIN_VALUE as the absent marker, so a stored MIN_VALUE reads
         * the same as absent; stored text that is not a decimal int makes Integer.valueOf throw
         * NumberFormatException.
         */
        public static int getInt(ContentResolver resolver, String name) {
            String val = getStringValue(resolver, name);
            return (val == null) ? Integer.MIN_VALUE : Integer.valueOf(val);
        }

        /**
         * Same update-only path as putBoolean; the int is written as decimal text, for example 42
         * becomes "42", which getInt parses back.
         */
        public static boolean putInt(ContentResolver resolver, String name, int value) {
            ContentValues cv = new ContentValues();
            cv.put(COL_NAME, name);
            cv.put(COL_VALUE, Integer.toString(value));
            Uri uri = getUriFor(name);
            return resolver.update(uri, cv, null, null) == 1;
        }

        public static String getString(ContentResolver resolver, String name) {
            return getStringValue(resolver, name);
        }

        /**
         * Goes through putValue, so, unlike the typed putters, it can create a row that does not
         * exist yet.
         */
        public static boolean putString(ContentResolver resolver, String name, String value) {
            return putValue(resolver, name, value);
        }

        public static Uri getUriFor(String name) {
            return BASE_CONTENT_URI.buildUpon().appendPath(PATH).appendPath(name).build();
        }

        /**
         * Inserts value into the database, updating the existing row if the insert conflicts.
         * @param name The C4Global setting name.
         * @param value The value to be stored.
         * @return true if exactly one row was inserted or updated.
         */
        private static <T extends String> boolean putValue(ContentResolver resolver, String name, T value) {
            ContentValues cv = new ContentValues();
            cv.put(COL_NAME, name);
            cv.put(COL_VALUE, value);
            int rowsAffected = 0;
            try {
                // A successful insert counts as one row without checking the returned Uri; only a
                // SQLiteConstraintException, taken to mean the name already exists, leads to the
                // update at the same URI. T can only be String, since String is final.
                resolver.insert(getUriFor(name), cv);
                rowsAffected = 1;
            } catch (SQLiteConstraintException ignored) {
                rowsAffected = resolver.update(getUriFor(name), cv, null, null);
            }
            return rowsAffected == 1;
        }

        /**
         * Inserts or updates the setting named by the first property of a C4Global component.
         * @param json A C4Global instance component.
         * @return true if exactly one row was inserted or updated.
         */
        public static boolean insertOrUpdateFromJson(ContentResolver resolver, JSONObject json) throws JSONException {
            // getJSONArray throws JSONException when "properties" is missing or not an array, and
            // that exception goes to the caller.
            JSONArray properties = json.getJSONArray("properties");
            if (properties.length() > 0) {
                ContentValues cv = new ContentValues();
                // Only the first property is used: its "property_key" becomes the row name and its
                // "current_value" the stored value, and any further properties are ignored. For
                // example,
                // {"properties":[{"property_key":"c4_animate_text","current_value":"true"}]}
                // stores c4_animate_text = "true".
                String name = ((JSONObject) properties.get(0)).getString("property_key");
                cv.put(COL_NAME, name);
                cv.put(COL_VALUE, ((JSONObject)properties.get(0)).getString("current_value"));
                int rowsAffected;
                // Same insert-then-update fallback as putValue.
                try {
                    resolver.insert(getUriFor(name), cv);
                    rowsAffected = 1;
                } catch (SQLiteConstraintException ignored) {
                    rowsAffected = resolver.update(getUriFor(name), cv, null, null);
                }
                return rowsAffected == 1;
            }
            // An empty properties array writes nothing and reports failure.
            return false;
        }

        /**
         * Shared reader for all the getters: exactly one row gives its VALUE column and zero rows
         * give null. A null cursor or more than one row is an IllegalStateException, so callers
         * get either an answer or an exception, never a pick between duplicates.
         */
        private static String getStringValue(ContentResolver resolver, String name) {
            String value = null;
            Cursor cursor = resolver.query(getUriFor(name), null, null, null, null);
            try {
                if (cursor == null) {
                    throw new IllegalStateException("Null cursor returned for: " + name);
                }
                if (cursor.getCount() > 1) {
                    throw new IllegalStateException("Too many rows found for setting: " + name);
                }
                if (cursor.getCount() == 1) {
                    cursor.moveToFirst();
                    value = cursor.getString(cursor.getColumnIndex(COL_VALUE));
                }
            } finally {
                // Closing in finally releases the cursor on the throw paths too, including the
                // too-many-rows case.
                if (cursor != null) cursor.close();
            }
            return value;
        }

        /**
         * Column names must match the provider's table. PATH is both the URI path segment and the
         * component type passed to ConfigUtils when building JSON.
         */
        private static final String COL_NAME = "NAME";
        private static final String COL_VALUE = "VALUE";
        private static final String PATH = "c4global";

        /**
         * Builds {"component_configs":[...]} with one component per row. ConfigUtils makes each
         * one for type c4global and the setting name, holding a single property built from the
         * row's name and value.
         */
        private static JSONObject getAllAsJson(ContentResolver resolver) {
            JSONObject json = new JSONObject();
            JSONArray array = new JSONArray();
            Cursor cursor = null;
            try {
                json.put("component_configs", array);
                // The explicit projection fixes NAME at index 0 and VALUE at index 1, which the
                // loop reads. A null cursor throws NullPointerException out of this method, since
                // only JSONException is caught.
                cursor = resolver.query(CONTENT_URI, new String[] { COL_NAME, COL_VALUE }, null, null, null);
                for (int i = 0; i < cursor.getCount(); i++) {
                    // The cursor starts before the first row, so moveToNext on each pass visits
                    // rows 0 to count-1 in order.
                    cursor.moveToNext();
                    String name = cursor.getString(0);
                    JSONObject componentJson = ConfigUtils.newUiComponentJson(PATH, name);
                    JSONArray properties = componentJson.getJSONArray("properties");
                    JSONObject propertyJson = ConfigUtils.propertyToJson(name, cursor.getString(1));
                    properties.put(propertyJson);
                    array.put(componentJson);
                }
            } catch (JSONException e) {
                // JSON errors are rethrown unchecked, and getConfigData catches them and turns
                // them into null.
                throw new IllegalArgumentException("Problem building JSON: ", e);
            } finally {
                if (cursor != null) cursor.close();
            }
            return json;
        }

        /**
         * Whole-table URI, c4global with no name, used by getAllAsJson's query.
         */
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH).build();

        /**
         * Builds a single c4global component for one name. When no row exists, the value passed to
         * ConfigUtils.propertyToJson is null, and an IllegalStateException from getStringValue is
         * not caught here.
         */
        public static JSONObject getInstanceAsJson(ContentResolver resolver, String name) {
            JSONObject json = null;
            try {
                json = ConfigUtils.newUiComponentJson(PATH, name);
                JSONArray array = json.getJSONArray("properties");
                String value = getStringValue(resolver, name);
                array.put(ConfigUtils.propertyToJson(name, value));
            } catch (JSONException e) {
                throw new IllegalArgumentException("Error building JSON object: ", e);
            }
            return json;
        }

    }

    /**
     * Proxy rows, each a name, a type and a numeric id. They are written from proxy components
     * whose properties are keyed by the JSON_* strings and read back as Instance objects.
     */
    @SuppressWarnings("WeakerAccess")
    public static class C4Proxy {

        /**
         * Column names the provider's c4proxy table must use.
         */
        private static final String COL_PROXY_NAME = "PROXY_NAME";
        private static final String COL_PROXY_TYPE = "PROXY_TYPE";
        private static final String COL_PROXY_ID = "PROXY_ID";

        private static final String PATH = "c4proxy";
        /**
         * The property_key values insertC4ProxyFromJson looks for.
         */
        private static final String JSON_NAME = "com.galdetix.c4proxy.name";
        private static final String JSON_TYPE = "com.galdetix.c4proxy.type";
        private static final String JSON_ID = "com.galdetix.c4proxy.id";

        /**
         * Fixed column positions read by getAll from a query with no projection, so they hold only
         * if the provider returns columns in this order; position 0 is not read.
         */
        public static final int PROXY_NAME_INDEX = 1;
        public static final int PROXY_TYPE_INDEX = 2;
        public static final int PROXY_ID_INDEX = 3;

        /**
         * Table URI used for insert, full query and delete-all.
         */
        private static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH).build();

        /**
         * Scans every property and keeps the value of each recognised key, so a repeated key keeps
         * its last value and unknown keys are skipped. The defaults 0 and "" double as not found.
         * For example, id 7, name "Kitchen" and type "light" lead to insert(resolver, "Kitchen",
         * "light", 7), while a missing id leaves 0 and is rejected.
         */
        public static boolean insertC4ProxyFromJson(ContentResolver resolver, JSONObject json) throws JSONException {
            JSONArray array = json.getJSONArray("properties");
            String name = "";
            String type = "";
            int proxyId = 0;
            for (int i = 0; i < array.length(); i++) {
                // Each element must be a JSON object, or the cast throws ClassCastException. A
                // property without "property_key" throws JSONException; neither exception is
                // caught here.
                JSONObject jsonProperty = (JSONObject) array.get(i);
                String propertyKey = jsonProperty.getString("property_key");
                if (propertyKey.equals(JSON_ID)) {
                    // A value that cannot be read as an int throws JSONException to the caller.
                    proxyId = jsonProperty.getInt("current_value");
                } else if (propertyKey.equals(JSON_NAME)) {
                    name = jsonProperty.getString("current_value");
                } else if (propertyKey.equals(JSON_TYPE)) {
                    type = jsonProperty.getString("current_value");
                }
            }
            if (proxyId == 0 || name.isEmpty() || type.isEmpty()) {
                Log.errorF("Bad proxy data, no insertion attempted, name: %s, type: %s, id: %d", name, type, proxyId);
                return false;
            }
            return insert(resolver, name, type, proxyId);
        }

        /**
         * Inserts a C4Proxy row.
         * @return true if the row was inserted.
         */
        public static boolean insert(ContentResolver resolver, String name, String type, int proxyId) {

            Log.debugF("Inserting c4proxy, name = %s, type = %s, id = %d", name, type, proxyId);

            ContentValues cv = new ContentValues(3);
            cv.put(COL_PROXY_NAME, name);
            cv.put(COL_PROXY_TYPE, type);
            cv.put(COL_PROXY_ID, proxyId);

            // A null Uri from the resolver is the failure signal. There is no update fallback
            // here, so an exception thrown by the insert goes to the caller.
            if (resolver.insert(CONTENT_URI, cv) == null) {
                Log.errorS("Error inserting C4Proxy - see logcat.");
                return false;
            }
            return true;
        }

        /**
         * Returns an empty array for no rows, and null after logging when the provider gives no
         * cursor, so callers must handle both.
         */
        public static Instance[] getAll(ContentResolver resolver) {
            Instance[] retVal = new Instance[0];
            Cursor cursor = resolver.query(CONTENT_URI, null, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() == 0) {
                    cursor.close();
                    return retVal;
                }
                retVal = new Instance[cursor.getCount()];
                for (int i = 0; i < cursor.getCount(); i++) {
                    // Positions explicitly on each pass, so array order matches cursor order.
                    cursor.moveToPosition(i);
                    retVal[i] = new Instance(
                            cursor.getInt(PROXY_ID_INDEX),
                            cursor.getString(PROXY_NAME_INDEX),
                            cursor.getString(PROXY_TYPE_INDEX));
                }
                cursor.close();
                return retVal;
            }
            Log.errorS("ContentProvider error: see logcat.");
            return null;
        }

        /**
         * Clear all C4Proxy rows.
         */
        public static int clear(ContentResolver resolver) {
            // A null selection deletes every row; clearConfigData compares the returned count with
            // the row count it read beforehand.
            int rows = resolver.delete(CONTENT_URI, null, null);
            Log.debugS("C4proxy table cleared, rows deleted: " + rows);
            return rows;
        }

        /**
         * Read-only snapshot of one proxy row; the private constructor means only getAll creates
         * them.
         */
        public static class Instance {
            private Instance(int id, String name, String type) {
                this.id = id;
                this.name = name;
                this.type = type;
            }
            private int id;
            private String name;
            private String type;
            public int getId() { return id; }
            public String getName() { return name; }
            public String getType() { return type; }
        }
    }

    /**
     * Accessors for UI component configurations stored in the c4uicomponent table.
     */
    @SuppressWarnings({"WeakerAccess", "unused"})
    public static class C4UiComponent {

        // Fixed positions used with queries that pass no projection, so they assume the provider's
        // column order; positions 0 and 3 are not read.
        static final int COMPONENT_TYPE_INDEX = 1;
        static final int COMPONENT_ID_INDEX = 2;
        static final int JSON_CONFIG_INDEX = 4;

        private static final String COL_COMPONENT_TYPE = "COMPONENT_TYPE";
        private static final String COL_COMPONENT_ID = "COMPONENT_ID";
        // Holds componentType + componentId joined with no separator, for example type "light" and
        // id "12" give "light12". This combined string is the single path segment that addresses a
        // row for update, lookup and delete.
        private static final String COL_COMPONENT_TYPE_AND_ID = "COMPONENT_TYPE_AND_ID";
        private static final String COL_CONFIG_JSON = "CONFIG_JSON";

        // Public so callers can build their own c4uicomponent URIs; CONTENT_URI is the table root
        // used for insert, full query and delete-all.
        public static final String PATH = "c4uicomponent";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH).build();

        // Holder of one row's strings; jsonConfig is kept as text and only parsed by toJson.
        public static class Instance{

            private Instance(String componentType, String componentId, String jsonConfig) {
                this.componentType = componentType;
                this.componentId = componentId;
                this.jsonConfig = jsonConfig;
            }
            private String componentType;
            private String componentId;
            private String jsonConfig;
            public String getJsonConfig() { return jsonConfig; }
            public String getComponentType() { return componentType; }
            public String getComponentId() { return componentId; }
            /**
             * Parses on every call and returns a new object each time; text that is not valid JSON
             * is wrapped in an unchecked RuntimeException.
             */
            public JSONObject toJson() {
                try {
                    return new JSONObject(jsonConfig);
                } catch (JSONException ex) {
                    throw new RuntimeException(ex);
                }
            }
        }

        /**
         * Clear all C4UiComponent rows.
         */
        public static int clear(ContentResolver resolver) {
            // A null selection deletes every row; the returned count is what clearConfigData
            // checks.
            int rows = resolver.delete(CONTENT_URI, null, null);
            Log.debugS("C4UiComponent table cleared, rows deleted: " + rows);
            return rows;
        }

        // Same empty-array and null contract as C4Proxy.getAll; each Instance carries the raw
        // CONFIG_JSON text from column 4.
        public static Instance[] getAll(ContentResolver resolver) {
            Instance[] retVal = new Instance[0];
            Cursor cursor = resolver.query(CONTENT_URI, null, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() == 0) {
                    cursor.close();
                    return retVal;
                }
                retVal = new Instance[cursor.getCount()];
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    retVal[i] = new Instance(
                            cursor.getString(COMPONENT_TYPE_INDEX),
                            cursor.getString(COMPONENT_ID_INDEX),
                            cursor.getString(JSON_CONFIG_INDEX));
                }
                cursor.close();
                return retVal;
            }
            Log.errorS("ContentProvider error: see logcat.");
            return null;
        }

        public static boolean insertOrUpdate(ContentResolver resolver, UiComponentConfig config) {
            // Delegates with the config's own type and id, and its serialized JSON as the stored
            // config.
            return insertOrUpdate(resolver, config.getComponentType(), config.getComponentId(), config.toJsonString());
        }

        public static boolean insertOrUpdate(ContentResolver resolver, String componentType,
                                             String componentId, String jsonConfig) {
            Log.traceF("Inserting or updating c4uicomponent, component_type = %s, component_id = %s, config_json = %s",
                    componentType, componentId, jsonConfig);

            // Computed once and stored as a column, so that a conflicting insert can be redirected
            // to the row's update URI below.
            String componentTypeAndId = componentType + componentId;

            ContentValues cv = new ContentValues(4);
            cv.put(COL_COMPONENT_TYPE, componentType);
            cv.put(COL_COMPONENT_ID, componentId);
            cv.put(COL_COMPONENT_TYPE_AND_ID, componentTypeAndId);
            cv.put(COL_CONFIG_JSON, jsonConfig);

            int rowsAffected;
            try {
                // The returned Uri is not checked, so finishing the call counts as one row. A
                // SQLiteConstraintException is taken to mean the row exists, and the same values,
                // including the combined key, are sent as an update to c4uicomponent/<type+id>.
                resolver.insert(CONTENT_URI, cv);
                rowsAffected = 1;
            } catch (SQLiteConstraintException ignored) {
                Uri uri = CONTENT_URI.buildUpon().appendPath(componentTypeAndId).build();
                rowsAffected = resolver.update(uri, cv, null, null);
            }
            // Any result other than exactly one row is logged and reported as failure, for example
            // an update that matched no row.
            if (rowsAffected == 1) return true;
            Log.errorS("Error inserting c4uicomponent - see log for c4settings.");
            return false;
        }

        // The whole object, not just its properties, is stored as its toString() text. A missing
        // component_type or component_id is logged and reported as false rather than thrown.
        public static boolean insertOrUpdateFromJson(ContentResolver resolver, JSONObject jsonObject) {
            try {
                return insertOrUpdate(resolver,
                        jsonObject.getString("component_type"),
                        jsonObject.getString("component_id"),
                        jsonObject.toString());
            } catch (JSONException e) {
                Log.error("Problem inserting/updating from JSON: ", e);
                return false;
            }
        }

        // Goes through UiComponentConfig rather than the raw row, so the Instance holds the text
        // from toJsonString, not necessarily the exact stored text. Returns null when no row
        // exists.
        public static Instance getInstance(ContentResolver resolver, String componentType, String componentId) {
            String componentTypeAndId = componentType + componentId;
            Uri uri = CONTENT_URI.buildUpon().appendPath(componentTypeAndId).build();
            UiComponentConfig config = getUiComponentConfig(resolver, componentType, componentId);
            if (config != null) {
                return new Instance(config.getComponentType(), config.getComponentId(), config.toJsonString());
            }
            return null;
        }

        // Looks the row up by the combined type-plus-id segment, not by the two-segment getUriFor
        // form. Zero rows give null, and a null cursor or duplicate rows throw
        // IllegalStateException. Column 4 is parsed by UiComponentConfig.fromJsonString.
        public static UiComponentConfig getUiComponentConfig(ContentResolver resolver, String componentType, String componentId) {
            Uri uri = getResolverUriFor(componentType, componentId);
            Cursor cursor = resolver.query(uri, null, null, null, null);
            UiComponentConfig config = null;
            try {
                if (cursor == null) {
                    throw new IllegalStateException("Null cursor returned for: " + uri);
                }
                if (cursor.getCount() > 1) {
                    throw new IllegalStateException("Too many rows found for: " + uri);
                }
                if (cursor.getCount() == 1) {
                    cursor.moveToFirst();
                    config = UiComponentConfig.fromJsonString(cursor.getString(JSON_CONFIG_INDEX));
                }
            } finally {
                if (cursor != null) cursor.close();
            }
            return config;
        }

        // The change is carried entirely by the path c4uicomponent/<type>/<id>/<name>/<value>,
        // with empty ContentValues. Each part is its own segment, so appendPath encodes characters
        // such as "/" in the value. Returns true only when exactly one row is reported updated.
        public static boolean setProperty(ContentResolver resolver, String componentType,
                                          String componentId, String propertyName, String propertyValue) {
            Uri uri = getUriFor(componentType, componentId, propertyName, propertyValue);
            ContentValues noContent = new ContentValues();
            int rowsAffected = resolver.update(uri, noContent, null, null);
            return rowsAffected == 1;
        }

        /**
         * @return Property values can be the following: Double, Integer, String, Boolean or JSONObject.
         */
        public static Object getProperty(ContentResolver resolver, String componentType,
                                         String componentId, String propertyName) {
            // A missing config gives null, and so does a property with no recorded data type; the
            // latter is also logged as an error.
            UiComponentConfig config = getUiComponentConfig(resolver, componentType, componentId);
            if (config == null) return null;
            String type = config.getPropertyDataType(propertyName);
            if (type == null) {
                Log.errorF("No property %s exists in componentType: %s, componentId: %s",
                        propertyName, componentType, componentId);
                return null;
            }
            Object value;
            // The declared data type picks the typed getter, for example a property declared
            // "integer" is read with getInteger. An unknown type name is only logged at debug
            // level and yields null.
            switch(type) {
                case "string":
                    value = config.getString(propertyName);
                    break;
                case "boolean":
                    value = config.getBoolean(propertyName);
                    break;
                case "double":
                    value = config.getDouble(propertyName);
                    break;
                case "integer":
                    value = config.getInteger(propertyName);
                    break;
                case "json":
                    value = config.getJSONObject(propertyName);
                    break;
                default:
                    Log.debugF("Unsupported property data type: %s", type);
                    return null;
            }
            return value;
        }

        // Two-segment address c4uicomponent/<type>/<id>, the form the matcher treats as
        // URI_C4UICOMPONENT_TYPE_ID; lookups in this class use getResolverUriFor's combined form
        // instead.
        public static Uri getUriFor(String componentType, String componentId) {
            return BASE_CONTENT_URI.buildUpon().appendPath(PATH).appendPath(componentType)
                    .appendPath(componentId).build();
        }

        // Four-segment property-write address under c4uicomponent, used by setProperty.
        public static Uri getUriFor(String componentType, String componentId, String propertyName, String propertyValue) {
            return BASE_CONTENT_URI.buildUpon().appendPath(PATH).appendPath(componentType)
                    .appendPath(componentId).appendPath(propertyName).appendPath(propertyValue).build();
        }

        // Three-segment property address matching URI_C4UICOMPONENT_TYPE_ID_PROPERTY, which
        // getConfigData answers with that property's type and value.
        public static Uri getUriFor(String componentType, String componentId, String propertyName) {
            return BASE_CONTENT_URI.buildUpon().appendPath(PATH).appendPath(componentType)
                    .appendPath(componentId).appendPath(propertyName).build();
        }

        // Single-segment form, the same one insertOrUpdate uses for its update fallback; for
        // example ("light", "12") gives c4uicomponent/light12.
        private static Uri getResolverUriFor(String componentType, String componentId) {
            return BASE_CONTENT_URI.buildUpon().appendPath(PATH).appendPath(componentType + componentId).build();
        }

        public static boolean deleteUiComponentConfig(ContentResolver resolver, String componentType, String componentId) {
            Uri uri = getResolverUriFor(componentType, componentId);
            // Returns true only when exactly one row is deleted, so deleting an absent config
            // reports false.
            return resolver.delete(uri, null, null) == 1;
        }

        /**
         * Returns all stored C4UiComponent configs as JSON:
         * {
         *     "component_configs": [ <config_json>, ... ]
         * }
         */
        public static JSONObject getAllAsJson(ContentResolver resolver) {
            JSONObject json;
            Cursor cursor = null;
            try {
                JSONArray array = new JSONArray();
                // Projects only CONFIG_JSON, so index 0 is the config text. A row that is not
                // valid JSON aborts the whole call with IllegalArgumentException, and a null
                // cursor throws NullPointerException, which is not caught here.
                cursor = resolver.query(C4UiComponent.CONTENT_URI, new String[] {COL_CONFIG_JSON}, null, null, null);
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToNext();
                    array.put(new JSONObject(cursor.getString(0)));
                }
                json = new JSONObject();
                json.put("component_configs", array);
            } catch (JSONException e) {
                throw new IllegalArgumentException("Problem building JSON: ", e);
            } finally {
                if (cursor != null) cursor.close();
            }
            return json;
        }

    }

    /**
     * Stores the JSON config data addressed by uri. Accepted uri patterns:
     *
     *          'json' - a "device_settings" or "component_configs" array of components
     *          'c4global' - a "component_configs" array or a single C4Global component
     *          'c4uicomponent/{componentType}/{componentId}' - a single component config
     *          'c4uicomponent' - a "component_configs" array or a single component config
     */
    @SuppressWarnings("SameParameterValue")
    public static boolean setConfigData(ContentResolver resolver, Uri uri, JSONObject json) {
        // Every exception is logged and turned into false, including JSONException, a
        // ClassCastException from an array element that is not an object, and
        // IllegalStateException from provider lookups.
        try {
            boolean rowsInsertedOrUpdated;
            JSONArray jsonArray;
            switch(MATCHER.match(uri)) {
                case URI_JSON:
                    // device_settings takes precedence: when both arrays are present,
                    // component_configs is ignored.
                    jsonArray = json.optJSONArray("device_settings");
                    if (jsonArray == null) {
                        jsonArray = json.optJSONArray("component_configs");
                        if (jsonArray == null) {
                            Log.errorF("Missing JSON component: neither %s nor %s found.",
                                    "device_settings", "component_configs");
                            return false;
                        }
                    }
                    // Stops at the first component that fails, and the components before it stay
                    // written, since nothing is rolled back.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        if (!setComponentConfig(resolver, (JSONObject)jsonArray.get(i))) {
                            return false;
                        }
                    }
                    break;
                // A payload without component_configs is treated as one component. Dispatch still
                // follows each object's own component_type, so a non-global component sent here is
                // stored in its own table.
                case URI_C4GLOBAL_ALL:
                    jsonArray = json.optJSONArray("component_configs");
                    if (jsonArray == null) {
                        rowsInsertedOrUpdated = setComponentConfig(resolver, json);
                        if (!rowsInsertedOrUpdated) return false;
                    } else {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            if (!setComponentConfig(resolver, (JSONObject)jsonArray.get(i))) {
                                return false;
                            }
                        }
                    }
                    break;
                // The type and id in the URI path are not read; the body's component_type and
                // component_id choose the stored row.
                case URI_C4UICOMPONENT_TYPE_ID:
                    rowsInsertedOrUpdated = setComponentConfig(resolver, json);
                    if (!rowsInsertedOrUpdated) return false;
                    break;
                // Same array-or-single handling as the c4global case.
                case URI_C4UICOMPONENT_ALL:
                    jsonArray = json.optJSONArray("component_configs");
                    if (jsonArray == null) {
                        rowsInsertedOrUpdated = setComponentConfig(resolver, json);
                        if (!rowsInsertedOrUpdated) return false;
                    } else {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            if (!setComponentConfig(resolver, (JSONObject)jsonArray.get(i))) {
                                return false;
                            }
                        }
                    }
                    break;
                // Rejects every other code, such as c4proxy, c4global/<name>, the single-segment
                // c4uicomponent/<key> and the property form.
                default:
                    Log.errorF("Unsupported Uri: %s", uri.toString());
                    return false;
            }
        } catch (Exception e) {
            Log.error("Error inserting or updating JSON data: ", e);
            return false;
        }
        return true;
    }

    /**
     * Only c4proxy and c4uicomponent can be cleared; any other URI is rejected.
     */
    public static boolean clearConfigData(ContentResolver resolver, Uri uri) {
        try {
            int rowsDeleted = 0;
            switch(MATCHER.match(uri)) {
                case URI_C4PROXY:
                    // Counts rows first and succeeds only if the delete removes exactly that many:
                    // 5 read and 5 deleted gives true, while a row added in between gives 6
                    // deleted and false. If getAll returns null, .length throws
                    // NullPointerException, which is caught below and reported as false.
                    rowsDeleted = C4Proxy.getAll(resolver).length;
                    if (C4Proxy.clear(resolver) != rowsDeleted) {
                        return false;
                    }
                    break;
                case URI_C4UICOMPONENT_ALL:
                    rowsDeleted = C4UiComponent.getAll(resolver).length;
                    if (C4UiComponent.clear(resolver) != rowsDeleted) {
                        return false;
                    }
                    break;
                default:
                    Log.errorF("Unsupported Uri: %s", uri.toString());
                    return false;
            }
            return true;
        } catch (RuntimeException e) {
            Log.error("Error inserting JSON data: ", e);
            return false;
        }
    }

    /**
     * Stores a single component config, dispatching on its "component_type".
     * @param componentConfig A component JSON object with at least a "component_type".
     * @return true if the config was stored.
     */
    static boolean setComponentConfig(ContentResolver resolver, JSONObject componentConfig) throws JSONException {
        // A missing component_type throws JSONException to the caller. Any type other than the two
        // known constants, including an unknown or misspelled one, is stored as a UI component
        // config.
        String componentType = componentConfig.getString("component_type");
        if (JSON_COMPONENT_C4PROXY.equals(componentType)) {
            Log.traceS("Inserting C4Proxy: " + componentConfig.toString());
            return C4Proxy.insertC4ProxyFromJson(resolver, componentConfig);
        } else if (JSON_COMPONENT_C4GLOBAL.equals(componentType)) {
            Log.traceS("Inserting or updating C4Global: " + componentConfig.toString());
            return C4Global.insertOrUpdateFromJson(resolver, componentConfig);
        } else {
            Log.traceS("Inserting or updating C4UiComponent: " + componentConfig.toString());
            return C4UiComponent.insertOrUpdateFromJson(resolver, componentConfig);
        }
    }

    /**
     * Returns a JSON representation of the config addressed by uri, or null if the uri is
     * unsupported or the data could not be read.
     */
    public static JSONObject getConfigData(ContentResolver resolver, Uri uri) {
        // Both checked and runtime failures, including a not-found config from
        // getUiComponentConfigOrThrow, are logged and end in the final return of null.
        try {
            switch(MATCHER.match(uri)) {
                case URI_C4GLOBAL_ALL:
                    return C4Global.getAllAsJson(resolver);
                case URI_C4UICOMPONENT_ALL:
                    return C4UiComponent.getAllAsJson(resolver);
                case URI_C4GLOBAL_INSTANCE:
                    // The last path segment is the setting name, so c4global/c4_animate_text reads
                    // c4_animate_text.
                    String propertyKey = uri.getLastPathSegment();
                    return C4Global.getInstanceAsJson(resolver, propertyKey);
                case URI_C4UICOMPONENT_INSTANCE:
                case URI_C4UICOMPONENT_TYPE_ID:
                    List<String> segments = uri.getPathSegments();
                    // In the single-segment form the segment is already the combined key, so the
                    // type is left empty and getResolverUriFor("", key) rebuilds
                    // c4uicomponent/light12 from c4uicomponent/light12. For
                    // c4uicomponent/light/12, the segments [c4uicomponent, light, 12] give type
                    // light and id 12, which look up the same row.
                    String componentType = MATCHER.match(uri) == URI_C4UICOMPONENT_INSTANCE
                            ? "" : segments.get(segments.size() - 2);
                    String componentId = segments.get(segments.size() - 1);
                    UiComponentConfig config = getUiComponentConfigOrThrow(resolver, componentType, componentId);
                    // The config is re-serialized through toJsonString and parsed into a fresh
                    // JSONObject.
                    return new JSONObject(config.toJsonString());
                case URI_C4UICOMPONENT_TYPE_ID_PROPERTY:
                    segments = uri.getPathSegments();
                    // Counting from the end, c4uicomponent/light/12/brightness gives type light,
                    // id 12 and property brightness.
                    componentType = segments.get(segments.size() - 3);
                    componentId = segments.get(segments.size() - 2);
                    String propertyName = segments.get(segments.size() - 1);
                    config = getUiComponentConfigOrThrow(resolver, componentType, componentId);
                    JSONObject jsonProperty = new JSONObject();
                    String propertyDataType = config.getPropertyDataType(propertyName);
                    // The type is put before the null check; a property with no type throws, and
                    // the caller gets null.
                    jsonProperty.put("type", propertyDataType);
                    if (propertyDataType == null) {
                        throw new IllegalArgumentException("No property type for property: " + propertyName);
                    }
                    switch (propertyDataType) {
                        case "boolean":
                            jsonProperty.put("value", config.getBoolean(propertyName));
                            break;
                        case "integer":
                            jsonProperty.put("value", config.getInteger(propertyName));
                            break;
                        case "double":
                            jsonProperty.put("value", config.getDouble(propertyName));
                            break;
                        case "string":
                            jsonProperty.put("value", config.getString(propertyName));
                            break;
                        case "json":
                            jsonProperty.put("value", config.getJSONObject(propertyName));
                            break;
                        // An unrecognised type is logged but not thrown, so the result holds
                        // "type" with no "value".
                        default:
                            Log.errorF("Unsupported UiComponentConfig data type: %s", propertyDataType);
                    }
                    // The result has the shape {"brightness":{"type":"integer","value":80}} for an
                    // integer property with that name.
                    JSONObject propertyObject = new JSONObject();
                    propertyObject.put(propertyName, jsonProperty);
                    return propertyObject;
                // The json path is write-only here: a read is logged as unsupported and returns
                // null.
                case URI_JSON:
                default:
                    Log.errorF("Unsupported Uri: %s", uri.toString());
            }
        } catch (RuntimeException | JSONException e) {
            Log.error("Error getting JSON data: ", e);
        }
        return null;
    }

    /**
     * Turns a missing config into IllegalArgumentException, so getConfigData's single catch
     * handles not-found like any other failure.
     */
    private static UiComponentConfig getUiComponentConfigOrThrow(ContentResolver resolver, String componentType, String componentId) {
        UiComponentConfig config = C4UiComponent.getUiComponentConfig(resolver, componentType, componentId);
        if (config == null) {
            throw new IllegalArgumentException("Config type: " + componentType + ", id: " + componentId + " not found.");
        }
        return config;
    }

    /**
     * Reads type and id from the last two path segments, for example c4uicomponent/light/12 gives
     * light and 12, then looks up the combined key through getUiComponentConfig. A path with fewer
     * than two segments makes segments.get throw IndexOutOfBoundsException.
     */
    private static UiComponentConfig getUiComponentConfigByUri(ContentResolver resolver, Uri uri) {
        List<String> segments = uri.getPathSegments();
        String componentType = segments.get(segments.size() - 2);
        String componentId = segments.get(segments.size() - 1);
        return C4UiComponent.getUiComponentConfig(resolver, componentType, componentId);
    }

}
