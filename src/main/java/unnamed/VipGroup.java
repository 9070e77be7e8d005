/*
 * Splits a text list of virtual-IP ranges into address and prefix pairs, and carries the outcome
 * of loading such a list. parse works on the raw text only: it checks neither the address nor the
 * prefix, so each piece between separators becomes one Entry as written.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of virtual-IP ranges for the acceleration tunnel, written as "address/prefix" entries
 * separated by ';', ',' or '|' (an address alone is one host, prefix 32); and the result of loading
 * such a group (code 0: loaded, content: the group text).
 */
public class VipGroup {

    public static List<Entry> parse(String list) {
        List<Entry> entries = new ArrayList<>();
        if (TextUtils.isEmpty(list)) {
            return entries;
        }
        for (String part : list.split("[;,|\\s]+")) {
            String item = part.trim();
            if (item.isEmpty()) {
                continue;
            }
            int slash = item.indexOf('/');
            if (slash < 0) {
                entries.add(new Entry(item, "32"));
            } else {
                entries.add(new Entry(item.substring(0, slash).trim(), item.substring(slash + 1).trim()));
            }
        }
        return entries;
    }

    public static class Entry {
        private final String address;
        private final String prefixLength;

        public Entry(String address, String prefixLength) {
            this.address = address;
            this.prefixLength = prefixLength;
        }

        public String getAddress() {
            return address;
        }

        public String getPrefixLength() {
            return prefixLength;
        }

        @Override
        public String toString() {
            return address + "/" + prefixLength;
        }
    }

    public static class Result {
        private final int code;
        private final String content;

        public Result(int code, String content) {
            this.code = code;
            // A null content becomes empty, so getContent never returns null.
            this.content = content == null ? "" : content;
        }

        public int getCode() {
            return code;
        }

        public String getContent() {
            return content;
        }

        @Override
        public String toString() {
            return "VipGroup.Result{code=" + code + ", content='" + content + "'}";
        }
    }
}
