package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The gid of the signed-in user, kept outside the key-value store that is opened for it.
 */
public class GroupIdStore {
    private final SharedPreferences prefs;

    public GroupIdStore(Context context) {
        prefs = context.getSharedPreferences("group_id", Context.MODE_PRIVATE);
    }

    public String read() {
        return prefs.getString("gid", "");
    }

    public void save(String gid) {
        prefs.edit().putString("gid", gid).commit();
    }
}
