/*
 * Declares one callback that takes an integer message type and a string body, plus named integer
 * type codes.
 */
package com.talrolor.mnanetcomm.wrapper;

public interface NetCommHandler {

    int TYPE_ON_RECEIVE_ACTION_START_SPEED = 12;
    int TYPE_ON_RECEIVE_ACTION_END_SPEED = 13;
    int TYPE_ON_RECEIVE_INFO_FPS = 14;
    int TYPE_ON_RECEIVE_INFO_MOVE = 15;
    int TYPE_ON_RECEIVE_INFO_CLICK = 16;
    int TYPE_ON_RECEIVE_TRANSPORT_INFO = 17;
    int TYPE_ON_RECEIVE_TRANSPORT_PVP_ENDED_RECORD = 27;

    void onMessage(int msgType, String bodyStr);

}
