package unnamed;

/** How the device-info service logs; the service reads no setting of it here. */
public interface LogStrategy {
}
