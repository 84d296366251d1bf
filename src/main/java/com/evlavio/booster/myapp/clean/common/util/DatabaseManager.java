/*
 * Process-wide registry of open SQLite databases, keyed by name. getInstance builds one manager on
 * first use, and its constructor opens a single decrypted database name at version 1. openDatabase
 * opens an existing file directly and a new one through the helper's create path. It stores only
 * successful results, which getDatabase returns.
 */
package com.evlavio.booster.myapp.clean.common.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evlavio.booster.myapp.clean.StringCipher;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DatabaseManager {
    public static String dbPath = "";
    private static String dbFileName = StringCipher.decrypt("");
    private static DatabaseManager instance = null;
    private Context context = null;
    private Map databases = new HashMap();

    public DatabaseManager(Context context2) {
        this.context = context2;
        openDatabase(this.context, StringCipher.decrypt(""), 1);
    }

    /**
     * The synchronized modifier and the inner block both lock DatabaseManager.class. Only the
     * first call's Context is kept.
     */
    public static synchronized DatabaseManager getInstance(Context context2) {
        DatabaseManager databaseManager;
        synchronized (DatabaseManager.class) {
            if (instance == null) {
                instance = new DatabaseManager(context2);
            }
            databaseManager = instance;
        }
        return databaseManager;
    }

    public final SQLiteDatabase getDatabase(String str) {
        // Returns null for a name never opened or one whose open failed.
        return this.databases.get(str) != null ? (SQLiteDatabase) this.databases.get(str) : null;
    }

    public final void openDatabase(Context context2, String str, int i) {
        SQLiteDatabase sQLiteDatabase;
        // The helper must be built first, because its constructor sets dbPath, which the existence
        // check below needs.
        DatabaseHelper databaseHelper = new DatabaseHelper(this, context2, str, i);
        SQLiteDatabase sQLiteDatabase2 = null;
        try {
            // An existing file skips onCreate and onUpgrade entirely. Only a missing one goes
            // through getWritableDatabase, which creates it and runs onCreate.
            if (new File(dbPath + str).exists()) {
                sQLiteDatabase2 = databaseHelper.openDatabaseFile(str);
                sQLiteDatabase = sQLiteDatabase2;
            } else {
                sQLiteDatabase = databaseHelper.getWritableDatabase();
            }
        } catch (Exception e) {
            // Any exception leaves the name unregistered instead of propagating.
            sQLiteDatabase = sQLiteDatabase2;
        }
        if (sQLiteDatabase != null) {
            // Opening the same name again replaces the earlier map entry.
            this.databases.put(str, sQLiteDatabase);
        }
    }
}
