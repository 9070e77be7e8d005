package unnamed;

/**
 * The user's mobile data switch, which the vice channel needs; see NetworkStateChecker.
 */
public class MobileChannelSwitch {

    private static final MobileChannelSwitch INSTANCE = new MobileChannelSwitch();

    public static MobileChannelSwitch get() {
        return INSTANCE;
    }

    public boolean isOpened() {
        return NetworkStateChecker.getInstance().isMobileSwitchOpened();
    }
}
