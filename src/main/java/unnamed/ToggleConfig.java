/*
 * Immutable pair of vibration and sound switches, made through ToggleConfigBuilder, whose defaults
 * are both true.
 */
package unnamed;

public class ToggleConfig {
    private final boolean vibrationEnabled;
    private final boolean soundEnabled;

    public boolean getVibrationEnabled() {
        return this.vibrationEnabled;
    }

    public boolean getSoundEnabled() {
        return this.soundEnabled;
    }

    private ToggleConfig(ToggleConfigBuilder toggleConfigBuilder) {
        // Values are copied when build runs, so changing the builder afterwards leaves configs
        // already built untouched, and one builder can build several configs.
        this.vibrationEnabled = toggleConfigBuilder.vibrationEnabled;
        this.soundEnabled = toggleConfigBuilder.soundEnabled;
    }

    public static final class ToggleConfigBuilder {
        private boolean vibrationEnabled = true;
        private boolean soundEnabled = true;

        public ToggleConfigBuilder setVibrationEnabled(boolean enabled) {
            this.vibrationEnabled = enabled;
            return this;
        }

        public ToggleConfig build() {
            return new ToggleConfig(this);
        }

        public ToggleConfigBuilder setSoundEnabled(boolean enabled) {
            this.soundEnabled = enabled;
            return this;
        }
    }
}
