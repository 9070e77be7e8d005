/*
 * Decides by random sampling whether a check runs, using per-check rates from the "atta" config
 * node, and shares one instance through a lazy holder class.
 */
package unnamed;

import com.tencent.rmonitor.base.config.ConfigProxy;

public class DiagnoseConfigManager {

    private boolean configLoaded = false;

    private final AttaConfig attaConfig;

    protected DiagnoseConfigManager() {
        attaConfig = new AttaConfig();
    }

    public static DiagnoseConfigManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void loadConfigIfNeeded() {
        // With the switch off nothing loads, and the default AttaConfig rates stay in use.
        if (!SwitchChecker.isEnabled()) return;
        // configLoaded turns true only in setAttaConfig, so a missing or wrong-typed node is
        // fetched again on the next call.
        if(!configLoaded) {
            ConfigNode node = ConfigProxy.INSTANCE.getConfig().getConfig("atta");
            if(node instanceof AttaConfig) {
                setAttaConfig((AttaConfig) node);
            }
        }
    }

    public boolean isEnabled(String checkId) {
        loadConfigIfNeeded();
        // Math.random is in [0,1), so rate 0 never passes, rate 1 always passes, and rate 0.25
        // passes about one call in four.
        double rand = Math.random();
        double rate = attaConfig.getRate(checkId);
        return rand < rate;
    }

    public void setAttaConfig(AttaConfig newConfig) {
        attaConfig.update(newConfig);
        configLoaded = true;
    }

    private static class SingletonHolder {
        private static final DiagnoseConfigManager INSTANCE = new DiagnoseConfigManager();
    }
}
