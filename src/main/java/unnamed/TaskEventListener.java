package unnamed;

/**
 * Start and end callbacks, each receiving the request with its response object.
 */
public interface TaskEventListener {
    /**
     * 请求开始
     *
     * @param request  请求对象
     * @param response 响应对象
     */
    void onTaskStart(AnimationNode request, NetResult response);

    /**
     * 请求结束
     *
     * @param request  请求对象
     * @param response 响应对象
     */
    void onTaskEnd(AnimationNode request, NetResult response);
}
