// Stand-in for the fusion ad SDK's dispatched message (a marker).
package unnamed;

public interface Job {
}
