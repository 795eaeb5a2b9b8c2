// Stand-in for New Relic's Android agent (instrumentation.SQLiteInstrumentation): runs the SQLiteDatabase call it wraps.
package com.newrelic.agent.android.instrumentation;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public final class SQLiteInstrumentation {

    private SQLiteInstrumentation() {
    }

    public static long insertOrThrow(SQLiteDatabase database, String table, String nullColumnHack, ContentValues values) {
        return database.insertOrThrow(table, nullColumnHack, values);
    }
}
