/*
 * Serves content URIs under one authority by mapping each path pattern to a match code, then to a
 * SQLite table plus fixed WHERE clauses taken from path segments. The items, locations, sites,
 * rooms, lights and pools URI families are all filtered views over the same items table; settings,
 * visible_items and the three driver localization tables each have their own table. query, update
 * and delete combine the path clause with the caller's selection in a fresh SelectionBuilder,
 * while insert writes straight to the table. Writes notify observers of the request URI (update
 * only when rows changed), and bulkInsert and applyBatch wrap their work in one transaction on the
 * helper's database.
 */
package com.galdetix.core.provider.generated;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.util.ArrayList;

import net.simonvt.schematic.utils.SelectionBuilder;

/**
 * Every public operation starts by passing the request URI to MATCHER and switching on the
 * resulting code. All five switches (getType, query, insert, update, delete) throw
 * IllegalArgumentException for an unknown code. bulkInsert instead falls through its switch
 * without inserting anything. Because the same code drives every switch, adding a URI means adding
 * a constant, a MATCHER entry and a case in each switch. Leaving a case out of any one of them
 * makes that operation reject the URI.
 */
public class BaseC4Provider extends ContentProvider {
    /**
     * Assigned once in onCreate and read by every operation. Each call asks this helper for a
     * readable or writable SQLiteDatabase rather than holding an open database in a field.
     * SQLiteOpenHelper hands back the same database object on repeated calls. This is why the
     * transaction started in applyBatch also covers the inserts, updates and deletes that
     * super.applyBatch routes back into this class.
     */
    private SQLiteOpenHelper database;

    /**
     * Used for every MATCHER entry. A URI with any other authority gets UriMatcher.NO_MATCH (-1),
     * which no case label handles.
     */
    public static final String AUTHORITY = "com.galdetix.phoenix";

    /**
     * Match codes returned by MATCHER and used as case labels in every switch below. They only
     * need to be distinct from each other and from UriMatcher.NO_MATCH. Their numeric order has no
     * effect, because each switch picks its case by exact value.
     */
    private static final int ITEMS_CONTENT_URI = 0;
    private static final int ITEMS_ITEM_ID = 1;
    private static final int ITEMS_TYPE_ITEMS = 2;
    private static final int ITEMS_PARENT_ITEMS = 3;
    /**
     * The location, site, room, light and pool codes all map to the items table. They differ only
     * in the fixed type, hidden, parent or building clauses that query, update and delete add.
     */
    private static final int LOCATIONS_CONTENT_URI = 4;
    private static final int LOCATIONS_LOCATIONS = 5;
    private static final int LOCATIONS_LOCATION_ID = 6;
    private static final int LOCATIONS_CONTENT_URI_BUILDINGS = 7;
    private static final int SITES_CONTENT_URI = 8;
    private static final int ROOMS_CONTENT_URI = 9;
    private static final int ROOMS_ROOM_ID = 10;
    private static final int ROOMS_ROOMS_IN_BUILDING = 11;
    private static final int ROOMS_DEFAULT_ROOM_URI = 12;
    private static final int LIGHTS_CONTENT_URI = 13;
    private static final int LIGHTS_LIGHTS_ID = 14;
    private static final int LIGHTS_LOCATION_LIGHTS = 15;
    private static final int POOLS_CONTENT_URI = 16;
    private static final int POOLS_POOL_ID = 17;
    private static final int SETTINGS_CONTENT_URI = 18;
    private static final int SETTINGS_SETTING = 19;
    /**
     * Visible-items codes target the visible_items table for writes. For reads,
     * VISIBLEITEMS_ROOM_LIST joins it to items.
     */
    private static final int VISIBLEITEMS_CONTENT_URI = 20;
    private static final int VISIBLEITEMS_ROOM_LIST = 21;
    /**
     * These six codes cover three tables: driver_localization_urls, driver_localization_values and
     * driver_locale. Each table has one plain collection URI and one URI with key segments.
     */
    private static final int DRIVERLOCALIZATIONURLS_CONTENT_URI = 22;
    private static final int DRIVERLOCALIZATIONURLS_DRIVER_LOCALE_URL = 23;
    private static final int DRIVERLOCALIZATIONVALUES_CONTENT_URI = 24;
    private static final int DRIVERLOCALIZATIONVALUES_GETTEXT = 25;
    private static final int DRIVERLOCALIZATIONLOCALES_CONTENT_URI = 26;
    private static final int DRIVERLOCALIZATIONLOCALES_DRIVER_LOCALE = 27;

    /**
     * Built with NO_MATCH as the root code, so the bare authority URI and any unregistered path
     * return -1 from match.
     */
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    static {

        // In each pattern, "#" matches one path segment made only of digits, and "*" matches any
        // single segment. The code later reads values back by position from uri.getPathSegments().
        // For example, "items/42" yields the segments ["items", "42"], so index 1 is the id.
        // Changing a pattern's shape means updating the get(n) indexes in query, update and delete
        // to match.
        MATCHER.addURI(AUTHORITY, "items", ITEMS_CONTENT_URI);
        MATCHER.addURI(AUTHORITY, "items/#", ITEMS_ITEM_ID);
        // The literal "type" segment cannot be taken by the "items/#" entry, because "#" accepts
        // digits only. "items/type/7" therefore resolves here, and the value 7 sits at segment
        // index 2.
        MATCHER.addURI(AUTHORITY, "items/type/#", ITEMS_TYPE_ITEMS);
        // The id comes first in this pattern, so "items/9/items" puts the parent id 9 at segment
        // index 1.
        MATCHER.addURI(AUTHORITY, "items/#/items", ITEMS_PARENT_ITEMS);
        MATCHER.addURI(AUTHORITY, "locations", LOCATIONS_CONTENT_URI);
        // This pattern, "locations/#" and "locations/#/lights" share the numeric segment at index
        // 1. They are told apart by their segment count and trailing literal.
        MATCHER.addURI(AUTHORITY, "locations/#/locations", LOCATIONS_LOCATIONS);
        MATCHER.addURI(AUTHORITY, "locations/#", LOCATIONS_LOCATION_ID);
        // "buildings" is not numeric, so it never collides with "locations/#" even though both
        // have two segments.
        MATCHER.addURI(AUTHORITY, "locations/buildings", LOCATIONS_CONTENT_URI_BUILDINGS);
        MATCHER.addURI(AUTHORITY, "sites", SITES_CONTENT_URI);
        MATCHER.addURI(AUTHORITY, "rooms", ROOMS_CONTENT_URI);
        MATCHER.addURI(AUTHORITY, "rooms/#", ROOMS_ROOM_ID);
        MATCHER.addURI(AUTHORITY, "rooms/building/#", ROOMS_ROOMS_IN_BUILDING);
        // A separate top-level segment rather than a child of "rooms". It resolves to its own code
        // that returns at most one row in query.
        MATCHER.addURI(AUTHORITY, "rooms_default", ROOMS_DEFAULT_ROOM_URI);
        MATCHER.addURI(AUTHORITY, "lights", LIGHTS_CONTENT_URI);
        MATCHER.addURI(AUTHORITY, "lights/#", LIGHTS_LIGHTS_ID);
        // Registered under the locations path although it resolves to a lights code. Segment index
        // 1 is the parent location id used in the lights filter.
        MATCHER.addURI(AUTHORITY, "locations/#/lights", LIGHTS_LOCATION_LIGHTS);
        MATCHER.addURI(AUTHORITY, "pools", POOLS_CONTENT_URI);
        MATCHER.addURI(AUTHORITY, "pools/#", POOLS_POOL_ID);
        MATCHER.addURI(AUTHORITY, "settings", SETTINGS_CONTENT_URI);
        // "*" accepts any single segment, so a setting name may contain letters. getPathSegments
        // returns it decoded; for example "settings/a%20b" yields the name "a b".
        MATCHER.addURI(AUTHORITY, "settings/*", SETTINGS_SETTING);
        MATCHER.addURI(AUTHORITY, "visible_items", VISIBLEITEMS_CONTENT_URI);
        // For "visible_items/room/12/type/3", the segments are [visible_items, room, 12, type, 3].
        // Index 2 (12) becomes room_id and index 4 (3) becomes menu_type.
        MATCHER.addURI(AUTHORITY, "visible_items/room/#/type/#", VISIBLEITEMS_ROOM_LIST);
        MATCHER.addURI(AUTHORITY, "driver_localization_urls", DRIVERLOCALIZATIONURLS_CONTENT_URI);
        MATCHER.addURI(AUTHORITY, "driver_localization_urls/*", DRIVERLOCALIZATIONURLS_DRIVER_LOCALE_URL);
        MATCHER.addURI(AUTHORITY, "driver_localization_values", DRIVERLOCALIZATIONVALUES_CONTENT_URI);
        // Seven segments: the device number sits at index 2, the locale number at index 4, and the
        // key text at index 6. Only the key position accepts non-digits.
        MATCHER.addURI(AUTHORITY, "driver_localization_values/device/#/locale/#/key/*", DRIVERLOCALIZATIONVALUES_GETTEXT);
        MATCHER.addURI(AUTHORITY, "driver_locale", DRIVERLOCALIZATIONLOCALES_CONTENT_URI);
        // Same layout as the values pattern without the key, so device is at index 2 and locale is
        // at index 4.
        MATCHER.addURI(AUTHORITY, "driver_locale/device/#/locale/#", DRIVERLOCALIZATIONLOCALES_DRIVER_LOCALE);
    }

    /**
     * Only obtains the helper from C4ProviderDatabase.getInstance using the provider's context.
     * Returning true reports the provider as loaded. This method does not open a database itself;
     * that happens when an operation first calls getReadableDatabase or getWritableDatabase.
     */
    @Override
    public boolean onCreate() {
        database = C4ProviderDatabase.getInstance(getContext());
        return true;
    }

    /**
     * Returns a new SelectionBuilder on each call. WHERE clauses and arguments added for one
     * request therefore never carry over into another request, including concurrent ones.
     */
    private SelectionBuilder getBuilder(String tag) {
        return new SelectionBuilder();
    }

