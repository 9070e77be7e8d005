package unnamed;

/**
 * A counted data record: how many, whether it is active, where it came from and when.
 */
public interface DataItemInterface {
    int getCount();

    boolean isActive();

    ResultData getSource();

    long getTimestamp();
}
