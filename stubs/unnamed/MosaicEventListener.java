// Stand-in for the dynamic engine's event listener.
package unnamed;

public interface MosaicEventListener {
    void onEvent(MosaicEvent event);
}
