package unnamed;

/** A task that takes a request of type T and yields a response of type R. */
public interface HttpTask<T, R> {
    R getResponse();
}
