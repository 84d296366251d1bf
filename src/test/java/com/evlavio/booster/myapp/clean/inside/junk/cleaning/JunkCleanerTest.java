package com.evlavio.booster.myapp.clean.inside.junk.cleaning;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;

import com.evlavio.booster.myapp.clean.common.CleanerLocalService;
import com.evlavio.booster.myapp.clean.inside.junk.model.JunkChildGroup;
import com.evlavio.booster.myapp.clean.inside.junk.model.JunkHolder;
import com.evlavio.booster.myapp.clean.inside.junk.model.JunkItem;
import com.evlavio.booster.myapp.clean.inside.junk.model.JunkMergeContainer;
import com.evlavio.booster.myapp.clean.inside.junk.model.JunkNameHolder;
import com.evlavio.booster.myapp.clean.inside.junk.model.JunkStats;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Job 3 (clean), started behind the stop at JunkCleanActivity:621 (AppUtils2.getSavedLong cannot type a
 * blank preference type, so the screen does not open): an app-cache row filed the way JunkCleanHandler
 * files it is deleted by the service-side JunkCleaner, off the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class JunkCleanerTest {
    private volatile Thread progressThread;

    @Subscribe
    public void onProgress(JunkNameHolder holder) {
        progressThread = Thread.currentThread();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void cleanAppCacheRowDeletesItsFolderOffTheMainThread() throws Exception {
        File cacheDir = new File(Environment.getExternalStorageDirectory(), "Android/data/com.example.game/cache");
        assertTrue(cacheDir.mkdirs());
        for (int i = 0; i < 10; i++) { // the cleaner reports progress every tenth file
            FileOutputStream out = new FileOutputStream(new File(cacheDir, "img" + i + ".tmp"));
            out.write(new byte[2048]);
            out.close();
        }

        JunkItem item = new JunkItem(2, null, 2048, "com.example.game", 0, true, "Game", "Game",
                cacheDir.getAbsolutePath(), null);
        JunkMergeContainer group = new JunkMergeContainer();
        group.setData(new JunkStats());
        JunkChildGroup row = new JunkChildGroup();
        row.setData(item);
        group.addGroup(row);

        CleanerLocalService service = Robolectric.buildService(CleanerLocalService.class).get();
        assertNotNull(JunkCleaner.getInstance(service));
        EventBus.getDefault().register(this);
        JunkHolder holder = new JunkHolder();
        holder.setType(1);
        holder.setJunk(group.getItems().get(0));
        EventBus.getDefault().post(holder);

        for (int i = 0; i < 250 && cacheDir.exists(); i++) {
            SystemClock.sleep(20);
        }
        assertFalse(cacheDir.exists());
        assertNotNull(progressThread);
        assertTrue(progressThread != Looper.getMainLooper().getThread());
    }
}
