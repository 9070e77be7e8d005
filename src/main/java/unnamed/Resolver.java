package unnamed;

public interface Resolver<T> {
    /**
     * Produces a value of type T from the given frame info.
     */
    T resolve(FrameInfo<T> frameInfo);
}
