/*
 * Supplies SplashOrder data: brand and effect order lists, single first-play and preview orders,
 * and a date string.
 */
package unnamed;

import com.tencent.ams.fusion.service.splash.model.SplashOrder;

import java.util.List;

public interface SplashOrderProvider {
    List<? extends SplashOrder> getBrandOrderList();

    String getDate();

    List<? extends SplashOrder> getEffectOrderList();

    SplashOrder getFirstPlayOrder();

    SplashOrder getPreviewOrder();
}
