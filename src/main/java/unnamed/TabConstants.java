/*
 * Tab keys and their positions: installed is index 0, domestic 1 and all 2. It also holds
 * one-element arrays of the tab-label and "all" keys, plus a fixed-size singletonList of "all"
 * that throws UnsupportedOperationException on add or remove.
 */
package unnamed;

public interface TabConstants {
    public static final String TAB_DOMESTIC = "tab_domestic";
    public static final String TAB_INSTALLED = "tab_installed";
    public static final String TAB_LABEL_ALL = "tab_label_all";
    public static final String ALL = "all";
    public static final int INDEX_INSTALLED = 0;
    public static final int INDEX_DOMESTIC = 1;
    public static final int INDEX_ALL = 2;
    public static final String[] TAB_LABEL_ALL_LIST = {TAB_LABEL_ALL};
    public static final String[] ALL_LIST = {ALL};
    /**
     * The tags the domestic list always offers before the server's: just "all".
     */
    public static final java.util.List<String> DEFAULT_REQ_TAG_LIST = java.util.Collections.singletonList(ALL);
}
