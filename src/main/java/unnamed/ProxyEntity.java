package unnamed;

/**
 * The proxies one acceleration sends through: the main channel's and the aux (mobile) channel's
 * address, and the proxy set they belong to.
 */
public class ProxyEntity {

    public String proxyIp = "";
    public int proxyPort;
    public String auxProxyIp = "";
    public int auxProxyPort;
    public int mutisetId;

    public String getMainIp() {
        return proxyIp;
    }

    public int getMainPort() {
        return proxyPort;
    }

    public String getMobileIp() {
        return auxProxyIp;
    }

    public int getMobilePort() {
        return auxProxyPort;
    }

    public int getMutisetId() {
        return mutisetId;
    }

    @Override
    public String toString() {
        return "ProxyEntity{main=" + proxyIp + ":" + proxyPort + ", aux=" + auxProxyIp + ":" + auxProxyPort
                + ", mutisetId=" + mutisetId + '}';
    }
}
