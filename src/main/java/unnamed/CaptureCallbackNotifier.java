/*
 * Static entry points, one for each CameraX SessionProcessor capture callback event. Every body is
 * empty, so calling any of them does nothing to the callback passed in.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.camera.core.impl.CameraCaptureResult;
import androidx.camera.core.impl.SessionProcessor;

/** No-op hooks for the capture callback events. */
public final class CaptureCallbackNotifier {

    public static void notifyCaptureCompleted(SessionProcessor.CaptureCallback captureCallback, int i, long j) {
    }

    /**
     * Even the NonNull capture result is ignored; the annotation only states what callers must
     * pass.
     */
    public static void notifyCaptureProgressed(SessionProcessor.CaptureCallback captureCallback, long j, int i, @NonNull CameraCaptureResult cameraCaptureResult) {
    }

    public static void notifyCaptureStarted(SessionProcessor.CaptureCallback captureCallback, int i) {
    }

    public static void notifyCaptureFailed(SessionProcessor.CaptureCallback captureCallback, int i) {
    }

    public static void notifySequenceCompleted(SessionProcessor.CaptureCallback captureCallback, int i) {
    }

    public static void notifySequenceAborted(SessionProcessor.CaptureCallback captureCallback, int i) {
    }

    public static void notifyBufferLost(SessionProcessor.CaptureCallback captureCallback, int i) {
    }
}
