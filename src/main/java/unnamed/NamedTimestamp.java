package unnamed;

/**
 * A name paired with a long timestamp, both settable.
 */
public interface NamedTimestamp extends ContextInjector {

    String name();

    void setTimestamp(long j);

    void setName(String str);

    long timestamp();
}
