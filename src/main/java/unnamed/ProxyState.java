package unnamed;

public class ProxyState {
    public int index = 0;
    public String label = null;
    public boolean[] flags = null;
    public RecordSet pending = new RecordSet();
    public RecordSet completed = new RecordSet();

    public ProxyTarget target = null;
    /**
     * Returns target as stored, or the given fallback when none has been set.
     */
    public ProxyTarget getTarget(ProxyTarget other) {

        ProxyTarget res = target;
        return res == null ? other : res;
    }
}
