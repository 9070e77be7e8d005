/*
 * Holds a process-wide enabled flag, mode limit and config entry, built through the nested
 * Builder. getInstance lazily creates a default instance with double-checked locking on a volatile
 * field, while each build() call replaces the shared instance directly. The setters change the
 * current instance in place and don't re-run the constructor's rules.
 */
package unnamed;

public class ConfigHolder2 {
    static volatile ConfigHolder2 instance;
    public static final int MODE_NONE = 0;
    public static final int MODE_LOCAL = 1;
    public static final int MODE_REMOTE = 2;

    private int limit = MODE_REMOTE;
    private ConfigEntry config;

    private boolean enabled;

    /**
     * When disabled, the limit is forced to MODE_NONE whatever the builder holds, so the
     * MODE_REMOTE initializer is always overwritten; for example, setLimit(MODE_LOCAL) without
     * setEnabled(true) gives a limit of 0.
     */
    ConfigHolder2(Builder builder) {
        enabled = builder.readEnabled(builder);
        if (enabled) {
            limit = builder.readLimit(builder);
        } else {
            limit = MODE_NONE;
        }
        config = builder.readConfig(builder);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * A default Builder is disabled and has a null config, so the lazy instance has limit
     * MODE_NONE and no config.
     */
    public static ConfigHolder2 getInstance() {
        if (instance == null) {
            synchronized (ConfigHolder2.class) {
                if (instance == null) {
                    instance = new ConfigHolder2(new Builder());
                }
            }
        }
        return instance;
    }

    public ConfigEntry getConfig() {
        return config;
    }

    public int getLimit() {
        return limit;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setConfig(ConfigEntry config) {
        this.config = config;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public static class Builder {
        private int limit;

        private ConfigEntry config;

        private boolean enabled;

        public Builder() {

        }

        static boolean readEnabled(Builder builder) {
            return builder.enabled;
        }

        static ConfigEntry readConfig(Builder builder) {
            return builder.config;
        }

        static int readLimit(Builder builder) {
            return builder.limit;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setConfig(ConfigEntry config) {
            this.config = config;
            return this;
        }

        /**
         * The shared instance is overwritten on every call, so getInstance afterwards returns the
         * holder built most recently.
         */
        public ConfigHolder2 build() {
            instance = new ConfigHolder2(this);
            return instance;
        }

        public Builder setLimit(int limit) {
            this.limit = limit;
            return this;
        }
    }
}
