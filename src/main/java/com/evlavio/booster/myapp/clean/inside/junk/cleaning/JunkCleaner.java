/*
 * Deletes the junk a scan found in response to event bus messages, and starts or stops the
 * JunkScanner that finds it. Every bus handler runs on its own background thread, so the start,
 * stop and clean handlers can overlap and share the scanner, cancelled and deletedCount fields. A
 * clean request picks a file set by the item's type and hands each path to cleanFile. That method
 * may first run a shell command on the path, then falls back to deleteDirectory and deleteFile.
 * Progress is reported by posting the path of every tenth deletion.
 */
package com.evlavio.booster.myapp.clean.inside.junk.cleaning;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.evlavio.booster.myapp.clean.StringCipher;
import com.evlavio.booster.myapp.clean.common.CleanerLocalService;
import com.evlavio.booster.myapp.clean.common.event.IntBox;
import com.evlavio.booster.myapp.clean.common.event.NumberHolder;
import com.evlavio.booster.myapp.clean.common.event.ScanStopEvent;
import com.evlavio.booster.myapp.clean.common.event.ScanResult;
import com.evlavio.booster.myapp.clean.common.util.CleanerUtils;
import com.evlavio.booster.myapp.clean.common.util.ConfigLoader;
import com.evlavio.booster.myapp.clean.common.util.DeviceScanner;
import com.evlavio.booster.myapp.clean.common.util.ShellExecutor;
import com.evlavio.booster.myapp.clean.common.util.StorageUtil;
import com.evlavio.booster.myapp.clean.inside.junk.bean.JunkItemNode;
import com.evlavio.booster.myapp.clean.inside.junk.model.BaseJunk;
import com.evlavio.booster.myapp.clean.inside.junk.model.JunkChildGroup;
import com.evlavio.booster.myapp.clean.inside.junk.model.JunkChildItem;
import com.evlavio.booster.myapp.clean.inside.junk.model.JunkEventMarker;
import com.evlavio.booster.myapp.clean.inside.junk.model.JunkCleanerPingEvent;
import com.evlavio.booster.myapp.clean.inside.junk.model.JunkGroupHolder;
import com.evlavio.booster.myapp.clean.inside.junk.model.JunkHolder;
import com.evlavio.booster.myapp.clean.inside.junk.model.JunkItem;
import com.evlavio.booster.myapp.clean.inside.junk.model.StartJunkScanEvent;
import com.evlavio.booster.myapp.clean.inside.junk.model.JunkListItem;
import com.evlavio.booster.myapp.clean.inside.junk.model.StopJunkScanEvent;
import com.evlavio.booster.myapp.clean.inside.junk.model.JunkNameHolder;
import com.evlavio.booster.myapp.clean.inside.junk.model.JunkItemCleanedEvent;
import com.evlavio.booster.myapp.clean.inside.junk.model.JunkResultShownEvent;
import com.evlavio.booster.myapp.clean.inside.junk.model.JunkCleanerReadyEvent;
import com.evlavio.booster.myapp.clean.main.CleanerApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Cleaner that runs the cleaning operations against selected items.
 *
 */
public final class JunkCleaner {
    /**
     * Storage roots from DeviceScanner, fixed at construction and passed to each new JunkScanner.
     */
    List paths;
    JunkItemNode junkNode;
    private CleanerLocalService service;
    DeviceScanner fileProvider;
    /**
     * Non-null while a scan is treated as running; startScan refuses to build a second one until
     * the stop or result-shown handler clears it.
     */
    JunkScanner scanner;
    /**
     * Re-read from preferences at the start of each clean request; when true it turns off the
     * shell path in cleanFile and turns on large-file registration in deleteFile.
     */
    boolean largeFileCleanEnabled;
    /**
     * Whether paths are also removed through a shell command
     */
    public static boolean shellCleanEnabled;
    /**
     * Volatile because the stop handler sets it on one bus thread while startScan polls it on
     * another.
     */
    private volatile boolean cancelled;
    /**
     * Counts deletions across cleanFile, deleteFile and deleteDirectory to pace progress posts; it
     * is reset only when a JunkHolder arrives, so group cleans keep counting from the last value.
     */
    private int deletedCount;
    /**
     * With 10, a post happens at counts 10, 20, 30, and in the shell path also at count 1.
     */
    private int progressInterval;
    private static JunkCleaner instance;
    private static final String TAG = JunkCleaner.class.getSimpleName();

