/*
 * Abstract, mutable record of one splash-ad load: status, return code, availability, completion
 * flag, fail reason, load time, a single SplashOrder and a list of OrderItem. Values start at
 * their declared defaults (code -1, available true, loaded false, status and failReason 0) and
 * change only through the setters.
 */
package unnamed;

import com.tencent.ams.fusion.service.splash.model.SplashOrder;

import java.util.List;

public abstract class SplashLoadResult implements Task2 {

    /**
     * 状态
     */
    private int status = 0;

    /**
     * 返回码
     */
    private int code = -1;

    /**
     * isAvailable是否有可用结果
     */
    private boolean available = true;

    /**
     * isLoaded  是否加载完成
     */
    private boolean loaded = false;

    /**
     * 完成或失败原因
     */
    private int failReason = 0;

    /**
     * 加载时间
     */
    private long loadTime;

    /**
     * 广告结果类
     */
    private SplashOrder order;
    /**
     * Holds the caller's list reference itself, separately from the single order.
     */
    private List<OrderItem> orders;

    /**
     * 返回开屏广告数据
     */
    public SplashOrder getOrder() {
        return this.order;
    }

    /**
     * 获取加载状态
     */
    public int getStatus() {
        return status;
    }

    /**
     * 获取错误码
     */
    public int getCode() {
        return code;
    }

    /**
     * 判断是否有效
     */
    public boolean isValid() {
        // Returns the same value as isAvailable.
        return available;
    }

    public boolean isAvailable() {
        return available;
    }

    /**
     * 获取开屏广告
     */
    public SplashOrder getResult() {
        // Returns the same field as getOrder.
        return this.order;
    }

    /**
     * 是否加载完成
     */
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * 加载时间
     */
    public long getLoadTime() {
        return loadTime;
    }

    /**
     * 加载失败原因值
     */
    public int getFailReason() {
        return failReason;
    }

    public List<OrderItem> getOrders() {
        return orders;
    }

    public void setOrders(List<OrderItem> orders) {
        this.orders = orders;
    }

    /**
     * setOrder and setSplashOrder both write the same order field.
     */
    public void setOrder(SplashOrder order) {
        this.order = order;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * available starts true, so a result reads as valid until setAvailable(false) is called.
     */
    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setFailReason(int failReason) {
        this.failReason = failReason;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public void setSplashOrder(SplashOrder splashOrder) {
        this.order = splashOrder;
    }
}
