package unnamed;

import java.net.HttpURLConnection;

/**
 * An HTTP connection opened one way or another (default route, a given Network, own TLS setup).
 */
public abstract class BaseHttpConnection {

    /**
     * Null when opening it failed.
     */
    public abstract HttpURLConnection getConnection();
}
