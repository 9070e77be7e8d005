/*
 * A plain mutable holder for one country line and its nested LineItem and Node lists. Setters
 * store what they receive without checks, and list getters return the stored list itself. Many
 * accessor names are aliases over one field, so a write through any of them is seen through all;
 * for example, setDelay(35) makes getBestDelay, getDirectDelay and getDelay all return 35.
 * LineItem aliases the same way, with getDomain reading lineKey and getLineName reading
 * dstLineName, while Node has exactly one getter and setter per field. Each toString prints only a
 * subset of its fields.
 */
package unnamed;

import java.util.List;

/**
 * A country line (CLB) as the line pickers show it: the CLB with its names and speed-test
 * address, whether the cloud recommends it, the measured delays, and its destination lines and
 * nodes. Built by AccCountryLineManager from the cached {@link AccClbInfo} and rebuilt by the
 * pickers whenever new delays arrive.
 */
public class AccCountryLineInfo {
    /**
     * Read by getClbKey and getKey; only setClbKey writes it.
     */
    private String clbKey;
    private String clbId;
    /**
     * One field sits behind getClbName, getCountryName, getName, getLineNameRaw and getLineCode.
     * setClbName and setCountryName both write it, so a change through either shows under every
     * one of those names.
     */
    private String clbName;
    /**
     * Kept apart from clbName: setCountryName and setClbName leave it unchanged.
     */
    private String clbNameEnglish;
    private String countryCode;
    /**
     * Sits behind getCountryIcon, getIconUrl and getClbIcon; setCountryIcon and setClbIcon both
     * write it.
     */
    private String countryIcon;
    private String region;
    /**
     * This is the CLB's own address. noAccSpeedIp and noAccSpeedPort below are a separate pair,
     * and no accessor copies one into the other.
     */
    private String ip;
    private int port;
    private int priority;
    private int status;
    private String noAccSpeedIp;
    private int noAccSpeedPort;
    /**
     * Read by both isRecommend and getRecommend, which always agree.
     */
    private boolean recommend;
    private String defaultCarrierId;
    private String defaultLanguageId;
    private String lineTag;
    /**
     * Sits behind getBestDelay, getDirectDelay and getDelay, and is written by setBestDelay,
     * setDirectDelay and setDelay. As an int, it reads 0 until one of those setters is called.
     */
    private int bestDelay;
    /**
     * Null until setLineList is called. The getter hands back the stored list itself, so changing
     * that list changes this object.
     */
    private List<LineItem> lineList;
    /**
     * Same rule as lineList: null until set, and returned without copying.
     */
    private List<Node> nodes;
    private String clbDesc;
    private String clbExtra;

    public String getClbKey() {
        return clbKey;
    }

    public void setClbKey(String clbKey) {
        this.clbKey = clbKey;
    }

    public String getClbId() {
        return clbId;
    }

    public void setClbId(String clbId) {
        this.clbId = clbId;
    }

    public String getClbName() {
        return clbName;
    }

    public void setClbName(String clbName) {
        this.clbName = clbName;
    }

    public String getClbNameEnglish() {
        return clbNameEnglish;
    }

    public void setClbNameEnglish(String clbNameEnglish) {
        this.clbNameEnglish = clbNameEnglish;
    }

    /** The CLB's name text, under the name the media page's delay update copies it by. */
    public String getCountryName() {
        return clbName;
    }

