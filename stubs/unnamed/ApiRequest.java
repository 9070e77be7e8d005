// Stand-in for the fusion ad SDK's request type: what its request executors take (a marker).
package unnamed;

public interface ApiRequest {
}
