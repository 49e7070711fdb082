package dao;

import android.content.Context;
import android.content.SharedPreferences;

import prefs.GroupIdStore;

/**
 * The key-value store of the current gid (prefs.GroupIdStore). Every instance is opened on the gid
 * saved at the time of the call, so getInstance(context, true) after a new gid is saved reads and
 * writes that gid's store. A null value removes the key.
 */
public class KeyValueMapDao {
    private final SharedPreferences store;

    protected KeyValueMapDao(Context context) {
        store = context.getSharedPreferences("keyvalue_" + new GroupIdStore(context).read(),
                Context.MODE_PRIVATE);
    }

    public static KeyValueMapDao getInstance(Context context) {
        return new KeyValueMapDao(context);
    }

    public static KeyValueMapDao getInstance(Context context, boolean reopen) {
        return new KeyValueMapDao(context);
    }

    public String get(String key) {
        return store.getString(key, null);
    }

    public void put(String key, String value) {
        store.edit().putString(key, value).commit();
    }

    public void insert(String key, String value) {
        put(key, value);
    }
}
