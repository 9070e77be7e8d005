package unnamed;

import org.json.JSONObject;

/**
 * The raw monitor configuration as loaded: one JSON object per section or plugin name.
 */
public class ConfigData {
    private final JSONObject json;

    public ConfigData() {
        this(new JSONObject());
    }

    public ConfigData(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    public JSONObject getJson() {
        return json;
    }

    /** The section of that name, or null. */
    public JSONObject getSection(String name) {
        return json.optJSONObject(name);
    }
}
