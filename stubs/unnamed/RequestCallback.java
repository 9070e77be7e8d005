// Stand-in for the fusion ad SDK's request callback, typed by request and response (a marker).
package unnamed;

public interface RequestCallback<T, R> {
}
