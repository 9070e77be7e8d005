/*
 * Immutable holder of an optional url, storage size and check flag. toString renders them as
 * comma-separated key=value pairs in that order, leaving out null parts.
 */
package unnamed;

public final class ResourceSpec {

    private static final String URL_PREFIX = "url=";
    private static final String STORAGE_PREFIX = "storage=";
    private static final String CHECK_PREFIX = "check=";
    private static final String SEPARATOR = ",";

    private final Boolean check;
    private final Long storage;
    private final String url;

    public ResourceSpec(String url, Long storage, Boolean check) {
        this.url = url;
        this.storage = storage;
        this.check = check;
    }

    @Override
    public String toString() {
        StringBuilder spec = new StringBuilder();
        if (url != null) {
            spec.append(URL_PREFIX).append(url);
        }
        if (storage != null) {
            if(url != null) {
                spec.append(SEPARATOR);
            }
            spec.append(STORAGE_PREFIX).append(storage);
        }
        // A comma goes before a part only when an earlier part was written. For example, url "a",
        // storage null and check true give "url=a,check=true", and all three null give an empty
        // string.
        if (check != null) {
            if(storage != null || url != null) {
                spec.append(SEPARATOR);
            }
            spec.append(CHECK_PREFIX).append(check);
        }
        return spec.toString();
    }
}
