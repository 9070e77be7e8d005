/*
 * Carries a list of splash orders together with the error state inherited from BaseErrorHolder.
 * The list stays null until setResult is called.
 */
package unnamed;

import com.tencent.ams.fusion.service.splash.model.SplashOrder;

import java.util.List;

public class SplashOrderListResult extends BaseErrorHolder implements ErrorHolder {
    private List<SplashOrder> result;

    public void setResult(List<SplashOrder> result) {
        this.result = result;
    }

    @Override
    public List<SplashOrder> getResult() {
        return result;
    }
}