    /**
     * Cleaner constructor
     *
     * @param ctx context this runs under
     */
    private JunkCleaner(CleanerLocalService ctx) {
        junkNode = new JunkItemNode();
        cancelled = false;
        deletedCount = 0;
        progressInterval = 10;
        largeFileCleanEnabled = false;
        scanner = null;
        fileProvider = null;
        this.service = ctx;
        fileProvider = new DeviceScanner(this.service);
        paths = fileProvider.getStoragePaths();
        // The check avoids a second registration, which the bus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        CleanerApplication app = (CleanerApplication) service.getApplication();
        // When the stored timestamp is missing or older than the limit below, a JunkEventMarker is
        // posted once during construction.
        if (app.getPreferences().contains(StringCipher.decrypt(""))) {
            // The stored value is parsed as epoch milliseconds so it can be subtracted from the
            // current time.
            long createdTime = Long.parseLong(
                    app.getPreferences().getString(StringCipher.decrypt(""), StringCipher.decrypt("")));

            // 259200000 ms is 72 hours, i.e. three days.
            if ((System.currentTimeMillis() - createdTime) > 259200000) {
                EventBus.getDefault().post(new JunkEventMarker());
            }
        }
        else {
            EventBus.getDefault().post(new JunkEventMarker());
        }
    }

    /**
     * Gets this instance
     *
     * @param ctx context this runs under
     * @return JunkCleaner
     */
    public static JunkCleaner getInstance(CleanerLocalService ctx) {
        // Lazily built singleton, so every caller after the first gets the same cleaner with the
        // same bus registration.
        if (null != instance) {
            return instance;
        }

        instance = new JunkCleaner(ctx);
        return instance;
    }

    /**
     * Leaves the bus and forgets the instance, so that a restarted service gets a new one
     */
    public void release() {
        // Clearing the static field first means the next getInstance builds a fresh cleaner even
        // if unregistering fails.
        instance = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Starts this cleaning thread
     */
    private synchronized void startScan() {
        // Reset before the scanner check so a stop from a previous run cannot abort this wait
        // loop.
        cancelled = false;
        CleanerApplication app;
        HashSet<String> exclude = new HashSet<String>();

        // A scan is already active; a second start request does nothing.
        if (scanner != null) {
            return;
        }

        app = (CleanerApplication) service.getApplicationContext();
        // Without an application object the exclusion set stays empty and nothing is excluded from
        // the scan.
        if(app != null){
            exclude = app.getProcessSet();
        }

        // Polls every 20 ms until the service is ready and filtering is on; a StopJunkScanEvent
        // during the wait ends the method without creating a scanner.
        while (!service.isReady() || !service.isFilterEnabled()) {
            if (cancelled) {
                return;
            }

            SystemClock.sleep(20);
        }

        // The junk info is read and the scanner built and started while the ConfigLoader lock is
        // held, so any other code synchronizing on that lock waits until the scanner exists.
        synchronized (ConfigLoader.getInstance().getLock()) {
            scanner = new JunkScanner(service, paths,
                    service.getJunkInfo().getKeyedPairs(), exclude, service.getSelectedPaths(),
                    service.getAppLabels(), service.getJunkInfo().getEnabledItems(),
                    service.getJunkInfo().getGroupedItems());
            scanner.start();

        }
    }

    /**
     * Clean a single file
     *
     * @param item   File to clean
     * @param report True if clean progress should be reported, false otherwise
     */
    private void cleanFile(File item, boolean report) {

        try {
            // The shell route needs API 14 or later and runs only when large-file cleaning is off
            // and shellCleanEnabled is set.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {
                    if (!largeFileCleanEnabled && shellCleanEnabled) {

                        String path = item.getAbsolutePath();
                        // The path must be non-blank, differ from the decrypted string and still
                        // exist before the command is built.
                        if (!TextUtils.isEmpty(path) &&
                                !path.trim().equals(StringCipher.decrypt("")) &&
                                new File(path).exists()) {
                            // The path is quoted so spaces or shell metacharacters in a file name
                            // stay part of one argument.
                            ShellExecutor.execute(StringCipher.decrypt("") + quoteForShell(path));
                            deletedCount++;
                            // In this path the first deletion is also reported: with interval 10,
                            // counts 1, 10 and 20 post but 2 through 9 do not.
                            if ((deletedCount % progressInterval == 0 || deletedCount <= 1) && report) {
                                SystemClock.sleep(20);
                                postProgress(path);
                            }
                        }
                    }
            }
        }
        catch (Throwable t) {
            // Any failure here, including from the shell call, is only printed, so the Java
            // deletion below still runs.
            t.printStackTrace();
        }
        // Whatever the shell step left behind is removed through the Java file API.
        if (item.exists()) {
            deleteDirectory(item, report);
        }
    }

