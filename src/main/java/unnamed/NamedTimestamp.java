/*
 * A ContextInjector that carries a mutable name and a long timestamp.
 */
package unnamed;

public interface NamedTimestamp extends ContextInjector {

    String name();

    void setTimestamp(long timestamp);

    void setName(String name);

    long timestamp();
}
