// Stand-in for the fusion ad SDK's service type: each service the SDK is handed (a marker).
package unnamed;

public interface Downloadable {
}
