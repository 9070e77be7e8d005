package unnamed;

/** A running request of the network layer, tagged so that the requests of one caller can be cancelled together. */
public interface RequestCall {
    String getTag();

    void cancel();
}
