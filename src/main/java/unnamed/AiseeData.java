package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * The user data for the feedback page ("aiseecode"), encrypted by the server; passed on as it is.
 */
public class AiseeData {
    @SerializedName("data")
    private String data = "";

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "AiseeData{data length=" + (data == null ? 0 : data.length()) + "}";
    }
}
