/*
 * Stores a single integer error code for subclasses; getError boxes it, so before any setError
 * call it returns 0, not null.
 */
package unnamed;

/**
 * 错误信息保存类
 */
public abstract class BaseErrorHolder implements ErrorHolder {
    private int mError;

    /**
     * 设置错误
     */
    public void setError(int error) {
        mError = error;
    }

    /**
     * 获取错误信息
     */
    @Override
    public Integer getError() {
        return mError;
    }

}
