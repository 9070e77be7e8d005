// Stand-in for the COS SDK's upload task (com.tencent.cos.xml.transfer.COSXMLUploadTask): checks credentials and file, then fails with "no COS here"; nothing is sent.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.qcloud.core.common.QCloudClientException;

import java.io.File;

public class COSXMLUploadTask {
    /** Error codes as the COS client reports them. */
    public static final int CODE_INVALID_ARGUMENT = 10000;
    public static final int CODE_INVALID_CREDENTIALS = 10001;
    public static final int CODE_SERVICE_UNAVAILABLE = 10003;

    private final CosXmlService service;
    private final TransferConfig config;
    private final CosXmlRequest request;
    private final String srcPath;
    /**
     * config and uploadId are kept but never used, so nothing is sliced into parts or resumed from
     * an earlier multipart upload.
     */
    private final String uploadId;

    /**
     * Stored but never called, so a task here reports no progress, unlike a real upload.
     */
    private CosXmlProgressListener progressListener;
    private CosXmlResultListener resultListener;
    private TransferStateListener stateListener;
    private TransferState state = TransferState.WAITING;
    private CosXmlClientException failure;
    private boolean finished;

    COSXMLUploadTask(CosXmlService service, TransferConfig config, String bucket, String cosPath, String srcPath,
                     String uploadId) {
        this.service = service;
        this.config = config;
        this.request = new CosXmlRequest(bucket, cosPath);
        this.srcPath = srcPath;
        this.uploadId = uploadId;
    }

    /**
     * COMPLETED is never reached and onSuccess is never called, and the service exception passed
     * to onFail is always null.
     */
    void run() {
        changeState(TransferState.IN_PROGRESS);
        CosXmlClientException error;
        File file = srcPath == null ? null : new File(srcPath);
        if (request.getBucket() == null || request.getBucket().isEmpty()) {
            error = new CosXmlClientException(CODE_INVALID_ARGUMENT, "bucket must not be empty");
        } else if (file == null || !file.isFile()) {
            error = new CosXmlClientException(CODE_INVALID_ARGUMENT, "upload file does not exist: " + srcPath);
        } else {
            try {
                service.getCredentialProvider().getCredentials();
                error = new CosXmlClientException(CODE_SERVICE_UNAVAILABLE,
                        "no COS here: " + file.length() + " bytes of " + srcPath + " not sent to "
                                + request.getBucket() + "/" + request.getCosPath()
                                + " (region " + service.getConfig().getRegion() + ")");
            } catch (QCloudClientException e) {
                error = new CosXmlClientException(CODE_INVALID_CREDENTIALS, e.getMessage(), e);
            }
        }
        CosXmlResultListener listener;
        synchronized (this) {
            failure = error;
            finished = true;
            listener = resultListener;
        }
        changeState(TransferState.FAILED);
        if (listener != null) {
            listener.onFail(request, error, null);
        }
    }

    private void changeState(TransferState newState) {
        TransferStateListener listener;
        synchronized (this) {
            state = newState;
            listener = stateListener;
        }
        if (listener != null) {
            listener.onStateChanged(newState);
        }
    }

    public void setCosXmlProgressListener(CosXmlProgressListener listener) {
        progressListener = listener;
    }

    /** A listener set after the task ended hears its result at once. */
    public void setCosXmlResultListener(CosXmlResultListener listener) {
        boolean deliver;
        CosXmlClientException error;
        synchronized (this) {
            resultListener = listener;
            deliver = finished;
            error = failure;
        }
        if (deliver && listener != null) {
            listener.onFail(request, error, null);
        }
    }

    public void setTransferStateListener(TransferStateListener listener) {
        synchronized (this) {
            stateListener = listener;
        }
    }

    public static class COSXMLUploadTaskResult extends CosXmlResult {
        public String eTag;
    }
}
