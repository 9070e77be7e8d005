/*
 * Groups gateway status code constants; two of the names share the value 101.
 */
package unnamed;

@Deprecated
public interface GatewayStatusCodes {

    public static final int statusCode158 = 158;

    public static final int statusCode102 = 102;
    public static final int statusCode101Alt = 101;
    public static final int statusCode101 = 101;
}
