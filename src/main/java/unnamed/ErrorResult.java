/*
 * Holds an error code, an optional message and an internal code, with no setters to change them;
 * the shorter constructors chain to the three-argument one, so the message defaults to null and
 * the internal code to 0.
 */
package unnamed;

public class ErrorResult implements  DownloadError {

    private int errorCode;


    private String errorMsg;


    private int internalErrorCode;

    public ErrorResult(int errorCode) {
        this(errorCode, null);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getInternalErrorCode() {
        return internalErrorCode;
    }

    public ErrorResult(int errorCode, String message) {
        this(errorCode, message, 0);
    }

    public ErrorResult(int errorCode, String message, int internalErrorCode) {
        this.errorCode = errorCode;
        this.errorMsg = message;
        this.internalErrorCode = internalErrorCode;
    }
}
