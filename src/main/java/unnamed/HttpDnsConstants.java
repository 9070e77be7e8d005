/*
 * Shared constants for HTTP DNS code: protocol names, placeholder and sentinel values, a
 * two-second timeout, and message suffixes for error text.
 */
package unnamed;

public interface HttpDnsConstants {

    String LOCAL_PROTOCOL = "local";
    String UDP_PROTOCOL = "udp";
    String HTTP_PROTOCOL = "http";

    String ONE_TEXT = "1";
    String ENCODED_TEXT = ">srW/8;&";

    int DEFAULT_COUNT = 5;
    String EMPTY_TEXT = "";
    String EMPTY_LABEL = "";
    /**
     * These three -1 sentinels share one value, so code cannot tell them apart by value alone.
     */
    int INVALID_INDEX = -1;
    int UNSET_VALUE = -1;
    int NOT_SET_VALUE = -1;
    String ZERO_TEXT = "0";
    int ZERO_VALUE = 0;
    String DEMO_TAG = "HttpDnsDemo";

    int TIMEOUT_MS = 2000;

    /**
     * Each suffix starts with a space so it can follow a parameter name directly.
     */
    String NULL_SUFFIX = " can not be null";
    String EMPTY_SUFFIX = " can not be empty";
    String NOT_INITIALIZED_SUFFIX = " is not initialized yet";
    String INVALID_SUFFIX = " is invalid";
    String NEGATIVE_SUFFIX = " can not less than 0";
    String[] EMPTY_ARRAY = {};
}
