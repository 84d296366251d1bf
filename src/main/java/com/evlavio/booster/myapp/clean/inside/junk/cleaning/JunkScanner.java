/*
 * Scans device storage for removable junk on four worker threads and reports each finding to the
 * event bus as a ScanResultEvent carrying a JunkItem, with LabelHolder events announcing each path
 * as it is examined. ScanStorageTask checks candidate file paths, configured folders and
 * app-specific leftover folders; RuleScanTask applies per-package path rules to installed
 * packages; ResidualScanTask handles rules for apps that are gone, per-package subfolders and a
 * time-limited walk for empty folders, log files and temp files; PackageStatsTask queries package
 * sizes through the package manager. All four read the maps and sets copied in the constructor and
 * write shared fields such as foundPaths and the counters, and each posts an IntBox code (2, 3, 4
 * or 5) when it finishes. Only the most recently constructed scanner posts results, and stop()
 * silences it while posting every completion code at once.
 */
package com.evlavio.booster.myapp.clean.inside.junk.cleaning;

import static com.evlavio.booster.myapp.clean.StringCipher.decrypt;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.evlavio.booster.myapp.clean.R;
import com.evlavio.booster.myapp.clean.common.event.IntBox;
import com.evlavio.booster.myapp.clean.common.event.ScanResultEvent;
import com.evlavio.booster.myapp.clean.common.event.LabelHolder;
import com.evlavio.booster.myapp.clean.common.event.NumberHolder;
import com.evlavio.booster.myapp.clean.common.event.ScanStopEvent;
import com.evlavio.booster.myapp.clean.common.bean.RunningProcessBean;
import com.evlavio.booster.myapp.clean.common.util.ItemInfo;
import com.evlavio.booster.myapp.clean.common.util.DetailInfo;
import com.evlavio.booster.myapp.clean.common.util.AppUtils;
import com.evlavio.booster.myapp.clean.common.util.DeviceScanner;
import com.evlavio.booster.myapp.clean.common.util.RunningProcessComparator;
import com.evlavio.booster.myapp.clean.common.util.StoragePaths;
import com.evlavio.booster.myapp.clean.common.util.CleanPathLists;
import com.evlavio.booster.myapp.clean.common.util.ConfigLoader;
import com.evlavio.booster.myapp.clean.common.util.FileSizeCalculator;
import com.evlavio.booster.myapp.clean.common.util.CleanerUtils;
import com.evlavio.booster.myapp.clean.inside.junk.JunkCleanActivity;
import com.evlavio.booster.myapp.clean.inside.junk.bean.JunkNameInfo;
import com.evlavio.booster.myapp.clean.inside.junk.bean.JunkGroupInfo;
import com.evlavio.booster.myapp.clean.inside.junk.model.JunkItem;
import com.evlavio.booster.myapp.clean.main.CleanerApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class JunkScanner {

    private static final String logTag = JunkScanner.class.getSimpleName();
    /**
     * Counts scanners constructed in the process. Each instance stores its own number in
     * sessionId, and the posting methods compare the two, so only the newest scanner's results
     * reach the event bus.
     */
    private static long sessionCounter = 0L;
    /**
     * Package-visible context used for resources, labels and the package manager. scanStorageRoots
     * casts its application context to CleanerApplication, so it must come from that application.
     */
    Context context;

    /**
     * Absolute paths of files ending with the log suffix, found by scanRecursive. ResidualScanTask
     * assigns a new set before each walk, and the whole set is posted as one grouped item.
     */
    private Set logPaths;
    /**
     * Folders taken from CleanerApplication's selected packages, each listed one level deep in the
     * third pass of scanStorageRoots. It stays null when no application context is available, and
     * that pass is then skipped.
     */
    private Set cachePaths;
    /**
     * Installed apps keyed by package name, with their labels as values. Every "is this app
     * installed" test in the class reads this map: by exact key, by regex against the keys, or by
     * a lowercased label among the values.
     */
    private Map cacheKeywords;
    /**
     * Each task runs on its own thread, created once in the constructor. A Thread can be started
     * only once, so each of these runs at most once per scanner.
     */
    private Thread storageThread;
    private Thread packageStatsThread;
    private Thread ruleThread;
    private Thread residualThread;
    /**
     * Directories found empty by scanRecursive or postScanStart. It must be assigned before
     * postScanStart runs, because that method clears it first.
     */
    private Set emptyFolderPaths;
    /**
     * Maps a relative folder path to its JunkNameInfo. scanRules reports every existing folder it
     * names under each search root, using the info's name, enabled and hidden values.
     */
    private Map<String, JunkNameInfo> configMap;
    /**
     * Maps a package name to its path rules. A DetailInfo's author field holds the rule path
     * relative to a search root; version 0 marks a fixed path, and any other version a wildcard
     * path that scanRuleEntry expands.
     */
    private Map<String, List<DetailInfo>> ruleMap;
    /**
     * Maps a relative path, which may contain wildcard markers, to the list of ItemInfo owners
     * (package names and labels) for that path; scanJsonRules and matchesWhitelist read it.
     */
    private Map pathRules;
    /**
     * Absolute paths excluded from results. matchesRule with null rules tests exact membership
     * only, so a subfolder of a listed path is not excluded by that check.
     */
    private Set<String> whitelist;
    /**
     * Storage root prefixes. Relative rule paths are appended to each one, so the same relative
     * path can be reported once per root. This list is kept by reference and not copied.
     */
    private List<String> searchRoots;
    private PackageManager packageManager;
    /**
     * Created as a synchronized list by PackageStatsTask and handed to each PackageCacheObserver;
     * it is then sorted and attached to the running-process item. It stays null until that task
     * runs.
     */
    private List<RunningProcessBean> runningProcesses;
    /**
     * Supplies installed app labels when none are passed in, and strips a matching search root
     * from absolute paths before regex matching.
     */
    private DeviceScanner pathResolver;
    /**
     * Candidate file paths checked directly in the first pass of scanStorageRoots.
     */
    private Set scanRoots;
    /**
     * Absolute paths of files ending with either temp suffix, collected and posted like logPaths.
     */
    private Set tempPaths;
    /**
     * Working set filled by the collect methods. addGroupItem and scanAppCacheFolders store a
     * reference to it in the posted item, so callers assign a new set before each collection
     * instead of clearing the old one.
     */
    private Set foundPaths;

    /**
     * This scanner's number taken from sessionCounter, compared before results and done codes are
     * posted.
     */
    private long sessionId;
    /**
     * Ensures PackageStatsTask posts the running-process item only once per start(); start()
     * clears it.
     */
    private boolean finished = false;
    /**
     * False while package size queries are in flight; PackageStatsTask's wait loop ends as soon as
     * it turns true. stop() and a failed reflection call also set it to true.
     */
    boolean scanIdle = true;
    long totalSize = 0L;
    long cleanedSize = 0L;
    /**
     * Start time of the package size queries; the wait loop gives up 30000 ms after this value.
     */
    private long startedAt = 0L;
    /**
     * Running byte total of the custom folders in scanAppCacheFolders, used as that group's size.
     */
    private long totalBytes = 0L;
    /**
     * Reset to 0 in runCacheScan and read after the wait as the running-process item's size. While
     * it is 0, no running-process item is posted.
     */
    long junkCount = 0L;
    /**
     * Reset to 0 before the queries. The wait loop finishes early once this count reaches the
     * number of packages in cacheKeywords.
     */
    int processedCount = 0;
    /**
     * Set by stop() and cleared by start(). Each loop checks it and exits, and every post method
     * drops its output while it is true.
     */
    private boolean stopped = false;
    /**
     * Resource label used as both the package and the title argument of the thumbnail item.
     */
    private String thumbnailsFolder;
    /**
     * Start of the recursive empty-folder walk. scanRecursive stops descending 30000 ms after this
     * time.
     */
    private long scanStartTime;

    /**
     * Builds the four task threads and takes the next session number, so any earlier scanner stops
     * posting from this moment. The scan roots, whitelist, rule maps and cache keywords are copied
     * into new collections, so later changes by the caller are not seen. Those copy constructors
     * throw NullPointerException if the arguments are null. When the cache keyword map is null or
     * empty, the installed app labels from DeviceScanner are used instead.
     */
    public JunkScanner(Context _context, List _searchRoots, Map _configMap,
                       Set _scanRoots, Set _whitelist, Map _cacheKeywords, Map _ruleMap, Map _pathRules) {
        storageThread = new Thread( new ScanStorageTask() );
        packageStatsThread = new Thread( new PackageStatsTask() );
        ruleThread = new Thread( new RuleScanTask() );
        residualThread = new Thread( new ResidualScanTask() );
        // Example: the first scanner gets session 1. Building a second one raises the counter to
        // 2, and from then on every post check in the first scanner fails.
        sessionCounter++;
        sessionId = sessionCounter;
        context = _context;
        pathResolver = new DeviceScanner( context );
        thumbnailsFolder = context.getResources().getString( R.string.thumbnails_folder );
        if ( _cacheKeywords == null || _cacheKeywords.size() == 0 ) {
            cacheKeywords = pathResolver.getInstalledAppLabels();
        } else {
            cacheKeywords = new HashMap( _cacheKeywords );
        }
        scanRoots = new HashSet( _scanRoots );
        searchRoots = _searchRoots;
        configMap = _configMap;
        whitelist = new HashSet( _whitelist );
        ruleMap = new HashMap( _ruleMap );
        pathRules = new HashMap( _pathRules );
        packageManager = context.getPackageManager();
    }

    /**
     * Finds loose files ending with a decrypted suffix in three passes and reports each as a
     * single-file item. The passes cover the explicit scanRoots paths, then a set of folders under
     * every search root, then the folders selected in the application. A candidate's parent folder
     * must not be an exact whitelist entry. The method returns as soon as a stop is seen inside a
     * loop.
     */
    static void scanStorageRoots(JunkScanner scanner) {
        // The selected-package folders are read only when an application context exists. Otherwise
        // cachePaths stays null and the third pass is skipped.
        Context context = scanner.context.getApplicationContext();
        if (context != null) {
            scanner.cachePaths = ((CleanerApplication) context).getSelectedPackages();
        }
        List ignoreList = JunkIgnoreManager.getInstance( context ).getPatchWhitelist();
        File storageFile = null;
        for (String rootPath : (Set<String>) scanner.scanRoots) {
            storageFile = new File( rootPath );
            if (scanner.stopped) return;
            // A scan-root path qualifies only if it exists, ends with the decrypted suffix and has
            // a parent that is not whitelisted. The ignore-list filter is called with its last
            // argument false here and true in the later passes.
            if (storageFile.exists() && rootPath.endsWith( decrypt( "" ) ) &&
                    !scanner.matchesRule( storageFile.getParentFile().getAbsolutePath(), null )) {
                scanner.postPathEvent( storageFile.getPath() );
                scanner.addFileItem( storageFile,
                        !CleanerUtils.matchesFilter( context, storageFile.getParentFile().getAbsolutePath(), ignoreList, false ) );
            }
        }
        // Folder list for the second pass: configured package names, the rule cache paths and one
        // extra decrypted entry. Because it is a set, duplicate entries are visited once.
        HashSet dirNames = new HashSet<>( ConfigLoader.getInstance().getPackageNames() );
        dirNames.addAll( JunkRules.getCachePaths() );
        dirNames.add( decrypt( "" ) );
        // The outer loop runs over folder entries and the inner one over roots, so each entry is
        // tried under every search root.
        for (String pkgEntry : (HashSet<String>) dirNames) {
            for (String rootPath : scanner.searchRoots) {
                // The extra entry is walked recursively through scanDirectory. Every other entry
                // is listed only one level deep.
                if (pkgEntry.equals( decrypt( "" ) )) {
                    scanDirectory( new File( rootPath + pkgEntry ), storageFile, scanner, ignoreList, context );
                    continue;
                }
                storageFile = new File( rootPath + pkgEntry );
                File[] fileList = storageFile.listFiles();
                // listFiles gives null for missing or unreadable folders; these are skipped, as
                // are empty folders.
                if (fileList == null || fileList.length <= 0) continue;
                for (int i = 0; i < fileList.length; i++) {
                    if (scanner.stopped) {
                        return;
                    }
                    File scanFile = fileList[i];
                    // Skips null, missing and non-file entries, names without the suffix, and
                    // files whose parent folder is whitelisted.
                    if (scanFile == null || !scanFile.exists() || !scanFile.getAbsolutePath().endsWith( decrypt( "" ) )
                            || !scanFile.isFile() || scanner.matchesRule( scanFile.getParentFile().getAbsolutePath(), null ))
                        continue;

                    scanner.postPathEvent( scanFile.getPath() );
                    // Files under the app data directory are reported with the flag false.
                    // Elsewhere the ignore-list filter decides the flag.
                    if (CleanerUtils.startsWithPath( StoragePaths.appDataDirPath, scanFile.getParentFile().getAbsolutePath() )) {
                        scanner.addFileItem( scanFile, false );
                    } else {
                        boolean checked = !CleanerUtils.matchesFilter( context, scanFile.getParentFile().getAbsolutePath(), ignoreList, true );
                        scanner.addFileItem( scanFile, checked );
                    }
                }
            }
        }
        // Third pass over the selected package folders, one level deep, using the same file
        // filters and flag rule as the second pass.
        if (scanner.cachePaths != null && scanner.cachePaths.size() > 0) {
            for (String cachePath : (Set<String>) scanner.cachePaths) {
                File[] backupFiles = new File( cachePath ).listFiles();
                if (backupFiles == null) continue;
                for (int i = 0; i < backupFiles.length; i++) {
                    if (scanner.stopped) {
                        return;
                    }
                    File backupFile = backupFiles[i];
                    if (backupFile == null || !backupFile.exists() || !backupFile.getAbsolutePath().endsWith( decrypt( "" ) )
                            || !backupFile.isFile() || scanner.matchesRule( backupFile.getParentFile().getAbsolutePath(), null ))
                        continue;

                    scanner.postPathEvent( backupFile.getPath() );
                    boolean checked = !CleanerUtils.matchesFilter( context, backupFile.getParentFile().getAbsolutePath(), ignoreList, true );
                    scanner.addFileItem( backupFile, checked );
                }
            }
        }
    }

    /**
     * Posts one running-process item sized by cacheSize, carrying the process list sorted with
     * RunningProcessComparator. Nothing is posted when cacheSize is 0 or negative. The list must
     * already exist; PackageStatsTask creates it before starting the queries that lead here.
     */
    static void postRunningProcessJunk(JunkScanner scanner, long cacheSize) {
        if (cacheSize > 0L) {
            JunkItem runningItem = new JunkItem( 2, null, cacheSize, "", 2, true, "", "", "", null );
            runningItem.type = 1;
            Collections.sort( scanner.runningProcesses, new RunningProcessComparator() );
            runningItem.processes = scanner.runningProcesses;
            runningItem.size = cacheSize;
            scanner.postJunkItem( runningItem );
        }
    }

    /**
     * Package-visible bridge that lets code outside the instance announce a path through
     * postPathEvent, which honours the stopped flag.
     */
    public static void reportPath(JunkScanner scanner, String _path) {
        scanner.postPathEvent( _path );
    }

    /**
     * Single output point for every finding. The item reaches the event bus only if this scanner
     * is the newest session, has not been stopped, and its summary contains none of the secondary
     * paths. The containment test ignores case: a summary holding /Foo/bar is dropped when the
     * list has an entry foo. A null summary is never filtered.
     */
    private void postJunkItem(JunkItem _item) {
        if ((this.sessionId == sessionCounter) && (!this.stopped)) {
            String itemPath = _item.summary;
            Integer excluded = null;
            if (itemPath != null) {
                for (String ic : CleanPathLists.getSecondaryPaths()) {
                    if (!itemPath.toLowerCase().contains( ic.toLowerCase() )) continue;
                    excluded = 1;
                    break;
                }
            }
            if (excluded == null) {
                EventBus.getDefault().post( new ScanResultEvent( _item ) );
            }
        }
    }

    /**
     * Walks dir recursively and reports each file that ends with the decrypted suffix and whose
     * parent is not whitelisted, using the same flag rule as the one-level passes. The stopped
     * flag is checked only on files, so a stop takes effect at the next file encountered rather
     * than at the next folder.
     */
    private static void scanDirectory(File dir, File parentItem, JunkScanner scanner, List<String> ignoreList, Context context) {
        // A missing or unreadable folder gives null, and nothing beneath it is reported.
        File[] files = dir.listFiles();
        if (files != null) {
            int count = files.length;
            File lastFile = parentItem;
            for (int index = 0; index < count; index++) {
                File child = files[index];
                if (child.isDirectory()) {
                    // Subdirectories recurse with the same ignore list and context, so the whole
                    // subtree is covered.
                    scanDirectory( child, lastFile, scanner, ignoreList, context );
                } else {
                    if (scanner.stopped) {
                        return;
                    }
                    if (child != null && child.exists() && child.getAbsolutePath().endsWith( decrypt( "" ) )
                            && child.isFile() && !scanner.matchesRule( child.getParentFile().getAbsolutePath(), null )) {
                        scanner.postPathEvent( child.getPath() );
                        if (CleanerUtils.startsWithPath( StoragePaths.appDataDirPath, child.getParentFile().getAbsolutePath() )) {
                            scanner.addFileItem( child, false );
                            lastFile = child;
                            continue;
                        }
                        scanner.addFileItem( child, !CleanerUtils.matchesFilter( context, child.getParentFile().getAbsolutePath(), ignoreList, true ) );
                    }
                    lastFile = child;
                }
            }
        }
    }

    /**
     * Posts a residue item for dir with a size supplied by the caller. Most callers pass one label
     * as both package and description. Unlike addPackageItem, it posts even when the size is 0 or
     * the folder is empty.
     */
    private void addCacheItem(File dir, String pkgName, String appLabel, long size) {
        this.postJunkItem( new JunkItem( 5, null, size, pkgName, 2, true, appLabel, appLabel, dir.getPath(), null ) );
    }

    /**
     * Posts an item for a cache folder or file of an installed package: state 2 and flag true when
     * valid, otherwise state 1 and flag false. The title is the cleaned label plus the junk suffix
     * string. Without a label, the installed app's label is looked up, with a decrypted default as
     * the last resort. A folder is posted only if it has at least one entry, and a file only if
     * its size is above 0.
     */
    private void addPackageItem(File dir, String label, String pkg, String type, boolean valid) {
        // Fall back to the installed app's label when no label is given
        if (TextUtils.isEmpty( label )) {
            label = AppUtils.getAppLabel( this.context, pkg );
            if (TextUtils.isEmpty( label )) {
                label = decrypt( "" );
            }
        }

        JunkItem pkgParent = new JunkItem(
                2,
                null,
                0L,
                pkg,
                valid ? 2 : 1,
                valid,
                type,
                AppUtils.sanitizeText( label ).replaceAll( "", "" )
                        + this.context.getString( R.string.junk_suffix ),
                dir.getAbsolutePath(),
                null
        );
        pkgParent.type = 0;

        // The size is measured before the emptiness check, so a folder whose entries total 0 bytes
        // is still posted as long as it lists something.
        long totalSize = pkgParent.size = sizeOf( dir );
        if (dir.isDirectory()) {
            try {
                File[] children = dir.listFiles();
                if (children != null && children.length > 0) {
                    this.postJunkItem( pkgParent );
                }
            } catch (OutOfMemoryError ignored) {
            }
        } else if (totalSize > 0L) {
            this.postJunkItem( pkgParent );
        }
    }

    /**
     * Posts a single-file item sized by File.length, with the file's APK label as both package and
     * title and its path as the description. deep is passed unchanged as the item's flag; callers
     * compute it from the app-data and ignore-list checks.
     */
    private void addFileItem(File _file, boolean deep) {
        JunkItem _apkChild = new JunkItem(
                1,
                null,
                _file.length(),
                AppUtils.getApkLabel( this.context, _file.getAbsolutePath() ),
                2,
                deep,
                _file.getPath(),
                AppUtils.getApkLabel( this.context, _file.getAbsolutePath() ),
                _file.getAbsolutePath(),
                null );
        this.postJunkItem( _apkChild );
    }

    /**
     * Adds the files under dirPath that the rule selects to foundPaths: every file when
     * allFileTypes is set, otherwise only files whose extension is listed in fileTypes. With
     * filesOnly false, subfolders are added too and walked recursively; with filesOnly true the
     * walk stays at the top level. An OutOfMemoryError or StackOverflowError ends the walk and
     * keeps whatever was already added.
     */
    private void collectTargetFiles(String dirPath, JunkGroupInfo rule, boolean filesOnly) {
        if (!stopped) {
            File searchDir = new File( dirPath );
            if (searchDir.exists() && searchDir.isDirectory()) {
                try {
                    File[] _subFileList = searchDir.listFiles();
                    if (_subFileList != null && _subFileList.length > 0) {
                        for (File subFile : _subFileList) {
                            if (stopped)
                                return;
                            if (subFile != null && subFile.exists()) {
                                if (subFile.isDirectory()) {
                                    if (!filesOnly) {
                                        this.foundPaths.add( subFile.getAbsolutePath() );
                                        this.collectTargetFiles( subFile.getAbsolutePath(), rule, filesOnly );
                                    }
                                } else if (rule.allFileTypes) {
                                    this.foundPaths.add( subFile.getAbsolutePath() );
                                } else if (rule.fileTypes != null && rule.fileTypes.size() > 0) {
                                    // Collect only files whose extension is listed in the rule
                                    ArrayList extensions = rule.fileTypes;
                                    String fileName = subFile.getName();
                                    String _tempExtension;
                                    // The extension is the text after the last separator. A name
                                    // with no separator, or whose only separator is its first
                                    // character, gets an empty extension and is collected only if
                                    // the list contains an empty string.
                                    if (fileName.lastIndexOf( decrypt( "" ) ) != -1 && fileName.lastIndexOf( decrypt( "" ) ) != 0) {
                                        _tempExtension = fileName.substring( fileName.lastIndexOf( decrypt( "" ) ) + 1 );
                                    } else {
                                        _tempExtension = "";
                                    }
                                    if (extensions.contains( _tempExtension )) {
                                        this.foundPaths.add( subFile.getAbsolutePath() );
                                    }
                                }
                            }
                        }
                    }
                } catch (OutOfMemoryError subFileList) {
                    // ignored
                } catch (StackOverflowError recursiveError) {
                    // ignored
                }
            }
        }
    }

    /**
     * Posts one grouped item for all empty folders, sized by summing sizeOf over the paths that
     * still exist. It posts even when the total is 0; postScanStart calls it only with a non-empty
     * set. The set is stored by reference in cacheFiles.
     */
    private void addEmptyFolderItem(Set<String> pathSet) {
        long cacheSize = 0L;
        JunkItem emptyFolderParent = new JunkItem( 10, null, 0L, null, 2, true, null, null, null, null );
        emptyFolderParent.type = 2;
        emptyFolderParent.cacheFiles = pathSet;
        emptyFolderParent.title = this.context.getResources().getString( R.string.empty_folder );
        for (String tempPath : pathSet) {
            File tempFileItem = new File( tempPath );
            if (tempFileItem.exists()) {
                cacheSize += sizeOf( tempFileItem );
            }
        }
        emptyFolderParent.size = cacheSize;
        emptyFolderParent.count = 2;
        this.postJunkItem( emptyFolderParent );
    }

    /**
     * Posts one group item for a folder whose collected paths are in fileSet. The size covers the
     * whole folder, not just the collected entries. enabled selects state 2 over 1, and the rule's
     * name becomes the title. The set is stored by reference, which is why callers create a new
     * foundPaths before each call.
     */
    private void addGroupItem(Set fileSet, File dir, JunkNameInfo ruleData) {
        JunkItem groupParent = new JunkItem(
                10,
                null,
                0L,
                null,
                ruleData.enabled ? 2 : 1,
                true,
                null,
                ruleData.name,
                dir.getAbsolutePath(),
                null );
        groupParent.type = 4;
        groupParent.apkFiles = fileSet;
        groupParent.size = sizeOf( dir );
        groupParent.count = 2;
        this.postJunkItem( groupParent );
    }

    /**
     * Returns false for every context, so each caller's check reduces to its other conditions.
     */
    private static boolean isCleaningDisabled(Context _context) {
        return false;
    }

    /**
     * Returns false (do not report) in two cases: a rule for packageName whose path contains
     * pathPart, ignoring case, points to an existing folder under _rootPath holding more than 4096
     * bytes; or, when rules are loaded, the lowercased package equals one decrypted name. With an
     * empty ruleMap, or no matching rule, it returns true. Example: a matching rule folder
     * measured at 8192 bytes gives false, one at 4096 bytes gives true.
     */
    private boolean isExcludedPath(String packageName, String pathPart, String _rootPath) {
        if (this.ruleMap.size() != 0) {
            if (packageName.toLowerCase().equals( decrypt( "" ) )) return false;
            if (this.ruleMap.containsKey( packageName )) {
                for (DetailInfo ruleData : this.ruleMap.get( packageName )) {
                    String rulePath = ruleData.author;
                    if (!rulePath.toLowerCase().contains( pathPart.toLowerCase() )) continue;
                    File check = new File( _rootPath + rulePath );
                    if (check.exists() && check.isDirectory() &&
                            FileSizeCalculator.getInstance().getSize( check.getAbsolutePath() ) > 4096L)
                        return false;
                }
            }
        }
        return true;
    }

    /**
     * Checks one child of basePath against packagePrefix and reports it as leftover data when it
     * is a non-empty folder that is not whitelisted. If the package named by the folder is
     * installed, it becomes a package item labelled appName; otherwise it becomes a residue item
     * labelled description. Returns true whenever it reported, so the caller skips its remaining
     * checks for that folder. Any exception returns false.
     */
    private boolean scanResidualDir(String dirName, String basePath, String packagePrefix, String appName, String description) {
        try {
            if (CleanerUtils.regexMatches( packagePrefix, dirName )) {
                File target = new File( basePath + File.separator + dirName );
                if (target.exists() && target.isDirectory() && !isEmptyDir( target.getAbsolutePath() ) &&
                        !matchesRule( target.getAbsolutePath(), null )) {
                    // The package name is the folder name minus its last four characters: a folder
                    // named pkg.demoABCD gives pkg.demo. A name shorter than four characters
                    // throws, and the method returns false.
                    String pkgName = dirName.substring( 0, dirName.length() - 4 );
                    if (cacheKeywords.containsKey( pkgName )) {
                        this.addPackageItem( target, "", pkgName, appName, true );
                        return true;
                    }
                    this.postPathEvent( target.getAbsolutePath() );
                    this.addCacheItem( target, description, description, sizeOf( target ) );
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * With null rules, returns true only if value is an exact whitelist entry. With rules, value
     * is first stripped of its search root. Each rule path containing the wildcard marker is then
     * compiled as a regex with the marker removed, and value counts as excluded when it matches
     * such a pattern that also matches some whitelist entry. An empty value with rules, or no
     * match, returns false.
     */
    private boolean matchesRule(String value, List<DetailInfo> rules) {
        if (rules == null) {
            try {
                if (this.whitelist != null && this.whitelist.contains( value ))
                    return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!TextUtils.isEmpty( value )) {
            // Stripping lets relative rule patterns match the absolute value; whitelist entries
            // are matched as stored, without stripping.
            String svalue = this.pathResolver.stripMatchingPrefix( searchRoots, value );
            for (DetailInfo rule : rules) {
                // Rules with a non-empty path that lacks the marker are fixed paths and are
                // skipped here.
                if (!TextUtils.isEmpty( rule.author ) && rule.author.indexOf( decrypt( "" ) ) < 0) continue;
                Pattern p = Pattern.compile( rule.author.replace( decrypt( "" ), "" ) );
                if (p.matcher( svalue ).find()) {
                    for (String wValue : this.whitelist) {
                        if (p.matcher( wValue ).find())
                            return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Reports fixed folders left behind by specific apps that are no longer installed. Each entry
     * maps a decrypted folder path to the package patterns that own it and a display label. A
     * folder under a search root is reported only if it is a non-empty directory that is not
     * whitelisted and no installed package matches any of its patterns. Any exception ends the
     * whole scan silently and skips the remaining folders.
     */
    static void scanGameResiduals(JunkScanner scanner) {
        try {
            // Outer map: folder path to an inner map from owning package pattern to label. A later
            // put with an equal key replaces the earlier entry, as with any Map.
            Map apkCache = new ArrayMap();
            Map keysMap;
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.greenlife_apps));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.greenlife_apps));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.dena_co_ltd));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.hero_craft));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.play_scape));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.securax_ltd));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.the_acer_inc));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.xun_lei));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.xun_lei));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.netease_game));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.kof97));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.fishingjoy3));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.ubisoft_entertainment));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.cyou));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.superdream_info_company));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.kongregate));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.pocketgems));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.scoompa));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.netease_game));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.runtastic));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.mismarcadores));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.the_bf_game));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.colopl));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.hi_kitties));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.hi_dogs));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.mojang_ab));
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.mojang_ab));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.smilegate_megaport));
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.smilegate_megaport));
            apkCache.put(decrypt(""), keysMap);
            Map smilegateKeys = keysMap;
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.zeptolab));
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.zeptolab));
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.zeptolab));
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.zeptolab));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.tjxm_game));
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.tjxm_game));
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.tjxm_game));
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.tjxm_game));
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.tjxm_game));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.the_cat_studio_hk_game));
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.the_cat_studio_hk_game));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.mantano_sas));
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.mantano_sas));
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.mantano_sas));
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.mantano_sas));
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.mantano_sas));
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.mantano_sas));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.the_cat_studio_hk_game));
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.mantano_sas));
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.mantano_sas));
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.mantano_sas));
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.mantano_sas));
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.mantano_sas));
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.mantano_sas));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.smilegate_megaport));
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.smilegate_megaport));
            apkCache.put(decrypt(""), smilegateKeys);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.residual_zdworks));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.residual_zdworks));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.city_maps_togo));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.camel_games));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.mafengwo_mobile));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.mafengwo_mobile));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.mafengwo_mobile));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.telltale_games));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.fishing_joy));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.fishing_joy_2));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.boyaa_game));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.qq_game));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.nuan_new));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.dou_guo));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.moqikaka));
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.moqikaka));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.mof_game));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.qihoo_software));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.fc_nes_game));
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.fc_nes_game));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.fc_nes_game));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.locojoy_game));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.orange_game));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.king2_game));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.cutt_company));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.onenineeight_game));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.daxin_residual));
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.daxin_residual));
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.daxin_residual));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.township_residual));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.fifa_residual));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.royal_game_residual));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.yiya_education_residual));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.hot_school_game_residual));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.hilik_game_residual));
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.hilik_game_residual));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.hot_school_game_residual));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.hot_school_game_residual));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.qixiong_game_residual));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.play_crab_game_residual));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.lakoo_game_residual));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.joyce_game_residual));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.spore_miracle_game_residual));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.iu_game_residual));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.weckj_game_residual));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.yandex_navigator_residual));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.spil_games_residual));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.tiny_scanner_residual));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.touchtao_game_residual));
            apkCache.put(decrypt(""), keysMap);
            keysMap = new ArrayMap();
            keysMap.put(decrypt(""), scanner.context.getResources().getString(R.string.soul_hunters_residual));
            apkCache.put(decrypt(""), keysMap);
            // The outer loop runs over folders and the inner one over roots, so one folder path
            // can be reported once per root.
            for (String key : (Set<String>) apkCache.keySet()) {
                for (String rootPath : scanner.searchRoots) {
                    File storageFile = new File(rootPath + key);
                    if (!storageFile.isDirectory() || isEmptyDir(storageFile.getAbsolutePath())
                            || scanner.matchesRule(storageFile.getAbsolutePath(), null))
                        continue;

                    // Report the folder only when none of its owning packages is installed
                    int dirCount = 0;
                    String cacheName = null;
                    Map packages = (Map) apkCache.get(key);
                    for (String pkgName : (Set<String>) packages.keySet()) {
                        // cacheName ends up as the label of the last inner entry iterated, and
                        // that label names the reported item.
                        cacheName = (String) packages.get(pkgName);
                        for (String cacheKey : (Set<String>) scanner.cacheKeywords.keySet()) {
                            // Every owner pattern is tried against every installed package name. A
                            // single hit means an owner is installed, and the folder is skipped.
                            dirCount = CleanerUtils.regexMatches(pkgName, cacheKey) ? dirCount + 1 : dirCount;
                        }
                    }
                    if (dirCount != 0) continue;

                    scanner.postPathEvent(storageFile.getAbsolutePath());
                    scanner.addCacheItem(storageFile, cacheName, cacheName, sizeOf(storageFile));
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Publishes the path as progress text through a LabelHolder unless stopped. Unlike
     * postJunkItem it does not check the session number, so an older scanner that was not stopped
     * still announces paths.
     */
    private void postPathEvent(String _path) {
        if ( !stopped ) {
            EventBus.getDefault().post( new LabelHolder( _path ) );
        }
    }

    /**
     * Reports subfolders of _config under each root as leftovers. A subfolder is kept when
     * _pkgName followed by its name is an installed package key; otherwise it is reported if it is
     * non-empty and not whitelisted. Example: with prefix a.b. and a subfolder named game, an
     * installed a.b.game keeps it. A failure while listing one root is ignored, and the next root
     * is tried.
     */
    private void scanPackageDirs(String _pkgName, String _config, String _desc) {
        for (String strRoot : searchRoots) {
            File baseDir = new File(strRoot + _config);
            if (!baseDir.exists() || !baseDir.isDirectory())
                continue;

            try {
                File[] subDirs = baseDir.listFiles();
                if (subDirs == null) continue;

                for (File subDir : subDirs) {
                    if (subDir == null || !subDir.exists() || !subDir.isDirectory())
                        continue;

                    // Sub folders that belong to an installed package are kept
                    if (cacheKeywords.containsKey(_pkgName + subDir.getName())) continue;
                    if (!isEmptyDir(subDir.getAbsolutePath()) && !matchesRule(subDir.getAbsolutePath(), null)) {
                        postPathEvent(subDir.getAbsolutePath());
                        this.addCacheItem(subDir, _desc, _desc, sizeOf(subDir));
                    }
                }

            } catch (Exception e) {
                // ignored
            }
        }
    }

    /**
     * Posts one grouped item for the collected log files, stored as residueFiles. The size is the
     * sum of File.length over the paths that still exist, so files removed since collection add
     * nothing.
     */
    private void addLogItem(Set<String> pathSet) {
        long cacheSize = 0L;
        JunkItem logParent = new JunkItem( 10, null, 0L, null, 2, true, null, null, null, null );
        logParent.type = 5;
        logParent.residueFiles = pathSet;
        logParent.title = this.context.getResources().getString( R.string.logFiles );
        for (String tempPath : pathSet) {
            File tempFileItem = new File( tempPath );
            if (tempFileItem.exists()) {
                cacheSize += tempFileItem.length();
            }
        }
        logParent.size = cacheSize;
        logParent.count = 2;
        this.postJunkItem( logParent );
    }

    /**
     * Returns 0 for null and a file's own length for a file. Anything else, including a path that
     * does not exist, gets the FileSizeCalculator total.
     */
    private static long sizeOf(File dir) {
        if (dir == null)
            return 0L;
        if (dir.isFile()) {
            return dir.length();
        }
        return FileSizeCalculator.getInstance().getSize( dir.getPath() );
    }

    /**
     * Reports the thumbnail folder inside the public DCIM directory as one item when it exists and
     * has at least one entry. The set holds a single path, so the loop runs at most once. An
     * OutOfMemoryError while listing moves on without reporting.
     */
    static void scanDcimThumbs(JunkScanner scanner) {
        Set<String> allDirSet = new HashSet<>();
        allDirSet.add( Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM ).getAbsolutePath() + File.separator + decrypt( "" ) );

        for (String strPath : allDirSet) {
            if (scanner.stopped) {
                break;
            }
            File _dir = new File( strPath );
            if (!_dir.exists() || !_dir.isDirectory()) {
                continue;
            }
            try {
                File[] childs = _dir.listFiles();
                if (childs == null || childs.length <= 0) {
                    continue;
                }
                scanner.postPathEvent( strPath );
                // The constructor receives the folder's own length, but the size is replaced just
                // below by the full tree size from sizeOf.
                JunkItem thumbItem = new JunkItem(
                        10,
                        null,
                        _dir.length(),
                        scanner.thumbnailsFolder,
                        2,
                        true,
                        _dir.getPath(),
                        scanner.thumbnailsFolder,
                        _dir.getAbsolutePath(),
                        null );
                thumbItem.type = 3;
                thumbItem.size = sizeOf( _dir );
                thumbItem.count = 2;
                scanner.postJunkItem( thumbItem );
            } catch (OutOfMemoryError ex) {
                continue;
            }
            break;
        }
    }

    /**
     * Reports the fixed folder _config under each root when no installed package name matches the
     * regex _pkgName. A single match anywhere blocks all roots. An exception for one root is
     * ignored.
     */
    private void scanResidualByName(String _pkgName, String _config, String _desc) {
        Integer pkgFound = null;
        for (String nKey : (Set<String>) this.cacheKeywords.keySet()) {
            // The loop does not stop at the first match; pkgFound simply becomes non-null and
            // stays so.
            pkgFound = CleanerUtils.regexMatches( _pkgName, nKey ) ? Integer.valueOf( 1 ) : pkgFound;
        }
        if (pkgFound == null) {
            for (String strRoot : this.searchRoots) {
                File residualDir = new File( strRoot + _config );
                if (!residualDir.exists() || !residualDir.isDirectory())
                    continue;
                try {
                    if (!isEmptyDir( residualDir.getAbsolutePath() ) && !matchesRule( residualDir.getAbsolutePath(), null )) {
                        this.postPathEvent( residualDir.getAbsolutePath() );
                        this.addCacheItem( residualDir, _desc, _desc, sizeOf( residualDir ) );
                    }
                } catch (Exception e) {
                    // ignored
                }
            }
        }
    }

    /**
     * Posts one grouped system-cache item stored as adFiles, summing File.length over each path
     * that still exists.
     */
    private void addSystemCacheItem(Set pathSet) {
        long cacheSize = 0L;
        JunkItem systemCacheParent = new JunkItem( 2, null, 0L, null, 2, true, null, null, null, null );
        systemCacheParent.type = 7;
        systemCacheParent.adFiles = pathSet;
        systemCacheParent.title = this.context.getResources().getString( R.string.system_cache );
        for (String tempPath : (Set<String>) pathSet) {
            File tempFileItem = new File( tempPath );
            if (tempFileItem.exists()) {
                cacheSize += tempFileItem.length();
            }
        }
        systemCacheParent.size = cacheSize;
        systemCacheParent.count = 2;
        this.postJunkItem( systemCacheParent );
    }

    /**
     * Checks every path rule key that matches the given rule path and returns true as soon as one
     * owner names an installed package, as judged by isInCacheKeys. A failure is printed and the
     * result is false.
     */
    private boolean matchesWhitelist(String rule) {
        // True when a path rule covering this path belongs to an installed package
        try {
            for (String key : (Set<String>) this.pathRules.keySet()) {
                if (CleanerUtils.matchesPathRule( rule, key )) {
                    for (ItemInfo ruleData : (List<ItemInfo>) this.pathRules.get( key )) {
                        if (this.isInCacheKeys( ruleData.name )) return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Posts code 4, marking the end of ScanStorageTask, but only for the newest scanner that has
     * not been stopped.
     */
    static void postStorageScanDone(JunkScanner scanner) {
        if ((scanner.sessionId == sessionCounter) && (!scanner.stopped)) {
            EventBus.getDefault().post( new IntBox( 4 ) );
        }
    }

    /**
     * Walks dir and adds only leaf entries to foundPaths: folders with no listable children, and
     * files ending with the decrypted suffix. Non-empty folders themselves are never added.
     * scanRules uses it for rule folders whose info is marked hidden.
     */
    private void collectFilesDeep(File dir) {
        if (!stopped && dir.exists()) {
            if (!dir.isFile()) {
                try {
                    File[] children = dir.listFiles();
                    if (children != null && children.length > 0) {
                        for (File child : children) {
                            this.collectFilesDeep( child );
                        }
                    } else {
                        this.foundPaths.add( dir.getAbsolutePath() );
                    }
                } catch (OutOfMemoryError ignored) {
                }
            } else if (!TextUtils.isEmpty( dir.getAbsolutePath() )
                    && dir.getAbsolutePath().endsWith( decrypt( "" ) )) {
                this.foundPaths.add( dir.getAbsolutePath() );
            }
        }
    }

    /**
     * Posts one grouped item for the collected temp files, stored as tempFiles, with the size
     * summed as in addLogItem.
     */
    private void addTempItem(Set pathSet) {
        long cacheSize = 0L;
        JunkItem tempParent = new JunkItem( 10, null, 0L, null, 2, true, null, null, null, null );
        tempParent.type = 6;
        tempParent.tempFiles = pathSet;
        tempParent.title = this.context.getResources().getString( R.string.tempFiles );
        for (String tempPath : (Set<String>) pathSet) {
            File tempFileItem = new File( tempPath );
            if (tempFileItem.exists()) {
                cacheSize += tempFileItem.length();
            }
        }
        tempParent.size = cacheSize;
        tempParent.count = 2;
        this.postJunkItem( tempParent );
    }

    /**
     * Decides whether names refers to an installed package. Without the decrypted marker, it does
     * one exact key lookup. With the marker, the text is split on plus signs and any trimmed part
     * found as a key returns true. Example: in that branch, a.b+c.d with c.d installed gives true.
     * An empty or null string gives false.
     */
    private boolean isInCacheKeys(String names) {
        boolean installed = false;
        if (!TextUtils.isEmpty( names ) && names.indexOf( decrypt( "" ) ) != -1) {
            // Several package names joined with '+'
            String[] parts = names.split( "\\+" );
            if (parts != null) {
                for (String part : parts) {
                    if (!TextUtils.isEmpty( part ) && cacheKeywords.containsKey( part.trim() )) {
                        return true;
                    }
                }
                return installed;
            }
        } else {
            installed = !TextUtils.isEmpty( names ) && cacheKeywords.containsKey( names );
        }
        return installed;
    }

    /**
     * Resets the counters and the start time. On API 22 or lower, it queries the size of every
     * package in cacheKeywords and leaves scanIdle false, so PackageStatsTask waits for the
     * answers. On newer releases, it sets scanIdle true straight away, so the wait ends at once
     * and postRunningProcessJunk posts only if junkCount is above 0. An exception also marks the
     * scan idle.
     */
    static void runCacheScan(JunkScanner scanner) {
        try {
            scanner.scanIdle = false;
            scanner.cleanedSize = 0L;
            scanner.junkCount = 0L;
            scanner.processedCount = 0;
            scanner.startedAt = System.currentTimeMillis();
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1 || isCleaningDisabled( scanner.context )) {
                for (String pkg : (Set<String>) scanner.cacheKeywords.keySet()) {
                    // stop() has already set scanIdle to true by the time this returns, so the
                    // wait loop in PackageStatsTask ends as well.
                    if (scanner.stopped) {
                        return;
                    }
                    scanner.invokePackageSize( pkg );
                }
                return;
            }
            scanner.scanIdle = true;
        } catch (Exception e) {
            scanner.scanIdle = true;
            e.printStackTrace();
        }
    }

    /**
     * Adds every file and every folder under parent to foundPaths, each folder after its contents.
     * A folder is added even when its listing is null. An OutOfMemoryError skips that folder's own
     * path as well.
     */
    private void collectFilesRecursive(File parent) {
        if (!stopped && parent.exists()) {
            if (parent.isFile()) {
                this.foundPaths.add( parent.getAbsolutePath() );
            } else {
                try {
                    File[] children = parent.listFiles();
                    if (children != null && children.length > 0) {
                        for (File child : children) {
                            this.collectFilesRecursive( child );
                        }
                    }
                    this.foundPaths.add( parent.getAbsolutePath() );
                } catch (OutOfMemoryError ignored) {
                }
            }
        }
    }

    /**
     * Posts one grouped leftover-folder item stored as cacheFiles. It posts only when the set is
     * non-empty and the paths that still exist total more than 0 bytes. The per-package subfolder
     * scan uses it for the subfolders of packages that are not installed.
     */
    private void addUnityFolderItem(Set pathSet) {
        if (pathSet.size() != 0) {
            JunkItem unityParent = new JunkItem( 10, null, 0L, null, 2, true, null, null, null, null );
            unityParent.type = 2;
            unityParent.cacheFiles = pathSet;
            unityParent.title = this.context.getResources().getString( R.string.unity_3d_folder );
            long cacheSize = 0L;
            for (String tempPath : (Set<String>) pathSet) {
                File tempFileItem = new File( tempPath );
                if (tempFileItem.exists()) {
                    cacheSize += sizeOf( tempFileItem );
                }
            }
            unityParent.size = cacheSize;
            unityParent.count = 2;
            if (cacheSize > 0L) {
                this.postJunkItem( unityParent );
            }
        }
    }

    /**
     * True when the path lists no entries. A missing path, a plain file and an unreadable folder
     * all return true, because listFiles gives null for each.
     */
    private static boolean isEmptyDir(String path) {
        boolean empty = true;
        try {
            File[] files = new File( path ).listFiles();
            if (files != null && files.length != 0) {
                empty = false;
            }
        } catch (OutOfMemoryError ignored) {
        }
        return empty;
    }

    /**
     * Applies rules to apps stored in the app-list preference that are absent from the
     * application's app cache, then applies the path rules to leftovers whose owners are not
     * installed. Rule paths get the same whitelist, fixed and wildcard handling as scanStorage,
     * but results are posted as residue items. Malformed JSON throws JSONException to
     * ResidualScanTask, which prints it and goes on to its next step.
     */
    static void scanJsonRules(JunkScanner scanner) throws JSONException {
        Map<String, String> hmName = new HashMap<>();

        if (scanner.stopped)
            return;

        SharedPreferences preferences = CleanerApplication.getInstance().getPreferences();
        String str = preferences.getString( CleanerApplication.KEY_APP_LIST, decrypt( "" ) );

        // A missing preference falls back to a decrypted default. Empty text, or text equal to
        // that default, skips straight to the path rules.
        if (!TextUtils.isEmpty( str ) && !str.equals( decrypt( "" ) )) {
            JSONArray ja = new JSONArray( str );
            for (int i = 0; i < ja.length(); i++) {
                JSONObject jObj = ja.getJSONObject( i );

                // Both keys are decrypted. The first value becomes the rule lookup name, and the
                // second becomes the item label.
                String desc = jObj.getString( decrypt( "" ) );
                String mPkg = jObj.getString( decrypt( "" ) );
                // Names already in the app cache are skipped. A later duplicate name overwrites
                // the earlier one in hmName.
                if (!CleanerApplication.getInstance().getAppCache().containsKey( desc )) {
                    hmName.put( desc, mPkg );
                }
            }
        }

        for (String key : hmName.keySet()) {
            if (scanner.stopped) return;
            // Keys are looked up by their trimmed form, so a stored key with surrounding spaces
            // whose trimmed form was never stored is skipped.
            if (TextUtils.isEmpty( key ) || hmName.get( key.trim() ) == null) continue;
            String name = key.trim();
            String pname = hmName.get( name );
            if (scanner.ruleMap.containsKey( name )) {
                for (DetailInfo _ruleData : scanner.ruleMap.get( name )) {
                    // An exact whitelist hit under any root skips this rule.
                    Integer whitelisted = null;
                    for (String root : scanner.searchRoots) {
                        if (!scanner.matchesRule( root + _ruleData.author, null )) continue;
                        whitelisted = 1;
                        break;
                    }
                    if (whitelisted != null) continue;
                    // Version 0 marks a fixed path: every root where it exists gets a residue
                    // item. The size is measured before the existence check.
                    if (_ruleData.version == 0) {
                        scanner.postPathEvent( _ruleData.author );
                        for (String root : scanner.searchRoots) {
                            File pack = new File( root + _ruleData.author );
                            long size = sizeOf( pack );
                            if (!pack.exists()) continue;
                            scanner.addCacheItem( pack, name, pname, size );
                        }
                        continue;
                    }
                    // A wildcard rule is skipped when the path and some whitelist entry fall under
                    // the same pattern among this name's rules.
                    for (String root : scanner.searchRoots) {
                        if (!scanner.matchesRule( root + _ruleData.author, scanner.ruleMap.get( name ) ))
                            continue;
                        whitelisted = 1;
                        break;
                    }
                    if (whitelisted == null) {
                        try {
                            // A failure in one wildcard rule is printed, and the remaining rules
                            // still run.
                            scanner.scanRuleEntryWith( _ruleData, name, pname );
                        } catch (Exception e) {
                            try {
                                e.printStackTrace();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }
            }
        }

        // Path rules: each relative path is reported under every root unless that path is
        // whitelisted, or one of its owners is installed or matches an installed label.
        for (String pathKey : (Set<String>) scanner.pathRules.keySet()) {
            Integer skip = null;
            if (scanner.stopped) return;
            if (TextUtils.isEmpty( pathKey )) continue;
            String tempName = pathKey.trim();
            if (scanner.pathRules.get( tempName ) == null) continue;
            for (String root : scanner.searchRoots) {
                if (!scanner.matchesRule( root + tempName, null )) continue;
                skip = 1;
                break;
            }
            if (skip != null) continue;

            for (ItemInfo pName : (List<ItemInfo>) scanner.pathRules.get( tempName )) {
                // A path with the wildcard marker at two different positions breaks out on the
                // first owner, so none of its owners are checked; it then goes to the two-marker
                // branch below.
                if (tempName.indexOf( decrypt( "" ) ) != -1 && tempName.lastIndexOf( decrypt( "" ) ) != tempName.indexOf( decrypt( "" ) )) {
                    break;
                }
                if (scanner.isInCacheKeys( pName.name )) {
                    skip = 1;
                    break;
                }
                if (!TextUtils.isEmpty( pName.path )) {
                    String appName = pName.path.trim().toLowerCase();
                    // An owner's label is lowercased and compared against the installed labels
                    // stored as values. Either an installed package or a matching label keeps the
                    // path.
                    if (!TextUtils.isEmpty( appName ) && scanner.cacheKeywords.containsValue( appName ))
                        skip = 1;
                    else
                        skip = null;
                    if (skip != null) {
                        skip = 1;
                        break;
                    }
                }
            }
            if (skip != null) continue;

            for (String s : scanner.searchRoots) {
                // A separator is inserted between root and rule path here, whereas the rule loops
                // above append the rule path directly.
                String sPath = s + File.separator + tempName;
                List<String> srcList = new ArrayList<>();
                // Two-marker branch. The folder listed is the parent of the partial segment before
                // the first marker, and sPath with all markers removed becomes a regex tested
                // against each child's absolute path.
                if (sPath.indexOf( decrypt( "" ) ) != -1 && tempName.lastIndexOf( decrypt( "" ) ) != tempName.indexOf( decrypt( "" ) )) {
                    String subName = sPath.substring( sPath.indexOf( decrypt( "" ) ) ).replace( decrypt( "" ), "" );
                    String prePath = sPath.substring( 0, sPath.indexOf( decrypt( "" ) ) );
                    String sPathTemp = sPath.replace( decrypt( "" ), "" );
                    if ((File.separator + tempName).split( decrypt( "" ) ) != null) {
                        try {
                            File[] allFiles = new File( prePath.substring( 0, prePath.lastIndexOf( File.separator ) + 1 ) ).listFiles();
                            if (allFiles != null && allFiles.length != 0) {
                                for (File f : allFiles) {
                                    if (scanner.stopped) return;
                                    if (f == null || !f.exists()) continue;
                                    Pattern p1 = Pattern.compile( sPathTemp );
                                    scanner.pathResolver.stripMatchingPrefix( scanner.searchRoots, f.getAbsolutePath() );
                                    if (p1.matcher( f.getAbsolutePath() ).find()) {
                                        // subName is the child's path after prePath and is tested
                                        // as a package name. Children whose name is installed are
                                        // left out.
                                        subName = f.getAbsolutePath().substring( prePath.length() );
                                        if (!scanner.isInCacheKeys( subName )) {
                                            srcList.add( f.getAbsolutePath() );
                                        }
                                    }
                                }
                                try {
                                    if (srcList.size() > 0) {
                                        for (String srcpath : srcList) {
                                            File file = new File( srcpath );
                                            if (file.exists()) {
                                                scanner.postPathEvent( sPath );
                                                // Each existing match is reported as a residue item
                                                // with subName as package and a fixed residue label
                                                // from resources.
                                                scanner.addCacheItem( file, subName,
                                                        scanner.context.getResources().getString( R.string.mobisystems_residual_files ),
                                                        sizeOf( file ) );
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (OutOfMemoryError ex) {
                        }
                    }
                } else {
                    // Single-marker branch. It lists the folder before the marker and builds a
                    // regex from the rule segments up to and including the first wildcard segment.
                    // For each matching child, it rebuilds the full path with that child's name in
                    // place of the wildcard.
                    if (sPath.indexOf( decrypt( "" ) ) != -1) {
                        String subPath = sPath.substring( 0, sPath.indexOf( decrypt( "" ) ) );
                        String[] nameArray = (File.separator + tempName).split( decrypt( "" ) );
                        if (nameArray == null) continue;

                        try {
                            File[] allFiles = new File( subPath ).listFiles();
                            if (allFiles != null && allFiles.length != 0) {
                                for (File f : allFiles) {
                                    if (scanner.stopped) return;
                                    if (f == null || !f.exists()) continue;
                                    String matchPath = scanner.pathResolver.stripMatchingPrefix( scanner.searchRoots, f.getAbsolutePath() );
                                    StringBuilder sbPath = new StringBuilder();
                                    for (int i = 0; i < nameArray.length; i++) {
                                        if (scanner.stopped) {
                                            return;
                                        }
                                        if (!TextUtils.isEmpty( nameArray[i] )) {
                                            // Segments are rejoined with the decrypted separator,
                                            // and empty segments produced by a leading separator
                                            // are dropped.
                                            sbPath.append( decrypt( "" ) + nameArray[i] );
                                        }
                                        if (nameArray[i].startsWith( decrypt( "" ) )) {
                                            break;
                                        }
                                    }
                                    if (!Pattern.compile( sbPath.toString().replace( decrypt( "" ), "" ) ).matcher( matchPath ).find()) {
                                        continue;
                                    }
                                    // Substitute the wildcard segment with the matched folder name
                                    StringBuilder resolvedPath = new StringBuilder();
                                    String[] resolvedNames = new String[nameArray.length];
                                    for (int i = 0; i < nameArray.length; i++) {
                                        if (scanner.stopped) {
                                            return;
                                        }
                                        if (!TextUtils.isEmpty( nameArray[i] ) && nameArray[i].startsWith( decrypt( "" ) )) {
                                            resolvedNames[i] = f.getName();
                                        } else {
                                            resolvedNames[i] = nameArray[i];
                                        }
                                    }
                                    for (String path : resolvedNames) {
                                        if (!TextUtils.isEmpty( path )) {
                                            resolvedPath.append( decrypt( "" ) + path );
                                        }
                                    }
                                    // Candidates are rooted at s rather than sPath, because
                                    // resolvedPath already holds the whole relative rule path.
                                    srcList.add( s + resolvedPath.toString() );
                                }
                            }
                        } catch (OutOfMemoryError ex) {
                        }
                    }
                    if (srcList.size() > 0) {
                        for (String srcpath : srcList) {
                            File file = new File( srcpath );
                            if (file.exists()) {
                                scanner.postPathEvent( sPath );
                                long size = sizeOf( file );
                                Iterator infoIterator = ((List) scanner.pathRules.get( tempName )).iterator();
                                while (infoIterator.hasNext() && (ItemInfo) infoIterator.next() == null) {
                                }
                                if (0 != 0 && !scanner.matchesWhitelist( tempName )) {
                                    scanner.addCacheItem( file, ((ItemInfo) null).name, ((ItemInfo) null).path, size );
                                }
                            }
                        }
                        continue;
                    }
                    File pack = new File( sPath );
                    if (pack.exists()) {
                        scanner.postPathEvent( sPath );
                        long size = sizeOf( pack );
                        Iterator infoIterator = ((List) scanner.pathRules.get( tempName )).iterator();
                        while (infoIterator.hasNext() && (ItemInfo) infoIterator.next() == null) {
                        }
                        if (0 != 0 && !scanner.matchesWhitelist( tempName )) {
                            scanner.addCacheItem( pack, ((ItemInfo) null).name, ((ItemInfo) null).path, size );
                        }
                    }
                }
            }
        }
    }

    /**
     * Posts code 3, marking the end of ResidualScanTask, but only for the newest scanner that has
     * not been stopped.
     */
    static void postScanFinished(JunkScanner scanner) {
        if ((scanner.sessionId == sessionCounter) && (!scanner.stopped)) {
            EventBus.getDefault().post( new IntBox( 3 ) );
        }
    }

    /**
     * Reports the folders loaded by CustomFolderLoader as one group item of type 41. Directories
     * are filtered through collectTargetFiles using each folder's own settings, and the folder
     * itself is added when filesAndSubsAll is set; plain files are added directly. The group's
     * size is the sum of sizeOf over every existing entry, so once anything is collected, files
     * that failed the extension filter still add to the size.
     */
    private void scanAppCacheFolders() {
        this.totalBytes = 0L;
        ArrayList customFolders = CustomFolderLoader.loadCustomFolders( this.context );
        if (customFolders.size() > 0) {
            // A new set for each call, because the posted item keeps a reference to it.
            this.foundPaths = new HashSet();
            for (JunkGroupInfo folder : (ArrayList<JunkGroupInfo>) customFolders) {
                if (stopped)
                    return;
                if (folder == null || TextUtils.isEmpty( folder.path ))
                    continue;
                File scanPathObj = new File( folder.path );
                if (!scanPathObj.exists())
                    continue;
                this.totalBytes += sizeOf( scanPathObj );
                if (scanPathObj.isDirectory()) {
                    this.collectTargetFiles( folder.path, folder, folder.filesOnly );
                    if (folder.filesAndSubsAll) this.foundPaths.add( folder.path );
                } else {
                    this.foundPaths.add( folder.path );
                }
            }
            if (this.foundPaths.size() > 0) {
                Set scanCacheItems = this.foundPaths;
                long cacheSize = this.totalBytes;
                JunkItem groupParent = new JunkItem( 2, null, 0L, null, 2, true, null, "", "", null );
                groupParent.type = 41;
                groupParent.apkFiles = scanCacheItems;
                groupParent.size = cacheSize;
                groupParent.count = 2;
                this.postJunkItem( groupParent );
            }
        }
    }

    // Method to scan for game caches by Degoo
    private void scanDegooCache() {
        // Collects the installed packages that match the decrypted pattern. If any exist, the
        // folder under each root is posted once per such package as an installed-package item;
        // otherwise the same folder is posted once as a residue item. Empty or whitelisted folders
        // are skipped either way.
        List<String> degooPackages = new ArrayList<>();
        for (String pkgName : (Set<String>) this.cacheKeywords.keySet()) {
            if (CleanerUtils.regexMatches( decrypt( "" ), pkgName )) degooPackages.add( pkgName );
        }
        if (degooPackages.size() > 0) {
            for (String strRoot : searchRoots) {
                File degooDir = new File( strRoot + File.separator + decrypt( "" ) );
                if (!degooDir.exists() || !degooDir.isDirectory())
                    continue;
                if (isEmptyDir( degooDir.getAbsolutePath() ) || matchesRule( degooDir.getAbsolutePath(), null ))
                    continue;

                for (String pkgName : degooPackages) {
                    this.addPackageItem( degooDir, "", pkgName, context.getString( R.string.degoo_game_cache ), true );
                }
            }
        } else {
            for (String strRoot : searchRoots) {
                File degooDir = new File( strRoot + File.separator + decrypt( "" ) );
                if (!degooDir.exists() || !degooDir.isDirectory())
                    continue;
                if (isEmptyDir( degooDir.getAbsolutePath() ) || matchesRule( degooDir.getAbsolutePath(), null ))
                    continue;
                this.postPathEvent( degooDir.getAbsolutePath() );
                long cacheSize = sizeOf( degooDir );
                this.addCacheItem( degooDir, context.getResources().getString( R.string.degoo_game_residual ), context.getResources().getString( R.string.degoo_game_residual ), cacheSize );
            }
        }
    }

    // Method to scan for game caches by SixSeven
    private void scanSixSevenAndOthers() {
        // Five independent flags, each set when some installed package matches its decrypted
        // pattern. For each flag still null, that owner's folder is reported as residue under
        // every root. For each package name only the first matching pattern counts, and two of the
        // patterns feed the first flag.
        Integer sixsevenFound = null;
        Integer sinyeeFound = null;
        Integer morinisFound = null;
        Integer herocraftFound = null;
        Integer greenleafFound = null;
        for (String name : (Set<String>) this.cacheKeywords.keySet()) {
            if (CleanerUtils.regexMatches( decrypt( "" ), name ))
                sixsevenFound = 1;
            else if (CleanerUtils.regexMatches( decrypt( "" ), name ))
                sixsevenFound = 1;
            else if (CleanerUtils.regexMatches( decrypt( "" ), name ))
                sinyeeFound = 1;
            else if (CleanerUtils.regexMatches( decrypt( "" ), name ))
                morinisFound = 1;
            else if (CleanerUtils.regexMatches( decrypt( "" ), name ))
                herocraftFound = 1;
            else if (CleanerUtils.regexMatches( decrypt( "" ), name )) greenleafFound = 1;
        }
        if (sixsevenFound == null) {
            for (String strRoot : searchRoots) {
                File sixsevenDir = new File( strRoot + File.separator + decrypt( "" ) );
                if (!sixsevenDir.exists() || !sixsevenDir.isDirectory())
                    continue;
                if (isEmptyDir( sixsevenDir.getAbsolutePath() ) || matchesRule( sixsevenDir.getAbsolutePath(), null ))
                    continue;
                this.postPathEvent( sixsevenDir.getAbsolutePath() );
                long cacheSize = sizeOf( sixsevenDir );
                this.addCacheItem( sixsevenDir, context.getResources().getString( R.string.sixseven_game_cache ), context.getResources().getString( R.string.sixseven_game_cache ), cacheSize );
            }
        }
        if (sinyeeFound == null) {
            for (String strRoot : searchRoots) {
                File sinyeeDir = new File( strRoot + File.separator + decrypt( "" ) );
                if (!sinyeeDir.exists() || !sinyeeDir.isDirectory())
                    continue;
                if (isEmptyDir( sinyeeDir.getAbsolutePath() ) || matchesRule( sinyeeDir.getAbsolutePath(), null ))
                    continue;
                this.postPathEvent( sinyeeDir.getAbsolutePath() );
                long cacheSize = sizeOf( sinyeeDir );
                this.addCacheItem( sinyeeDir, context.getResources().getString( R.string.sinyee_residual ), context.getResources().getString( R.string.sinyee_residual ), cacheSize );
            }
        }
        if (morinisFound == null) {
            for (String strRoot : searchRoots) {
                File morinisDir = new File( strRoot + File.separator + decrypt( "" ) );
                if (!morinisDir.exists() || !morinisDir.isDirectory())
                    continue;
                if (isEmptyDir( morinisDir.getAbsolutePath() ) || matchesRule( morinisDir.getAbsolutePath(), null ))
                    continue;
                this.postPathEvent( morinisDir.getAbsolutePath() );
                long cacheSize = sizeOf( morinisDir );
                this.addCacheItem( morinisDir, context.getResources().getString( R.string.mominis_residual ), context.getResources().getString( R.string.mominis_residual ), cacheSize );
            }
        }
        if (herocraftFound == null) {
            for (String strRoot : searchRoots) {
                File herocraftDir = new File( strRoot + File.separator + decrypt( "" ) );
                if (!herocraftDir.exists() || !herocraftDir.isDirectory())
                    continue;
                if (isEmptyDir( herocraftDir.getAbsolutePath() ) || matchesRule( herocraftDir.getAbsolutePath(), null ))
                    continue;
                this.postPathEvent( herocraftDir.getAbsolutePath() );
                long cacheSize = sizeOf( herocraftDir );
                this.addCacheItem( herocraftDir, context.getResources().getString( R.string.herocraft_residual ), context.getResources().getString( R.string.herocraft_residual ), cacheSize );
            }
        }
        if (greenleafFound == null) {
            for (String strRoot : searchRoots) {
                // This owner has two candidate folders per root. The first is reported if it
                // qualifies, and the second is checked independently of it.
                File greenleafDir = new File( strRoot + File.separator + decrypt( "" ) );
                if (greenleafDir.exists() && greenleafDir.isDirectory() && !isEmptyDir( greenleafDir.getAbsolutePath() ) && !matchesRule( greenleafDir.getAbsolutePath(), null )) {
                    this.postPathEvent( greenleafDir.getAbsolutePath() );
                    long cacheSize = sizeOf( greenleafDir );
                    this.addCacheItem( greenleafDir, context.getResources().getString( R.string.greenleaf_translator ), context.getResources().getString( R.string.greenleaf_translator ), cacheSize );
                }
                greenleafDir = new File( strRoot + File.separator + decrypt( "" ) );
                if (!greenleafDir.exists() || !greenleafDir.isDirectory())
                    continue;
                if (isEmptyDir( greenleafDir.getAbsolutePath() ) || matchesRule( greenleafDir.getAbsolutePath(), null ))
                    continue;
                this.postPathEvent( greenleafDir.getAbsolutePath() );
                long cacheSize = sizeOf( greenleafDir );
                this.addCacheItem( greenleafDir, context.getResources().getString( R.string.greenleaf_translator ), context.getResources().getString( R.string.greenleaf_translator ), cacheSize );
            }
        }
    }

    // Method to scan for game caches by PokerCity
    private void scanPokerCity() {
        // Uses a case-insensitive prefix test instead of a regex: any installed package whose
        // lowercased name starts with the decrypted prefix blocks the report.
        Integer pokercityFound = null;
        for (String k : (Set<String>) cacheKeywords.keySet()) {
            if (k != null && k.toLowerCase().startsWith( decrypt( "" ) ))
                pokercityFound = 1;
        }
        if (pokercityFound == null) {
            for (String strRoot : searchRoots) {
                File pokercityDir = new File( strRoot + File.separator + decrypt( "" ) );
                if (!pokercityDir.exists() || !pokercityDir.isDirectory())
                    continue;
                if (isEmptyDir( pokercityDir.getAbsolutePath() ) || matchesRule( pokercityDir.getAbsolutePath(), null ))
                    continue;
                this.postPathEvent( pokercityDir.getAbsolutePath() );
                long cacheSize = sizeOf( pokercityDir );
                this.addCacheItem( pokercityDir, context.getResources().getString( R.string.pokercity_residual ), context.getResources().getString( R.string.pokercity_residual ), cacheSize );
            }
        }
    }

    // Method to scan for YoDawnla game caches
    private void scanYodawnla() {
        // One installed package matching the decrypted pattern blocks the folder report under
        // every root.
        Integer yodawnlaFound = null;
        for (String name : (Set<String>) cacheKeywords.keySet()) {
            if (CleanerUtils.regexMatches( decrypt( "" ), name ))
                yodawnlaFound = 1;
        }
        if (yodawnlaFound == null) {
            for (String strRoot : searchRoots) {
                File yodawnlaDir = new File( strRoot + File.separator + decrypt( "" ) );
                if (!yodawnlaDir.exists() || !yodawnlaDir.isDirectory())
                    continue;
                if (isEmptyDir( yodawnlaDir.getAbsolutePath() ) || matchesRule( yodawnlaDir.getAbsolutePath(), null ))
                    continue;
                this.postPathEvent( yodawnlaDir.getAbsolutePath() );
                long cacheSize = sizeOf( yodawnlaDir );
                this.addCacheItem( yodawnlaDir, context.getResources().getString( R.string.yodawnla_game_cache ), context.getResources().getString( R.string.yodawnla_game_cache ), cacheSize );
            }
        }
    }

    // Method to scan for Gameloft residual caches
    private void scanGameloft() {
        // Reports the decrypted folder under each root as residue when no installed package
        // matches the decrypted pattern.
        Integer gLoftFound = null;
        for (String name : (Set<String>) cacheKeywords.keySet()) {
            if (CleanerUtils.regexMatches( decrypt( "" ), name ))
                gLoftFound = 1;
        }
        if (gLoftFound == null) {
            for (String strRoot : searchRoots) {
                File gLoftDir = new File( strRoot + File.separator + decrypt( "" ) );
                if (!gLoftDir.exists() || !gLoftDir.isDirectory())
                    continue;
                if (isEmptyDir( gLoftDir.getAbsolutePath() ) || matchesRule( gLoftDir.getAbsolutePath(), null ))
                    continue;
                this.postPathEvent( gLoftDir.getAbsolutePath() );
                long cacheSize = sizeOf( gLoftDir );
                this.addCacheItem( gLoftDir, context.getResources().getString( R.string.gameloft_game_cache ), context.getResources().getString( R.string.gameloft_game_cache ), cacheSize );
            }
        }
    }

    /**
     * True when any installed package name matches the decrypted pattern. The loop runs over every
     * name, even after a match.
     */
    private boolean hasAnyGameFolder() {
        boolean sFind = false;
        for (String name : (Set<String>) cacheKeywords.keySet()) {
            sFind = CleanerUtils.regexMatches( decrypt( "" ), name ) ? true : sFind;
        }
        return sFind;
    }

    private void scanAuraCache() {
        // Combines an exact installed-key test with two pattern searches. With no match for the
        // second group, one folder is reported. When neither the exact key nor the first pattern
        // is found, two other folders are reported; when only the exact key is installed, a third
        // folder is reported instead.
        Integer tuomiFound = this.cacheKeywords.containsKey( decrypt( "" ) ) ? Integer.valueOf( 1 ) : null;
        Integer igroshiFound = null;
        Integer auraFound = null;
        for (String name : (Set<String>) this.cacheKeywords.keySet()) {
            if (CleanerUtils.regexMatches( decrypt( "" ), name )) igroshiFound = 1;
            if (CleanerUtils.regexMatches( decrypt( "" ), name ) || CleanerUtils.regexMatches( decrypt( "" ), name )) {
                auraFound = 1;
            }
        }
        if (auraFound == null) {
            for (String strRoot : this.searchRoots) {
                File tuomiDir = new File( strRoot + decrypt( "" ) );
                if (!tuomiDir.exists() || !tuomiDir.isDirectory())
                    continue;
                if (isEmptyDir( tuomiDir.getAbsolutePath() ) || this.matchesRule( tuomiDir.getAbsolutePath(), null ))
                    continue;
                this.postPathEvent( tuomiDir.getAbsolutePath() );
                long cacheSize = sizeOf( tuomiDir );
                this.addCacheItem( tuomiDir, this.context.getResources().getString( R.string.tuomi_game ), this.context.getResources().getString( R.string.tuomi_game ), cacheSize );
            }
        }
        if (tuomiFound == null && igroshiFound == null) {
            for (String strRoot : this.searchRoots) {
                String auraPath = strRoot + decrypt( "" );
                String bzptPath = strRoot + decrypt( "" );
                File auraDir = new File( auraPath );
                if (auraDir.exists() && auraDir.isDirectory() &&
                        !isEmptyDir( auraDir.getAbsolutePath() ) && !matchesRule( auraDir.getAbsolutePath(), null )) {
                    this.postPathEvent( auraDir.getAbsolutePath() );
                    long cacheSize = sizeOf( auraDir );
                    this.addCacheItem( auraDir, this.context.getResources().getString( R.string.the_aura_game_cache ), this.context.getResources().getString( R.string.the_aura_game_cache ), cacheSize );
                }
                auraDir = new File( bzptPath );
                if (!auraDir.exists() || !auraDir.isDirectory())
                    continue;
                if (isEmptyDir( auraDir.getAbsolutePath() ) || this.matchesRule( auraDir.getAbsolutePath(), null ))
                    continue;
                this.postPathEvent( auraDir.getAbsolutePath() );
                long cacheSize = sizeOf( auraDir );
                this.addCacheItem( auraDir, this.context.getResources().getString( R.string.the_aura_game_cache ), this.context.getResources().getString( R.string.the_aura_game_cache ), cacheSize );
            }
        } else if (tuomiFound != null && igroshiFound == null) {
            for (String strRoot : this.searchRoots) {
                File igroshiDir = new File( strRoot + decrypt( "" ) );
                if (!igroshiDir.exists() || !igroshiDir.isDirectory())
                    continue;
                if (isEmptyDir( igroshiDir.getAbsolutePath() ) || this.matchesRule( igroshiDir.getAbsolutePath(), null ))
                    continue;
                this.postPathEvent( igroshiDir.getAbsolutePath() );
                long cacheSize = sizeOf( igroshiDir );
                this.addCacheItem( igroshiDir, this.context.getResources().getString( R.string.the_aura_game_cache ), this.context.getResources().getString( R.string.the_aura_game_cache ), cacheSize );
            }
        }
    }

    /**
     * qq个游残留
     */
    private void scanQqGame() {
        try {
            // Two counters over installed packages drive two independent reports. With no match
            // for the first pair of patterns, a fixed folder and every uninstalled subfolder of a
            // games folder are reported. With no match for the third pattern, pattern-matching
            // subfolders of another folder are reported.
            int nameHasTV = 0;
            int nameHasQvod = 0;
            for (String name : (Set<String>) cacheKeywords.keySet()) {
                if (CleanerUtils.regexMatches( decrypt( "" ), name ) || CleanerUtils.regexMatches( decrypt( "" ), name )) nameHasTV++;
                nameHasQvod = CleanerUtils.regexMatches( decrypt( "" ), name ) ? nameHasQvod + 1 : nameHasQvod;
            }
            if (nameHasTV == 0) {
                for (String strRoot : this.searchRoots) {
                    File qqDir = new File( strRoot + File.separator + decrypt( "" ) );
                    if (qqDir.exists() && qqDir.isDirectory() &&
                            !isEmptyDir( qqDir.getAbsolutePath() ) && !this.matchesRule( qqDir.getAbsolutePath(), null )) {
                        this.postPathEvent( qqDir.getAbsolutePath() );
                        long cacheSize = sizeOf( qqDir );
                        this.addCacheItem( qqDir, this.context.getResources().getString( R.string.qq_game_residual ), this.context.getResources().getString( R.string.qq_game_residual ), cacheSize );
                    }
                    File gamesDir = new File( strRoot + File.separator + decrypt( "" ) );
                    if (!gamesDir.exists() || !gamesDir.isDirectory())
                        continue;
                    for (File subDir : gamesDir.listFiles()) {
                        if (subDir == null || !subDir.isDirectory())
                            continue;
                        // A subfolder is kept when the decrypted prefix plus its name is an
                        // installed package key.
                        if (this.cacheKeywords.keySet().contains( decrypt( "" ) + subDir.getName() ) || isEmptyDir( subDir.getAbsolutePath() ) ||
                                this.matchesRule( subDir.getAbsolutePath(), null ))
                            continue;
                        this.postPathEvent( subDir.getAbsolutePath() );
                        long cacheSize = sizeOf( subDir );
                        this.addCacheItem( subDir, this.context.getResources().getString( R.string.qq_game_residual ), this.context.getResources().getString( R.string.qq_game_residual ), cacheSize );
                    }
                }
            }
            if (nameHasQvod == 0) {
                for (String strRoot : this.searchRoots) {
                    File muDir = new File( strRoot + decrypt( "" ) );
                    if (!muDir.exists() || !muDir.isDirectory())
                        continue;
                    if (isEmptyDir( muDir.getAbsolutePath() ) || this.matchesRule( muDir.getAbsolutePath(), null ))
                        continue;
                    File[] muDirListFiles = muDir.listFiles();
                    if (muDirListFiles == null || muDirListFiles.length <= 0)
                        continue;
                    for (File tempFileItem : muDirListFiles) {
                        // Only non-empty, non-whitelisted subfolders whose name matches the
                        // decrypted pattern are reported.
                        if (tempFileItem == null || !tempFileItem.exists() || !tempFileItem.isDirectory() ||
                                isEmptyDir( tempFileItem.getAbsolutePath() ) || this.matchesRule( tempFileItem.getAbsolutePath(), null ) ||
                                !CleanerUtils.regexMatches( decrypt( "" ), tempFileItem.getName() ))
                            continue;
                        this.postPathEvent( tempFileItem.getAbsolutePath() );
                        long cacheSize = sizeOf( tempFileItem );
                        this.addCacheItem( tempFileItem, this.context.getResources().getString( R.string.mobisystems_residual_files ), this.context.getResources().getString( R.string.mobisystems_residual_files ), cacheSize );
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns how many pieces the absolute path splits into on the separator, or 0 for null, a
     * missing path or an error. Example: /storage/emulated/0/a/b splits into an empty first piece
     * and five names, giving 6.
     */
    protected final int countPathDepth(File dir) {
        try {
            if (dir != null && dir.exists()) {
                String strBase = dir.getAbsolutePath();
                if (this.searchRoots != null) {
                    for (String strRoot : searchRoots) {
                        if (strBase.indexOf( strRoot ) != -1) {
                            strBase.substring( strRoot.length() );
                            break;
                        }
                    }
                }
                String[] pathSlices = strBase.split( File.separator );
                return pathSlices != null ? pathSlices.length : 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Posts code 2, marking the end of RuleScanTask, but only for the newest scanner that has not
     * been stopped.
     */
    public final void postRuleScanDone() {
        if ((this.sessionId == sessionCounter) && (!this.stopped)) {
            EventBus.getDefault().post( new IntBox( 2 ) );
        }
    }

    /**
     * Expands one wildcard rule of an installed package and posts each resolved path as a rule
     * item. Under each root it lists the folder before the first wildcard marker and keeps
     * children whose root-stripped path matches the regex built from the rule segments. Level 1
     * gives state 2 and flag true; any other level gives state 1 and false. A folder is posted
     * only if non-empty, a file only if larger than 0 bytes.
     */
    protected final void scanRuleEntry(DetailInfo _ruleData) {
        if (!stopped && _ruleData.author.indexOf( decrypt( "" ) ) != -1) {
            String prefix = _ruleData.author.substring( 0, _ruleData.author.indexOf( decrypt( "" ) ) );
            String[] segments = _ruleData.author.split( decrypt( "" ) );
            if (segments != null) {
                for (String root : searchRoots) {
                    if (stopped)
                        return;
                    String path = root + prefix;
                    File dir = new File( path );
                    if (!dir.exists()) {
                        continue;
                    }
                    File[] children = dir.listFiles();
                    if (children == null || children.length == 0) continue;
                    for (File child : children) {
                        if (stopped)
                            return;
                        if (child == null || !child.exists()) continue;
                        String matchPath = pathResolver.stripMatchingPrefix( searchRoots, child.getAbsolutePath() );
                        StringBuilder patternBuilder = new StringBuilder();
                        // Segments are appended with the separator up to and including the first
                        // one that starts with the marker. The markers are then removed to leave a
                        // plain regex, so the wildcard segment matches by its fixed part alone.
                        for (int s = 0; s < segments.length; ++s) {
                            if (stopped)
                                return;
                            if (!TextUtils.isEmpty( segments[s] )) {
                                patternBuilder.append( decrypt( "" ) + segments[s] );
                            }
                            if (segments[s].startsWith( decrypt( "" ) )) {
                                break;
                            }
                        }
                        if (!Pattern.compile( patternBuilder.toString().replace( decrypt( "" ), "" ) ).matcher( matchPath ).find()) continue;
                        StringBuilder resolvedBuilder = new StringBuilder();
                        String[] resolved = new String[segments.length];
                        // Every segment that starts with the marker takes the same child name, so
                        // a rule with two wildcard segments resolves both to one name.
                        for (int i = 0; i < segments.length; ++i) {
                            if (stopped)
                                return;
                            if (!TextUtils.isEmpty( segments[i] ) && segments[i].startsWith( decrypt( "" ) )) {
                                resolved[i] = child.getName();
                            } else {
                                resolved[i] = segments[i];
                            }
                        }
                        for (String r : resolved) {
                            if (!TextUtils.isEmpty( r )) {
                                resolvedBuilder.append( decrypt( "" ) + r );
                            }
                        }
                        File target = new File( root + resolvedBuilder.toString() );
                        if (!target.exists()) continue;
                        String appName = _ruleData.name;
                        String pkgName = _ruleData.path;
                        // The rule's md5 field becomes the item description, and its path field
                        // the package.
                        String description = _ruleData.md5;
                        String rulePath = _ruleData.author;
                        Integer checked = 1 == _ruleData.level ? Integer.valueOf( 1 ) : null;
                        String label = appName;
                        if (TextUtils.isEmpty( label )) {
                            label = AppUtils.getAppLabel( context, pkgName );
                            if (TextUtils.isEmpty( label )) {
                                label = decrypt( "" );
                            }
                        }
                        JunkItem ruleItem = new JunkItem( 2, null, 0L, pkgName, checked != null ? 2 : 1, checked != null,
                                description, AppUtils.sanitizeText( label ).replaceAll( "", "" ) + context.getString( R.string.junk_suffix ),
                                target.getAbsolutePath(), null );
                        ruleItem.type = 0;
                        // The item records the rule path it came from and is flagged as
                        // rule-derived.
                        ruleItem.rulePath = rulePath;
                        ruleItem.fromRule = true;
                        long size = ruleItem.size = sizeOf( target );
                        if (target.isDirectory()) {
                            try {
                                File[] targetChildren = target.listFiles();
                                if (targetChildren != null && targetChildren.length > 0) {
                                    this.postJunkItem( ruleItem );
                                }
                            } catch (OutOfMemoryError ignored) {
                            }
                        } else if (size > 0L) {
                            this.postJunkItem( ruleItem );
                        }
                    }
                }
            }
        }
    }

    /**
     * Same expansion as scanRuleEntry, but for an app that is not installed. Each resolved path
     * that exists becomes a residue item with _pkg as package and _name as label, regardless of
     * its size or emptiness. An OutOfMemoryError while listing one root moves on to the next root.
     */
    protected final void scanRuleEntryWith(DetailInfo _ruleData, String _pkg, String _name) {
        if (!stopped && _ruleData.author.indexOf( decrypt( "" ) ) != -1) {
            String parentDir = _ruleData.author.substring( 0, _ruleData.author.indexOf( decrypt( "" ) ) );
            String[] segments = _ruleData.author.split( decrypt( "" ) );
            if (segments != null) {
                for (String root : searchRoots) {
                    if (stopped)
                        return;
                    String path = root + parentDir;
                    File dir = new File( path );
                    if (!dir.exists()) {
                        continue;
                    }

                    try {
                        File[] children = dir.listFiles();
                        if (children == null || children.length == 0) continue;

                        for (File child : children) {
                            if (stopped)
                                return;
                            if (child == null || !child.exists()) continue;
                            String matchPath = pathResolver.stripMatchingPrefix( searchRoots, child.getAbsolutePath() );
                            StringBuilder patternBuilder = new StringBuilder();
                            for (int s = 0; s < segments.length; ++s) {
                                if (stopped)
                                    return;
                                if (!TextUtils.isEmpty( segments[s] )) {
                                    patternBuilder.append( decrypt( "" ) + segments[s] );
                                }
                                if (segments[s].startsWith( decrypt( "" ) )) {
                                    break;
                                }
                            }
                            if (!Pattern.compile( patternBuilder.toString().replace( decrypt( "" ), "" ) ).matcher( matchPath ).find()) continue;
                            StringBuilder resolvedBuilder = new StringBuilder();
                            String[] resolved = new String[segments.length];
                            for (int i = 0; i < segments.length; ++i) {
                                if (stopped)
                                    return;
                                if (!TextUtils.isEmpty( segments[i] ) && segments[i].startsWith( decrypt( "" ) )) {
                                    resolved[i] = child.getName();
                                } else {
                                    resolved[i] = segments[i];
                                }
                            }
                            for (String r : resolved) {
                                if (!TextUtils.isEmpty( r )) {
                                    resolvedBuilder.append( decrypt( "" ) + r );
                                }
                            }
                            File target = new File( root + resolvedBuilder.toString() );
                            if (target.exists()) {
                                this.addCacheItem( target, _pkg, _name, sizeOf( target ) );
                            }
                        }
                    } catch (OutOfMemoryError oom) {
                        parentDir = path;
                    }
                }
            }
        }
    }

    /**
     * Asks the package manager for the sizes of _pkg through a method looked up by reflection
     * under a decrypted name, passing a PackageCacheObserver that holds this scanner, the package
     * and the running-process list. From API 17 it also passes a user id of uid / 100000: uid
     * 10123 gives user 0, uid 1010123 gives user 10. A failed lookup or call marks the scan idle,
     * which also ends PackageStatsTask's wait for every other package.
     */
    protected final void invokePackageSize(String _pkg) {
        if (_pkg != null) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    packageManager.getClass()
                            .getDeclaredMethod( decrypt( "" ), String.class, int.class, IPackageStatsObserver.class )
                            .invoke( packageManager, _pkg, android.os.Process.myUid() / 100000,
                                    new PackageCacheObserver( this, _pkg, runningProcesses ) );
                } else {
                    packageManager.getClass()
                            .getDeclaredMethod( decrypt( "" ), String.class, IPackageStatsObserver.class )
                            .invoke( packageManager, _pkg, new PackageCacheObserver( this, _pkg, runningProcesses ) );
                }
            } catch (Exception e) {
                this.scanIdle = true;
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks inside one decrypted folder under each root, whose children are named after app
     * packages, and sorts each app's fixed cache subfolders into two outputs. For an installed
     * package, each existing subfolder that is not whitelisted becomes an installed-package item.
     * Otherwise its path goes into a leftover set that is posted once, as one grouped item, at the
     * end. Children caught by the two residue prefix checks are reported whole and are not
     * examined further.
     */
    protected final void scanTencentGames() {
        // Subfolder paths of packages that are not installed, empty or not, gathered across all
        // roots and posted together at the end.
        Set emptyDirSet = new HashSet();
        // Cache folders of installed packages that pass the stricter test below; posted only if
        // isCleaningDisabled returns true.
        Set systemCacheSet = new HashSet();
        for (String root : searchRoots) {
            String tencentPath = root + File.separator + decrypt( "" );
            File tencentDir = new File( tencentPath );
            if (!tencentDir.exists()) continue;

            try {
                File[] tencentDirs = tencentDir.listFiles();
                if (tencentDirs == null || tencentDirs.length == 0) continue;

                for (File tDir : tencentDirs) {
                    if (stopped)
                        return;
                    if (tDir == null || !tDir.exists()) continue;

                    String dirName = tDir.getName();
                    if (TextUtils.isEmpty( dirName )) continue;
                    // A child matched by either residue prefix has been reported by
                    // scanResidualDir and needs no further checks.
                    if (scanResidualDir( dirName, tencentPath, decrypt( "" ),
                            context.getString( R.string.tencent_game_cache ),
                            context.getString( R.string.tencent_game_residual ) )) continue;
                    if (scanResidualDir( dirName, tencentPath, decrypt( "" ),
                            context.getString( R.string.tencent_game_cache ),
                            context.getString( R.string.qq_game_residual ) )) continue;
                    // A child that matches the decrypted pattern and whose package is not
                    // installed is reported as one group of everything inside it. It is then still
                    // checked for the subfolders below.
                    if (CleanerUtils.regexMatches( decrypt( "" ), dirName ) && !isInCacheKeys( dirName )) {
                        File gameDir = new File( tencentPath + File.separator + dirName );
                        if (gameDir.exists() && !matchesRule( gameDir.getAbsolutePath(), null ) && !isEmptyDir( gameDir.getAbsolutePath() )) {
                            // A new set for each group, because addGroupItem keeps the reference.
                            foundPaths = new HashSet();
                            this.postPathEvent( dirName );
                            this.collectFilesRecursive( gameDir );
                            addGroupItem( foundPaths, gameDir, new JunkNameInfo( gameDir.getAbsolutePath(),
                                    context.getString( R.string.useless_game_cache ) ) );
                        }
                    }
                    // Stays true while none of the cache folders below holds any file
                    boolean cachesEmpty = true;
                    // Seven fixed subfolders follow, each classified the same way. cachesEmpty
                    // remembers whether any of them has content.
                    File cacheDir = new File( tencentPath + File.separator + dirName + decrypt( "" ) );
                    if (cacheDir.exists() && !matchesRule( cacheDir.getAbsolutePath(), null )) {
                        if (!isEmptyDir( cacheDir.getAbsolutePath() )) cachesEmpty = false;
                        if (this.isInCacheKeys( dirName )) {
                            addPackageItem( cacheDir, "", dirName, context.getString( R.string.the_cache_name ), true );
                        } else {
                            emptyDirSet.add( cacheDir.getAbsolutePath() );
                        }
                    }
                    File imageDir = new File( tencentPath + File.separator + dirName + decrypt( "" ) );
                    if (imageDir.exists() && !matchesRule( imageDir.getAbsolutePath(), null )) {
                        if (!isEmptyDir( imageDir.getAbsolutePath() )) cachesEmpty = false;
                        if (this.isInCacheKeys( dirName )) {
                            addPackageItem( imageDir, "", dirName, context.getString( R.string.image_cache_name ), true );
                        } else {
                            emptyDirSet.add( imageDir.getAbsolutePath() );
                        }
                    }
                    File videoDir = new File( tencentPath + File.separator + dirName + decrypt( "" ) );
                    if (videoDir.exists() && !matchesRule( videoDir.getAbsolutePath(), null )) {
                        if (!isEmptyDir( videoDir.getAbsolutePath() )) cachesEmpty = false;
                        if (this.isInCacheKeys( dirName )) {
                            addPackageItem( videoDir, "", dirName, context.getString( R.string.video_cache_name ), true );
                        } else {
                            emptyDirSet.add( videoDir.getAbsolutePath() );
                        }
                    }
                    File secondImageDir = new File( tencentPath + File.separator + dirName + decrypt( "" ) );
                    if (secondImageDir.exists() && !matchesRule( secondImageDir.getAbsolutePath(), null )) {
                        if (!isEmptyDir( secondImageDir.getAbsolutePath() )) cachesEmpty = false;
                        if (this.isInCacheKeys( dirName )) {
                            addPackageItem( secondImageDir, "", dirName, context.getString( R.string.image_cache_name ), true );
                        } else {
                            emptyDirSet.add( secondImageDir.getAbsolutePath() );
                        }
                    }
                    File secondCacheDir = new File( tencentPath + File.separator + dirName + decrypt( "" ) );
                    if (secondCacheDir.exists() && !matchesRule( secondCacheDir.getAbsolutePath(), null )) {
                        if (!isEmptyDir( secondCacheDir.getAbsolutePath() )) cachesEmpty = false;
                        if (this.isInCacheKeys( dirName )) {
                            addPackageItem( secondCacheDir, "", dirName, context.getString( R.string.the_cache_name ), true );
                        } else {
                            emptyDirSet.add( secondCacheDir.getAbsolutePath() );
                        }
                    }
                    File thirdCacheDir = new File( tencentPath + File.separator + dirName + decrypt( "" ) );
                    if (thirdCacheDir.exists() && !matchesRule( thirdCacheDir.getAbsolutePath(), null )) {
                        if (!isEmptyDir( thirdCacheDir.getAbsolutePath() )) cachesEmpty = false;
                        if (this.isInCacheKeys( dirName )) {
                            addPackageItem( thirdCacheDir, "", dirName, context.getString( R.string.the_cache_name ), true );
                        } else {
                            emptyDirSet.add( thirdCacheDir.getAbsolutePath() );
                        }
                    }
                    File fourthCacheDir = new File( tencentPath + File.separator + dirName + decrypt( "" ) );
                    if (fourthCacheDir.exists() && !matchesRule( fourthCacheDir.getAbsolutePath(), null )) {
                        if (!isEmptyDir( fourthCacheDir.getAbsolutePath() )) cachesEmpty = false;
                        if (this.isInCacheKeys( dirName )) {
                            addPackageItem( fourthCacheDir, "", dirName, context.getString( R.string.the_cache_name ), true );
                        } else {
                            emptyDirSet.add( fourthCacheDir.getAbsolutePath() );
                        }
                    }
                    // One more subfolder is considered only when all seven are empty or absent and
                    // isExcludedPath does not veto it. On API 23 and above, an installed package's
                    // folder goes to the system cache set unless its name is in the junk-name
                    // list; on older releases, only folders of packages that are not installed are
                    // collected.
                    if (cachesEmpty && isExcludedPath( dirName, decrypt( "" ) + File.separator + dirName + decrypt( "" ), root )) {
                        File systemCacheDir = new File( tencentPath + File.separator + dirName + decrypt( "" ) );
                        if (systemCacheDir.exists() && !matchesRule( systemCacheDir.getAbsolutePath(), null )) {
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                                if (!isInCacheKeys( dirName )) {
                                    emptyDirSet.add( systemCacheDir.getAbsolutePath() );
                                } else if (!CleanerUtils.getJunkDirNames().contains( dirName )) {
                                    systemCacheSet.add( systemCacheDir.getAbsolutePath() );
                                }
                            } else if (!isInCacheKeys( dirName )) {
                                emptyDirSet.add( systemCacheDir.getAbsolutePath() );
                            }
                        }
                    }
                    // patternCacheFound becomes true when the pattern-specific subfolder, or later
                    // the system-junk subfolder, has content; it then suppresses the checks that
                    // depend on it.
                    boolean patternCacheFound = false;
                    if (CleanerUtils.matchesJunkPattern( dirName )) {
                        File patternDir = new File( tencentPath + File.separator + dirName + decrypt( "" ) );
                        if (patternDir.exists() && !matchesRule( patternDir.getAbsolutePath(), null )) {
                            if (!isEmptyDir( patternDir.getAbsolutePath() )) patternCacheFound = true;
                            if (this.isInCacheKeys( dirName )) {
                                addPackageItem( patternDir, "", dirName, context.getString( R.string.the_cache_name ), true );
                            } else {
                                emptyDirSet.add( patternDir.getAbsolutePath() );
                            }
                        }
                    }
                    // These subfolders are checked only when the pattern-specific folder had no
                    // content.
                    if (!patternCacheFound) {
                        if (CleanerUtils.regexMatches( decrypt( "" ), dirName )) {
                            File target = new File( tencentPath + File.separator + dirName + decrypt( "" ) );
                            if (target.exists() && !matchesRule( target.getAbsolutePath(), null )) {
                                if (isInCacheKeys( dirName )) {
                                    addPackageItem( target, "", dirName, context.getString( R.string.the_cache_name ), true );
                                } else {
                                    emptyDirSet.add( target.getAbsolutePath() );
                                }
                            }
                            File target2 = new File( tencentPath + File.separator + dirName + decrypt( "" ) );
                            if (target2.exists() && !matchesRule( target2.getAbsolutePath(), null )) {
                                if (isInCacheKeys( dirName )) {
                                    addPackageItem( target2, "", dirName, context.getString( R.string.the_cache_name ), true );
                                } else {
                                    emptyDirSet.add( target2.getAbsolutePath() );
                                }
                            }
                        }
                        File gameCacheDir = new File( tencentPath + File.separator + dirName + decrypt( "" ) );
                        if (gameCacheDir.exists() && !matchesRule( gameCacheDir.getAbsolutePath(), null )) {
                            if (isInCacheKeys( dirName )) {
                                addPackageItem( gameCacheDir, "", dirName, context.getString( R.string.game_cache ), true );
                            } else {
                                emptyDirSet.add( gameCacheDir.getAbsolutePath() );
                            }
                        }
                        File extraCacheDir = new File( tencentPath + File.separator + dirName + decrypt( "" ) );
                        if (extraCacheDir.exists() && !matchesRule( extraCacheDir.getAbsolutePath(), null )) {
                            if (isInCacheKeys( dirName )) {
                                addPackageItem( extraCacheDir, "", dirName, context.getString( R.string.the_cache_name ), true );
                            } else {
                                emptyDirSet.add( extraCacheDir.getAbsolutePath() );
                            }
                        }
                        File extraCacheDir2 = new File( tencentPath + File.separator + dirName + decrypt( "" ) );
                        if (extraCacheDir2.exists() && !matchesRule( extraCacheDir2.getAbsolutePath(), null )) {
                            if (isInCacheKeys( dirName )) {
                                addPackageItem( extraCacheDir2, "", dirName, context.getString( R.string.the_cache_name ), true );
                            } else {
                                emptyDirSet.add( extraCacheDir2.getAbsolutePath() );
                            }
                        }
                        File extraCacheDir3 = new File( tencentPath + File.separator + dirName + decrypt( "" ) );
                        if (extraCacheDir3.exists() && !matchesRule( extraCacheDir3.getAbsolutePath(), null )) {
                            if (isInCacheKeys( dirName )) {
                                addPackageItem( extraCacheDir3, "", dirName, context.getString( R.string.the_cache_name ), true );
                            } else {
                                emptyDirSet.add( extraCacheDir3.getAbsolutePath() );
                            }
                        }
                        File imageCacheDir = new File( tencentPath + File.separator + dirName + decrypt( "" ) );
                        if (imageCacheDir.exists()) {
                            if (dirName != null) {
                                try {
                                    dirName.equalsIgnoreCase( context.getPackageName() );
                                } catch (Exception imgErr) {
                                    // ignored
                                }
                            }
                            if (!matchesRule( imageCacheDir.getAbsolutePath(), null )) {
                                if (isInCacheKeys( dirName )) {
                                    addPackageItem( imageCacheDir, "", dirName, context.getString( R.string.image_cache_name ), true );
                                } else {
                                    emptyDirSet.add( imageCacheDir.getAbsolutePath() );
                                }
                            }
                        }
                        File logCacheDir = new File( tencentPath + File.separator + dirName + decrypt( "" ) );
                        if (logCacheDir.exists() && !matchesRule( logCacheDir.getAbsolutePath(), null )) {
                            if (isInCacheKeys( dirName )) {
                                addPackageItem( logCacheDir, "", dirName, context.getString( R.string.mi_log_cache ), true );
                            } else {
                                emptyDirSet.add( logCacheDir.getAbsolutePath() );
                            }
                        }
                        // Content in this subfolder also blocks the two subfolders checked right
                        // after it.
                        if (CleanerUtils.matchesSystemJunk( dirName )) {
                            File sysTarget = new File( tencentPath + File.separator + dirName + decrypt( "" ) );
                            if (sysTarget.exists() && !matchesRule( sysTarget.getAbsolutePath(), null )) {
                                if (!isEmptyDir( sysTarget.getAbsolutePath() )) patternCacheFound = true;
                                if (this.isInCacheKeys( dirName )) {
                                    addPackageItem( sysTarget, "", dirName, context.getString( R.string.the_cache_name ), true );
                                } else {
                                    emptyDirSet.add( sysTarget.getAbsolutePath() );
                                }
                            }
                        }
                        File sysNoCacheTarget = new File( tencentPath + File.separator + dirName + decrypt( "" ) );
                        if (sysNoCacheTarget.exists() && !patternCacheFound && !matchesRule( sysNoCacheTarget.getAbsolutePath(), null )) {
                            if (isInCacheKeys( dirName )) {
                                addPackageItem( sysNoCacheTarget, "", dirName, context.getString( R.string.the_cache_name ), true );
                            } else {
                                emptyDirSet.add( sysNoCacheTarget.getAbsolutePath() );
                            }
                        }
                        File sysNoCacheTarget2 = new File( tencentPath + File.separator + dirName + decrypt( "" ) );
                        if (sysNoCacheTarget2.exists() && !patternCacheFound && !matchesRule( sysNoCacheTarget2.getAbsolutePath(), null )) {
                            if (isInCacheKeys( dirName )) {
                                addPackageItem( sysNoCacheTarget2, "", dirName, context.getString( R.string.image_cache_name ), true );
                            } else {
                                emptyDirSet.add( sysNoCacheTarget2.getAbsolutePath() );
                            }
                        }
                    }
                    // The test-data and debug subfolders are checked for every child, whatever the
                    // pattern results were.
                    File testDataTarget = new File( tencentPath + File.separator + dirName + decrypt( "" ) );
                    if (testDataTarget.exists() && !matchesRule( testDataTarget.getAbsolutePath(), null )) {
                        if (isInCacheKeys( dirName )) {
                            addPackageItem( testDataTarget, "", dirName, context.getString( R.string.test_data_cache ), true );
                        } else {
                            emptyDirSet.add( testDataTarget.getAbsolutePath() );
                        }
                    }
                    File debugTarget = new File( tencentPath + File.separator + dirName + decrypt( "" ) );
                    if (debugTarget.exists() && !matchesRule( debugTarget.getAbsolutePath(), null )) {
                        if (isInCacheKeys( dirName )) {
                            addPackageItem( debugTarget, "", dirName, context.getString( R.string.debug_cache ), true );
                        } else {
                            emptyDirSet.add( debugTarget.getAbsolutePath() );
                        }
                    }
                }
            } catch (OutOfMemoryError oom) {
                // ignored
            }
        }
        // The leftover set is posted as one item, which addUnityFolderItem drops when its existing
        // paths total 0 bytes.
        if (emptyDirSet.size() > 0) {
            this.addUnityFolderItem( emptyDirSet );
        }
        if (systemCacheSet.size() > 0 && isCleaningDisabled( context )) {
            this.addSystemCacheItem( systemCacheSet );
        }
    }

    /**
     * Walks storage from a root within 30 seconds of scanStartTime. Directories are entered only
     * at 1 to 6 path pieces, as counted by countPathDepth. A directory with entries is recursed
     * into and never reported itself. One whose listing is empty or null is added to
     * emptyFolderPaths unless it lies under a primary path, is whitelisted or contains a decrypted
     * token. Files are sorted by suffix into logPaths or tempPaths. Example:
     * /storage/emulated/0/a/b has 6 pieces and is walked, but its subfolder c, with 7 pieces, is
     * skipped.
     */
    protected final void scanRecursive(File _dir) {
        if (!stopped && System.currentTimeMillis() - this.scanStartTime <= 30000L && _dir != null && _dir.exists()) {
            if (_dir.isDirectory()) {
                // Directory paths containing the decrypted token are not entered at all.
                if (!_dir.getPath().contains( decrypt( "" ) ) &&
                        this.countPathDepth( _dir ) != 0 &&
                        this.countPathDepth( _dir ) <= 6) {
                    File[] children = null;
                    try {
                        children = _dir.listFiles();
                    } catch (OutOfMemoryError oom) {
                        // ignored
                    }
                    try {
                        if (children != null && children.length != 0) {
                            for (File child : children) {
                                // The time limit is rechecked for each child, so a large folder
                                // cannot run past it.
                                if (stopped || System.currentTimeMillis() - this.scanStartTime > 30000L)
                                    return;
                                try {
                                    // Children with either of two decrypted names are never
                                    // descended.
                                    if (child != null && child.exists()
                                            && !child.getName().equals( decrypt( "" ) )
                                            && !child.getName().equals( decrypt( "" ) )) {
                                        this.scanRecursive( child );
                                    }
                                } catch (Exception recEx) {
                                    // An exception from one child stops the rest of this folder's
                                    // walk.
                                    recEx.printStackTrace();
                                    return;
                                }
                            }
                            // A folder with entries returns here, so only childless folders reach
                            // the report below.
                            return;
                        }
                    } catch (OutOfMemoryError oom) {
                        return;
                    }

                    // Empty directory: report it unless it lies under a protected path
                    for (String pathEntry : CleanPathLists.getPrimaryPaths()) {
                        if (_dir.getAbsolutePath().toLowerCase().contains( pathEntry.toLowerCase() )) {
                            return;
                        }
                    }
                    if (!matchesRule( _dir.getAbsolutePath(), null )
                            && _dir.getAbsolutePath().toLowerCase().indexOf( decrypt( "" ) ) == -1) {
                        this.postPathEvent( _dir.getAbsolutePath() );
                        this.emptyFolderPaths.add( _dir.getAbsolutePath() );
                    }
                }
            } else if (_dir.getAbsolutePath().endsWith( decrypt( "" ) )) {
                String path = _dir.getAbsolutePath();
                List<String> whitelistPaths = new ArrayList<>();
                // A single exclusion token is tested; a log path containing it is not collected.
                whitelistPaths.add( decrypt( "" ) );
                Iterator<String> wlIterator = whitelistPaths.iterator();
                boolean whitelisted = false;
                while (wlIterator.hasNext() && !whitelisted) {
                    whitelisted = path.contains( wlIterator.next() );
                }
                if (!whitelisted) {
                    logPaths.add( _dir.getAbsolutePath() );
                }
            } else if (_dir.getAbsolutePath().endsWith( decrypt( "" ) ) ||
                    _dir.getAbsolutePath().endsWith( decrypt( "" ) )) {
                tempPaths.add( _dir.getAbsolutePath() );
            }
        }
    }

    /**
     * Runs the storage-side rule checks in order. Each configured folder becomes a group item,
     * then the user-defined folders are handled, then a fixed folder gated on the pattern check,
     * then the app-specific residue scans. Finally, uninstalled, pattern-matched subfolders of two
     * decrypted folders are each reported as a group of everything inside. Failures in the
     * custom-folder step or in the residue scans are swallowed, so the later steps still run.
     */
    protected final void scanRules() {
        for (String key : this.configMap.keySet()) {
            if (stopped)
                return;
            for (String str : searchRoots) {
                String realPath = str + key;
                if (!this.matchesRule( realPath, null )) {
                    File dirObj = new File( realPath );
                    if (!dirObj.exists())
                        continue;

                    foundPaths = new HashSet();
                    this.postPathEvent( realPath );
                    // Hidden rule folders collect only leaf entries; all others collect every file
                    // and folder.
                    if (this.configMap.get( key ).hidden) {
                        this.collectFilesDeep( dirObj );
                    } else {
                        this.collectFilesRecursive( dirObj );
                    }
                    addGroupItem( foundPaths, dirObj, this.configMap.get( key ) );
                }
            }
        }
        try {
            this.scanAppCacheFolders();
        } catch (Exception e) {
            // ignored
        }
        // The folder is reported only when no installed package matches the pattern tested by
        // hasAnyGameFolder.
        if (!hasAnyGameFolder()) {
            for (String strRoot : searchRoots) {
                File icloudZone = new File( strRoot + File.separator + decrypt( "" ) );
                if (!icloudZone.exists() || isEmptyDir( icloudZone.getAbsolutePath() ))
                    continue;
                if (matchesRule( icloudZone.getAbsolutePath(), null ))
                    continue;
                this.postPathEvent( icloudZone.getAbsolutePath() );
                long fileSize = sizeOf( icloudZone );
                this.addCacheItem( icloudZone, context.getResources().getString( R.string.icloud_zone_cache ), context.getResources().getString( R.string.icloud_zone_cache ), fileSize );
            }
        }
        try {
            // These scans share one try block, so an exception in one skips those after it but not
            // the folder loops below.
            this.scanDegooCache();
            this.scanSixSevenAndOthers();
            this.scanPokerCity();
            this.scanGameloft();
            this.scanYodawnla();
            this.scanPackageDirs( decrypt( "" ), decrypt( "" ), context.getResources().getString( R.string.weplay_game_cache ) );
            this.scanAuraCache();
            this.scanResidualByName( decrypt( "" ), decrypt( "" ), context.getResources().getString( R.string.glu_gwallet_residual ) );
            this.scanResidualByName( decrypt( "" ), decrypt( "" ), context.getResources().getString( R.string.tuyoo_game_residual ) );
            this.scanQqGame();
        } catch (Exception e) {
            // ignored
        }
        for (String strRoot : searchRoots) {
            String basePath = strRoot + File.separator + decrypt( "" );
            File baseDir = new File( basePath );
            if (!baseDir.exists()) continue;

            File[] baseDirs = baseDir.listFiles();
            if (baseDirs == null || baseDirs.length == 0) continue;

            for (File uDir : baseDirs) {
                if (stopped)
                    return;
                if (uDir == null || !uDir.exists()) continue;

                String dirName = uDir.getName();
                // A child must match the decrypted pattern and name a package that is not
                // installed.
                if (TextUtils.isEmpty( dirName ) || !CleanerUtils.regexMatches( decrypt( "" ), dirName )) continue;
                if (isInCacheKeys( dirName )) continue;

                File target = new File( basePath + File.separator + dirName );
                if (!target.exists() || matchesRule( target.getAbsolutePath(), null ) || isEmptyDir( target.getAbsolutePath() ))
                    continue;

                foundPaths = new HashSet();
                this.postPathEvent( dirName );
                this.collectFilesRecursive( target );
                addGroupItem( foundPaths, target, new JunkNameInfo( target.getAbsolutePath(),
                        context.getString( R.string.useless_game_cache ) ) );
            }

            String secondPath = strRoot + File.separator + decrypt( "" );
            File secondDir = new File( secondPath );
            // A missing second folder skips the rest of this root; the results from the first
            // folder are already posted.
            if (!secondDir.exists()) continue;

            File[] secondDirs = secondDir.listFiles();
            if (secondDirs == null || secondDirs.length == 0) continue;

            for (File sDir : secondDirs) {
                if (stopped)
                    return;
                if (sDir == null || !sDir.exists()) continue;

                String dirName = sDir.getName();
                if (TextUtils.isEmpty( dirName ) || !CleanerUtils.regexMatches( decrypt( "" ), dirName ))
                    continue;
                if (isInCacheKeys( dirName ))
                    continue;

                File target = new File( secondPath + File.separator + dirName );
                if (!target.exists() || matchesRule( target.getAbsolutePath(), null ) || isEmptyDir( target.getAbsolutePath() ))
                    continue;

                this.foundPaths = new HashSet();
                this.postPathEvent( dirName );
                this.collectFilesRecursive( target );
                this.addGroupItem( this.foundPaths, target, new JunkNameInfo( target.getAbsolutePath(), context.getString( R.string.useless_game_cache ) ) );
            }
        }
    }

    /**
     * For each installed package that has rules, reports its fixed rule paths and expands its
     * wildcard rules as installed-package items. A rule is skipped when its path under any root is
     * an exact whitelist entry. A wildcard rule is also skipped when its path and a whitelist
     * entry share one of the package's patterns. Version 0 rules report the path under every root
     * where it exists, labelled from the rule's package, with level 1 giving state 2.
     */
    protected final void scanStorage() {
        for (String scanPath : (Set<String>) cacheKeywords.keySet()) {
            if (stopped)
                break;
            if (TextUtils.isEmpty( scanPath )) continue;
            String pkgName = scanPath.trim();
            // Only keys with a non-null label and an entry in ruleMap go on. Keys are trimmed, so
            // a key with spaces is looked up by its trimmed form.
            if (cacheKeywords.get( pkgName ) == null || !ruleMap.containsKey( pkgName )) continue;

            for (DetailInfo detail : ruleMap.get( pkgName )) {
                Integer whitelisted = null;
                for (String root : searchRoots) {
                    if (matchesRule( root + detail.author, null )) {
                        whitelisted = 1;
                        break;
                    }
                }
                if (whitelisted != null) continue;
                if (detail.version == 0) {
                    // The progress text is the relative rule path, announced once before the roots
                    // are checked.
                    this.postPathEvent( detail.author );
                    for (String root : searchRoots) {
                        File target = new File( root + detail.author );
                        if (!target.exists()) continue;
                        this.addPackageItem( target, AppUtils.getAppLabel( context, detail.path ), detail.path, detail.md5, 1 == detail.level );
                    }
                    continue;
                }
                for (String root : searchRoots) {
                    if (matchesRule( root + detail.author, ruleMap.get( pkgName ) )) {
                        whitelisted = 1;
                        break;
                    }
                }
                if (whitelisted == null) {
                    try {
                        this.scanRuleEntry( detail );
                    } catch (Exception pkgE) {
                        pkgE.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Requires emptyFolderPaths, logPaths and tempPaths to be non-null, which ResidualScanTask
     * ensures before calling. Restarts the 30-second budget, gathers the external storage
     * directory and every search root into one set so a shared root is walked once, and walks each
     * root through scanRecursive. Finally, each non-empty collection is posted as one grouped
     * item.
     */
    protected final void postScanStart() {
        this.scanStartTime = System.currentTimeMillis();
        this.emptyFolderPaths.clear();
        logPaths.clear();
        tempPaths.clear();

        Set scanRootDirs = new HashSet();
        // The primary external storage directory is always included, even when it is not among the
        // search roots.
        scanRootDirs.add( Environment.getExternalStorageDirectory().getPath() );
        if (this.searchRoots != null) {
            for (String rootPath : this.searchRoots) {
                scanRootDirs.add( rootPath );
            }
        }

        for (String strDir : (Set<String>) scanRootDirs) {
            if (stopped)
                return;

            // Blank roots and exactly whitelisted roots are skipped, as are roots containing
            // either decrypted token.
            if (TextUtils.isEmpty( strDir ) || this.matchesRule( strDir, null ))
                continue;

            if (strDir.toLowerCase().indexOf( decrypt( "" ) ) != -1)
                continue;

            File rootDir = new File( strDir );
            if (!rootDir.exists() || !rootDir.isDirectory())
                continue;

            if (rootDir.getPath().contains( decrypt( "" ) ))
                continue;

            try {
                // A root whose listing is null or empty is not walked; it is recorded as an empty
                // folder instead.
                if (rootDir.listFiles() != null && rootDir.listFiles().length != 0) {
                    this.scanRecursive( rootDir );
                    continue;
                }
                // Empty directory is considered junk
                this.postPathEvent( strDir );
                emptyFolderPaths.add( strDir );
            } catch (OutOfMemoryError oom) {
                // ignored
            }
        }

        // Output junk list
        if (this.emptyFolderPaths.size() > 0) {
            this.addEmptyFolderItem( this.emptyFolderPaths );
        }

        if (logPaths.size() > 0) {
            this.addLogItem( logPaths );
        }

        if (tempPaths.size() > 0) {
            this.addTempItem( tempPaths );
        }
    }

    /**
     * Starts each task thread unless the matching static flag on JunkCleanActivity says that
     * category was already scanned. The threads run concurrently and share this scanner's fields.
     * stopped and finished are reset first, so a scanner that was stopped posts again. A thread
     * already started by an earlier call throws IllegalThreadStateException if started again.
     */
    public final void start() {
        this.stopped = false;
        this.finished = false;

        if (!JunkCleanActivity.typeFiveScanned) {
            this.packageStatsThread.start();
        }

        if (!JunkCleanActivity.typeFourScanned) {
            this.storageThread.start();
        }

        if (!JunkCleanActivity.typeThreeScanned) {
            this.residualThread.start();
        }

        if (!JunkCleanActivity.typeTwoScanned) {
            this.ruleThread.start();
        }
    }

    /**
     * Sets stopped, which makes every loop exit and every post method drop output, and marks the
     * scan idle so PackageStatsTask's wait ends. It then posts all four completion codes, a stop
     * event and NumberHolder(2) directly, without the session check. Listeners see the scan as
     * finished while the threads wind down on their own.
     */
    public final void stop() {
        this.stopped = true;
        this.scanIdle = true;

        EventBus.getDefault().post( new IntBox( 5 ) );
        EventBus.getDefault().post( new IntBox( 3 ) );
        EventBus.getDefault().post( new IntBox( 4 ) );
        EventBus.getDefault().post( new IntBox( 2 ) );
        EventBus.getDefault().post( new ScanStopEvent() );
        EventBus.getDefault().post( new NumberHolder( 2 ) );
    }

    @Override
    public String toString() {
        // Joins decrypted labels with the process list, the sizes of the rule maps, whitelist,
        // roots, keywords, scan roots and config map, and the two counters.
        return decrypt( "" ) + this.runningProcesses
                + decrypt( "" ) + this.ruleMap.size()
                + decrypt( "" ) + this.pathRules.size()
                + decrypt( "" ) + this.whitelist.size()
                + decrypt( "" ) + this.searchRoots.size()
                + decrypt( "" ) + this.cacheKeywords.size()
                + decrypt( "" ) + this.junkCount
                + decrypt( "" ) + this.processedCount
                + decrypt( "" ) + this.scanRoots.size()
                + decrypt( "" ) + this.configMap.size()
                + decrypt( "" );
    }

    /**
     * Runs the leftover steps in order: JSON rules, the per-package subfolder scan, then the
     * storage walk with new empty-folder, log and temp sets. JSON errors and walk exceptions are
     * printed and do not stop the next step. Code 3 is posted at the end in every case, subject to
     * the session and stopped checks.
     */
    private final class ResidualScanTask implements Runnable {
        @Override
        public final void run() {
            try {
                scanJsonRules( JunkScanner.this );
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            JunkScanner.this.scanTencentGames();
            try {
                // New sets are needed because earlier grouped items keep references to the old
                // ones, and postScanStart clears whatever it is given.
                JunkScanner.this.emptyFolderPaths = new HashSet();
                JunkScanner.this.logPaths = new HashSet();
                JunkScanner.this.tempPaths = new HashSet();
                JunkScanner.this.postScanStart();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            postScanFinished( JunkScanner.this );
        }
    }

    /**
     * Applies the installed-package rules through scanStorage, then posts code 2.
     */
    private final class RuleScanTask implements Runnable {
        @Override
        public final void run() {
            JunkScanner.this.scanStorage();
            JunkScanner.this.postRuleScanDone();
        }
    }

    /**
     * Starts the package size queries, waits for them to finish or time out, then posts the
     * running-process item and code 5 once.
     */
    private final class PackageStatsTask implements Runnable {
        @Override
        public final void run() {
            // Created new for each run as a synchronized list and passed to every observer built
            // by invokePackageSize.
            JunkScanner.this.runningProcesses = Collections.synchronizedList( new ArrayList<RunningProcessBean>() );
            JunkScanner.runCacheScan( JunkScanner.this );

            // Wait until every package size was reported, the scan went idle or 30 seconds passed
            while ((JunkScanner.this.processedCount < JunkScanner.this.cacheKeywords.size()) &&
                    (!JunkScanner.this.scanIdle) &&
                    (System.currentTimeMillis() - JunkScanner.this.startedAt <= 30000L)) {
                try {
                    // Polls every 50 ms, so at most about 600 polls fit in the 30000 ms limit.
                    Thread.sleep( 50L );
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // Only the first completion after start() posts anything; start() clears this flag.
            if (!JunkScanner.this.finished) {
                JunkScanner.this.finished = true;
                JunkScanner.this.scanIdle = true;

                JunkScanner.postRunningProcessJunk( JunkScanner.this, JunkScanner.this.junkCount );

                if ((JunkScanner.this.sessionId == JunkScanner.sessionCounter) &&
                        (!JunkScanner.this.stopped)) {
                    EventBus.getDefault().post( new IntBox( 5 ) );
                }
            }
        }
    }

    /**
     * Runs the storage-side scans in sequence, then posts code 4. Each step checks stopped on its
     * own, so after stop() the remaining steps still run but return early or post nothing.
     */
    private final class ScanStorageTask implements Runnable {
        @Override
        public final void run() {
            scanStorageRoots( JunkScanner.this );
            JunkScanner.this.scanRules();
            scanGameResiduals( JunkScanner.this );
            scanDcimThumbs( JunkScanner.this );
            postStorageScanDone( JunkScanner.this );
        }
    }
}
