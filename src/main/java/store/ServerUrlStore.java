package store;

import android.content.Context;

import dao.KeyValueMapDao;

/**
 * Reads back the school server URL that listener.ServerUrlCallback stores.
 */
public class ServerUrlStore {
    private final Context context;

    public ServerUrlStore(Context context) {
        this.context = context;
    }

    public String getShareServerUrl() {
        return KeyValueMapDao.getInstance(context).get(StoreKeys.AppKey.schoolURL.toString());
    }
}
