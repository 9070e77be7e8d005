package unnamed;

/**
 * The sink a stream's data goes to.
 */
public interface DataSink {
}
