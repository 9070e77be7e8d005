/*
 * An AsyncResult that also exposes an error as a boxed Integer.
 */
package unnamed;

public interface ErrorHolder extends AsyncResult {
    Integer getError();
}
