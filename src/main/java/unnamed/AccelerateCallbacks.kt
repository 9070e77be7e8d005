package unnamed

/**
 * Callbacks of AccelerateManager: how a start goes, how a stop request is answered, and the VPN
 * permission grant.
 */
interface AccelerateCallbacks {

    /** Progress and outcome of one start of acceleration. */
    interface AccelerateListener {
        fun onStart()

        fun onProgress(progress: Int)

        fun onSuccess()

        fun onFailed(errCode: Int)

        fun onRetry(retryTime: Int)

        fun onFinish()

        fun onAccStatusChanged(accStatus: AccStatus)

        /** The user granted the VPN and the VPN service is being started. */
        fun onVpnStart() {}

        /** A status code of the start, as VpnStartStatusDispatcher passes it on. */
        fun onStatusCode(code: Int) {}
    }

    /** Answer to the stop confirmation dialog. */
    interface StopListener {
        fun onStart()

        /** Acceleration is being stopped. */
        fun onStopped()

        /** The user kept acceleration running. */
        fun onCancel() {}

        /** The user confirmed the stop: acceleration is stopped. */
        fun onConfirm() {
            onStopped()
        }
    }

    /** The VPN permission was granted. */
    interface VpnRequestListener {
        fun onGranted()
    }
}
