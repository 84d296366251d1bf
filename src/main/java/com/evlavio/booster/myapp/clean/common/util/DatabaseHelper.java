/*
 * SQLiteOpenHelper for the manager's databases. Building one also stores the app's data directory
 * plus a decrypted suffix in DatabaseManager.dbPath, which DatabaseManager reads to test whether a
 * file exists. onCreate runs two decrypted SQL statements on a new database, and onUpgrade runs
 * three.
 */
package com.evlavio.booster.myapp.clean.common.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evlavio.booster.myapp.clean.StringCipher;

public class DatabaseHelper extends SQLiteOpenHelper {
    public DatabaseManager manager;
    public int version;

    public DatabaseHelper(DatabaseManager databaseManager, Context context, String name, int version) {
        super(context, name, null, version);
        this.manager = databaseManager;
        this.version = -1;
        // dbPath is static and every new helper overwrites it, so it must be set before
        // DatabaseManager checks for the file.
        DatabaseManager.dbPath = context.getApplicationInfo().dataDir + StringCipher.decrypt("");
    }

    public final synchronized SQLiteDatabase openDatabaseFile(String name) {
        // Flags 0 mean open read-write without creating the file. This skips onCreate and
        // onUpgrade.
        return SQLiteDatabase.openDatabase(DatabaseManager.dbPath + name, null, 0);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(StringCipher.decrypt(""));
        db.execSQL(StringCipher.decrypt(""));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(StringCipher.decrypt(""));
        db.execSQL(StringCipher.decrypt(""));
        db.execSQL(StringCipher.decrypt(""));
    }
}
