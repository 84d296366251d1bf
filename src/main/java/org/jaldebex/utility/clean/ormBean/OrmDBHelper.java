/*
 * Keeps one shared SQLite helper for the tab_ggcl table and counts its users. Each getHelper call
 * adds a use and each close removes one. The database closes only when the count reaches 0, which
 * also clears the singleton and the cached DAO, so the next getHelper builds a fresh helper.
 * forceRelease closes at once whatever the count. Any version change drops the table and builds it
 * again, losing stored rows.
 */
package org.jaldebex.utility.clean.ormBean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.evlavio.booster.myapp.clean.R;
import com.evlavio.booster.myapp.clean.StringCipher;
import com.evlavio.booster.myapp.clean.main.CleanerApplication;

import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicInteger;

public class OrmDBHelper extends OrmLiteSqliteOpenHelper {
    private static final String TAG = StringCipher.decrypt("");
    private static final String DATABASE_NAME = StringCipher.decrypt("");

    /**
     * Raising this value triggers onUpgrade, which drops and recreates the table.
     */
    private static final int DATABASE_VERSION = 4;

    /**
     * Number of open users of the shared helper; close compares it against 0.
     */
    private static final AtomicInteger usageCounter = new AtomicInteger(0);
    private static OrmDBHelper helper = null;


    private DaoGgcl daoGgcl;

    private OrmDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION, R.raw.ormlite_config);
    }

    /**
     * Get the helper, possibly constructing it if necessary. For each call to this method, there should be 1 and only 1
     * call to {@link #close()}.
     */
    public static OrmDBHelper getHelper()
    {
        return getHelper(CleanerApplication.appContext);
    }

    /**
     * Synchronized so two threads cannot both see null and build two helpers. The context is used
     * only when the helper is created; later calls ignore it.
     */
    public static synchronized OrmDBHelper getHelper(Context context)
    {
        if (helper == null)
        {
            helper = new OrmDBHelper(context);
        }
        usageCounter.incrementAndGet();
        return helper;
    }

    /**
     * Drops one use, just like close(); the database closes only if this was the last use.
     */
    public static synchronized void release() {
        if(helper != null){
            helper.close();
        }
    }

    public static synchronized void forceRelease() {
        if(helper != null){
            // Makes the following close() release the database regardless of other users
            usageCounter.set(1);
            helper.close();
        }
    }

    @Override
    public void close() {
        // For example, three getHelper calls followed by three closes give counts 2, 1, 0; only
        // the third close ends the database and clears the singleton.
        if (usageCounter.decrementAndGet() == 0)
        {
            super.close();
            daoGgcl = null;
            helper = null;
        }
    }

    /**
     * Created on the first call and kept until the final close. It returns null if getDao throws,
     * and the next call tries again.
     */
    public DaoGgcl getGgclDao() {
        if(null == daoGgcl){
            try {
                daoGgcl = getDao(TabGgcl.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return daoGgcl;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, TabGgcl.class);
        } catch (SQLException e){}
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try{
            // The drop ignores errors, so a missing table does not block recreation; any exception
            // here is swallowed.
            TableUtils.dropTable(this.connectionSource, TabGgcl.class, true);
            onCreate(database, connectionSource);
        } catch (Exception e) {
        }
    }
}
