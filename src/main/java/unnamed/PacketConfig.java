/*
 * Fixed packet values for simulated game traffic, read only through getters. A 33 ms send interval
 * gives about 30 packets of 100 bytes per second, roughly 3,000 bytes/s upstream; the push adds
 * 100 bytes every 500 ms.
 */
package unnamed;

/**
 * 游戏诊断 / UDP 测速的收发包参数（模拟游戏数据包）
 */
public final class PacketConfig {
    /** 上行发包间隔 (ms)，约每秒 30 个包 */
    private static final int SEND_INTERVAL_MS = 33;
    /** 上行包长 (字节) */
    private static final int SEND_LEN = 100;
    /** 下行回包长 (字节) */
    private static final int RECV_LEN = 100;
    /** 服务器推送包长 (字节) */
    private static final int PUSH_LEN = 100;
    /** 服务器推送间隔 (ms) */
    private static final int PUSH_INTERVAL_MS = 500;

    private PacketConfig() {
    }

    public static int getSendInterval() {
        return SEND_INTERVAL_MS;
    }

    public static int getSendLen() {
        return SEND_LEN;
    }

    public static int getRecvLen() {
        return RECV_LEN;
    }

    public static int getPushLen() {
        return PUSH_LEN;
    }

    public static int getPushInterval() {
        return PUSH_INTERVAL_MS;
    }
}
