/*
 * A plain mutable holder for one country line and its nodes, filled through setters and read
 * through getters. Nothing here checks or links the values. Ints start at 0 and references at null
 * until set, so a delay of 0 looks the same as one never measured.
 */
package unnamed;

import java.util.List;

/**
 * A country line as the game page's line popup lists it: the line's key, names and speed-test
 * host/port, its measured delay (also as text), and its nodes with theirs.
 */
public class CountryLine {
    private String key;
    private String name;
    private String description;
    private String region;
    private String type;
    /**
     * host and port are stored as given, with no format or range check, so port may be 0 or
     * negative.
     */
    private String host;
    private int port;
    /**
     * The int delay and delayText are separate fields, and setting one never updates the other.
     */
    private int delay;
    private String delayText;
    /**
     * getNodes hands back the stored list itself, so changes made through it show up in this line.
     * It is null until setNodes is called.
     */
    private List<Node> nodes;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public String getDelayText() {
        return delayText;
    }

    public void setDelayText(String delayText) {
        this.delayText = delayText;
    }

    public List<Node> getNodes() {
        return nodes;
    }

    public void setNodes(List<Node> nodes) {
        this.nodes = nodes;
    }

    @Override
    public String toString() {
        // Leaves out description, region, type and delayText. nodes is appended through the list's
        // own toString, or as "null" when unset.
        return "CountryLine{key='" + key + "', name='" + name + "', host='" + host + "', port=" + port
                + ", delay=" + delay + ", nodes=" + nodes + "}";
    }

    /** One node (destination line) under the country line. */
    public static class Node {
        /**
         * id and lineId are independent fields, and nothing ties lineId to the outer line's key.
         */
        private String id;
        private String lineId;
        private String name;
        private String description;
        private String tag;
        private String region;
        private String type;
        /**
         * Node delay starts at 0 and has no text form at this level.
         */
        private int delay;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLineId() {
            return lineId;
        }

        public void setLineId(String lineId) {
            this.lineId = lineId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getDelay() {
            return delay;
        }

        public void setDelay(int delay) {
            this.delay = delay;
        }

        @Override
        public String toString() {
            // Prints only lineId, name and delay, so nodes that differ only in id, tag,
            // description, region or type print alike.
            return "Node{lineId='" + lineId + "', name='" + name + "', delay=" + delay + "}";
        }
    }
}
