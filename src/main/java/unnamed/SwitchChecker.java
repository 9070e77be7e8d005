package unnamed;

/** Whether the sampled diagnosis reports are switched on. */
public final class SwitchChecker {
    private static volatile boolean enabled = true;

    private SwitchChecker() {
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
