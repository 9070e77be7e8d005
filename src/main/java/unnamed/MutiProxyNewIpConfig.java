/*
 * Mutable holder for one proxy entry: an index, an IP string and a port, with getters, setters and
 * a toString that prints all three.
 */
package unnamed;

public class MutiProxyNewIpConfig {

    private int index;
    private String proxyIp;
    /**
     * Stays 0 until setProxyPort is called, and the setter accepts any int without a range check.
     */
    private int proxyPort;

    public int getIndex() {
        return index;
    }

    public String getProxyIp() {
        return proxyIp;
    }

    public int getProxyPort() {
        return proxyPort;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setProxyIp(String proxyIp) {
        this.proxyIp = proxyIp;
    }

    public void setProxyPort(int proxyPort) {
        this.proxyPort = proxyPort;
    }

    @Override
    public String toString() {
        return "MutiProxyNewIpConfig{" +
                "index=" + index +
                ", proxyIp='" + proxyIp + '\'' +
                ", proxyPort=" + proxyPort +
                '}';
    }
}
