/*
 * Keeps a single application-wide SQLite helper for the fixed file c4ProviderDatabase.db. Its six
 * table schemas are stored as complete CREATE TABLE statements in public constants. getInstance
 * builds the helper lazily on first use, and onCreate executes the statements in order when the
 * file is first created.
 */
package com.galdetix.core.provider.generated;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class C4ProviderDatabase extends SQLiteOpenHelper {

    /**
     * Each constant holds a whole statement rather than a table name, so it is handed straight to
     * execSQL.
     */
    public static final String ITEMS = "CREATE TABLE items (" +
            "id INTEGER PRIMARY KEY," +
            "parent_id INTEGER," +
            "name TEXT," +
            "type INTEGER," +
            "position INTEGER," +
            "proxy TEXT," +
            "capabilities TEXT," +
            "hidden INTEGER," +
            "icon TEXT," +
            "temperature_hidden INTEGER," +
            "building_id INTEGER," +
            "protocol_id INTEGER," +
            "protocol_filename TEXT," +
            "language_id INTEGER," +
            "region_id INTEGER" +
            ")";

    public static final String SETTINGS = "CREATE TABLE settings (" +
            "name TEXT PRIMARY KEY," +
            "value TEXT" +
            ")";

    public static final String VISIBLE_ITEMS = "CREATE TABLE visible_items (" +
            "item_id INTEGER," +
            "room_id INTEGER," +
            "menu_type INTEGER," +
            "position INTEGER NOT NULL, " +
            "PRIMARY KEY ( item_id, room_id, menu_type )" +
            ")";

    /**
     * AUTOINCREMENT keeps ids from being reused, and the unique url gives each URL exactly one
     * row.
     */
    public static final String DRIVER_LOCALIZATION_URLS = "CREATE TABLE driver_localization_urls (" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "url TEXT UNIQUE" +
            ")";

    /**
     * A value is identified by its key together with the URL it was loaded from, so the same key
     * may appear once per URL.
     */
    public static final String DRIVER_LOCALIZATION_VALUES = "CREATE TABLE driver_localization_values (" +
            "key TEXT NOT NULL," +
            "value TEXT," +
            "url_id INTEGER, " +
            "PRIMARY KEY ( key, url_id ), " +
            "UNIQUE ( key, url_id ), " +
            "FOREIGN KEY (url_id) REFERENCES driver_localization_urls (id)" +
            ")";

    public static final String DRIVER_LOCALE = "CREATE TABLE driver_locale (" +
            "device_id INTEGER," +
            "locale_url_id INTEGER, " +
            "PRIMARY KEY ( device_id, locale_url_id ), " +
            "FOREIGN KEY (device_id) REFERENCES items (id), " +
            "FOREIGN KEY (locale_url_id) REFERENCES driver_localization_urls (id)" +
            ")";

    /**
     * Passed to the superclass; SQLiteOpenHelper calls onUpgrade when an existing file has a lower
     * version.
     */
    private static final int DATABASE_VERSION = 4;

    /**
     * Volatile so that a thread passing the unlocked null check sees a fully constructed helper.
     */
    private static volatile C4ProviderDatabase instance;

    private Context context;

    /**
     * Private c-tor encapsulating the constructor within the Singleton pattern.
    */
    private C4ProviderDatabase(Context context) {
        // The file name is fixed, so every caller in the process shares one database file.
        super(context.getApplicationContext(), "c4ProviderDatabase.db", null, DATABASE_VERSION);
        this.context = context.getApplicationContext();
    }

    /**
     *  Uses DLC to obtain an singleton instance of this class.
     * @return instance of this singleton
     */
    public static C4ProviderDatabase getInstance(Context context) {
        // Once the helper exists, this check returns it without taking the lock.
        if (instance == null) {
            synchronized (C4ProviderDatabase.class) {
                // The second check under the lock stops two threads that both saw null from
                // building two helpers; any context passed after the first call is ignored.
                if (instance == null) {
                    instance = new C4ProviderDatabase(context);
                }
            }
        }

        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // These statements run only when the database file does not yet exist.
        db.execSQL(ITEMS);
        db.execSQL(SETTINGS);
        db.execSQL(VISIBLE_ITEMS);
        db.execSQL(DRIVER_LOCALIZATION_URLS);
        db.execSQL(DRIVER_LOCALIZATION_VALUES);
        db.execSQL(DRIVER_LOCALE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
