/*
 * Pairs an IBinder with a conversion from a binder to its IInterface.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public interface BinderBridge {

    public IBinder getBinder();

    public IInterface asInterface(IBinder service);
}
