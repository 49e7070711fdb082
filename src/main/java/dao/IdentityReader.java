/*
 * Adds nothing to prefs.GroupIdStore; it only makes that gid store reachable from the dao package.
 */
package dao;

import android.content.Context;

public class IdentityReader extends prefs.GroupIdStore {
    public IdentityReader(Context context) {
        super(context);
    }
}
