package unnamed;

public interface RequestExecutor {

  /**
   * Receives the original request with the result and returns the response to use.
   */
  NetworkResponse transform(NetworkRequest2 original, NetworkResponse result);

}
