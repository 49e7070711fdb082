/*
 * Passes the context to DeviceUuidFactory and so reuses the id stored for the installation.
 */
package util;

import android.content.Context;

public class DeviceIdProvider extends DeviceUuidFactory {
    public DeviceIdProvider(Context context) {
        super(context);
    }
}
