package unnamed;

/**
 * A sensor-driven detector of the interactive ad widgets that can be started, stopped and, when
 * the widget goes away, released.
 */
public interface RotateDetector {
    void start();

    void stop();

    void destroy();
}
