/*
 * A value object with seven string fields, each starting as an empty string; equality and hashing
 * cover all seven fields.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Arrays;

public class UrlParams {
    public String primary = "";

    public String secondary = "";

    public String tertiary = "";

    public String quaternary = "";

    public String quinary = "";

    public String senary = "";

    public String septenary = "";

    /**
     * Fields are compared with TextUtils.equals, so two null fields match, while a null and an
     * empty string do not.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UrlParams)) {
            return false;
        }
        UrlParams other = (UrlParams) obj;
        if (!TextUtils.equals(this.primary, other.primary)) {
            return false;
        }
        if (!TextUtils.equals(this.secondary, other.secondary)) {
            return false;
        }
        if (!TextUtils.equals(this.tertiary, other.tertiary)) {
            return false;
        }
        if (!TextUtils.equals(this.quaternary, other.quaternary)) {
            return false;
        }
        if (!TextUtils.equals(this.quinary, other.quinary)) {
            return false;
        }
        if (!TextUtils.equals(this.senary, other.senary)) {
            return false;
        }
        if (!TextUtils.equals(this.septenary, other.septenary)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode combines the field hashes in order and treats nulls as 0, so objects
        // that are equal here get equal hashes.
        return Arrays.hashCode(new Object[] {
                primary, secondary, tertiary, quaternary, quinary, senary, septenary});
    }
}
