// Stand-in for the ad SDK's script-engine resource loader (a marker).
package unnamed;

public interface ResourceLoader {
}
