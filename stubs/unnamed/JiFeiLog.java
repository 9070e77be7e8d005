// Stand-in for the fusion ad SDK's billing-log entry handed along with a message (a marker).
package unnamed;

public interface JiFeiLog {
}
