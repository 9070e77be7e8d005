/*
 * Wraps one string set at construction; no setter is exposed.
 */
package unnamed;

public class StringHolder {

    private String value;

    public StringHolder(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
