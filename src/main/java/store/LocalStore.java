/*
 * Adds no storage logic to dao.KeyValueMapDao; both getInstance overloads construct a new instance
 * from the context on every call.
 */
package store;

import android.content.Context;

public class LocalStore extends dao.KeyValueMapDao {
    protected LocalStore(Context context) {
        super(context);
    }

    public static LocalStore getInstance(Context context) {
        return new LocalStore(context);
    }

    public static LocalStore getInstance(Context context, boolean reopen) {
        return new LocalStore(context);
    }
}
