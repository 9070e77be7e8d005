/*
 * Defines a downloadable configuration source that is queried with ConfigItem keys and read as a
 * String, int or boolean. It also registers change listeners and exposes refresh and a last-update
 * time. Each ConfigItem names a setting, optionally within a group, and carries a value of one
 * type chosen by the factory that built it.
 */
package unnamed;

public interface ConfigStore extends Downloadable {
    /**
     * 获取配置项
     * @param item 配置项
     * @return 配置项对应的String值
     */
    String getString(ConfigItem item);
    /**
     * 获取配置项
     * @param item 配置项
     * @return 配置项对应的int值
     */
    int getInt(ConfigItem item);

    /**
     * 获取配置项
     * @param item 配置项
     * @return 配置项对应的boolean值
     */
    boolean getBoolean(ConfigItem item);

    /**
     * 添加配置项变化监听器
     * @param listener 配置项变化监听器
     */
    void addListener(ConfigListener listener);

    /**
     * 删除配置项变化监听器
     * @param listener 配置项变化监听器
     */
    void removeListener(ConfigListener listener);

    void refresh();

    long getLastUpdateTime();
    /**
     * 配置项
     */
    public class ConfigItem {

        /**
         * Only the fields set by the chosen factory get values; the rest keep Java defaults (null,
         * 0, false), and group stays null unless an InGroup factory is used.
         */
        private String name;
        private String group;
        private int intValue;
        private String stringValue;
        private boolean booleanValue;

        /**
         * For example, ofInt("x", 5) yields name "x", group null, intValue 5, stringValue null and
         * booleanValue false.
         */
        public static ConfigItem ofInt(String name, int intValue) {
            ConfigItem item = new ConfigItem();
            item.name = name;
            item.intValue = intValue;
            return item;
        }

        public static ConfigItem ofString(String name, String stringValue) {
            ConfigItem item = new ConfigItem();
            item.name = name;
            item.stringValue = stringValue;
            return item;
        }

        public static ConfigItem ofBoolean(String name,boolean booleanValue){
            ConfigItem item = new ConfigItem();
            item.name = name;
            item.booleanValue = booleanValue;
            return item;
        }

        /**
         * Works like ofInt but also records the group, so two items with the same name can be told
         * apart by group.
         */
        public static ConfigItem ofIntInGroup(String group, String name, int intValue) {
            ConfigItem item = new ConfigItem();
            item.group = group;
            item.name = name;
            item.intValue = intValue;
            return item;
        }

        public static ConfigItem ofStringInGroup(String group, String name, String stringValue) {
            ConfigItem item = new ConfigItem();
            item.group = group;
            item.name = name;
            item.stringValue = stringValue;
            return item;
        }

        public static ConfigItem ofBooleanInGroup(String group, String name, boolean booleanValue) {
            ConfigItem item = new ConfigItem();
            item.group = group;
            item.name = name;
            item.booleanValue = booleanValue;
            return item;
        }

        /**
         * The getters return whatever the factory stored, so reading a different type gives its
         * default: getIntValue on an ofString item returns 0.
         */
        public boolean getBooleanValue() {
            return booleanValue;
        }

        public int getIntValue() {
            return intValue;
        }

        public String getStringValue() {
            return stringValue;
        }

        public String getName() {
            return name;
        }

        public String getGroup() {
            return group;
        }
    }
}
