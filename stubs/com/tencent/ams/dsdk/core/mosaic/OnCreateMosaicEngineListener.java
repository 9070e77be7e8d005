// Stand-in for the AMS dynamic-ad SDK's Mosaic engine start listener (com.tencent.ams.dsdk.core.mosaic.OnCreateMosaicEngineListener).
package com.tencent.ams.dsdk.core.mosaic;

public interface OnCreateMosaicEngineListener {
    void onWillCreateEngine();

    void onSoLoadStart();

    void onSoLoadSuccess(int soSource);

    void onSoLoadFailed(int errorCode);

    void onEngineInitialized();

    void onEngineInitializeError(int errorCode);
}
