/*
 * Persists the set of locked package names in private SharedPreferences and broadcasts a content
 * change after every edit. Reads return a list copy. Writes read, copy, modify and save the whole
 * set.
 */
package max.suports.gootoo.clean.applock;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.evlavio.booster.myapp.clean.StringCipher;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 加锁应用列表，改动后通知 AppLockService 观察的地址
 */
public class AppLockStore {
    private static final String PREFS_NAME = "app_lock_store";

    private Context context;

    public AppLockStore(Context context) {
        this.context = context;
    }

    private SharedPreferences getPrefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void addItem(String packageName) {
        // The stored set is copied first because the instance returned by getStringSet must not be
        // modified.
        Set<String> items = new HashSet<String>(getPrefs().getStringSet(PasswordKeys.KEY_LOCKED_APPS, new HashSet<String>()));
        items.add(packageName);
        // commit writes synchronously before notifyChange, so observers read the updated set.
        // Adding a name already present still saves and notifies.
        getPrefs().edit().putStringSet(PasswordKeys.KEY_LOCKED_APPS, items).commit();
        notifyChange();
    }

    public void removeItem(String packageName) {
        Set<String> items = new HashSet<String>(getPrefs().getStringSet(PasswordKeys.KEY_LOCKED_APPS, new HashSet<String>()));
        items.remove(packageName);
        // Removing an absent name changes nothing but still saves and notifies.
        getPrefs().edit().putStringSet(PasswordKeys.KEY_LOCKED_APPS, items).commit();
        notifyChange();
    }

    public List<String> queryItems() {
        // Order follows the HashSet and so is unspecified; the list is empty when nothing was
        // stored.
        return new ArrayList<String>(getPrefs().getStringSet(PasswordKeys.KEY_LOCKED_APPS, new HashSet<String>()));
    }

    private void notifyChange() {
        // The URI is a prefix plus this class name; observers must register for exactly that URI.
        context.getContentResolver().notifyChange(Uri.parse(StringCipher.decrypt("") + AppLockStore.class.getName()), null);
    }
}
