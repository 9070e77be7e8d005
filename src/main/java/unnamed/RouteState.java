/*
 * Mutable holder for one route's level, region, IP, ping strings, node list and band mode, with
 * plain getters and setters and no validation. Fields start with non-null defaults, so before any
 * set readers see empty strings, an empty list and DEFAULT.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public class RouteState {
    private int level = 1;
    private String region = "";
    private String ip = "";
    /**
     * Both ping fields start as four -1 values joined by underscores.
     */
    private String lastPing = "-1_-1_-1_-1";
    private String pingResult = "-1_-1_-1_-1";
    /**
     * The default is the shared immutable empty list, so callers must replace it through setNodes
     * rather than add to it.
     */
    private List<ChannelInfo> nodes = Collections.emptyList();
    private BandUtils mode = BandUtils.DEFAULT;

    public String getPingResult() {
        return this.pingResult;
    }

    public String getRegion() {
        return this.region;
    }

    public BandUtils getMode() {
        return this.mode;
    }

    public String getLastPing() {
        return this.lastPing;
    }

    public int getLevel() {
        return this.level;
    }

    public String getIp() {
        return this.ip;
    }

    public List<ChannelInfo> getNodes() {
        return this.nodes;
    }

    public void setPingResult(String pingResult) {
        this.pingResult = pingResult;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setMode(BandUtils bandUtils) {
        this.mode = bandUtils;
    }

    public void setLastPing(String lastPing) {
        this.lastPing = lastPing;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getNodes; null
     * is accepted as well.
     */
    public void setNodes(List<ChannelInfo> nodes) {
        this.nodes = nodes;
    }
}
