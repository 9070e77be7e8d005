package unnamed;

import java.util.HashMap;
import java.util.Map;

/** The "atta" section of the monitor configuration: the sampling rate of each check, 0 when unset. */
public class AttaConfig implements ConfigNode {
    private final Map<String, Double> rates = new HashMap<>();

    @Override
    public String getName() {
        return "atta";
    }

    public synchronized double getRate(String checkId) {
        Double rate = rates.get(checkId);
        return rate == null ? 0d : rate;
    }

    public synchronized void update(AttaConfig other) {
        rates.clear();
        synchronized (other) {
            rates.putAll(other.rates);
        }
    }
}
