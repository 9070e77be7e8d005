package unnamed

/**
 * Answer of the availability check: whether the request succeeded, whether the service is
 * available here (it is not in mainland China), and the error code of a failed request.
 */
data class AvailabilityResult(
    val isSuccess: Boolean,
    val isAvailable: Boolean,
    val errorCode: Int = 0,
)
