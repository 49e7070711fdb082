/*
 * Adds no members to dao.KeyValueMapDao beyond a constructor that passes the context on.
 */
package storage;

import android.content.Context;

public class KeyValueDaoFactory extends dao.KeyValueMapDao {
    protected KeyValueDaoFactory(Context context) {
        super(context);
    }
}
