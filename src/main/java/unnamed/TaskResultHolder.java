/*
 * Exposes a task's request, response and result, along with whatever ErrorHolder declares.
 */
package unnamed;

public interface TaskResultHolder extends ErrorHolder {
    SplashOrderProvider getRequest();
    PreloadResultInfo getResponse();
    ResultData getResult();
}
