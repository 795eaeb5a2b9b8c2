/*
 * Serves as a content provider whose base class's database is swapped by reflection for a
 * per-system database file. It starts on the default database. The first query, insert, bulk
 * insert, batch, update or delete injects settings, opens the selected system's database and
 * subscribes to system changes, so later switches follow automatically.
 */
package com.galdetix.core.provider;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;

import com.galdetix.app.C4Application;
import com.galdetix.core.provider.generated.BaseC4Provider;
import com.galdetix.core.settings.C4Settings;
import com.galdetix.core.system.System;
import com.galdetix.log.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;

import javax.inject.Inject;

public class C4Provider extends BaseC4Provider {
	
    public static final String DEFAULT_PROJECT_DB = "default_project.db";
    /**
     * A system's database name is its controller name plus this suffix, so a controller named hub
     * uses hub_project.db.
     */
    public static final String PROJECT_DB_SUFFIX = "_project.db";
    private static final String TAG = C4Provider.class.getSimpleName();

	@Inject
	C4Settings c4Settings;
	
	@Override
	public boolean onCreate() {
        // Settings are not injected yet here, so the default database serves until initialize
        // first runs.
        setNewDatabase(DEFAULT_PROJECT_DB);
        return true;
	}
	
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		initialize();
		return super.query(uri, projection, selection, selectionArgs, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		initialize();
		return super.insert(uri, values);
	}
	
	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		initialize();
		return super.bulkInsert(uri, values);
	}
	
	@Override
	public ContentProviderResult[] applyBatch(
			ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {
		initialize();
		return super.applyBatch(operations);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		initialize();
		return super.update(uri, values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		initialize();
		return super.delete(uri, selection, selectionArgs);
	}
	
	/**
	 * Synchronized and guarded by the still-null injected field, so injection and the system
	 * subscription happen once even when first calls race.
	 */
	private synchronized void initialize() {
		if (c4Settings == null) {
			C4Application.from(getContext()).getApplicationComponent().injects(this);
			System system = c4Settings.getSelectedSystem();
			// With no selected system the default database stays in place.
			if (system != null) {
				setNewDatabase(system);
			}
			C4Application.from(getContext())
					.systemObservable()
					.subscribe(this::setNewDatabase, e -> Log.error(TAG, "Error while listening for new System.", e));
		}
	}

    private void setNewDatabase(System system) {
        setNewDatabase(system.controllerName + PROJECT_DB_SUFFIX);
    }

    protected void setNewDatabase(String dbName) {
        try {
            // The database lives in a field named database declared on BaseC4Provider and is
            // reached by reflection; access is turned off again afterwards, and a missing or
            // inaccessible field becomes an IllegalStateException.
            final Field databaseField = BaseC4Provider.class.getDeclaredField("database");
            databaseField.setAccessible(true);
            databaseField.set(this, C4ProviderDatabase.getInstance(getContext(), dbName));
            databaseField.setAccessible(false);
        } catch (IllegalAccessException | NoSuchFieldException ex) {
            throw new IllegalStateException("Could not access 'database' field", ex);
        }
    }
	
}
