/*
 * Keeps the package ignore and allow lists used by junk cleaning in a SQLite table plus in-memory
 * sets, and answers scan requests over EventBus. getInstance stores the context and builds the
 * instance, whose constructor opens the databases and loads the saved user lists. registerEventBus
 * must be called before the async handlers receive anything; release unregisters and drops the
 * instance. TextValue and LabelCount events mark a package ignored or allowed, ProcessEntry events
 * write whitelist rows, and a Counter event triggers a ScanConfig reply. The database helpers and
 * list builders are synchronized on the instance because ASYNC handlers run on background threads.
 */
package com.evlavio.booster.myapp.clean.inside.junk.cleaning;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evlavio.booster.myapp.clean.common.event.Counter;
import com.evlavio.booster.myapp.clean.common.event.DefaultStringSet;
import com.evlavio.booster.myapp.clean.common.event.LabelCount;
import com.evlavio.booster.myapp.clean.common.event.ProcessEntry;
import com.evlavio.booster.myapp.clean.common.event.ScanConfig;
import com.evlavio.booster.myapp.clean.common.event.TextValue;
import com.evlavio.booster.myapp.clean.common.util.AppPackageUtil;
import com.evlavio.booster.myapp.clean.common.util.DatabaseManager;
import com.evlavio.booster.myapp.clean.inside.process.bean.ProcessCleaner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JunkIgnoreManager {
    /**
     * Assigned only when getInstance creates an instance, so a context passed to later calls is
     * ignored.
     */
    private static Context appContext = null;
    private static JunkIgnoreManager instance = null;
    private SQLiteDatabase ignoreDb = null;
    private SQLiteDatabase junkDb = null;
    private Set<String> whitelistPackages = new HashSet<>();
    private Set<String> defaultWhitelist = new HashSet<>();
    private Set<String> excludedPackages = new HashSet<>();
    private Set<String> userIgnoredPackages = new HashSet<>();
    private Set<String> userAllowedPackages = new HashSet<>();
    /**
     * Shared by getPatchWhitelist and getWhitelistPatches, which are both synchronized, so two
     * queries never use it at once.
     */
    private Cursor cursor = null;
    private IgnoreDatabaseHelper dbHelper = null;

    /**
     * Reads the static appContext, so it must run after getInstance has stored a context; building
     * it directly beforehand passes a null context.
     */
    public JunkIgnoreManager() {
        this.dbHelper = new IgnoreDatabaseHelper(appContext);
        this.ignoreDb = this.dbHelper.openDatabase("ignorecougardefdb");
        // Every query and write below goes to this database. If it is null, every read returns an
        // empty result and every write is skipped.
        this.junkDb = DatabaseManager.getInstance(appContext).getDatabase("cougarigoredb");
        this.excludedPackages = AppPackageUtil.getProtectedPackages();
        String launcherPackage = ProcessCleaner.getLauncherPackage(appContext);
        if (launcherPackage != null) {
            this.excludedPackages.add(launcherPackage);
        }
        // whitelistPackages and defaultWhitelist both feed getAllIgnoredPackages, and
        // defaultWhitelist is also sent as-is in ScanConfig replies.
        this.whitelistPackages = DefaultStringSet.createDefaults();
        this.defaultWhitelist = AppPackageUtil.getNonExcludedSystemPackages(appContext);
        // Must follow the junkDb assignment: with junkDb still null, both loaders would return
        // empty sets.
        this.userIgnoredPackages = getUserIgnoredSet();
        this.userAllowedPackages = getUserAllowedSet();
    }

    /**
     * The static synchronized modifier already holds the class lock, so the inner block locks the
     * same monitor again. The first caller's context decides which databases are opened.
     */
    public static synchronized JunkIgnoreManager getInstance(Context context) {
        JunkIgnoreManager junkIgnoreManager;
        synchronized (JunkIgnoreManager.class) {
            if (instance == null) {
                appContext = context;
                instance = new JunkIgnoreManager();
            }
            junkIgnoreManager = instance;
        }
        return junkIgnoreManager;
    }

    /**
     * Writes a state 1 row, then updates the sets only if the SQL did not throw. Removing the
     * package from the allowed set keeps it in at most one of the two sets. A null package or
     * database does nothing.
     */
    private final synchronized void addUserIgnored(String packageName) {
        if (this.junkDb != null) {
            if (packageName != null) {
                try {
                    this.junkDb.execSQL("insert or replace into userigorelist(pkgname,state) values(?,1);commit;", new Object[]{packageName});
                    this.userIgnoredPackages.add(packageName);
                    this.userAllowedPackages.remove(packageName);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Deletes any earlier type 2 row for the same patch and package before inserting, so repeating
     * an event does not add copies. String.valueOf turns a null argument into the text "null".
     */
    private final synchronized void saveWhitelistItem(String patch, String packageName, String description) {
        try {
            if (this.junkDb != null) {
                this.junkDb.execSQL("delete from  junkwhitelist where patch=? and package=? and type=2;", new Object[]{String.valueOf(patch), String.valueOf(packageName)});
                this.junkDb.execSQL("insert into junkwhitelist(patch,package,descript,type) values(?,?,?,2);commit;", new Object[]{String.valueOf(patch), String.valueOf(packageName), String.valueOf(description)});
            }
        } catch (Exception e) {
        }
    }

    /**
     * Type 1 rows are keyed by patch alone; the delete-then-insert leaves one row per patch.
     */
    private final synchronized void saveWhitelistPatch(String patch) {
        try {
            if (this.junkDb != null) {
                this.junkDb.execSQL("delete from  junkwhitelist where patch=? and type=1;", new Object[]{String.valueOf(patch)});
                this.junkDb.execSQL("insert into junkwhitelist(patch,type) values(?,1);commit;", new Object[]{String.valueOf(patch)});
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same delete-then-insert as the type 2 save, but with type 3, so the two kinds of row never
     * replace each other.
     */
    private final synchronized void saveWhitelistRecord(String patch, String packageName, String description) {
        try {
            if (this.junkDb != null) {
                this.junkDb.execSQL("delete from  junkwhitelist where patch=? and package=? and type=3;", new Object[]{String.valueOf(patch), String.valueOf(packageName)});
                this.junkDb.execSQL("insert into junkwhitelist(patch,package,descript,type) values(?,?,?,3);commit;", new Object[]{String.valueOf(patch), String.valueOf(packageName), String.valueOf(description)});
            }
        } catch (Exception e) {
        }
    }

    /**
     * Mirror of addUserIgnored with state 2: the package moves into the allowed set and out of the
     * ignored set.
     */
    private final synchronized void addUserAllowed(String packageName) {
        if (this.junkDb != null) {
            if (packageName != null) {
                try {
                    this.junkDb.execSQL("insert or replace into userigorelist(pkgname,state) values(?,2);commit;", new Object[]{packageName});
                    this.userIgnoredPackages.remove(packageName);
                    this.userAllowedPackages.add(packageName);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * The isRegistered check makes repeated calls harmless.
     */
    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Union of user-ignored, default and system whitelist packages, minus every user-allowed
     * package. Example: ignored {a}, defaults {b}, system {c}, allowed {b} gives [a, c]. A package
     * found in several sets appears once per set unless it is allowed. If an exception occurs, the
     * partly built list is returned.
     */
    public final synchronized List<String> getAllIgnoredPackages() {
        List<String> arrayList;
        arrayList = new ArrayList<>();
        try {
            arrayList.addAll(this.userIgnoredPackages);
            arrayList.addAll(this.whitelistPackages);
            arrayList.addAll(this.defaultWhitelist);
            arrayList.removeAll(this.userAllowedPackages);
        } catch (Exception e) {
        }
        return arrayList;
    }

    /**
     * Returns state 1 package names, highest id first. If the query fails, whatever was read so
     * far is returned.
     */
    public final synchronized List<String> getUserIgnoredList() {
        List<String> arrayList;
        arrayList = new ArrayList<>();
        try {
            if (this.junkDb != null) {
                Cursor rawQuery = this.junkDb.rawQuery("select pkgname from userigorelist where state=? order by id desc", new String[]{"1"});
                while (rawQuery.moveToNext()) {
                    arrayList.add(rawQuery.getString(0));
                }
                rawQuery.close();
            }
        } catch (Exception e) {
        }
        return arrayList;
    }

    /**
     * Same query as getUserIgnoredList but collected into a set, so order is lost. The constructor
     * uses it to fill userIgnoredPackages.
     */
    public final synchronized Set<String> getUserIgnoredSet() {
        Set<String> hashSet;
        hashSet = new HashSet<>();
        try {
            if (this.junkDb != null) {
                Cursor rawQuery = this.junkDb.rawQuery("select pkgname from userigorelist where state=? order by id desc", new String[]{"1"});
                while (rawQuery.moveToNext()) {
                    hashSet.add(rawQuery.getString(0));
                }
                rawQuery.close();
            }
        } catch (Exception e) {
        }
        return hashSet;
    }

    /**
     * Returns the patch column of every type 1 row.
     */
    public final synchronized List<String> getPatchWhitelist() {
        List<String> arrayList;
        arrayList = new ArrayList<>();
        try {
            if (this.junkDb != null) {
                this.cursor = this.junkDb.query("junkwhitelist", new String[]{"patch"}, "type=?", new String[]{"1"}, null, null, null, null);
                while (this.cursor.moveToNext()) {
                    arrayList.add(this.cursor.getString(this.cursor.getColumnIndex("patch")));
                }
                this.cursor.close();
            }
        } catch (Exception e) {
        }
        return arrayList;
    }

    /**
     * Returns only the patch column of type 2 and type 3 rows, ordered by the package column.
     */
    public final synchronized List<String> getWhitelistPatches() {
        List<String> arrayList;
        arrayList = new ArrayList<>();
        try {
            if (this.junkDb != null) {
                this.cursor = this.junkDb.rawQuery("select  package,patch,descript from  junkwhitelist where type in(2,3)  order by package", null);
                while (this.cursor.moveToNext()) {
                    arrayList.add(this.cursor.getString(this.cursor.getColumnIndex("patch")));
                }
                this.cursor.close();
            }
        } catch (Exception e) {
        }
        return arrayList;
    }

    /**
     * Returns state 2 package names, highest id first; this is the list sent with a FLAG_A reply.
     */
    public final synchronized List<String> getUserAllowedList() {
        List<String> arrayList;
        arrayList = new ArrayList<>();
        try {
            if (this.junkDb != null) {
                Cursor rawQuery = this.junkDb.rawQuery("select pkgname from userigorelist where state=? order by id desc", new String[]{"2"});
                while (rawQuery.moveToNext()) {
                    arrayList.add(rawQuery.getString(0));
                }
                rawQuery.close();
            }
        } catch (Exception e) {
        }
        return arrayList;
    }

    /**
     * Set form of the state 2 query, used by the constructor to fill userAllowedPackages.
     */
    public final synchronized Set<String> getUserAllowedSet() {
        Set<String> hashSet;
        hashSet = new HashSet<>();
        try {
            if (this.junkDb != null) {
                Cursor rawQuery = this.junkDb.rawQuery("select pkgname from userigorelist where state=? order by id desc", new String[]{"2"});
                while (rawQuery.moveToNext()) {
                    hashSet.add(rawQuery.getString(0));
                }
                rawQuery.close();
            }
        } catch (Exception e) {
        }
        return hashSet;
    }

    /**
     * Clearing instance makes the next getInstance build a fresh manager, which uses whatever
     * context that call passes.
     */
    public void release() {
        instance = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Chooses the write from the event's count. STATE_ONE saves a patch-only row, and only when
     * ignoreDb opened; STATE_TWO and STATE_THREE save rows of type 2 and type 3.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(ProcessEntry processInfo) {
        if (ProcessEntry.STATE_ONE == processInfo.getCount()) {
            if (this.ignoreDb != null) {
                saveWhitelistPatch(processInfo.getTitle());
            }
        }
        if (ProcessEntry.STATE_TWO == processInfo.getCount()) {
            // The title goes into the patch column, the path into the package column and the
            // packageName into descript.
            saveWhitelistItem(processInfo.getTitle(), processInfo.getPath(), processInfo.getPackageName());
        }
        if (ProcessEntry.STATE_THREE == processInfo.getCount()) {
            saveWhitelistRecord(processInfo.getTitle(), processInfo.getPath(), processInfo.getPackageName());
        }
    }

    /**
     * A TextValue's text is treated as a package name to ignore.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(TextValue textValue) {
        try {
            addUserIgnored(textValue.getText());
        } catch (Exception e) {
        }
    }

    /**
     * A LabelCount's label is treated as a package name to allow.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(LabelCount labelCount) {
        try {
            addUserAllowed(labelCount.getLabel());
        } catch (Exception e) {
        }
    }

    /**
     * Decides from the static Counter.getCounter(), not from the received event. Both replies
     * carry the full ignored list and the default whitelist; the third list is the user-allowed
     * list for FLAG_A and the user-ignored list for FLAG_B.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(Counter counter) {
        if (Counter.getCounter() == Counter.FLAG_A) {
            EventBus.getDefault().post(new ScanConfig(getAllIgnoredPackages(), this.defaultWhitelist, getUserAllowedList(), ScanConfig.TYPE_A));
        }
        if (Counter.getCounter() == Counter.FLAG_B) {
            EventBus.getDefault().post(new ScanConfig(getAllIgnoredPackages(), this.defaultWhitelist, getUserIgnoredList(), ScanConfig.TYPE_B));
        }
    }
}
