/*
 * Holds one IPC event as delivered to OnEventCallback.onEvent. It carries the event group, type,
 * text payload, sender, receiver, the sender's priority and custom info, a long send time, and a
 * sticky marker stored as an int.
 */
package com.talrolor.mnanetcomm.jni.entity;

public class IpcEvent {

    public String eventGroup;
    public long msgTime;
    public int msgType;
    public String msg;
    public String sender;
    public String receiver;
    public int sticky;
    public int senderPriority;
    public String senderCustomInfo;

    /**
     * The constructor parameters run in a different order from the fields: sticky comes first, and
     * msgTime sits between receiver and sender. Callers must follow this signature, not the field
     * list.
     */
    public IpcEvent(int sticky, String eventGroup, int msgType, String msg, String receiver,
                    long msgTime, String sender, int senderPriority, String senderCustomInfo) {
        this.sticky = sticky;
        this.eventGroup = eventGroup;
        this.msgType = msgType;
        this.msg = msg;
        this.receiver = receiver;
        this.msgTime = msgTime;
        this.sender = sender;
        this.senderPriority = senderPriority;
        this.senderCustomInfo = senderCustomInfo;
    }

    @Override
    public String toString() {
        return "IpcEvent{" +
                "eventGroup='" + eventGroup + '\'' +
                ", msgTime=" + msgTime +
                ", msgType=" + msgType +
                ", msg='" + msg + '\'' +
                ", sender='" + sender + '\'' +
                ", receiver='" + receiver + '\'' +
                ", sticky=" + sticky +
                ", senderPriority=" + senderPriority +
                ", senderCustomInfo=" + senderCustomInfo +
                '}';
    }
}
