package unnamed;

/** What the fd leak summary analyzers are told about the leak beside the issue itself. */
public class LeakContext {
}
