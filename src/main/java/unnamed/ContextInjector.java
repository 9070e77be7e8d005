/*
 * Lets an implementer receive an Android Context through a single method.
 */
package unnamed;

import android.content.Context;

public interface ContextInjector {
    void attachContext(Context context);
}
