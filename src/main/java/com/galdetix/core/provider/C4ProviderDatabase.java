/*
 * Opens one SQLite helper per database path and caches it in a static map, so every caller naming
 * the same path shares one helper. When a database is first created, six tables are built: items,
 * settings, visible items, driver localization URLs, localization values keyed by key and URL id,
 * and a table linking devices to locale URLs. On an upgrade from an older version, all six tables
 * are dropped and rebuilt, so every stored row is lost. Each open then tries to turn on SQLite
 * foreign key enforcement so the REFERENCES clauses take effect.
 */
package com.galdetix.core.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.galdetix.log.Log;

import java.util.HashMap;
import java.util.Map;

public final class C4ProviderDatabase extends SQLiteOpenHelper {

	private static String TAG = "C4Provider";
	/**
	 * Passed to SQLiteOpenHelper; raising it makes existing databases go through onUpgrade, which
	 * wipes and recreates every table.
	 */
	static final int VERSION = 4;
	
	public static final String ITEMS = "items";
	public static final String VISIBLE_ITEMS = "visible_items";
	public static final String SETTINGS = "settings";
	
	public static final String DRIVER_LOCALIZATION_URLS = "driver_localization_urls";
	public static final String DRIVER_LOCALIZATION_VALUES = "driver_localization_values";
	public static final String DRIVER_LOCALE = "driver_locale";
	
	/**
	 * Keyed by database path and guarded by the class lock in getInstance; entries are never
	 * removed, so each helper lives as long as the class.
	 */
	private static final Map<String, C4ProviderDatabase> INSTANCES = new HashMap<String, C4ProviderDatabase>();
	
	private C4ProviderDatabase(Context context, String databasePath) {
		// The application context is used so a cached helper never keeps a short-lived context
		// alive.
		super(context.getApplicationContext(), databasePath, null, VERSION);
	}
	
	public static C4ProviderDatabase getInstance(Context context, String databasePath){
		C4ProviderDatabase db;
		// The lookup and the insert share one lock, so two threads asking for the same path get
		// the same helper rather than two.
		synchronized (C4ProviderDatabase.class) {
			db = INSTANCES.get(databasePath);
			if (db == null) {
				db = new C4ProviderDatabase(context, databasePath);
				INSTANCES.put(databasePath, db);
			}
		}
		return db;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + ITEMS + " ("
				+ "id INTEGER PRIMARY KEY,"
				+ "parent_id INTEGER,"
				+ "name TEXT,"
				+ "type INTEGER,"
				+ "position INTEGER,"
				+ "proxy TEXT,"
				+ "capabilities TEXT,"
				+ "hidden INTEGER,"
				+ "icon TEXT,"
				+ "temperature_hidden INTEGER,"
				+ "building_id INTEGER,"
				+ "protocol_id INTEGER,"
				+ "protocol_filename TEXT,"
				+ "language_id INTEGER,"
				+ "region_id INTEGER"
				+ ")");
		db.execSQL("CREATE TABLE " + SETTINGS + " ("
				+ "name TEXT PRIMARY KEY,"
				+ "value TEXT"
				+ ")");
		// The composite key lets one item appear once per room and menu type, and each entry must
		// carry a position.
		db.execSQL("CREATE TABLE " + VISIBLE_ITEMS + " ("
				+ "item_id INTEGER,"
				+ "room_id INTEGER,"
				+ "menu_type INTEGER,"
				+ "position INTEGER NOT NULL, "
				+ "PRIMARY KEY ( item_id, room_id, menu_type )"
				+ ")");
		// AUTOINCREMENT keeps ids from being reused after deletion, and the unique url gives each
		// URL a single id.
		db.execSQL("CREATE TABLE " + DRIVER_LOCALIZATION_URLS + " ("
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "url TEXT UNIQUE"
				+ ")");
		db.execSQL("CREATE TABLE " + DRIVER_LOCALIZATION_VALUES + " ("
				+ "key TEXT NOT NULL,"
				+ "value TEXT,"
				+ "url_id INTEGER, "
				+ "PRIMARY KEY ( key, url_id ), "
				+ "UNIQUE ( key, url_id ), "
				+ "FOREIGN KEY (url_id) REFERENCES " + DRIVER_LOCALIZATION_URLS + " (id)"
				+ ")");
		db.execSQL("CREATE TABLE " + DRIVER_LOCALE + " ("
				+ "device_id INTEGER,"
				+ "locale_url_id INTEGER, "
				+ "PRIMARY KEY ( device_id, locale_url_id ), "
				+ "FOREIGN KEY (device_id) REFERENCES " + ITEMS + " (id), "
				+ "FOREIGN KEY (locale_url_id) REFERENCES " + DRIVER_LOCALIZATION_URLS + " (id)"
				+ ")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists " + ITEMS);
		db.execSQL("drop table if exists " + SETTINGS);
		db.execSQL("drop table if exists " + VISIBLE_ITEMS);
		db.execSQL("drop table if exists " + DRIVER_LOCALIZATION_URLS);
		db.execSQL("drop table if exists " + DRIVER_LOCALIZATION_VALUES);
		db.execSQL("drop table if exists " + DRIVER_LOCALE);
		onCreate(db);
	}
	
	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);

		try {
			db.execSQL("PRAGMA foreign_keys=1");
		} catch (SQLiteException se) {
			Log.error(TAG, "Unable to access foreign keys", se);
		}
	}

}
