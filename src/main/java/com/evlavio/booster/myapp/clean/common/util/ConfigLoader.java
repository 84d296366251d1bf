/*
 * Loads junk-cleaning rules from a data file into in-memory maps and lists. loadConfig copies a
 * bundled asset into the app's files directory when the data or marker file is missing or empty,
 * reads the text through FileSizeCalculator.readZipContent, clears every collection and parses
 * four sections in a row, each opened by a header whose third field gives its record count.
 * Records are routed by field count to the item, group, keyed-pair and package collections.
 * Callers read these live collections through the getters and can synchronize on getLock so they
 * do not read while a load is rewriting them.
 */
package com.evlavio.booster.myapp.clean.common.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.evlavio.booster.myapp.clean.StringCipher;
import com.evlavio.booster.myapp.clean.inside.junk.bean.JunkNameInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ConfigLoader {
    private static ConfigLoader instance;
    private static Object instanceLock = null;
    boolean loaded;
    private Map<String, List<DetailInfo>> enabledItems;
    private Map<String, List<ItemInfo>> groupedItems;
    private Map<String, List<DetailInfo>> disabledItems;
    private Map<String, List<ItemInfo>> pendingItems;
    private Map<String, List<ItemInfo>> pendingGroups;
    private Map<String, JunkNameInfo> keyedPairs;
    private List<String> packageNames;
    private Object loadLock = new Object();

    static {
        instance = null;
        instanceLock = new Object();
    }

    /**
     * The first constructed object becomes the shared instance, so an object built with new before
     * any getInstance call is the one getInstance later returns.
     */
    public ConfigLoader() {
        this.loaded = false;
        if (instance == null) {
            instance = this;
        }
        this.enabledItems = new ConcurrentHashMap<>();
        this.groupedItems = new ConcurrentHashMap<>();
        this.disabledItems = new ConcurrentHashMap<>();
        this.pendingItems = new ConcurrentHashMap<>();
        this.pendingGroups = new ConcurrentHashMap<>();
        this.keyedPairs = new ConcurrentHashMap<>();
        this.packageNames = new ArrayList<>();
    }

    /**
     * Creation is guarded by instanceLock, so concurrent first calls produce a single instance.
     */
    public static ConfigLoader getInstance() {
        ConfigLoader object;
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new ConfigLoader();
            }
            object = instance;
        }
        return object;
    }

    /**
     * Takes a four-field record, ignores the first field, and groups the item by its fourth field,
     * appending to an existing list or starting a new one.
     */
    private void addGroupRecord(String[] s) {
        ItemInfo t = new ItemInfo();
        t.name = s[1];
        t.path = s[2];
        t.mimeType = s[3];
        if (this.groupedItems.keySet().contains(t.mimeType)) {
            this.groupedItems.get(t.mimeType).add(t);
        } else {
            ArrayList<ItemInfo> tl = new ArrayList<>();
            tl.add(t);
            this.groupedItems.put(t.mimeType, tl);
        }
    }

    /**
     * Parses a seven-field record; the first, sixth and seventh fields must be integers, or
     * NumberFormatException escapes from loadConfig. Records whose sixth field is 1 go to
     * enabledItems and all others to disabledItems, both keyed by the second field.
     */
    private void addItemRecord(String[] s) {
        DetailInfo t = new DetailInfo();
        t.version = Integer.parseInt(s[0]);
        t.path = s[1];
        t.name = s[2];
        t.md5 = s[3];
        // The path is assigned before this call because expandMarkers receives it.
        t.author = AppUtils.expandMarkers(s[4], t.path);
        if (TextUtils.isEmpty(t.md5)) {
            t.md5 = StringCipher.decrypt("");
        }
        t.size = Integer.parseInt(s[5]);
        t.level = Integer.parseInt(s[6]);
        if (t.size == 0x1) {
            if (this.enabledItems.keySet().contains(t.path)) {
                this.enabledItems.get(t.path).add(t);
            } else {
                ArrayList<DetailInfo> tl = new ArrayList<>();
                tl.add(t);
                this.enabledItems.put(t.path, tl);
            }
        } else {
            if (this.disabledItems.keySet().contains(t.path)) {
                this.disabledItems.get(t.path).add(t);
            } else {
                ArrayList<DetailInfo> tl = new ArrayList<>();
                tl.add(t);
                this.disabledItems.put(t.path, tl);
            }
        }
    }

    public final void loadConfig(Context context) {
        // Holding loadLock for the whole load keeps two loads from interleaving their clearing and
        // refilling of the shared collections.
        synchronized (this.loadLock) {
            long itemCount = 0;
            File configDir = new File(context.getFilesDir().getPath() + StringCipher.decrypt(""));
            if (!configDir.exists()) {
                configDir.mkdir();
            }
            File dataFile = new File(context.getFilesDir().getPath() + StringCipher.decrypt(""));
            File markerFile = new File(context.getFilesDir().getPath() + StringCipher.decrypt(""));
            AssetManager assets = context.getAssets();
            // The marker is created only after all sections parse, so a load that returns early
            // leaves no marker and the next load copies the asset again.
            if (!dataFile.exists() || dataFile.length() <= 0 || !markerFile.exists() || markerFile.length() <= 0) {
                try {
                    dataFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    // Opening the stream replaces any earlier content of the data file with the
                    // asset bytes.
                    FileOutputStream out = new FileOutputStream(dataFile);
                    this.copyStream(assets.open(StringCipher.decrypt("")), out);
                    out.close();
                    out.flush();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            String content = FileSizeCalculator.getInstance().readZipContent(dataFile.getPath());

            new StringReader(content);
            String[] lines = content.split("\n");
            // Clearing happens after the content is read and before parsing, so a reload replaces
            // entries instead of adding to them.
            this.enabledItems.clear();
            this.groupedItems.clear();
            this.disabledItems.clear();
            this.pendingItems.clear();
            this.pendingGroups.clear();
            this.keyedPairs.clear();
            this.packageNames.clear();

            // Each section begins with a header line whose third field is its record count.
            String[] header = lines[0].split("");
            if (header[0].equals(StringCipher.decrypt("")) && header[1].equals(StringCipher.decrypt(""))) {
                try {
                    itemCount = Long.parseLong(header[2]);
                } catch (Exception e) {
                    return;
                }
            }
            int sectionEnd = (int) (itemCount + 1);
            for (int itemIndex = 1; itemIndex < sectionEnd; itemIndex++) {
                String[] fields = lines[itemIndex].split("");
                // Lines with another field count are skipped but still use up one slot of the
                // count.
                if (fields.length == 0x7) {
                    this.addItemRecord(fields);
                }
            }

            String[] groupHeader = lines[sectionEnd].split("");
            int groupIndex = sectionEnd + 1;
            if (groupHeader[0].equals(StringCipher.decrypt("")) && groupHeader[1].equals(StringCipher.decrypt(""))) {
                try {
                    sectionEnd = (int) (((long) groupIndex) + Long.parseLong(groupHeader[2]));
                } catch (Exception e) {
                    return;
                }
            }
            for (; groupIndex < sectionEnd; groupIndex++) {
                String[] fields = lines[groupIndex].split("");
                if (fields.length == 0x4) {
                    this.addGroupRecord(fields);
                }
            }

            String[] pairHeader = lines[sectionEnd].split("");
            int pairIndex = sectionEnd + 1;
            if (pairHeader[0].equals(StringCipher.decrypt("")) && pairHeader[1].equals(StringCipher.decrypt(""))) {
                try {
                    sectionEnd = (int) (((long) pairIndex) + Long.parseLong(pairHeader[2]));
                } catch (Exception e) {
                    return;
                }
            }
            for (; pairIndex < sectionEnd; pairIndex++) {
                String[] fields = lines[pairIndex].split("");
                if (fields.length == 0x2) {
                    JunkNameInfo t = new JunkNameInfo(fields[0], fields[1]);
                    // Pairs are keyed by name, so a later pair with the same name replaces the
                    // earlier one.
                    this.keyedPairs.put(t.name, t);
                }
            }

            String[] packageHeader = lines[sectionEnd].split("");
            int packageIndex = sectionEnd + 1;
            if (packageHeader[0].equals(StringCipher.decrypt("")) && packageHeader[1].equals(StringCipher.decrypt(""))) {
                try {
                    sectionEnd = (int) (((long) packageIndex) + Long.parseLong(packageHeader[2]));
                } catch (Exception e) {
                    return;
                }
            }
            // Every line in this section is added whatever its field count, using only its first
            // field.
            for (; packageIndex < sectionEnd; packageIndex++) {
                String[] fields = lines[packageIndex].split("");
                this.packageNames.add(fields[0]);
            }

            try {
                markerFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies in 1000-byte chunks until read returns zero or less; the caller opens and closes both
     * streams.
     */
    protected final void copyStream(InputStream inData, OutputStream outData) throws IOException {
        byte[] buffer = new byte[0x3E8];
        for (int read = inData.read(buffer); read > 0; read = inData.read(buffer)) {
            outData.write(buffer, 0, read);
        }
    }

    /**
     * Each getter returns the live collection, which the next loadConfig clears and refills in
     * place.
     */
    public final List<String> getPackageNames() {
        return this.packageNames;
    }

    public final Map<String, List<DetailInfo>> getEnabledItems() {
        return this.enabledItems;
    }

    public final Map<String, List<ItemInfo>> getGroupedItems() {
        return this.groupedItems;
    }

    /**
     * This is the monitor loadConfig holds, so a caller synchronizing on it waits until a running
     * load finishes.
     */
    public final Object getLock() {
        return this.loadLock;
    }

    public final Map<String, JunkNameInfo> getKeyedPairs() {
        return this.keyedPairs;
    }
}
