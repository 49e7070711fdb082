/*
 * Adds no storage logic to dao.KeyValueMapDao; both getInstance overloads construct a new instance
 * from the context on every call.
 */
package prefs;

import android.content.Context;

public class AppPreferences extends dao.KeyValueMapDao {
    protected AppPreferences(Context context) {
        super(context);
    }

    public static AppPreferences getInstance(Context context) {
        return new AppPreferences(context);
    }

    public static AppPreferences getInstance(Context context, boolean reopen) {
        return new AppPreferences(context);
    }
}
