/*
 * Carries the state of one remote file task as delivered to OnRemoteFileCallback.onRemoteFile.
 * This covers identity, peer, size, progress, status and error code, plus an optional data segment
 * and per-status timestamps. Status and ErrorCode hold the int codes that fileStatus and
 * fileErrorCode refer to. toString prints every field, but replaces the segment bytes with their
 * length and the timestamp array with getStatusTimeDesc.
 */
package com.talrolor.mnanetcomm.jni.entity;

public class RemoteFile {
    /**
     * Interface fields are implicitly static final ints, so these are plain constants with no type
     * checking. Their numeric order says nothing about lifecycle: Resume is 9, after Success at 8.
     * Since fileStatusTimeArray is indexed by status, index 4 of that array holds the Running
     * time.
     */
    public interface Status {
        int Unknown = 0;
        int Pending = 1;
        int GrantRequest = 2;
        int GrantResponse = 3;
        int Running = 4;
        int Paused = 5;
        int Canceled = 6;        
        int Failed = 7;
        int Success = 8;
        int Resume = 9;
    }

    /**
     * The codes run from 1001 to 1023 with no gaps. There is no constant for success or no error,
     * so any other value, such as 0, has no name here.
     */
    public interface ErrorCode {
        int FileErrorConnect = 1001;
        int FileErrorFileNotFound = 1002;
        int FileErrorInvalidPeerIdentity = 1003;
        int FileErrorGrantRefuse = 1004;
        int FileErrorCreateFile = 1005;
        int FileErrorAppendFile = 1006;
        int FileErrorHash = 1007;
        int FileErrorSizeExceed = 1008;
        int FileErrorRename = 1009;
        int FileErrorRead = 1010;
        int FileErrorConnectionLost = 1011;
        int FileErrorCancelBySender = 1012;
        int FileErrorCancelByReceiver = 1013;
        int FileErrorStatusUpdateTimeout = 1014;
        int FileErrorPauseBySender = 1015;
        int FileErrorPauseByReceiver = 1016;
        int FileErrorResumeBySender = 1017;
        int FileErrorResumeByReceiver = 1018;
        int FileErrorSendWaitResumePointFailed = 1019;
        int FileErrorSendConnectingFailed = 1020;
        int FileErrorSendLostConnectRebuildFailed = 1021;
        int FileErrorSendExceedBufferRebuildFailed = 1022;
        int FileErrorSendWriteFailed = 1023;
    }

    /**
     * This is the same String type that the NetCommJni task calls (cancel, pause, resume, grant,
     * resend) take as taskId.
     */
    public String fileTaskId;
    public int filePeerPriority;
    public long fileTotalSize;
    public String fileName;
    public String fileHash;
    public String fileSender; // 发送端帐号
    public String fileReceiver; // 接收端帐号
    public String filePeerCustomInfo; // 对端自定义信息
    public String fileExtraInfo; // 请求时的扩展信息
    public int fileProtoType;
    public int fileStatus; // 参考Status定义
    public int fileErrorCode; // 参考ErrorCode定义
    public long fileTransmissionRate; // 传输速率
    public long fileStartPos; // 本次传输起始点
    /**
     * May be null; toString reports its length as 0 in that case.
     */
    public byte[] fileSegmentContent; // 分段文件数据
    public int fileSelfAsSender; // 1-『自己是文件发送端』, 0-非『自己是文件发送端』
    public String fileLocalPath;
    public long[] fileStatusTimeArray; // 按状态下标记录的时间戳


    public RemoteFile(String fileTaskId, int filePeerPriority, long fileTotalSize, String fileName, String fileHash, String fileSender, String fileReceiver, String filePeerCustomInfo,
                      String fileExtraInfo, int fileProtoType, int fileStatus, int fileErrorCode, long fileTransmissionRate, long fileStartPos,
                      byte[] fileSegmentContent, int fileSelfAsSender, String fileLocalPath, long[] fileStatusTimeArray) {
        this.fileTaskId = fileTaskId;
        this.filePeerPriority = filePeerPriority;
        this.fileTotalSize = fileTotalSize;
        this.fileName = fileName;
        this.fileHash = fileHash;
        this.fileSender = fileSender;
        this.fileReceiver = fileReceiver;
        this.filePeerCustomInfo = filePeerCustomInfo;
        this.fileExtraInfo = fileExtraInfo;
        this.fileProtoType = fileProtoType;
        this.fileStatus = fileStatus;
        this.fileErrorCode = fileErrorCode;
        this.fileTransmissionRate = fileTransmissionRate;
        this.fileStartPos = fileStartPos;
        this.fileSegmentContent = fileSegmentContent;
        this.fileSelfAsSender = fileSelfAsSender;
        this.fileLocalPath = fileLocalPath;
        this.fileStatusTimeArray = fileStatusTimeArray;
    }

    /**
     * Builds a compact list of the non-zero timestamps as index:value pairs. Returns an empty
     * string when the array is null, and "[]" when it is empty or all zero. For example, {0, 100,
     * 0, 250} skips indexes 0 and 2 and yields "[1:100,3:250]".
     */
    public String getStatusTimeDesc() {
        StringBuilder builder = new StringBuilder();
        if (fileStatusTimeArray == null) {
            return "";
        }

        builder.append("[");
        for (int i = 0; i < fileStatusTimeArray.length; i++) {
            // Zero entries are treated as unset and skipped, so they neither print nor consume a
            // comma.
            if (fileStatusTimeArray[i] == 0) {
                continue;
            }

            // Right after the opening bracket the length is 1, so the first pair is written with
            // no comma and every later pair gets one.
            if (builder.length() > 1) {
                builder.append(",");
            }

            builder.append(i);
            builder.append(":");
            builder.append(fileStatusTimeArray[i]);
        }
        builder.append("]");

        return builder.toString();
    }

    /**
     * A null fileStatusTimeArray prints as nothing after the equals sign, because
     * getStatusTimeDesc returns an empty string for it.
     */
    @Override
    public String toString() {
        return "RemoteFile{" +
                "fileTaskId='" + fileTaskId + '\'' +
                ", filePeerPriority=" + filePeerPriority +
                ", fileTotalSize=" + fileTotalSize +
                ", fileName='" + fileName + '\'' +
                ", fileHash='" + fileHash + '\'' +
                ", fileSender ='" + fileSender + '\'' +
                ", fileReceiver='" + fileReceiver + '\'' +
                ", filePeerCustomInfo='" + filePeerCustomInfo + '\'' +
                ", fileExtraInfo='" + fileExtraInfo + '\'' +
                ", fileProtoType=" + fileProtoType +
                ", fileStatus=" + fileStatus +
                ", fileErrorCode=" + fileErrorCode +
                ", fileTransmissionRate=" + fileTransmissionRate +
                ", fileStartPos=" + fileStartPos +
                ", fileSegmentContentSize=" + (fileSegmentContent == null ? 0 : fileSegmentContent.length) +
                ", fileSelfAsSender=" + fileSelfAsSender +
                ", fileLocalPath='" + fileLocalPath + '\'' +
                ", fileStatusTimeArray=" + getStatusTimeDesc() +
                '}';
    }
}
