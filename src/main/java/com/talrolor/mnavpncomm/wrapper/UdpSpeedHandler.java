package com.talrolor.mnavpncomm.wrapper;

/**
 * Implementations receive running packet counts for sends and blocking receives.
 */
public interface UdpSpeedHandler {
    //client send data to server
    public int addSendPkg(int targetIP, int targetPort, long packageCnt);
    //client recv data from server
    public int addBlockingRecvQueue(int sendId, int packageId, int targetId, long receivedCnt);
}
