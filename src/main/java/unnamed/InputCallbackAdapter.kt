package unnamed

/**
 * 输入回调适配器
 *
 * 将 InputCallback 适配为 StringListener 接口。
 *
 */
internal class InputCallbackAdapter(
    private val callback: InputCallback?
) : StringListener {
    override fun onStart(value: String) {
        // 开始输入时不需要处理
    }

    override fun onProgress(value: String) {
        // 输入变化时不需要处理
    }

    /**
     * Only the final value reaches InputCallback. Start and progress are dropped, and a null
     * callback drops everything.
     */
    override fun onFinish(value: String) {
        // 完成时触发输入回调
        callback?.onInput(value)
    }
}
