/*
 * A Timer that also exposes an order count and its SplashOrderProvider.
 */
package unnamed;

public interface SplashSession extends Timer {
    int getOrderCount();

    SplashOrderProvider getOrderProvider();
}
