package unnamed;

/**
 * Parse Asynchronous biz-response.
 */
public interface RealTimeResponseParser<T> {

    /**
     * Parse biz-response
     * @param response biz-response
     * @return errorHolder
     */
    ErrorHolder parseRealTimeResponse(T response);

}
