/*
 * Opens SQLite databases that ship as assets by copying each asset into a directory under the
 * app's files directory and opening the copy. Each open first runs migrateOldDb, which moves a
 * file from its old location when a newer file is absent. dbDirPath is static and is set by the
 * constructor, so an instance must be created before openDatabase, and each new instance
 * overwrites the path. getDbDirPath formats that path with the package name.
 */
package com.evlavio.booster.myapp.clean.inside.junk.cleaning;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evlavio.booster.myapp.clean.StringCipher;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class IgnoreDatabaseHelper
{
	private static IgnoreDatabaseHelper instance = null;
	private static String templateName = StringCipher.decrypt("");
	private static String dbDirPath = "";
	/**
	 * Holds each opened database under its asset name.
	 */
	private Map openDatabases = new HashMap();
	private Context context = null;
	
	public IgnoreDatabaseHelper(Context context)
	{
    	this.context = context;
    	File filesDir = context.getFilesDir();
    	filesDir.getAbsolutePath();
    	dbDirPath = filesDir.getAbsolutePath().toString() + StringCipher.decrypt("");
	}
	
	// copies an asset file to the given path; false if anything fails
	private boolean copyAsset(String assetName, String targetPath) {
    	boolean bool = false;
    	
    	InputStream localInputStream = null;
    	FileOutputStream localFileOutputStream = null;
    	try {
    		localInputStream = this.context.getAssets().open(assetName);
    		try {
    			// If the output cannot be opened, the input is closed and false is returned.
    			localFileOutputStream = new FileOutputStream(targetPath);
    		} catch (Exception localException) {
    			localException.printStackTrace();
    			try {
    				localInputStream.close();
    			} catch (Exception localException1) {
    				localException1.printStackTrace();
    			}
    			return bool;
    		}
    		try {
    			byte[] arrayOfByte = new byte[1024];
    			int i;
    			// Copies in 1024-byte chunks until read reports no more bytes.
    			while((i=localInputStream.read(arrayOfByte))>0) {
    				localFileOutputStream.write(arrayOfByte,0,i);
    			}
    			try {
    				localInputStream.close();
    			} catch (Exception localException) {
    				localException.printStackTrace();
    			}
    			localFileOutputStream.close();
    			bool = true;
    		} catch (Exception localException) {
    			localInputStream.close();
    			localFileOutputStream.close();
    		}
    	} catch (Throwable localThrowable) {
    		// failures are reported through the return value
    	}
    	return bool;
    }
	
	private String getDbDirPath(){
		return String.format(dbDirPath, this.context.getApplicationInfo().packageName);
	}
	
	/**
	 * Returns null when there is no context, when the directory cannot be created, or when the
	 * copy fails. The copy runs on every call, replacing any earlier file at that path.
	 */
	public final SQLiteDatabase openDatabase(String dbName)
	{
		SQLiteDatabase db = null;
	    if (this.context != null) {
	    	migrateOldDb();
	    	
	    	String dirPath = getDbDirPath();
	    	String dbPath = getDbDirPath() + StringCipher.decrypt("") + dbName;
	    	File f = new File(dbPath);
	    	File dir = new File(dirPath);
	    	if((dir.exists() || dir.mkdirs()) && copyAsset(dbName, dbPath)) {
	    		// NO_LOCALIZED_COLLATORS opens the file read-write without setting up locale
	    		// collators.
	    		db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	    		if(db!=null) {
	    			openDatabases.put(dbName, db);
	    		}
	    	}
	    }
	    
	    return db;
	}
	
	/**
	 * Returns at once if the file named by newFile exists or the old file is missing. Otherwise it
	 * copies the old file to targetPath in 1444-byte chunks and deletes it, printing I/O errors
	 * rather than throwing.
	 */
	public final void migrateOldDb() {
		String targetPath = this.context.getFilesDir().getPath() + StringCipher.decrypt("") + this.context.getPackageName() + StringCipher.decrypt("");
		File newFile = new File(StringCipher.decrypt(""));
		File oldFile = new File(dbDirPath + StringCipher.decrypt(""));
		if((newFile.exists() ||  !oldFile.exists()))
			return;
			try {
				InputStream in = new FileInputStream(oldFile.getAbsolutePath());
				FileOutputStream out = new FileOutputStream(targetPath);
				byte[] buffer = new byte[1444];
				while(true) {
					int i = in.read(buffer);
					if(i==-1) {
						break;
					}
					out.write(buffer,0,i);
				}
				in.close();
				oldFile.delete();
				out.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		
	}

}
