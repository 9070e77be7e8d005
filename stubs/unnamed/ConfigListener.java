// Stand-in for the fusion ad SDK's config-change listener (a marker).
package unnamed;

public interface ConfigListener {
}