    /**
     * Inserts every ContentValues row into the given table, in array order, through insertOrThrow.
     * A constraint or other SQLite failure throws at that row and stops the loop. Rows already
     * inserted stay pending in the caller's transaction, and bulkInsert's finally block rolls them
     * back. Callers store the returned array and do not read it.
     */
    private long[] insertValues(SQLiteDatabase db, String table, ContentValues[] values) {
        long[] rowIds = new long[values.length];
                
        for (int i = 0; i < values.length; i++) {
            ContentValues value = values[i];
            // Both branches make the same insertOrThrow call with the same table, null column hack
            // and values. The second branch routes the call through SQLiteInstrumentation, which
            // takes the database as its first argument.
            if (!(db instanceof SQLiteDatabase)) {
                db.insertOrThrow(table, null, value);
            } else {
                SQLiteInstrumentation.insertOrThrow(db, table, null, value);
            }
        }
        return rowIds;
    }

    /**
     * Inserts a whole array of rows for one URI inside a single transaction, so either all rows
     * are written or, if any insert throws, none are. The table comes from the match code, exactly
     * as in insert; path segments are not applied to the rows. The method sends one change
     * notification for the request URI. It returns values.length, the count it was given, and does
     * not count rows actually written. An unmatched URI runs no case, commits an empty transaction
     * and still returns that length.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        // The writable database is needed here because the transaction and inserts must run on a
        // database that allows writes. The helper returns the same object that insert would use.
        SQLiteDatabase db = database.getWritableDatabase();
        // Grouping the inserts avoids a separate commit per row. It also makes a failure part-way
        // through the array undo the earlier rows of the same call.
        db.beginTransaction();
        try {
            // Each case below differs only in the target table name. The item-family codes all
            // write to items, and the other codes write to their own table.
            switch (MATCHER.match(uri)) {
                // The row array from insertValues is unused. The only effects of this case are the
                // inserts and the notification that follows.
                case ITEMS_CONTENT_URI: {
                    
                        long rowId[] = insertValues(db, "items", values);
                    // Sent while the transaction is still open, before setTransactionSuccessful
                    // and endTransaction run. If a later step throws, observers will already have
                    // been told about rows that get rolled back.
                    getContext().getContentResolver().notifyChange(uri, null);
                    break;
                }    
                
                case ITEMS_ITEM_ID: {
                    
                        long rowId[] = insertValues(db, "items", values);
                    getContext().getContentResolver().notifyChange(uri, null);
                    break;
                }    
                
                case ITEMS_TYPE_ITEMS: {
                    
                        long rowId[] = insertValues(db, "items", values);
                    getContext().getContentResolver().notifyChange(uri, null);
                    break;
                }    
                
                case ITEMS_PARENT_ITEMS: {
                    
                        long rowId[] = insertValues(db, "items", values);
                    getContext().getContentResolver().notifyChange(uri, null);
                    break;
                }    
                
                // Location, site, room, light and pool URIs are filtered views of items, so bulk
                // rows for any of them are written to items unchanged. The caller's ContentValues
                // must carry whatever type, parent or building columns the matching query expects.
                // No path segment is added to the rows.
                case LOCATIONS_CONTENT_URI: {
                    
                        long rowId[] = insertValues(db, "items", values);
                    getContext().getContentResolver().notifyChange(uri, null);
                    break;
                }    
                
                case LOCATIONS_LOCATIONS: {
                    
                        long rowId[] = insertValues(db, "items", values);
                    getContext().getContentResolver().notifyChange(uri, null);
                    break;
                }    
                
                case LOCATIONS_LOCATION_ID: {
                    
                        long rowId[] = insertValues(db, "items", values);
                    getContext().getContentResolver().notifyChange(uri, null);
                    break;
                }    
                
                case LOCATIONS_CONTENT_URI_BUILDINGS: {
                    
                        long rowId[] = insertValues(db, "items", values);
                    getContext().getContentResolver().notifyChange(uri, null);
                    break;
                }    
                
                case SITES_CONTENT_URI: {
                    
                        long rowId[] = insertValues(db, "items", values);
                    getContext().getContentResolver().notifyChange(uri, null);
                    break;
                }    
                
                case ROOMS_CONTENT_URI: {
                    
                        long rowId[] = insertValues(db, "items", values);
                    getContext().getContentResolver().notifyChange(uri, null);
                    break;
                }    
                
                case ROOMS_ROOM_ID: {
                    
                        long rowId[] = insertValues(db, "items", values);
                    getContext().getContentResolver().notifyChange(uri, null);
                    break;
                }    
                
                case ROOMS_ROOMS_IN_BUILDING: {
                    
                        long rowId[] = insertValues(db, "items", values);
                    getContext().getContentResolver().notifyChange(uri, null);
                    break;
                }    
                
                case ROOMS_DEFAULT_ROOM_URI: {
                    
                        long rowId[] = insertValues(db, "items", values);
                    getContext().getContentResolver().notifyChange(uri, null);
                    break;
                }    
                
                case LIGHTS_CONTENT_URI: {
                    
                        long rowId[] = insertValues(db, "items", values);
                    getContext().getContentResolver().notifyChange(uri, null);
                    break;
                }    
                
                case LIGHTS_LIGHTS_ID: {
                    
                        long rowId[] = insertValues(db, "items", values);
                    getContext().getContentResolver().notifyChange(uri, null);
                    break;
                }    
                
                case LIGHTS_LOCATION_LIGHTS: {
                    
                        long rowId[] = insertValues(db, "items", values);
                    getContext().getContentResolver().notifyChange(uri, null);
                    break;
                }    
                
                case POOLS_CONTENT_URI: {
                    
                        long rowId[] = insertValues(db, "items", values);
                    getContext().getContentResolver().notifyChange(uri, null);
                    break;
                }    
                
                case POOLS_POOL_ID: {
                    
                        long rowId[] = insertValues(db, "items", values);
                    getContext().getContentResolver().notifyChange(uri, null);
                    break;
                }    
                
                case SETTINGS_CONTENT_URI: {
                    
                        long rowId[] = insertValues(db, "settings", values);
                    getContext().getContentResolver().notifyChange(uri, null);
                    break;
                }    
                
                case SETTINGS_SETTING: {
                    
                        long rowId[] = insertValues(db, "settings", values);
                    getContext().getContentResolver().notifyChange(uri, null);
                    break;
                }    
                
                // Writes go to the plain visible_items table, including for the room-list URI. The
                // items join appears only in query, and the room and type segments are not applied
                // to the rows.
                case VISIBLEITEMS_CONTENT_URI: {
                    
                        long rowId[] = insertValues(db, "visible_items", values);
                    getContext().getContentResolver().notifyChange(uri, null);
                    break;
                }    
                
                case VISIBLEITEMS_ROOM_LIST: {
                    
                        long rowId[] = insertValues(db, "visible_items", values);
                    getContext().getContentResolver().notifyChange(uri, null);
                    break;
                }    
                
                // The key-segment URIs of the driver localization tables insert into the same
                // table as their collection URIs. Device, locale and key values must be present in
                // the ContentValues themselves.
                case DRIVERLOCALIZATIONURLS_CONTENT_URI: {
                    
                        long rowId[] = insertValues(db, "driver_localization_urls", values);
                    getContext().getContentResolver().notifyChange(uri, null);
                    break;
                }    
                
                case DRIVERLOCALIZATIONURLS_DRIVER_LOCALE_URL: {
                    
                        long rowId[] = insertValues(db, "driver_localization_urls", values);
                    getContext().getContentResolver().notifyChange(uri, null);
                    break;
                }    
                
                case DRIVERLOCALIZATIONVALUES_CONTENT_URI: {
                    
                        long rowId[] = insertValues(db, "driver_localization_values", values);
                    getContext().getContentResolver().notifyChange(uri, null);
                    break;
                }    
                
                case DRIVERLOCALIZATIONVALUES_GETTEXT: {
                    
                        long rowId[] = insertValues(db, "driver_localization_values", values);
                    getContext().getContentResolver().notifyChange(uri, null);
                    break;
                }    
                
                case DRIVERLOCALIZATIONLOCALES_CONTENT_URI: {
                    
                        long rowId[] = insertValues(db, "driver_locale", values);
                    getContext().getContentResolver().notifyChange(uri, null);
                    break;
                }    
                
                case DRIVERLOCALIZATIONLOCALES_DRIVER_LOCALE: {
                    
                        long rowId[] = insertValues(db, "driver_locale", values);
                    getContext().getContentResolver().notifyChange(uri, null);
                    break;
                }    
               
            }
            // Reached only when no insert threw. If it is skipped, endTransaction in the finally
            // block rolls back every row from this call.
            db.setTransactionSuccessful();
        }
        finally {
            // Commits or rolls back depending on whether setTransactionSuccessful was called.
            // Running it in finally ensures the transaction never stays open on this thread after
            // an exception.
            db.endTransaction();
        }
        // This is the size of the input array, not a count of rows written. Even so, a normal
        // return means every row in the array was inserted, because any failure would have thrown
        // before this line.
        return values.length;
    }

    /**
     * Runs all operations inside one database transaction. super.applyBatch applies each operation
     * in order by calling this provider's insert, update or delete. Those calls use the same
     * helper database on the same thread, so they join this transaction instead of committing one
     * by one. If any operation throws, including the OperationApplicationException that super
     * raises, setTransactionSuccessful is skipped and the whole batch is rolled back.
     * Notifications sent by the individual operations are not withheld until commit.
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        SQLiteDatabase db = database.getWritableDatabase();
        db.beginTransaction();
        try {
            // The results array has one entry per operation, in the same order as the input list.
            // It is returned only after the transaction has been marked successful.
            ContentProviderResult[] results = super.applyBatch(operations);
            db.setTransactionSuccessful();
            return results;
        } 
        finally {
            db.endTransaction();
        }
    }

    /**
     * Maps each match code to a fixed MIME type string and never touches the database. Most codes
     * use a vnd.android.cursor.dir or vnd.android.cursor.item prefix followed by a per-table
     * subtype. SETTINGS_SETTING uses its own vnd.android.cursor.setting prefix. The strings are
     * returned exactly as written, so any change to them changes what resolvers report for
     * existing URIs.
     */
    @Override
    public String getType(Uri uri) {
        switch (MATCHER.match(uri)) {
            case ITEMS_CONTENT_URI: return "vnd.android.cursor.dir/vnd.control4.items";
            case ITEMS_ITEM_ID: return "vnd.android.cursor.item/vnd.control4.items";
            case ITEMS_TYPE_ITEMS: return "vnd.android.cursor.dir/vnd.control4.items";
            case ITEMS_PARENT_ITEMS: return "vnd.android.cursor.dir/vnd.control4.items";
            case LOCATIONS_CONTENT_URI: return "vnd.android.cursor.dir/vnd.control4.locations";
            case LOCATIONS_LOCATIONS: return "vnd.android.cursor.dir/vnd.control4.locations";
            case LOCATIONS_LOCATION_ID: return "vnd.android.cursor.item/vnd.control4.locations";
            case LOCATIONS_CONTENT_URI_BUILDINGS: return "vnd.android.cursor.item/vnd.control4.locations";
            case SITES_CONTENT_URI: return "vnd.android.cursor.dir/vnd.control4.sites";
            case ROOMS_CONTENT_URI: return "vnd.android.cursor.dir/vnd.control4.rooms";
            case ROOMS_ROOM_ID: return "vnd.android.cursor.item/vnd.control4.rooms";
            case ROOMS_ROOMS_IN_BUILDING: return "vnd.android.cursor.dir/vnd.control4.rooms";
            case ROOMS_DEFAULT_ROOM_URI: return "vnd.android.cursor.dir/vnd.control4.rooms";
            case LIGHTS_CONTENT_URI: return "vnd.android.cursor.dir/vnd.control4.lights";
            case LIGHTS_LIGHTS_ID: return "vnd.android.cursor.item/vnd.control4.lights";
            case LIGHTS_LOCATION_LIGHTS: return "vnd.android.cursor.item/vnd.control4.lights";
            case POOLS_CONTENT_URI: return "vnd.android.cursor.dir/vnd.control4.pools";
            case POOLS_POOL_ID: return "vnd.android.cursor.item/vnd.control4.pools";
            case SETTINGS_CONTENT_URI: return "vnd.android.cursor.dir/vnd.control4.settings";
            case SETTINGS_SETTING: return "vnd.android.cursor.setting/vnd.control4.settings";
            case VISIBLEITEMS_CONTENT_URI: return "vnd.android.cursor.dir/vnd.control4.visible_items";
            case VISIBLEITEMS_ROOM_LIST: return "vnd.android.cursor.dir/vnd.control4.visible_items";
            case DRIVERLOCALIZATIONURLS_CONTENT_URI: return "vnd.android.cursor.dir/vnd.control4.driver_localization_urls";
            case DRIVERLOCALIZATIONURLS_DRIVER_LOCALE_URL: return "vnd.android.cursor.item/vnd.control4.driver_localization_urls";
            case DRIVERLOCALIZATIONVALUES_CONTENT_URI: return "vnd.android.cursor.dir/vnd.control4.driver_localization_values";
            case DRIVERLOCALIZATIONVALUES_GETTEXT: return "vnd.android.cursor.item/vnd.control4.driver_localization_values";
            case DRIVERLOCALIZATIONLOCALES_CONTENT_URI: return "vnd.android.cursor.dir/vnd.control4.driver_locale";
            case DRIVERLOCALIZATIONLOCALES_DRIVER_LOCALE: return "vnd.android.cursor.item/vnd.control4.driver_locale";

            // An unregistered URI, or one whose authority differs from AUTHORITY, ends here.
            // getType therefore never returns null.
            default: throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    /**
     * Each case builds a fresh SelectionBuilder, names a table or join, adds the clauses taken
     * from the path, then adds the caller's selection. The builder requires all of these clauses
     * to hold together. Collection URIs fill in a default sort when sortOrder is null; single-row
     * and keyed URIs pass the caller's order, which may be null. Every returned cursor watches the
     * request URI for changes. A write notified on a sibling path, such as /locations, does not
     * reach a cursor opened on /items, even though both read the items table.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A readable database is enough here because this method only runs SELECT statements,
        // never writes.
        SQLiteDatabase db = database.getReadableDatabase();
        switch (MATCHER.match(uri)) {
            case ITEMS_CONTENT_URI: {
                // The default ordering by position applies only when the caller passes no
                // sortOrder. An explicit order, such as "name DESC", replaces it entirely.
                final SelectionBuilder builder = getBuilder("Items");
                if(sortOrder == null) {
                    sortOrder = "position ASC";
                }
                // The four nulls passed to query are groupBy, having, limit and the trailing
                // argument. The only limit used anywhere in this method is in
                // ROOMS_DEFAULT_ROOM_URI.
                Cursor cursor = builder
                    .table("items")
                    .where(selection, selectionArgs)
                    .query(db,projection,null,null,sortOrder,null);
                // Registers the cursor to be told when notifyChange is called for this exact URI.
                // A loader or adapter holding the cursor then reloads after insert, update, delete
                // or bulkInsert on the same URI.
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
                return cursor;
            }
            
            case ITEMS_ITEM_ID: {
                // Segment index 1 is the numeric id, because the "#" pattern guarantees digits
                // there. It is bound as a "?" argument rather than spliced into the SQL. For
                // example, "items/42" yields id=42.
                Cursor cursor = getBuilder("Items")
                    .table("items")
                    .where("id=?", uri.getPathSegments().get(1))
                    .where(selection, selectionArgs)
                    .query(db,projection,null,null,sortOrder,null);
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
                return cursor;
            }
            
            case ITEMS_TYPE_ITEMS: {
                // For "items/type/7", segment index 2 is 7, so this returns the rows whose type
                // equals 7. No default sort is applied here.
                Cursor cursor = getBuilder("Items")
                    .table("items")
                    .where("type=?", uri.getPathSegments().get(2))
                    .where(selection, selectionArgs)
                    .query(db,projection,null,null,sortOrder,null);
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
                return cursor;
            }
            
            case ITEMS_PARENT_ITEMS: {
                // Selects the children of the item whose id is at segment index 1. For example,
                // "items/9/items" returns the rows with parent_id 9.
                Cursor cursor = getBuilder("Items")
                    .table("items")
                    .where("parent_id=?", uri.getPathSegments().get(1))
                    .where(selection, selectionArgs)
                    .query(db,projection,null,null,sortOrder,null);
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
                return cursor;
            }
            
            case LOCATIONS_CONTENT_URI: {
                final SelectionBuilder builder = getBuilder("Locations");
                if(sortOrder == null) {
                    sortOrder = "position ASC";
                }
                // A fixed clause that limits rows to the type codes listed in the string. The
                // caller's selection can narrow this set further but cannot widen it, because the
                // two clauses are combined so that both must hold.
                Cursor cursor = builder
                    .table("items")
                    .where("type = 2 OR type = 3 OR type = 4 OR type = 8 AND hidden = 0 ")
                    .where(selection, selectionArgs)
                    .query(db,projection,null,null,sortOrder,null);
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
                return cursor;
            }
            
            case LOCATIONS_LOCATIONS: {
                final SelectionBuilder builder = getBuilder("Locations");
                if(sortOrder == null) {
                    sortOrder = "position ASC";
                }
                // Both the parent clause from segment index 1 and the fixed type clause apply,
                // together with any caller selection. For example, "locations/5/locations" returns
                // the location-typed rows whose parent_id is 5, ordered by position by default.
                Cursor cursor = builder
                    .table("items")
                    .where("parent_id=?", uri.getPathSegments().get(1))
                    .where("type = 2 OR type = 3 OR type = 4 OR type = 8 AND hidden = 0 ")
                    .where(selection, selectionArgs)
                    .query(db,projection,null,null,sortOrder,null);
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
                return cursor;
            }
            
            case LOCATIONS_LOCATION_ID: {
                // Filters by id only, with no type clause. "locations/42" therefore returns row 42
                // from items whatever its type, so long as the caller's selection allows it.
                Cursor cursor = getBuilder("Locations")
                    .table("items")
                    .where("id=?", uri.getPathSegments().get(1))
                    .where(selection, selectionArgs)
                    .query(db,projection,null,null,sortOrder,null);
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
                return cursor;
            }
            
            case LOCATIONS_CONTENT_URI_BUILDINGS: {
                final SelectionBuilder builder = getBuilder("Locations");
                if(sortOrder == null) {
                    sortOrder = "position ASC";
                }
                // Only rows of type 3 that are not hidden qualify. The default position order
                // applies when no sort is given.
                Cursor cursor = builder
                    .table("items")
                    .where("type = 3 AND hidden = 0")
                    .where(selection, selectionArgs)
                    .query(db,projection,null,null,sortOrder,null);
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
                return cursor;
            }
            
            case SITES_CONTENT_URI: {
                final SelectionBuilder builder = getBuilder("Sites");
                if(sortOrder == null) {
                    sortOrder = "position ASC";
                }
                // Unlike the rooms and buildings filters, this clause has no hidden condition, so
                // hidden rows of type 2 are returned as well.
                Cursor cursor = builder
                    .table("items")
                    .where("type = 2")
                    .where(selection, selectionArgs)
                    .query(db,projection,null,null,sortOrder,null);
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
                return cursor;
            }
            
            case ROOMS_CONTENT_URI: {
                final SelectionBuilder builder = getBuilder("Rooms");
                if(sortOrder == null) {
                    sortOrder = "position ASC";
                }
                // Returns non-hidden type-8 rows ordered by position unless the caller supplies
                // another order.
                Cursor cursor = builder
                    .table("items")
                    .where("type = 8 AND hidden = 0")
                    .where(selection, selectionArgs)
                    .query(db,projection,null,null,sortOrder,null);
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
                return cursor;
            }
            
            case ROOMS_ROOM_ID: {
                // Filters by id alone, as with the other single-row URIs, so the row's type is not
                // checked.
                Cursor cursor = getBuilder("Rooms")
                    .table("items")
                    .where("id=?", uri.getPathSegments().get(1))
                    .where(selection, selectionArgs)
                    .query(db,projection,null,null,sortOrder,null);
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
                return cursor;
            }
            
            case ROOMS_ROOMS_IN_BUILDING: {
                // Segment index 2 holds the building number. For "rooms/building/4", the query
                // returns non-hidden type-8 rows whose building_id is 4. No default sort is set on
                // this path.
                Cursor cursor = getBuilder("Rooms")
                    .table("items")
                    .where("building_id=?", uri.getPathSegments().get(2))
                    .where("type = 8 AND hidden = 0")
                    .where(selection, selectionArgs)
                    .query(db,projection,null,null,sortOrder,null);
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
                return cursor;
            }
            
            case ROOMS_DEFAULT_ROOM_URI: {
                final SelectionBuilder builder = getBuilder("Rooms");
                if(sortOrder == null) {
                    sortOrder = "position ASC";
                }
                // Passed as the LIMIT argument, so at most one row comes back. It is the first row
                // under the sort order in force. For example, with visible rooms at positions 3, 1
                // and 2 and no caller order, the room at position 1 is returned. A caller-supplied
                // order changes which room that is.
                String limit = "1";
                Cursor cursor = builder
                    .table("items")
                    .where("type = 8 AND hidden = 0")
                    .where(selection, selectionArgs)
                    .query(db,projection,null,null,sortOrder,limit);
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
                return cursor;
            }
            
            case LIGHTS_CONTENT_URI: {
                final SelectionBuilder builder = getBuilder("Lights");
                if(sortOrder == null) {
                    sortOrder = "position ASC";
                }
                // Both type codes listed in this clause are accepted. No hidden filter is applied
                // to these rows.
                Cursor cursor = builder
                    .table("items")
                    .where("type = 314 OR type = 315")
                    .where(selection, selectionArgs)
                    .query(db,projection,null,null,sortOrder,null);
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
                return cursor;
            }
            
            case LIGHTS_LIGHTS_ID: {
                Cursor cursor = getBuilder("Lights")
                    .table("items")
                    .where("id=?", uri.getPathSegments().get(1))
                    .where(selection, selectionArgs)
                    .query(db,projection,null,null,sortOrder,null);
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
                return cursor;
            }
            
            case LIGHTS_LOCATION_LIGHTS: {
                // The parent id from segment index 1 and the type pair sit in one clause with one
                // bound argument. The parentheses keep the OR inside, so "locations/5/lights"
                // returns only children of 5 that have either type.
                Cursor cursor = getBuilder("Lights")
                    .table("items")
                    .where("parent_id=? AND (type = 314 OR type = 315)", uri.getPathSegments().get(1))
                    .where(selection, selectionArgs)
                    .query(db,projection,null,null,sortOrder,null);
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
                return cursor;
            }
            
            case POOLS_CONTENT_URI: {
                final SelectionBuilder builder = getBuilder("Pools");
                if(sortOrder == null) {
                    sortOrder = "position ASC";
                }
                // Selects rows with type 322, ordered by position unless the caller gives an
                // order.
                Cursor cursor = builder
                    .table("items")
                    .where("type = 322")
                    .where(selection, selectionArgs)
                    .query(db,projection,null,null,sortOrder,null);
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
                return cursor;
            }
            
            case POOLS_POOL_ID: {
                Cursor cursor = getBuilder("Pools")
                    .table("items")
                    .where("id=?", uri.getPathSegments().get(1))
                    .where(selection, selectionArgs)
                    .query(db,projection,null,null,sortOrder,null);
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
                return cursor;
            }
            
            // The settings table is ordered by name rather than position when no order is given.
            case SETTINGS_CONTENT_URI: {
                final SelectionBuilder builder = getBuilder("Settings");
                if(sortOrder == null) {
                    sortOrder = "name ASC";
                }
                Cursor cursor = builder
                    .table("settings")
                    .where(selection, selectionArgs)
                    .query(db,projection,null,null,sortOrder,null);
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
                return cursor;
            }
            
            case SETTINGS_SETTING: {
                // The setting name comes from segment index 1 in its decoded form and is bound as
                // an argument. Names therefore need no quoting, but a name containing "/" cannot
                // be addressed through this path.
                Cursor cursor = getBuilder("Settings")
                    .table("settings")
                    .where("name=?", uri.getPathSegments().get(1))
                    .where(selection, selectionArgs)
                    .query(db,projection,null,null,sortOrder,null);
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
                return cursor;
            }
            
            case VISIBLEITEMS_CONTENT_URI: {
                // Collection query on visible_items with only the caller's selection and no
                // default order.
                Cursor cursor = getBuilder("VisibleItems")
                    .table("visible_items")
                    .where(selection, selectionArgs)
                    .query(db,projection,null,null,sortOrder,null);
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
                return cursor;
            }
            
            case VISIBLEITEMS_ROOM_LIST: {
                final SelectionBuilder builder = getBuilder("VisibleItems");
                if(sortOrder == null) {
                    sortOrder = "position ASC";
                }
                // Joins each visible_items row to its items row through item_id, then filters on
                // room_id from segment index 2 and menu_type from segment index 4. Because two
                // tables are joined, any projection or sort column name that exists in both tables
                // must be qualified with its table name, or SQLite rejects the query as ambiguous.
                Cursor cursor = builder
                    .table("visible_items JOIN items ON items.id = visible_items.item_id")
                    .where("room_id=?", uri.getPathSegments().get(2))
                    .where("menu_type=?", uri.getPathSegments().get(4))
                    .where(selection, selectionArgs)
                    .query(db,projection,null,null,sortOrder,null);
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
                return cursor;
            }
            
            case DRIVERLOCALIZATIONURLS_CONTENT_URI: {
                Cursor cursor = getBuilder("DriverLocalizationUrls")
                    .table("driver_localization_urls")
                    .where(selection, selectionArgs)
                    .query(db,projection,null,null,sortOrder,null);
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
                return cursor;
            }
            
            case DRIVERLOCALIZATIONURLS_DRIVER_LOCALE_URL: {
                // Selects the driver_localization_urls row whose url column equals the decoded
                // segment at index 1.
                Cursor cursor = getBuilder("DriverLocalizationUrls")
                    .table("driver_localization_urls")
                    .where("url=?", uri.getPathSegments().get(1))
                    .where(selection, selectionArgs)
                    .query(db,projection,null,null,sortOrder,null);
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
                return cursor;
            }
            
            case DRIVERLOCALIZATIONVALUES_CONTENT_URI: {
                // Plain collection query on driver_localization_values, filtered only by the
                // caller's selection.
                Cursor cursor = getBuilder("DriverLocalizationValues")
                    .table("driver_localization_values")
                    .where(selection, selectionArgs)
                    .query(db,projection,null,null,sortOrder,null);
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
                return cursor;
            }
            
            case DRIVERLOCALIZATIONVALUES_GETTEXT: {
                // Links values to their url row, and that url row to driver_locale entries, then
                // filters on the three path values. For example,
                // "driver_localization_values/device/7/locale/2/key/title" requires device_id 7,
                // locale_url_id 2 and key "title". Column names shared by the joined tables, such
                // as id, need a table prefix in projection or selection.
                Cursor cursor = getBuilder("DriverLocalizationValues")
                    .table("driver_localization_values JOIN driver_localization_urls ON driver_localization_values.url_id = driver_localization_urls.id JOIN driver_locale ON driver_locale.locale_url_id = driver_localization_urls.id")
                    .where("device_id=?", uri.getPathSegments().get(2))
                    .where("locale_url_id=?", uri.getPathSegments().get(4))
                    .where("key=?", uri.getPathSegments().get(6))
                    .where(selection, selectionArgs)
                    .query(db,projection,null,null,sortOrder,null);
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
                return cursor;
            }
            
            case DRIVERLOCALIZATIONLOCALES_CONTENT_URI: {
                // Plain collection query on driver_locale with the caller's selection only.
                Cursor cursor = getBuilder("DriverLocalizationLocales")
                    .table("driver_locale")
                    .where(selection, selectionArgs)
                    .query(db,projection,null,null,sortOrder,null);
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
                return cursor;
            }
            
            case DRIVERLOCALIZATIONLOCALES_DRIVER_LOCALE: {
                // Device from segment index 2 and locale_url_id from segment index 4 both must
                // match, so "driver_locale/device/7/locale/2" returns the rows for that pair.
                Cursor cursor = getBuilder("DriverLocalizationLocales")
                    .table("driver_locale")
                    .where("device_id=?", uri.getPathSegments().get(2))
                    .where("locale_url_id=?", uri.getPathSegments().get(4))
                    .where(selection, selectionArgs)
                    .query(db,projection,null,null,sortOrder,null);
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
                return cursor;
            }

            // Reached for unregistered URIs, as in getType. Callers get an exception instead of a
            // null cursor.
            default: {
                throw new IllegalArgumentException("Unknown URI " + uri);
            }
        }
    }

    /**
     * Inserts one row into the table chosen by the match code. Path segments such as ids or names
     * are ignored, so the ContentValues must hold every column the row needs. insertOrThrow throws
     * on failure rather than returning -1. The returned URI is therefore built from a real row id
     * and is never a -1 id. A notification for the request URI is sent before returning.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = database.getWritableDatabase();
        switch (MATCHER.match(uri)) {
            case ITEMS_CONTENT_URI: {
                long rowId;
                
                // Both branches perform the same insertOrThrow into items. The second goes through
                // SQLiteInstrumentation with the database passed as its first argument.
                if (!(db instanceof SQLiteDatabase)) {
                    rowId = db.insertOrThrow("items", null, values);
                } else {
                    rowId = SQLiteInstrumentation.insertOrThrow(db, "items", null, values);
                }
                // Notifies only the request URI. Cursors opened on other URI families that read
                // the same table are not notified by this call.
                getContext().getContentResolver().notifyChange(uri, null);
                // Appends the new row id to the request URI as given. Inserting through "items"
                // with a new row id of 15 returns "items/15". Inserting through "items/5" returns
                // "items/5/15", which MATCHER does not recognize.
                return ContentUris.withAppendedId(uri, rowId);
            }
            
            case ITEMS_ITEM_ID: {
                long rowId;
                
                if (!(db instanceof SQLiteDatabase)) {
                    rowId = db.insertOrThrow("items", null, values);
                } else {
                    rowId = SQLiteInstrumentation.insertOrThrow(db, "items", null, values);
                }
                getContext().getContentResolver().notifyChange(uri, null);
                return ContentUris.withAppendedId(uri, rowId);
            }
            
            case ITEMS_TYPE_ITEMS: {
                long rowId;
                
                if (!(db instanceof SQLiteDatabase)) {
                    rowId = db.insertOrThrow("items", null, values);
                } else {
                    rowId = SQLiteInstrumentation.insertOrThrow(db, "items", null, values);
                }
                getContext().getContentResolver().notifyChange(uri, null);
                return ContentUris.withAppendedId(uri, rowId);
            }
            
            case ITEMS_PARENT_ITEMS: {
                long rowId;
                
                if (!(db instanceof SQLiteDatabase)) {
                    rowId = db.insertOrThrow("items", null, values);
                } else {
                    rowId = SQLiteInstrumentation.insertOrThrow(db, "items", null, values);
                }
                getContext().getContentResolver().notifyChange(uri, null);
                return ContentUris.withAppendedId(uri, rowId);
            }
            
            // Location, site, room, light and pool inserts all land in items. The row is later
            // visible through these filtered URIs only if its own type, hidden, parent or building
            // values satisfy their clauses.
            case LOCATIONS_CONTENT_URI: {
                long rowId;
                
                if (!(db instanceof SQLiteDatabase)) {
                    rowId = db.insertOrThrow("items", null, values);
                } else {
                    rowId = SQLiteInstrumentation.insertOrThrow(db, "items", null, values);
                }
                getContext().getContentResolver().notifyChange(uri, null);
                return ContentUris.withAppendedId(uri, rowId);
            }
            
            case LOCATIONS_LOCATIONS: {
                long rowId;
                
                if (!(db instanceof SQLiteDatabase)) {
                    rowId = db.insertOrThrow("items", null, values);
                } else {
                    rowId = SQLiteInstrumentation.insertOrThrow(db, "items", null, values);
                }
                getContext().getContentResolver().notifyChange(uri, null);
                return ContentUris.withAppendedId(uri, rowId);
            }
            
            case LOCATIONS_LOCATION_ID: {
                long rowId;
                
                if (!(db instanceof SQLiteDatabase)) {
                    rowId = db.insertOrThrow("items", null, values);
                } else {
                    rowId = SQLiteInstrumentation.insertOrThrow(db, "items", null, values);
                }
                getContext().getContentResolver().notifyChange(uri, null);
                return ContentUris.withAppendedId(uri, rowId);
            }
            
            case LOCATIONS_CONTENT_URI_BUILDINGS: {
                long rowId;
                
                if (!(db instanceof SQLiteDatabase)) {
                    rowId = db.insertOrThrow("items", null, values);
                } else {
                    rowId = SQLiteInstrumentation.insertOrThrow(db, "items", null, values);
                }
                getContext().getContentResolver().notifyChange(uri, null);
                return ContentUris.withAppendedId(uri, rowId);
            }
            
            case SITES_CONTENT_URI: {
                long rowId;
                
                if (!(db instanceof SQLiteDatabase)) {
                    rowId = db.insertOrThrow("items", null, values);
                } else {
                    rowId = SQLiteInstrumentation.insertOrThrow(db, "items", null, values);
                }
                getContext().getContentResolver().notifyChange(uri, null);
                return ContentUris.withAppendedId(uri, rowId);
            }
            
            case ROOMS_CONTENT_URI: {
                long rowId;
                
                if (!(db instanceof SQLiteDatabase)) {
                    rowId = db.insertOrThrow("items", null, values);
                } else {
                    rowId = SQLiteInstrumentation.insertOrThrow(db, "items", null, values);
                }
                getContext().getContentResolver().notifyChange(uri, null);
                return ContentUris.withAppendedId(uri, rowId);
            }
            
            case ROOMS_ROOM_ID: {
                long rowId;
                
                if (!(db instanceof SQLiteDatabase)) {
                    rowId = db.insertOrThrow("items", null, values);
                } else {
                    rowId = SQLiteInstrumentation.insertOrThrow(db, "items", null, values);
                }
                getContext().getContentResolver().notifyChange(uri, null);
                return ContentUris.withAppendedId(uri, rowId);
            }
            
            case ROOMS_ROOMS_IN_BUILDING: {
                long rowId;
                
                if (!(db instanceof SQLiteDatabase)) {
                    rowId = db.insertOrThrow("items", null, values);
                } else {
                    rowId = SQLiteInstrumentation.insertOrThrow(db, "items", null, values);
                }
                getContext().getContentResolver().notifyChange(uri, null);
                return ContentUris.withAppendedId(uri, rowId);
            }
            
            case ROOMS_DEFAULT_ROOM_URI: {
                long rowId;
                
                if (!(db instanceof SQLiteDatabase)) {
                    rowId = db.insertOrThrow("items", null, values);
                } else {
                    rowId = SQLiteInstrumentation.insertOrThrow(db, "items", null, values);
                }
                getContext().getContentResolver().notifyChange(uri, null);
                return ContentUris.withAppendedId(uri, rowId);
            }
            
            case LIGHTS_CONTENT_URI: {
                long rowId;
                
                if (!(db instanceof SQLiteDatabase)) {
                    rowId = db.insertOrThrow("items", null, values);
                } else {
                    rowId = SQLiteInstrumentation.insertOrThrow(db, "items", null, values);
                }
                getContext().getContentResolver().notifyChange(uri, null);
                return ContentUris.withAppendedId(uri, rowId);
            }
            
            case LIGHTS_LIGHTS_ID: {
                long rowId;
                
                if (!(db instanceof SQLiteDatabase)) {
                    rowId = db.insertOrThrow("items", null, values);
                } else {
                    rowId = SQLiteInstrumentation.insertOrThrow(db, "items", null, values);
                }
                getContext().getContentResolver().notifyChange(uri, null);
                return ContentUris.withAppendedId(uri, rowId);
            }
            
            case LIGHTS_LOCATION_LIGHTS: {
                long rowId;
                
                if (!(db instanceof SQLiteDatabase)) {
                    rowId = db.insertOrThrow("items", null, values);
                } else {
                    rowId = SQLiteInstrumentation.insertOrThrow(db, "items", null, values);
                }
                getContext().getContentResolver().notifyChange(uri, null);
                return ContentUris.withAppendedId(uri, rowId);
            }
            
            case POOLS_CONTENT_URI: {
                long rowId;
                
                if (!(db instanceof SQLiteDatabase)) {
                    rowId = db.insertOrThrow("items", null, values);
                } else {
                    rowId = SQLiteInstrumentation.insertOrThrow(db, "items", null, values);
                }
                getContext().getContentResolver().notifyChange(uri, null);
                return ContentUris.withAppendedId(uri, rowId);
            }
            
            case POOLS_POOL_ID: {
                long rowId;
                
                if (!(db instanceof SQLiteDatabase)) {
                    rowId = db.insertOrThrow("items", null, values);
                } else {
                    rowId = SQLiteInstrumentation.insertOrThrow(db, "items", null, values);
                }
                getContext().getContentResolver().notifyChange(uri, null);
                return ContentUris.withAppendedId(uri, rowId);
            }
            
            // Both settings codes insert into settings. The "*" name segment of SETTINGS_SETTING
            // is not used, so the name must be in the values.
            case SETTINGS_CONTENT_URI: {
                long rowId;
                
                if (!(db instanceof SQLiteDatabase)) {
                    rowId = db.insertOrThrow("settings", null, values);
                } else {
                    rowId = SQLiteInstrumentation.insertOrThrow(db, "settings", null, values);
                }
                getContext().getContentResolver().notifyChange(uri, null);
                return ContentUris.withAppendedId(uri, rowId);
            }
            
            case SETTINGS_SETTING: {
                long rowId;
                
                if (!(db instanceof SQLiteDatabase)) {
                    rowId = db.insertOrThrow("settings", null, values);
                } else {
                    rowId = SQLiteInstrumentation.insertOrThrow(db, "settings", null, values);
                }
                getContext().getContentResolver().notifyChange(uri, null);
                return ContentUris.withAppendedId(uri, rowId);
            }
            
            // Inserts go into visible_items alone. The room and menu type of the room-list URI
            // must be set as columns in the values.
            case VISIBLEITEMS_CONTENT_URI: {
                long rowId;
                
                if (!(db instanceof SQLiteDatabase)) {
                    rowId = db.insertOrThrow("visible_items", null, values);
                } else {
                    rowId = SQLiteInstrumentation.insertOrThrow(db, "visible_items", null, values);
                }
                getContext().getContentResolver().notifyChange(uri, null);
                return ContentUris.withAppendedId(uri, rowId);
            }
            
            case VISIBLEITEMS_ROOM_LIST: {
                long rowId;
                
                if (!(db instanceof SQLiteDatabase)) {
                    rowId = db.insertOrThrow("visible_items", null, values);
                } else {
                    rowId = SQLiteInstrumentation.insertOrThrow(db, "visible_items", null, values);
                }
                getContext().getContentResolver().notifyChange(uri, null);
                return ContentUris.withAppendedId(uri, rowId);
            }
            
            // The URL segment of the keyed URI is not applied, so the url column must be supplied
            // in the values.
            case DRIVERLOCALIZATIONURLS_CONTENT_URI: {
                long rowId;
                
                if (!(db instanceof SQLiteDatabase)) {
                    rowId = db.insertOrThrow("driver_localization_urls", null, values);
                } else {
                    rowId = SQLiteInstrumentation.insertOrThrow(db, "driver_localization_urls", null, values);
                }
                getContext().getContentResolver().notifyChange(uri, null);
                return ContentUris.withAppendedId(uri, rowId);
            }
            
            case DRIVERLOCALIZATIONURLS_DRIVER_LOCALE_URL: {
                long rowId;
                
                if (!(db instanceof SQLiteDatabase)) {
                    rowId = db.insertOrThrow("driver_localization_urls", null, values);
                } else {
                    rowId = SQLiteInstrumentation.insertOrThrow(db, "driver_localization_urls", null, values);
                }
                getContext().getContentResolver().notifyChange(uri, null);
                return ContentUris.withAppendedId(uri, rowId);
            }
            
            // Device, locale and key segments are ignored on insert. The row is written to
            // driver_localization_values with only the given values.
            case DRIVERLOCALIZATIONVALUES_CONTENT_URI: {
                long rowId;
                
                if (!(db instanceof SQLiteDatabase)) {
                    rowId = db.insertOrThrow("driver_localization_values", null, values);
                } else {
                    rowId = SQLiteInstrumentation.insertOrThrow(db, "driver_localization_values", null, values);
                }
                getContext().getContentResolver().notifyChange(uri, null);
                return ContentUris.withAppendedId(uri, rowId);
            }
            
            case DRIVERLOCALIZATIONVALUES_GETTEXT: {
                long rowId;
                
                if (!(db instanceof SQLiteDatabase)) {
                    rowId = db.insertOrThrow("driver_localization_values", null, values);
                } else {
                    rowId = SQLiteInstrumentation.insertOrThrow(db, "driver_localization_values", null, values);
                }
                getContext().getContentResolver().notifyChange(uri, null);
                return ContentUris.withAppendedId(uri, rowId);
            }
            
            // Both driver_locale codes insert plain rows into driver_locale using only the
            // supplied values.
            case DRIVERLOCALIZATIONLOCALES_CONTENT_URI: {
                long rowId;
                
                if (!(db instanceof SQLiteDatabase)) {
                    rowId = db.insertOrThrow("driver_locale", null, values);
                } else {
                    rowId = SQLiteInstrumentation.insertOrThrow(db, "driver_locale", null, values);
                }
                getContext().getContentResolver().notifyChange(uri, null);
                return ContentUris.withAppendedId(uri, rowId);
            }
            
            case DRIVERLOCALIZATIONLOCALES_DRIVER_LOCALE: {
                long rowId;
                
                if (!(db instanceof SQLiteDatabase)) {
                    rowId = db.insertOrThrow("driver_locale", null, values);
                } else {
                    rowId = SQLiteInstrumentation.insertOrThrow(db, "driver_locale", null, values);
                }
                getContext().getContentResolver().notifyChange(uri, null);
                return ContentUris.withAppendedId(uri, rowId);
            }

            // Unregistered URIs throw here before any write is attempted.
            default: {
                throw new IllegalArgumentException("Unknown URI " + uri);
            }
        }
    }

    /**
     * Builds the same filters as query, path clauses first and then the caller's selection, and
     * updates every row that satisfies all of them. Writes target a single table even where query
     * uses a join. A column named in a path clause must therefore exist in that table, or SQLite
     * reports an error. Observers are notified only when at least one row changed. An update that
     * matches nothing sends no notification, whereas delete always notifies.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = database.getWritableDatabase();
        switch (MATCHER.match(uri)) {
            case ITEMS_CONTENT_URI: {
                final SelectionBuilder builder = getBuilder("Items");
                                                // When the caller passes no selection, the update is
                                                // limited only by the path clauses. For
                                                // ITEMS_CONTENT_URI that means every row in items is
                                                // changed.
                                                builder.where(selection,selectionArgs);
                int count = builder
                    .table("items")
                    .update(db,values);
                // Skipping the notification when count is 0 avoids needless reloads of cursors
                // watching this URI.
                if(count > 0) getContext().getContentResolver().notifyChange(uri, null);
                return count;
            }
            
            case ITEMS_ITEM_ID: {
                final SelectionBuilder builder = getBuilder("Items");
                                // Segment index 1 is the id, so "items/42" updates at most the
                                // rows whose id is 42, further narrowed by any caller selection.
                                builder.where("id=?", uri.getPathSegments().get(1));
                                                builder.where(selection,selectionArgs);
                int count = builder
                    .table("items")
                    .update(db,values);
                if(count > 0) getContext().getContentResolver().notifyChange(uri, null);
                return count;
            }
            
            case ITEMS_TYPE_ITEMS: {
                final SelectionBuilder builder = getBuilder("Items");
                                builder.where("type=?", uri.getPathSegments().get(2));
                                                builder.where(selection,selectionArgs);
                int count = builder
                    .table("items")
                    .update(db,values);
                if(count > 0) getContext().getContentResolver().notifyChange(uri, null);
                return count;
            }
            
            case ITEMS_PARENT_ITEMS: {
                final SelectionBuilder builder = getBuilder("Items");
                                builder.where("parent_id=?", uri.getPathSegments().get(1));
                                                builder.where(selection,selectionArgs);
                int count = builder
                    .table("items")
                    .update(db,values);
                if(count > 0) getContext().getContentResolver().notifyChange(uri, null);
                return count;
            }
            
            case LOCATIONS_CONTENT_URI: {
                final SelectionBuilder builder = getBuilder("Locations");
                                // The same fixed type clause as the locations query. An update
                                // through this URI touches only rows the matching query could
                                // return.
                                builder.where("type = 2 OR type = 3 OR type = 4 OR type = 8 AND hidden = 0 ");
                                                builder.where(selection,selectionArgs);
                int count = builder
                    .table("items")
                    .update(db,values);
                if(count > 0) getContext().getContentResolver().notifyChange(uri, null);
                return count;
            }
            
            case LOCATIONS_LOCATIONS: {
                final SelectionBuilder builder = getBuilder("Locations");
                                // The parent clause and the type clause both apply, so
                                // "locations/5/locations" updates only the location-typed children
                                // of 5.
                                builder.where("parent_id=?", uri.getPathSegments().get(1));
                                builder.where("type = 2 OR type = 3 OR type = 4 OR type = 8 AND hidden = 0 ");
                                                builder.where(selection,selectionArgs);
                int count = builder
                    .table("items")
                    .update(db,values);
                if(count > 0) getContext().getContentResolver().notifyChange(uri, null);
                return count;
            }
            
            case LOCATIONS_LOCATION_ID: {
                final SelectionBuilder builder = getBuilder("Locations");
                                builder.where("id=?", uri.getPathSegments().get(1));
                                                builder.where(selection,selectionArgs);
                int count = builder
                    .table("items")
                    .update(db,values);
                if(count > 0) getContext().getContentResolver().notifyChange(uri, null);
                return count;
            }
            
            case LOCATIONS_CONTENT_URI_BUILDINGS: {
                final SelectionBuilder builder = getBuilder("Locations");
                                // Restricts the update to non-hidden type-3 rows.
                                builder.where("type = 3 AND hidden = 0");
                                                builder.where(selection,selectionArgs);
                int count = builder
                    .table("items")
                    .update(db,values);
                if(count > 0) getContext().getContentResolver().notifyChange(uri, null);
                return count;
            }
            
            case SITES_CONTENT_URI: {
                final SelectionBuilder builder = getBuilder("Sites");
                                // No hidden clause applies, so hidden rows of type 2 are updated
                                // as well.
                                builder.where("type = 2");
                                                builder.where(selection,selectionArgs);
                int count = builder
                    .table("items")
                    .update(db,values);
                if(count > 0) getContext().getContentResolver().notifyChange(uri, null);
                return count;
            }
            
            case ROOMS_CONTENT_URI: {
                final SelectionBuilder builder = getBuilder("Rooms");
                                builder.where("type = 8 AND hidden = 0");
                                                builder.where(selection,selectionArgs);
                int count = builder
                    .table("items")
                    .update(db,values);
                if(count > 0) getContext().getContentResolver().notifyChange(uri, null);
                return count;
            }
            
            case ROOMS_ROOM_ID: {
                final SelectionBuilder builder = getBuilder("Rooms");
                                builder.where("id=?", uri.getPathSegments().get(1));
                                                builder.where(selection,selectionArgs);
                int count = builder
                    .table("items")
                    .update(db,values);
                if(count > 0) getContext().getContentResolver().notifyChange(uri, null);
                return count;
            }
            
            case ROOMS_ROOMS_IN_BUILDING: {
                final SelectionBuilder builder = getBuilder("Rooms");
                                // Segment index 2 is the building number, which is combined with
                                // the room type and hidden clauses.
                                builder.where("building_id=?", uri.getPathSegments().get(2));
                                builder.where("type = 8 AND hidden = 0");
                                                builder.where(selection,selectionArgs);
                int count = builder
                    .table("items")
                    .update(db,values);
                if(count > 0) getContext().getContentResolver().notifyChange(uri, null);
                return count;
            }
            
            case ROOMS_DEFAULT_ROOM_URI: {
                final SelectionBuilder builder = getBuilder("Rooms");
                                // Unlike query, this case has no limit of one row. An update
                                // through this URI changes every non-hidden type-8 row that passes
                                // the caller's selection.
                                builder.where("type = 8 AND hidden = 0");
                                                builder.where(selection,selectionArgs);
                int count = builder
                    .table("items")
                    .update(db,values);
                if(count > 0) getContext().getContentResolver().notifyChange(uri, null);
                return count;
            }
            
            case LIGHTS_CONTENT_URI: {
                final SelectionBuilder builder = getBuilder("Lights");
                                builder.where("type = 314 OR type = 315");
                                                builder.where(selection,selectionArgs);
                int count = builder
                    .table("items")
                    .update(db,values);
                if(count > 0) getContext().getContentResolver().notifyChange(uri, null);
                return count;
            }
            
            case LIGHTS_LIGHTS_ID: {
                final SelectionBuilder builder = getBuilder("Lights");
                                builder.where("id=?", uri.getPathSegments().get(1));
                                                builder.where(selection,selectionArgs);
                int count = builder
                    .table("items")
                    .update(db,values);
                if(count > 0) getContext().getContentResolver().notifyChange(uri, null);
                return count;
            }
            
            case LIGHTS_LOCATION_LIGHTS: {
                final SelectionBuilder builder = getBuilder("Lights");
                                // The parent id and type pair stay in one parenthesized clause
                                // with one argument, as in query.
                                builder.where("parent_id=? AND (type = 314 OR type = 315)", uri.getPathSegments().get(1));
                                                builder.where(selection,selectionArgs);
                int count = builder
                    .table("items")
                    .update(db,values);
                if(count > 0) getContext().getContentResolver().notifyChange(uri, null);
                return count;
            }
            
            case POOLS_CONTENT_URI: {
                final SelectionBuilder builder = getBuilder("Pools");
                                // Limits the update to rows with type 322.
                                builder.where("type = 322");
                                                builder.where(selection,selectionArgs);
                int count = builder
                    .table("items")
                    .update(db,values);
                if(count > 0) getContext().getContentResolver().notifyChange(uri, null);
                return count;
            }
            
            case POOLS_POOL_ID: {
                final SelectionBuilder builder = getBuilder("Pools");
                                // Filters by id only, so the row's type is not checked here.
                                builder.where("id=?", uri.getPathSegments().get(1));
                                                builder.where(selection,selectionArgs);
                int count = builder
                    .table("items")
                    .update(db,values);
                if(count > 0) getContext().getContentResolver().notifyChange(uri, null);
                return count;
            }
            
            case SETTINGS_CONTENT_URI: {
                final SelectionBuilder builder = getBuilder("Settings");
                                                // Without a caller selection, this updates every row
                                                // in settings.
                                                builder.where(selection,selectionArgs);
                int count = builder
                    .table("settings")
                    .update(db,values);
                if(count > 0) getContext().getContentResolver().notifyChange(uri, null);
                return count;
            }
            
            case SETTINGS_SETTING: {
                final SelectionBuilder builder = getBuilder("Settings");
                                // The decoded name from segment index 1 selects the row to update.
                                builder.where("name=?", uri.getPathSegments().get(1));
                                                builder.where(selection,selectionArgs);
                int count = builder
                    .table("settings")
                    .update(db,values);
                if(count > 0) getContext().getContentResolver().notifyChange(uri, null);
                return count;
            }
            
            case VISIBLEITEMS_CONTENT_URI: {
                final SelectionBuilder builder = getBuilder("VisibleItems");
                                                builder.where(selection,selectionArgs);
                int count = builder
                    .table("visible_items")
                    .update(db,values);
                if(count > 0) getContext().getContentResolver().notifyChange(uri, null);
                return count;
            }
            
            case VISIBLEITEMS_ROOM_LIST: {
                final SelectionBuilder builder = getBuilder("VisibleItems");
                                // Filters visible_items on room_id and menu_type directly, without
                                // the items join used by query. Both columns must belong to
                                // visible_items.
                                builder.where("room_id=?", uri.getPathSegments().get(2));
                                builder.where("menu_type=?", uri.getPathSegments().get(4));
                                                builder.where(selection,selectionArgs);
                int count = builder
                    .table("visible_items")
                    .update(db,values);
                if(count > 0) getContext().getContentResolver().notifyChange(uri, null);
                return count;
            }
            
            case DRIVERLOCALIZATIONURLS_CONTENT_URI: {
                final SelectionBuilder builder = getBuilder("DriverLocalizationUrls");
                                                // Without a caller selection, this updates every row
                                                // in driver_localization_urls.
                                                builder.where(selection,selectionArgs);
                int count = builder
                    .table("driver_localization_urls")
                    .update(db,values);
                if(count > 0) getContext().getContentResolver().notifyChange(uri, null);
                return count;
            }
            
            case DRIVERLOCALIZATIONURLS_DRIVER_LOCALE_URL: {
                final SelectionBuilder builder = getBuilder("DriverLocalizationUrls");
                                // The url column is matched against the decoded segment at index
                                // 1.
                                builder.where("url=?", uri.getPathSegments().get(1));
                                                builder.where(selection,selectionArgs);
                int count = builder
                    .table("driver_localization_urls")
                    .update(db,values);
                if(count > 0) getContext().getContentResolver().notifyChange(uri, null);
                return count;
            }
            
            case DRIVERLOCALIZATIONVALUES_CONTENT_URI: {
                final SelectionBuilder builder = getBuilder("DriverLocalizationValues");
                                                // Collection update on driver_localization_values,
                                                // limited only by the caller's selection.
                                                builder.where(selection,selectionArgs);
                int count = builder
                    .table("driver_localization_values")
                    .update(db,values);
                if(count > 0) getContext().getContentResolver().notifyChange(uri, null);
                return count;
            }
            
            case DRIVERLOCALIZATIONVALUES_GETTEXT: {
                final SelectionBuilder builder = getBuilder("DriverLocalizationValues");
                                // Device from index 2, locale from index 4 and key from index 6
                                // are applied to driver_localization_values alone. All three
                                // columns must exist in that table for the update to run, because
                                // the join used by query is absent here.
                                builder.where("device_id=?", uri.getPathSegments().get(2));
                                builder.where("locale_url_id=?", uri.getPathSegments().get(4));
                                builder.where("key=?", uri.getPathSegments().get(6));
                                                builder.where(selection,selectionArgs);
                int count = builder
                    .table("driver_localization_values")
                    .update(db,values);
                if(count > 0) getContext().getContentResolver().notifyChange(uri, null);
                return count;
            }
            
            case DRIVERLOCALIZATIONLOCALES_CONTENT_URI: {
                final SelectionBuilder builder = getBuilder("DriverLocalizationLocales");
                                                // Without a caller selection, this updates every row
                                                // in driver_locale.
                                                builder.where(selection,selectionArgs);
                int count = builder
                    .table("driver_locale")
                    .update(db,values);
                if(count > 0) getContext().getContentResolver().notifyChange(uri, null);
                return count;
            }
            
            case DRIVERLOCALIZATIONLOCALES_DRIVER_LOCALE: {
                final SelectionBuilder builder = getBuilder("DriverLocalizationLocales");
                                // Device from index 2 and locale_url_id from index 4 both must
                                // match.
                                builder.where("device_id=?", uri.getPathSegments().get(2));
                                builder.where("locale_url_id=?", uri.getPathSegments().get(4));
                                                builder.where(selection,selectionArgs);
                int count = builder
                    .table("driver_locale")
                    .update(db,values);
                if(count > 0) getContext().getContentResolver().notifyChange(uri, null);
                return count;
            }

            // Unregistered URIs throw before any row is touched.
            default: {
                throw new IllegalArgumentException("Unknown URI " + uri);
            }
        }
    }

    /**
     * Deletes the rows that satisfy the path clauses and the caller's selection, using the same
     * clause sets as update on the same single tables. The notification is sent whatever the
     * count, even when nothing was removed. With no caller selection, a collection URI deletes its
     * whole filtered set: ITEMS_CONTENT_URI, for example, empties items, and SITES_CONTENT_URI
     * removes every type-2 row.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = database.getWritableDatabase();
        switch (MATCHER.match(uri)) {
            case ITEMS_CONTENT_URI: {
                final SelectionBuilder builder = getBuilder("Items");
                                                // An empty caller selection leaves the delete
                                                // unrestricted on items.
                                                builder.where(selection,selectionArgs);
                int count = builder
                    .table("items")
                    .delete(db);
                // Sent even when count is 0, so watching cursors reload after every delete call.
                getContext().getContentResolver().notifyChange(uri, null);
                return count;
            }
            
            case ITEMS_ITEM_ID: {
                final SelectionBuilder builder = getBuilder("Items");
                                // Segment index 1 is the id. Together with the caller's clause,
                                // this removes at most the rows carrying that id.
                                builder.where("id=?", uri.getPathSegments().get(1));
                                                builder.where(selection,selectionArgs);
                int count = builder
                    .table("items")
                    .delete(db);
                getContext().getContentResolver().notifyChange(uri, null);
                return count;
            }
            
            case ITEMS_TYPE_ITEMS: {
                final SelectionBuilder builder = getBuilder("Items");
                                // Removes every item whose type equals segment index 2. For
                                // example, "items/type/7" deletes all type-7 rows.
                                builder.where("type=?", uri.getPathSegments().get(2));
                                                builder.where(selection,selectionArgs);
                int count = builder
                    .table("items")
                    .delete(db);
                getContext().getContentResolver().notifyChange(uri, null);
                return count;
            }
            
            case ITEMS_PARENT_ITEMS: {
                final SelectionBuilder builder = getBuilder("Items");
                                // Removes the direct children of the parent id at segment index 1.
                                // Deeper descendants are not touched by this clause.
                                builder.where("parent_id=?", uri.getPathSegments().get(1));
                                                builder.where(selection,selectionArgs);
                int count = builder
                    .table("items")
                    .delete(db);
                getContext().getContentResolver().notifyChange(uri, null);
                return count;
            }
            
            case LOCATIONS_CONTENT_URI: {
                final SelectionBuilder builder = getBuilder("Locations");
                                // Deletes only rows matching the fixed location type clause, as
                                // limited further by the caller.
                                builder.where("type = 2 OR type = 3 OR type = 4 OR type = 8 AND hidden = 0 ");
                                                builder.where(selection,selectionArgs);
                int count = builder
                    .table("items")
                    .delete(db);
                getContext().getContentResolver().notifyChange(uri, null);
                return count;
            }
            
            case LOCATIONS_LOCATIONS: {
                final SelectionBuilder builder = getBuilder("Locations");
                                // The parent clause from segment index 1 and the type clause are
                                // both required for a row to be deleted.
                                builder.where("parent_id=?", uri.getPathSegments().get(1));
                                builder.where("type = 2 OR type = 3 OR type = 4 OR type = 8 AND hidden = 0 ");
                                                builder.where(selection,selectionArgs);
                int count = builder
                    .table("items")
                    .delete(db);
                getContext().getContentResolver().notifyChange(uri, null);
                return count;
            }
            
            case LOCATIONS_LOCATION_ID: {
                final SelectionBuilder builder = getBuilder("Locations");
                                builder.where("id=?", uri.getPathSegments().get(1));
                                                builder.where(selection,selectionArgs);
                int count = builder
                    .table("items")
                    .delete(db);
                getContext().getContentResolver().notifyChange(uri, null);
                return count;
            }
            
            case LOCATIONS_CONTENT_URI_BUILDINGS: {
                final SelectionBuilder builder = getBuilder("Locations");
                                // Deletes non-hidden type-3 rows only.
                                builder.where("type = 3 AND hidden = 0");
                                                builder.where(selection,selectionArgs);
                int count = builder
                    .table("items")
                    .delete(db);
                getContext().getContentResolver().notifyChange(uri, null);
                return count;
            }
            
            case SITES_CONTENT_URI: {
                final SelectionBuilder builder = getBuilder("Sites");
                                // Without a caller selection, every type-2 row is deleted, hidden
                                // or not.
                                builder.where("type = 2");
                                                builder.where(selection,selectionArgs);
                int count = builder
                    .table("items")
                    .delete(db);
                getContext().getContentResolver().notifyChange(uri, null);
                return count;
            }
            
            case ROOMS_CONTENT_URI: {
                final SelectionBuilder builder = getBuilder("Rooms");
                                // Deletes non-hidden type-8 rows that pass the caller's selection.
                                builder.where("type = 8 AND hidden = 0");
                                                builder.where(selection,selectionArgs);
                int count = builder
                    .table("items")
                    .delete(db);
                getContext().getContentResolver().notifyChange(uri, null);
                return count;
            }
            
            case ROOMS_ROOM_ID: {
                final SelectionBuilder builder = getBuilder("Rooms");
                                builder.where("id=?", uri.getPathSegments().get(1));
                                                builder.where(selection,selectionArgs);
                int count = builder
                    .table("items")
                    .delete(db);
                getContext().getContentResolver().notifyChange(uri, null);
                return count;
            }
            
            case ROOMS_ROOMS_IN_BUILDING: {
                final SelectionBuilder builder = getBuilder("Rooms");
                                // Building number from segment index 2, combined with the room
                                // type and hidden clauses.
                                builder.where("building_id=?", uri.getPathSegments().get(2));
                                builder.where("type = 8 AND hidden = 0");
                                                builder.where(selection,selectionArgs);
                int count = builder
                    .table("items")
                    .delete(db);
                getContext().getContentResolver().notifyChange(uri, null);
                return count;
            }
            
            case ROOMS_DEFAULT_ROOM_URI: {
                final SelectionBuilder builder = getBuilder("Rooms");
                                // No row limit applies here, so this removes every non-hidden
                                // type-8 row that passes the caller's selection, not just the
                                // single row query would return.
                                builder.where("type = 8 AND hidden = 0");
                                                builder.where(selection,selectionArgs);
                int count = builder
                    .table("items")
                    .delete(db);
                getContext().getContentResolver().notifyChange(uri, null);
                return count;
            }
            
            case LIGHTS_CONTENT_URI: {
                final SelectionBuilder builder = getBuilder("Lights");
                                // Deletes rows of either light type code, with no hidden filter.
                                builder.where("type = 314 OR type = 315");
                                                builder.where(selection,selectionArgs);
                int count = builder
                    .table("items")
                    .delete(db);
                getContext().getContentResolver().notifyChange(uri, null);
                return count;
            }
            
            case LIGHTS_LIGHTS_ID: {
                final SelectionBuilder builder = getBuilder("Lights");
                                // Id from segment index 1. The row is deleted whatever its type.
                                builder.where("id=?", uri.getPathSegments().get(1));
                                                builder.where(selection,selectionArgs);
                int count = builder
                    .table("items")
                    .delete(db);
                getContext().getContentResolver().notifyChange(uri, null);
                return count;
            }
            
            case LIGHTS_LOCATION_LIGHTS: {
                final SelectionBuilder builder = getBuilder("Lights");
                                // Only children of the location at segment index 1 that have a
                                // light type are removed.
                                builder.where("parent_id=? AND (type = 314 OR type = 315)", uri.getPathSegments().get(1));
                                                builder.where(selection,selectionArgs);
                int count = builder
                    .table("items")
                    .delete(db);
                getContext().getContentResolver().notifyChange(uri, null);
                return count;
            }
            
            case POOLS_CONTENT_URI: {
                final SelectionBuilder builder = getBuilder("Pools");
                                // Deletes rows with type 322.
                                builder.where("type = 322");
                                                builder.where(selection,selectionArgs);
                int count = builder
                    .table("items")
                    .delete(db);
                getContext().getContentResolver().notifyChange(uri, null);
                return count;
            }
            
            case POOLS_POOL_ID: {
                final SelectionBuilder builder = getBuilder("Pools");
                                builder.where("id=?", uri.getPathSegments().get(1));
                                                builder.where(selection,selectionArgs);
                int count = builder
                    .table("items")
                    .delete(db);
                getContext().getContentResolver().notifyChange(uri, null);
                return count;
            }
            
            case SETTINGS_CONTENT_URI: {
                final SelectionBuilder builder = getBuilder("Settings");
                                                // Without a caller selection, every row in settings
                                                // is deleted.
                                                builder.where(selection,selectionArgs);
                int count = builder
                    .table("settings")
                    .delete(db);
                getContext().getContentResolver().notifyChange(uri, null);
                return count;
            }
            
            case SETTINGS_SETTING: {
                final SelectionBuilder builder = getBuilder("Settings");
                                // Removes the settings row whose name equals the decoded segment
                                // at index 1.
                                builder.where("name=?", uri.getPathSegments().get(1));
                                                builder.where(selection,selectionArgs);
                int count = builder
                    .table("settings")
                    .delete(db);
                getContext().getContentResolver().notifyChange(uri, null);
                return count;
            }
            
            case VISIBLEITEMS_CONTENT_URI: {
                final SelectionBuilder builder = getBuilder("VisibleItems");
                                                // Without a caller selection, every row in
                                                // visible_items is deleted.
                                                builder.where(selection,selectionArgs);
                int count = builder
                    .table("visible_items")
                    .delete(db);
                getContext().getContentResolver().notifyChange(uri, null);
                return count;
            }
            
            case VISIBLEITEMS_ROOM_LIST: {
                final SelectionBuilder builder = getBuilder("VisibleItems");
                                // Deletes visible_items rows for the room at index 2 and the menu
                                // type at index 4, on that table alone.
                                builder.where("room_id=?", uri.getPathSegments().get(2));
                                builder.where("menu_type=?", uri.getPathSegments().get(4));
                                                builder.where(selection,selectionArgs);
                int count = builder
                    .table("visible_items")
                    .delete(db);
                getContext().getContentResolver().notifyChange(uri, null);
                return count;
            }
            
            case DRIVERLOCALIZATIONURLS_CONTENT_URI: {
                final SelectionBuilder builder = getBuilder("DriverLocalizationUrls");
                                                // Without a caller selection, every row in
                                                // driver_localization_urls is deleted.
                                                builder.where(selection,selectionArgs);
                int count = builder
                    .table("driver_localization_urls")
                    .delete(db);
                getContext().getContentResolver().notifyChange(uri, null);
                return count;
            }
            
            case DRIVERLOCALIZATIONURLS_DRIVER_LOCALE_URL: {
                final SelectionBuilder builder = getBuilder("DriverLocalizationUrls");
                                // Removes rows whose url equals the decoded segment at index 1.
                                builder.where("url=?", uri.getPathSegments().get(1));
                                                builder.where(selection,selectionArgs);
                int count = builder
                    .table("driver_localization_urls")
                    .delete(db);
                getContext().getContentResolver().notifyChange(uri, null);
                return count;
            }
            
            case DRIVERLOCALIZATIONVALUES_CONTENT_URI: {
                final SelectionBuilder builder = getBuilder("DriverLocalizationValues");
                                                // Without a caller selection, every row in
                                                // driver_localization_values is deleted.
                                                builder.where(selection,selectionArgs);
                int count = builder
                    .table("driver_localization_values")
                    .delete(db);
                getContext().getContentResolver().notifyChange(uri, null);
                return count;
            }
            
            case DRIVERLOCALIZATIONVALUES_GETTEXT: {
                final SelectionBuilder builder = getBuilder("DriverLocalizationValues");
                                // Device, locale and key filters are applied directly to
                                // driver_localization_values, so those columns must exist there
                                // for the delete to run.
                                builder.where("device_id=?", uri.getPathSegments().get(2));
                                builder.where("locale_url_id=?", uri.getPathSegments().get(4));
                                builder.where("key=?", uri.getPathSegments().get(6));
                                                builder.where(selection,selectionArgs);
                int count = builder
                    .table("driver_localization_values")
                    .delete(db);
                getContext().getContentResolver().notifyChange(uri, null);
                return count;
            }
            
            case DRIVERLOCALIZATIONLOCALES_CONTENT_URI: {
                final SelectionBuilder builder = getBuilder("DriverLocalizationLocales");
                                                // Without a caller selection, every row in
                                                // driver_locale is deleted.
                                                builder.where(selection,selectionArgs);
                int count = builder
                    .table("driver_locale")
                    .delete(db);
                getContext().getContentResolver().notifyChange(uri, null);
                return count;
            }
            
            case DRIVERLOCALIZATIONLOCALES_DRIVER_LOCALE: {
                final SelectionBuilder builder = getBuilder("DriverLocalizationLocales");
                                // Deletes the driver_locale rows matching both the device at index
                                // 2 and the locale at index 4.
                                builder.where("device_id=?", uri.getPathSegments().get(2));
                                builder.where("locale_url_id=?", uri.getPathSegments().get(4));
                                                builder.where(selection,selectionArgs);
                int count = builder
                    .table("driver_locale")
                    .delete(db);
                getContext().getContentResolver().notifyChange(uri, null);
                return count;
            }

            // Unregistered URIs throw here, and no notification is sent.
            default: {
                throw new IllegalArgumentException("Unknown URI " + uri);
            }
        }
    }
}
