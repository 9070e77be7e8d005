/*
 * Integer error codes grouped into numeric blocks: 1000xx for parameters, 1001xx for network,
 * 1010xx for authentication, 1020xx for payment and 1030xx for sharing.
 */
package unnamed;

public class ErrorCodes2 {
    public static final int ERR_PARAM_INVALID = 100001;
    /**
     * This value sits outside the six-digit blocks, so a check on the block prefix does not place
     * it in any group.
     */
    public static final int ERR_UNSUPPORTED = 1200;

    public static final int ERR_NO_NETWORK = 100101;
    public static final int ERR_TIMEOUT = 100102;
    public static final int ERR_SERVER = 100103;
    public static final int ERR_PARSE = 100104;

    public static final int ERR_AUTH = 101000;
    public static final int ERR_TOKEN_EXPIRED = 101001;
    public static final int ERR_LOGIN_CANCELLED = 101002;
    public static final int ERR_ACCOUNT_LOCKED = 101003;

    public static final int ERR_PAY_FAILED = 102001;
    public static final int ERR_PAY_CANCELLED = 102002;
    public static final int ERR_PAY_TIMEOUT = 102003;

    public static final int ERR_SHARE_FAILED = 103001;
    public static final int ERR_SHARE_CANCELLED = 103002;
    public static final int ERR_SHARE_TIMEOUT = 103003;
    public static final int ERR_SHARE_UNSUPPORTED = 103004;
    /**
     * Uses 103100, which lies outside the 10300x run of the sharing codes above.
     */
    public static final int ERR_QUOTA_EXCEEDED = 103100;
}
