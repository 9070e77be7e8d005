package unnamed;

/** The log strategy used when the config names none. */
public class DefaultLogStrategy implements LogStrategy {
}