    /**
     * Overwrites clbName, so setCountryName("Japan") also makes getClbName, getName and
     * getLineCode return "Japan".
     */
    public void setCountryName(String countryName) {
        this.clbName = countryName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryIcon() {
        return countryIcon;
    }

    public void setCountryIcon(String countryIcon) {
        this.countryIcon = countryIcon;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getNoAccSpeedIp() {
        return noAccSpeedIp;
    }

    public void setNoAccSpeedIp(String noAccSpeedIp) {
        this.noAccSpeedIp = noAccSpeedIp;
    }

    public int getNoAccSpeedPort() {
        return noAccSpeedPort;
    }

    public void setNoAccSpeedPort(int noAccSpeedPort) {
        this.noAccSpeedPort = noAccSpeedPort;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public String getDefaultCarrierId() {
        return defaultCarrierId;
    }

    public void setDefaultCarrierId(String defaultCarrierId) {
        this.defaultCarrierId = defaultCarrierId;
    }

    public String getDefaultLanguageId() {
        return defaultLanguageId;
    }

    public void setDefaultLanguageId(String defaultLanguageId) {
        this.defaultLanguageId = defaultLanguageId;
    }

    public String getLineTag() {
        return lineTag;
    }

    public void setLineTag(String lineTag) {
        this.lineTag = lineTag;
    }

    public int getBestDelay() {
        return bestDelay;
    }

    public void setBestDelay(int bestDelay) {
        this.bestDelay = bestDelay;
    }

    /** The delay measured to the CLB's speed-test address, under the name the media page's delay update sets it by. */
    public int getDirectDelay() {
        return bestDelay;
    }

    /**
     * Writes bestDelay, so after setDirectDelay(48), getBestDelay and getDelay also return 48.
     */
    public void setDirectDelay(int directDelay) {
        this.bestDelay = directDelay;
    }

    public List<LineItem> getLineList() {
        return lineList;
    }

    public void setLineList(List<LineItem> lineList) {
        this.lineList = lineList;
    }

    public List<Node> getNodes() {
        return nodes;
    }

    public void setNodes(List<Node> nodes) {
        this.nodes = nodes;
    }

    /** The CLB key, under the name the line lists key their items by. */
    public String getKey() {
        return clbKey;
    }

    /**
     * getName and getLineNameRaw both return clbName as stored, with no formatting here.
     */
    public String getName() {
        return clbName;
    }

    public String getLineNameRaw() {
        return clbName;
    }

    /** The CLB's name text, as the line rows pass it to AccLineParserHelper.getLineName. */
    public String getLineCode() {
        return clbName;
    }

    public String getIconUrl() {
        return countryIcon;
    }

    public boolean getRecommend() {
        return recommend;
    }

    /** The delay shown for the whole line: the best one measured to its speed-test address. */
    public int getDelay() {
        return bestDelay;
    }

    /** The flag icon of the country, as the line lists call it. */
    public String getClbIcon() {
        return countryIcon;
    }

    /**
     * Writes countryIcon, so getIconUrl and getCountryIcon change with it.
     */
    public void setClbIcon(String clbIcon) {
        this.countryIcon = clbIcon;
    }

    /**
     * This is the third setter of bestDelay; whichever of setBestDelay, setDirectDelay and
     * setDelay runs last wins.
     */
    public void setDelay(int delay) {
        this.bestDelay = delay;
    }

    public String getClbDesc() {
        return clbDesc;
    }

    public void setClbDesc(String clbDesc) {
        this.clbDesc = clbDesc;
    }

    public String getClbExtra() {
        return clbExtra;
    }

    public void setClbExtra(String clbExtra) {
        this.clbExtra = clbExtra;
    }

    @Override
    public String toString() {
        // Prints only some fields, leaving out addresses, ports and country data. The lists print
        // through their own toString, so they show LineItem and Node text, or "null" when unset.
        return "AccCountryLineInfo{clbKey='" + clbKey + "', clbId='" + clbId + "', clbName='" + clbName
                + "', recommend=" + recommend + ", bestDelay=" + bestDelay
                + ", lineList=" + lineList + ", nodes=" + nodes + "}";
    }

    /** One destination line of the CLB. */
    public static class LineItem {
        /**
         * Sits behind getLineKey and getDomain; setLineKey and setDomain both write it.
         */
        private String lineKey;
        private String lineId;
        /**
         * A boxed Integer that stays null until setDstId is called, so unboxing getDstId() into an
         * int before then throws a NullPointerException.
         */
        private Integer dstId;
        private String dstKey;
        /**
         * Sits behind getDstLineName and getLineName; setDstLineName and setLineName both write
         * it.
         */
        private String dstLineName;
        private String dstLineEnglish;
        private String domain;
        /**
         * Sits behind getDelay and getLineDelay, is written by setDelay and setLineDelay, and
         * reads 0 until set.
         */
        private int delay;
        private int weight;
        private int lineType;
        private String noAccSpeedIp;
        private int noAccSpeedPort;
        private String lineIcon;
        private String lineArea;
        private String lineDesc;
        /**
         * Set on its own; nothing in this class copies the owning CLB's clbKey into it or keeps
         * the two in step.
         */
        private String clbKey;

        public String getLineKey() {
            return lineKey;
        }

        public void setLineKey(String lineKey) {
            this.lineKey = lineKey;
        }

        public String getLineId() {
            return lineId;
        }

        public void setLineId(String lineId) {
            this.lineId = lineId;
        }

        /** The destination's name text, under the name the line sheet reads it by. */
        public String getLineName() {
            return dstLineName;
        }

        public void setLineName(String lineName) {
            this.dstLineName = lineName;
        }

        public Integer getDstId() {
            return dstId;
        }

        public void setDstId(Integer dstId) {
            this.dstId = dstId;
        }

        public String getDstKey() {
            return dstKey;
        }

        public void setDstKey(String dstKey) {
            this.dstKey = dstKey;
        }

        public String getDstLineName() {
            return dstLineName;
        }

        public void setDstLineName(String dstLineName) {
            this.dstLineName = dstLineName;
        }

        public String getDstLineEnglish() {
            return dstLineEnglish;
        }

        public void setDstLineEnglish(String dstLineEnglish) {
            this.dstLineEnglish = dstLineEnglish;
        }

        /** The line's key, under the name the media page keys its app lists and delays by. */
        public String getDomain() {
            return lineKey;
        }

        /**
         * Writes lineKey, so setDomain("hk-1") makes getLineKey return "hk-1" too.
         */
        public void setDomain(String domain) {
            this.lineKey = domain;
        }

        public int getDelay() {
            return delay;
        }

        public void setDelay(int delay) {
            this.delay = delay;
        }

        public int getWeight() {
            return weight;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public int getLineType() {
            return lineType;
        }

        public void setLineType(int lineType) {
            this.lineType = lineType;
        }

        public String getNoAccSpeedIp() {
            return noAccSpeedIp;
        }

        public void setNoAccSpeedIp(String noAccSpeedIp) {
            this.noAccSpeedIp = noAccSpeedIp;
        }

        public int getNoAccSpeedPort() {
            return noAccSpeedPort;
        }

        public void setNoAccSpeedPort(int noAccSpeedPort) {
            this.noAccSpeedPort = noAccSpeedPort;
        }

        /** The icon, area and description of the line, and the CLB it belongs to. */
        public String getLineIcon() {
            return lineIcon;
        }

        public void setLineIcon(String lineIcon) {
            this.lineIcon = lineIcon;
        }

        public String getLineArea() {
            return lineArea;
        }

        public void setLineArea(String lineArea) {
            this.lineArea = lineArea;
        }

        public String getLineDesc() {
            return lineDesc;
        }

        public void setLineDesc(String lineDesc) {
            this.lineDesc = lineDesc;
        }

        public String getClbKey() {
            return clbKey;
        }

        public void setClbKey(String clbKey) {
            this.clbKey = clbKey;
        }

        /** The line's delay, under the name the line rows read it by. */
        public int getLineDelay() {
            return delay;
        }

        /**
         * Writes delay, so getDelay reads the same value.
         */
        public void setLineDelay(int lineDelay) {
            this.delay = lineDelay;
        }

        @Override
        public String toString() {
            // The domain part comes from getDomain, which returns lineKey, so the key prints
            // twice: a lineKey of "hk-1" gives lineKey='hk-1' and domain='hk-1'.
            return "LineItem{lineKey='" + lineKey + "', dstKey='" + dstKey + "', domain='" + getDomain()
                    + "', delay=" + delay + "}";
        }
    }

    /** One node (server) of the CLB. */
    public static class Node {
        private String name;
        private String address;
        private int port;
        /**
         * This is the node's own delay, separate from the CLB's bestDelay and each LineItem's
         * delay; no accessor here links them.
         */
        private int delay;
        private int weight;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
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

        public int getWeight() {
            return weight;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        @Override
        public String toString() {
            // Leaves out weight, so two nodes that differ only in weight print alike.
            return "Node{name='" + name + "', address='" + address + "', port=" + port + ", delay=" + delay + "}";
        }
    }
}
