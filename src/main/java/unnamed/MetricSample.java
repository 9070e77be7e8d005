/*
 * Describes one recorded metric point: id, numeric value, timestamp in milliseconds and string
 * tags.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public interface MetricSample {
    long getId();
    double getValue();
    long getTimeMillis();
    public ConcurrentHashMap<String,String> getTagSets();
}