    /**
     * Wraps a path in single quotes so the shell reads it as one literal argument
     *
     * @param path path to quote
     * @return quoted path
     */
    private static String quoteForShell(String path) {
        // Each embedded quote closes the quoted run, adds an escaped quote and reopens it, so
        // /sdcard/it's becomes '/sdcard/it'\''s'.
        return "'" + path.replace("'", "'\\''") + "'";
    }

    /**
     * Synchronized so concurrent clean threads post their progress events one at a time.
     */
    private synchronized void postProgress(String path) {
        JunkNameHolder holder = new JunkNameHolder();
        holder.setName(path);
        EventBus.getDefault().post(holder);
    }

    /**
     * Deletes all files under the specified parent
     *
     * @param parent File to delete
     * @param report True if clean progress should be reported, false otherwise
     */
    private void deleteDirectory(File parent, boolean report) {
        // Breadth-first walk: the queue holds directories still to be listed; files are deleted as
        // soon as they are seen.
        LinkedList<File> queue = new LinkedList<File>();
        File child;
        List<File> delayedDeletes;

        try {
            File files[] = parent.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    child = files[i];
                    if (child.isDirectory()) {
                        queue.add(child);
                        continue;
                    }
                    deleteFile(child, report);
                }
            }
            else {
                // listFiles returns null for a plain file or an unreadable directory, so the
                // parent itself is deleted as a single file.
                deleteFile(parent, report);
                return;
            }

            delayedDeletes = new LinkedList<File>();
            while (!queue.isEmpty()) {
                child = queue.removeFirst();
                // A queued entry that is no longer a directory is deleted as a file and not
                // listed.
                if (child.isDirectory()) {
                    // Directories are only recorded here, since File.delete cannot remove a
                    // directory that still has entries.
                    delayedDeletes.add(child);
                } else {
                    deleteFile(child, report);
                    continue;
                }
                try {
                    files = child.listFiles();
                    if (files != null) {
                        for (int i = 0; i < files.length; i++) {
                            File child2;
                            child2 = files[i];
                            if (child2.isDirectory()) {
                                queue.add(child2);
                                continue;
                            }
                            deleteFile(child2, report);
                        }
                    }
                } catch (OutOfMemoryError e) {
                    // A listing that runs out of memory is skipped, and the walk goes on with the
                    // rest of the queue.
                    continue;
                }
            }

            // Directories are removed deepest first, once their files are gone
            for (int i = delayedDeletes.size(); i > 0; i--) {
                File delayed;

                deletedCount++;
                delayed = delayedDeletes.get(i - 1);
                delayed.delete();
                // Unlike deleteFile, this step posts even when the delete fails.
                if ((deletedCount % progressInterval == 0) && report) {
                    SystemClock.sleep(20);
                    postProgress(delayedDeletes.get(i - 1).getPath());
                }
            }
            queue.clear();

            delayedDeletes.clear();

            // Removed last, after every child directory, so it is empty if all deletions
            // succeeded.
            parent.delete();
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * Deletes a single file
     *
     * @param file   File to delete
     * @param report True if clean progress should be reported, false otherwise
     */
    private void deleteFile(File file, boolean report) {
        // Counted before the delete, so failed deletes still move the progress count forward.
        deletedCount++;
        if (largeFileCleanEnabled == true) {
            // Only with large-file cleaning on: a file over 512000 bytes whose path has a temp
            // suffix and lacks the decrypted string is registered with StorageUtil before it is
            // deleted.
            if (file.length() > 512000 && !file.getPath().contains(StringCipher.decrypt(""))
                    && StorageUtil.hasTempFileSuffix(file.getPath())) {
                StorageUtil.registerDirectory(service, file.getPath());
            }
        }

        // Progress is posted only for deletes that succeed and land on a multiple of the interval.
        if (file.delete()) {
            if (report && (deletedCount % progressInterval) == 0) {
                SystemClock.sleep(20);
                postProgress(file.getPath());
            }
        }

    }

