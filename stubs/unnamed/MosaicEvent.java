// Stand-in for the dynamic engine's event: its name.
package unnamed;

public interface MosaicEvent {
    String getEventName();
}
