package unnamed

/**
 * A backend answer whose payload sits under "content"; code is the answer's result code (0 is
 * success).
 */
open class ContentHolder<T> : JsonResponse<T>() {
    val code: Int
        get() = errCode
}
