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
    public void setTimestamp(long j) {
        timestamp = j;
    }

    @Override
    public void setName(String str) {
        name = str;
    }

    @Override
    public long timestamp() {
        return timestamp;
    }
}
