/*
 * Contract for a flash and camera-style controller: open and close, zoom by ratio or by a linear
 * value from 0 to 1, torch on, off and state, preview start and stop, and flash-unit support.
 */
package unnamed;

import androidx.annotation.FloatRange;

public interface FlashController {

    void open();

    void close();

    void setZoomRatio(float ratio);

    /**
     * 设置变焦值
     *
     * @param realValue 0~1
     */
    void setLinearZoom(@FloatRange(from = 0f, to = 1f) float realValue);

    void enableTorch(boolean enable);

    boolean isTorchOn();

    void startPreview();

    /**
     * 是否支持闪关灯
     *
     * @return true支持
     */
    boolean hasFlashUnit();

    void stopPreview();
}
