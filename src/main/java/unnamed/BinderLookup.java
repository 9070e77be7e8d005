/*
 * Looks up an IBinder by a service name string.
 */
package unnamed;

import android.os.IBinder;

public interface BinderLookup {
    IBinder getService(String str);
}
