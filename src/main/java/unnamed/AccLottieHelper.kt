package unnamed

/**
 * Names the Lottie asset that the game page's acceleration card plays: one while idle, and one for
 * each acceleration mode while accelerating.
 */
object AccLottieHelper {
    @JvmStatic
    fun getAccLottieFileName(accMode: Int): String =
        if (AccState.isAccelerating()) "lottie/acc_mode_$accMode.json" else "lottie/acc_idle.json"
}
