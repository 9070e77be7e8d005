package unnamed;

/**
 * Holds a result or an error.
 */
public interface AsyncResult {
        /**
         * Both accessors return Object, so callers cast to the expected type.
         */
        Object getResult();

        Object getError();
    }
