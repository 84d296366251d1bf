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
	private Map openDatabases = new HashMap();
	private Context context = null;
	
	public IgnoreDatabaseHelper(Context paramContext)
	{
    	this.context = paramContext;
    	File localFile = paramContext.getFilesDir();
    	localFile.getAbsolutePath();
    	dbDirPath = localFile.getAbsolutePath().toString() + StringCipher.decrypt("");
	}
	
	// copies an asset file to the given path; false if anything fails
	private boolean copyAsset(String paramString1, String paramString2) {
    	boolean bool = false;
    	
    	InputStream localInputStream = null;
    	FileOutputStream localFileOutputStream = null;
    	try {
    		localInputStream = this.context.getAssets().open(paramString1);
    		try {
    			localFileOutputStream = new FileOutputStream(paramString2);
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
	
	public final SQLiteDatabase openDatabase(String dbName)
	{
		SQLiteDatabase db = null;
	    if (this.context != null) {
	    	migrateOldDb();
	    	
	    	String str1 = getDbDirPath();
	    	String str2 = getDbDirPath() + StringCipher.decrypt("") + dbName;
	    	File f = new File(str2);
	    	File localFile = new File(str1);
	    	if((localFile.exists() || localFile.mkdirs()) && copyAsset(dbName, str2)) {
	    		db = SQLiteDatabase.openDatabase(str2, null, 16);
	    		if(db!=null) {
	    			openDatabases.put(dbName, db);
	    		}
	    	}
	    }
	    
	    return db;
	}
	
	public final void migrateOldDb() {
		Object localObject1 = this.context.getFilesDir().getPath() + StringCipher.decrypt("") + this.context.getPackageName() + StringCipher.decrypt("");
		File localFile1 = new File(StringCipher.decrypt(""));
		File localFile2 = new File(dbDirPath + StringCipher.decrypt(""));
		if((localFile1.exists() ||  !localFile2.exists()))
			return;
			try {
				InputStream localObject2 = new FileInputStream(localFile2.getAbsolutePath());
				FileOutputStream localObject3 = new FileOutputStream((String) localObject1);
				byte[] arrayOfByte = new byte[1444];
				while(true) {
					int i = localObject2.read(arrayOfByte);
					if(i==-1) {
						break;
					}
					localObject3.write(arrayOfByte,0,i);
				}
				localObject2.close();
				localFile2.delete();
				localObject3.close();
			} catch (FileNotFoundException localObject2) {
				localObject2.printStackTrace();
			} catch (IOException localException1) {
				localException1.printStackTrace();
			}
		
	}

}
