package unnamed;

/** Watches the ambient light for a camera scan and tells its listener whether it is too dark. */
public class StateNotifier {

    /** onStateChanged says whether the light is below the dark threshold, with the light in lux. */
    public interface Listener {
        void onProgress(float lux);

        void onStateChanged(boolean dark, float lux);
    }
}
