/*
 * Static entry point that checks an SdkConfig, sets up the configuration and provider registries
 * in a fixed order, and then starts the Dispatcher. Its other methods forward flags, extras and
 * service lookups to those same components. The config type must be a key of typeCodes, which
 * turns it into the numeric code handed to ConfigManager2.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

import java.util.HashMap;
import java.util.Map;

public class CoreFacade {
    /**
     * Keys 1 to 5 are the only accepted config types, and any other type makes init throw.
     */
    private static final Map<Integer, Integer> typeCodes = new HashMap<>();

    static {
        typeCodes.put(3, 105498);
        typeCodes.put(1, 108298);
        typeCodes.put(2, 108308);
        typeCodes.put(4, 105548);
        typeCodes.put(5, 108388);
    }

    public static final DeviceConfig config = ConfigFactory.createConfig();

    /**
     * This lookup goes through ProviderRegistry, while getProvider goes through ServiceFinder, so
     * the two methods use separate registries.
     */
    public static <T> T getService(Class<T> cls) {
        return ProviderRegistry.resolve(cls);
    }

    /**
     * The order of steps is fixed. ConfigManager2 is set up before ProviderRegistry.initialize
     * scans the providers, and KeyValueResolver is registered with ServiceFinder before the
     * Dispatcher starts. For example, type 3 passes code 105498.
     */
    public static void init(SdkConfig sdkConfig, InitListener listener) throws IllegalArgumentException {
        if (sdkConfig == null) {
            throw new IllegalArgumentException(
                    "please input valid config, current value is null");
        }
        if (typeCodes.get(sdkConfig.getType()) == null) {
            throw new IllegalArgumentException("please input valid type");
        }

        ConfigManager2.init(
                sdkConfig.getContext(), sdkConfig.getAppKey(), typeCodes.get(sdkConfig.getType()),
                sdkConfig.getChannel(), new CancelChecker() {
                    @Override
                    public boolean isCancelled() {
                        return listener.shouldCancel();
                    }
                }
                , sdkConfig.getOptions());

        ProviderRegistry.initialize(sdkConfig);
        ServiceFinder.register(KeyValueResolver.class,ProviderImpl.class);

        Dispatcher.getInstance().start(sdkConfig, true);

    }

    public static void addFlags(ConcurrentHashMap<Integer, Boolean> flags) {
        Dispatcher.getInstance().addFlags(flags);
    }

    public static <T> T getProvider(Class<T> cls) {
        return ServiceFinder.find(cls);
    }

    public static void removeFlags(ConcurrentHashMap<Integer, Boolean> flags) {
        Dispatcher.getInstance().removeFlags(flags);
    }

    public static void setExtras(ConcurrentHashMap<Integer, Object> extras) {
        ConfigManager2.setExtras(extras);
    }
}
