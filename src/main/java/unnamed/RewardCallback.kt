package unnamed

/**
 * --------------- 广告回调接口 ---------------
 */
interface RewardCallback {
    /**
     * 领取激励奖励
     */
    fun onReward()

    /**
     * @param isShow 是否展示成功
     * @param msg 显示失败的错误信息（如果显示成功，返回空字符串）
     */
    fun onShow(isShow: Boolean, msg: String = "")
}
