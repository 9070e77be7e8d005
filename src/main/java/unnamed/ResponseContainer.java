/*
 * An async result that also exposes a SplashOrderProvider response.
 */
package unnamed;

public interface ResponseContainer extends AsyncResult {
    SplashOrderProvider getResponse();
}