    /**
     * Invoked by bus when filtering is to be performed
     *
     * @param evt Filter event
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    final public void onEventAsync(JunkCleanerPingEvent evt) {
        // Answers a ping so the sender learns the cleaner exists and is registered on the bus.
        EventBus.getDefault().post(new JunkCleanerReadyEvent());
    }

    /**
     * Invoked by event bus when user indicates to exit scanning
     *
     * @param result Interrupt request
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    final public void onEventAsync(StopJunkScanEvent result) {
        // Also breaks startScan out of its wait loop if a start is still waiting for the service.
        cancelled = true;
        if (scanner != null) {
            scanner.stop();
        } else {
            // With no scanner to stop, these events are posted here so listeners still see a
            // finished, stopped scan.
            EventBus.getDefault().post(new IntBox(5));
            EventBus.getDefault().post(new IntBox(3));
            EventBus.getDefault().post(new IntBox(4));
            EventBus.getDefault().post(new IntBox(2));
            EventBus.getDefault().post(new ScanStopEvent());
            EventBus.getDefault().post(new NumberHolder(2));
        }
        // Cleared in both branches so the next StartJunkScanEvent can build a new scanner.
        scanner = null;
    }

    /**
     * Invoked by bus when an item should be cleaned
     *
     * @param holder JunkHolder containing the item to purge
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    final public void onEventAsync(JunkHolder holder) {
        // The preference is re-read for each request, so a change takes effect on the next item
        // cleaned.
        largeFileCleanEnabled = ((CleanerApplication) service.getApplication()).getPreferences().getBoolean(StringCipher.decrypt(""), false);
        int clean;

        clean = holder.getType();
        // Restarts pacing for each item, so the first few deletions of every item can be reported.
        deletedCount = 0;

        BaseJunk item;

        item = holder.getJunk();

        // Only the first matching branch runs, so the order of these checks decides how an item is
        // cleaned; type checks that also require a non-null set fall through to later branches
        // when that set is null.
        if (((JunkItem) item.getData()).itemType == 4) {
            // This kind of item deletes nothing; it only forwards its progress value as a
            // ScanResult.
            EventBus.getDefault().post(new ScanResult(((JunkItem) item.getData()).progress, 0));
        } else if (((JunkItem) item.getData()).type == 1 && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // On API 22 and lower, type 1 items are cleared by the cache-clear thread; files are
            // not deleted one by one.
            CleanerUtils.startCacheClearThread(service);
            if (clean == 1) {
                postProgress(((JunkItem) item.getData()).path);
            }
        } else if (item instanceof JunkChildGroup) {
            // Grouped children clean every sub-path without reporting; other children treat
            // packageName as the path to delete.
            for (JunkChildItem child : ((JunkChildGroup) item).getChildren()) {
                if (child != null) {
                    if (child.grouped) {
                        for (String file : child.subPaths) {
                            cleanFile(new File(file), false);
                        }
                    } else if (child.packageName != null) {
                        if (clean == 1) {
                            cleanFile(new File(child.packageName), true);
                        } else {
                            cleanFile(new File(child.packageName), false);
                        }
                    }
                }
            }
        } else if (((JunkItem) item.getData()).itemType == 5) {
            for (String file : ((JunkListItem) item).getChildren()) {
                // Empty entries are skipped so no File is built from an empty path.
                if (!"".equals(file)) {
                    if (clean == 1) {
                        postProgress(file);
                        cleanFile(new File(file), true);
                    } else {
                        cleanFile(new File(file), false);
                    }
                }
            }
        } else if (((JunkItem) item.getData()).type == 2 && ((JunkItem) item.getData()).cacheFiles != null) {
            Set<String> residueFiles = null;
            residueFiles = ((JunkItem) item.getData()).cacheFiles;
            if (residueFiles != null) {
                String file = null;
                for (String s : residueFiles) {
                    file = s;
                    if (clean == 1) {
                        // When clean is 1, each path is posted before deletion and deletions
                        // inside it are reported too; otherwise cleaning is silent.
                        postProgress(file);
                        cleanFile(new File(file), true);
                    } else {
                        cleanFile(new File(file), false);
                    }
                }
            }
        } else if (((JunkItem) item.getData()).type == 4 && ((JunkItem) item.getData()).apkFiles != null) {
            // The type 4 and type 41 branches both clean the apkFiles set in the same way.
            Set<String> residueFiles = null;
            residueFiles = ((JunkItem) item.getData()).apkFiles;
            if (residueFiles != null) {
                String file = null;
                for (String s : residueFiles) {
                    file = s;
                    if (clean == 1) {
                        postProgress(file);
                        cleanFile(new File(file), true);
                    } else {
                        cleanFile(new File(file), false);
                    }
                }
            }
        } else if (((JunkItem) item.getData()).type == 41 && ((JunkItem) item.getData()).apkFiles != null) {
            Set<String> residueFiles;
            residueFiles = ((JunkItem) item.getData()).apkFiles;
            if (residueFiles != null) {
                String file;
                for (String s : residueFiles) {
                    file = s;
                    if (clean == 1) {
                        postProgress(file);
                        cleanFile(new File(file), true);
                    } else {
                        cleanFile(new File(file), false);
                    }
                }
            }
        } else if (((JunkItem) item.getData()).type == 5 && ((JunkItem) item.getData()).residueFiles != null) {
            Set<String> residueFiles;
            residueFiles = ((JunkItem) item.getData()).residueFiles;
            if (residueFiles != null) {
                String file;
                for (String s : residueFiles) {
                    file = s;
                    if (clean == 1) {
                        postProgress(file);
                        cleanFile(new File(file), true);
                    } else {
                        cleanFile(new File(file), false);
                    }
                }
            }
        } else if (((JunkItem) item.getData()).type == 7 && ((JunkItem) item.getData()).adFiles != null) {
            Set<String> residueFiles;
            residueFiles = ((JunkItem) item.getData()).adFiles;
            if (residueFiles != null) {
                String file;
                for (String s : residueFiles) {
                    file = s;
                    if (clean == 1) {
                        postProgress(file);
                        cleanFile(new File(file), true);
                    } else {
                        cleanFile(new File(file), false);
                    }
                }
            }
        } else if (((JunkItem) item.getData()).type == 6 && ((JunkItem) item.getData()).tempFiles != null) {
            Set<String> residueFiles;
            residueFiles = ((JunkItem) item.getData()).tempFiles;
            if (residueFiles != null) {
                String file;
                for (String s : residueFiles) {
                    file = s;
                    if (clean == 1) {
                        postProgress(file);
                        cleanFile(new File(file), true);
                    } else {
                        cleanFile(new File(file), false);
                    }
                }
            }
        } else if (item != null && item.getData() != null && ((JunkItem) item.getData()).summary != null) {
            if (clean == 1) {
                postProgress(((JunkItem) item.getData()).summary);
            }
            cleanFile(new File(((JunkItem) item.getData()).summary), true);
        }

        if (clean == 1) {
            // Items that only forwarded a ScanResult do not produce a cleaned event.
            if (((JunkItem) item.getData()).itemType != 4) {
                EventBus.getDefault().post(new JunkItemCleanedEvent());
            }
        }
    }

    /**
     * Invoked by bus when a group of items is to be cleaned
     *
     * @param item Grouped items to clean
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    final public void onEventAsync(JunkGroupHolder item) {
        // Same child handling as the JunkChildGroup branch of the JunkHolder handler, but silent
        // and with no cleaned event afterwards.
        JunkChildGroup group = item.getGroup();
        // Read again here because this handler can run without a JunkHolder request before it.
        largeFileCleanEnabled = ((CleanerApplication) service.getApplication()).getPreferences().getBoolean(StringCipher.decrypt(""), false);

        for (JunkChildItem child : group.getChildren()) {
            if (child != null) {
                if (child.grouped) {
                    for (String file : child.subPaths) {
                        cleanFile(new File(file), false);
                    }
                } else if (child.packageName != null) {
                    cleanFile(new File(child.packageName), false);
                }
            }
        }
    }

    /**
     * Invoked by bus when scanning is completed
     *
     * @param event completion event
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    final public void onEventAsync(JunkResultShownEvent event) {
        // Only forgets the scanner, leaving it running, so a later start request may build a new
        // one.
        scanner = null;
    }

    /**
     * Invoked by bus when scanning should be started
     *
     * @param event start event
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    final public void onEventAsync(StartJunkScanEvent event) {
        // Runs on a bus background thread, so the polling wait inside startScan does not block the
        // poster.
        startScan();
    }
}
