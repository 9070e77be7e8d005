/*
 * Keeps a name and a timestamp in volatile fields, so a value set on one thread is seen by others.
 * Until they are set, name is null and timestamp is 0.
 */
package unnamed;

import android.content.Context;

/** A name and a timestamp held in memory. */
public class NamedTimestampImpl implements NamedTimestamp {
    private volatile String name;
    private volatile long timestamp;

    @Override
    public void attachContext(Context context) {
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public long timestamp() {
        return timestamp;
    }
}
