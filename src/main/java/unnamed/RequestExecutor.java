package unnamed;

/**
 * 请求执行器，这是一个泛型接口，定义了请求执行器的基本功能。
 * 请求执行器用于异步或同步执行请求，并处理请求结果。
 * 请求和响应类型由 T extends ApiRequest 和 R extends AsyncResult 确定。
 */
public interface RequestExecutor<T extends ApiRequest, R extends AsyncResult> extends Downloadable {
    /**
     * 异步执行请求
     *
     * @param req 请求对象，包含执行请求所需的所有参数和配置。
     * @param cb  请求回调，用于处理请求完成后的结果。
     */
    void requestAsync(T req, RequestCallback<T, R> cb);

    /**
     * 同步执行请求并返回响应
     *
     * @param req 请求对象
     * @return 返回对应的响应对象
     */
    R requestSync(T req);

    /**
     * 撤回请求操作
     *
     * @param req       要撤回的请求
     * @param cb        请求回调，用于处理请求结果
     */
    void abort(T req, RequestCallback<T, R> cb, boolean restartAd);
}
