// Stand-in for the device's settings provider (authority com.galdetix.android.c4settings), the content provider C4Settings reads and writes: c4global settings, c4proxy rows and c4uicomponent configs.
package com.galdetix.standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteConstraintException;
import android.net.Uri;

import com.galdetix.android.c4settings.api.C4Settings;
import com.galdetix.android.c4settings.api.UiComponentConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the rows in memory, a table a path, at the URIs C4Settings uses: {@code c4global} and
 * {@code c4global/<name>}; {@code c4proxy}; {@code c4uicomponent}, {@code c4uicomponent/<type><id>} and
 * {@code c4uicomponent/<type>/<id>/<property>/<value>}, whose update sets a property the component's config has,
 * as the type it has there. An insert that repeats a setting's name or a component's type and id throws
 * SQLiteConstraintException, on which C4Settings updates instead. C4Settings passes no selections.
 */
public class C4SettingsStandIn extends ContentProvider {
    private static final int GLOBAL_ALL = 0;
    private static final int GLOBAL = 1;
    private static final int PROXY_ALL = 2;
    private static final int COMPONENT_ALL = 3;
    private static final int COMPONENT = 4;
    private static final int COMPONENT_PROPERTY = 5;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        MATCHER.addURI(C4Settings.CONTENT_AUTHORITY, "c4global", GLOBAL_ALL);
        MATCHER.addURI(C4Settings.CONTENT_AUTHORITY, "c4global/*", GLOBAL);
        MATCHER.addURI(C4Settings.CONTENT_AUTHORITY, "c4proxy", PROXY_ALL);
        MATCHER.addURI(C4Settings.CONTENT_AUTHORITY, "c4uicomponent", COMPONENT_ALL);
        MATCHER.addURI(C4Settings.CONTENT_AUTHORITY, "c4uicomponent/*", COMPONENT);
        MATCHER.addURI(C4Settings.CONTENT_AUTHORITY, "c4uicomponent/*/*/*/*", COMPONENT_PROPERTY);
    }

    private static final Map<String, String[]> COLUMNS = new HashMap<>();
    static {
        COLUMNS.put("c4global", new String[] {"NAME", "VALUE"});
        // C4Settings reads proxies and components by column position, the row id first
        COLUMNS.put("c4proxy", new String[] {"_id", "PROXY_NAME", "PROXY_TYPE", "PROXY_ID"});
        COLUMNS.put("c4uicomponent",
                new String[] {"_id", "COMPONENT_TYPE", "COMPONENT_ID", "COMPONENT_TYPE_AND_ID", "CONFIG_JSON"});
    }

    private final Map<String, List<ContentValues>> tables = new HashMap<>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        for (String table : COLUMNS.keySet()) {
            tables.put(table, new ArrayList<ContentValues>());
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = MATCHER.match(uri);
        String[] columns = projection != null ? projection : COLUMNS.get(table(match, uri));
        MatrixCursor cursor = new MatrixCursor(columns);
        for (ContentValues row : rows(match, uri)) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = table(MATCHER.match(uri), uri);
        String key = key(table);
        if (key != null && !rows(table, key, values.getAsString(key)).isEmpty()) {
            throw new SQLiteConstraintException("UNIQUE constraint failed: " + table + "." + key);
        }
        ContentValues row = new ContentValues(values);
        row.put("_id", nextId);
        tables.get(table).add(row);
        return ContentUris.withAppendedId(uri, nextId++);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int match = MATCHER.match(uri);
        if (match == COMPONENT_PROPERTY) {
            return setProperty(uri.getPathSegments());
        }
        List<ContentValues> rows = rows(match, uri);
        for (ContentValues row : rows) {
            row.putAll(values);
        }
        return rows.size();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = MATCHER.match(uri);
        List<ContentValues> rows = rows(match, uri);
        tables.get(table(match, uri)).removeAll(rows);
        return rows.size();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private int setProperty(List<String> segments) {
        String property = segments.get(3);
        List<ContentValues> rows = rows("c4uicomponent", "COMPONENT_TYPE_AND_ID", segments.get(1) + segments.get(2));
        if (rows.isEmpty()) {
            return 0;
        }
        UiComponentConfig config = UiComponentConfig.fromJsonString(rows.get(0).getAsString("CONFIG_JSON"));
        if (!config.hasProperty(property)) {
            return 0;
        }
        try {
            config.putProperty(property, typed(config.getPropertyDataType(property), segments.get(4)));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        rows.get(0).put("CONFIG_JSON", config.toJsonString());
        return 1;
    }

    private static Object typed(String type, String value) throws JSONException {
        switch (type) {
            case "boolean":
                return Boolean.valueOf(value);
            case "integer":
                return Integer.valueOf(value);
            case "double":
                return Double.valueOf(value);
            case "json":
                return new JSONObject(value);
            default:
                return value;
        }
    }

    /** The rows the URI names: all of its table, or the one whose name (or type and id) ends the URI. */
    private List<ContentValues> rows(int match, Uri uri) {
        String table = table(match, uri);
        if (match == GLOBAL || match == COMPONENT) {
            return rows(table, key(table), uri.getLastPathSegment());
        }
        return new ArrayList<>(tables.get(table));
    }

    private List<ContentValues> rows(String table, String column, String value) {
        List<ContentValues> rows = new ArrayList<>();
        for (ContentValues row : tables.get(table)) {
            if (value.equals(row.getAsString(column))) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static String key(String table) {
        return table.equals("c4global") ? "NAME" : table.equals("c4uicomponent") ? "COMPONENT_TYPE_AND_ID" : null;
    }

    private static String table(int match, Uri uri) {
        switch (match) {
            case GLOBAL_ALL:
            case GLOBAL:
                return "c4global";
            case PROXY_ALL:
                return "c4proxy";
            case COMPONENT_ALL:
            case COMPONENT:
                return "c4uicomponent";
            default:
                throw new IllegalArgumentException("Unsupported Uri: " + uri);
        }
    }
}
