package com.evlavio.booster.myapp.clean.common.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evlavio.booster.myapp.clean.StringCipher;

public class DatabaseHelper extends SQLiteOpenHelper {
    public DatabaseManager manager;
    public int version;

    public DatabaseHelper(DatabaseManager databaseManager, Context context, String str, int i) {
        super(context, str, null, i);
        this.manager = databaseManager;
        this.version = -1;
        DatabaseManager.dbPath = context.getApplicationInfo().dataDir + StringCipher.decrypt("");
    }

    public final synchronized SQLiteDatabase openDatabaseFile(String str) {
        return SQLiteDatabase.openDatabase(DatabaseManager.dbPath + str, null, 0);
    }

    @Override
    public void onCreate(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL(StringCipher.decrypt(""));
        sQLiteDatabase.execSQL(StringCipher.decrypt(""));
    }

    @Override
    public void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
        sQLiteDatabase.execSQL(StringCipher.decrypt(""));
        sQLiteDatabase.execSQL(StringCipher.decrypt(""));
        sQLiteDatabase.execSQL(StringCipher.decrypt(""));
    }
}
