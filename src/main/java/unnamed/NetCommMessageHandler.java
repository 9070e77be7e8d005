/*
 * Receives NetComm messages and handles each one on BackgroundExecutor, so the callback thread is
 * not held. Each message is logged with the acceleration state, then passed to GameStatusHelper
 * with the accelerated app's id, to GameHelperModule, and to dispatchMessage, in that order.
 */
package unnamed;

import com.mitator.xspeed.base.acc.core.gamestatus.GameStatusHelper;
import com.mitator.xspeed.base.acc.manager.AccelerateManager;
import com.talrolor.mnanetcomm.wrapper.NetCommHandler;
import com.tencent.mocmna.base.gamehelper.GameHelperModule;

/** NetComm消息处理回调 */
public class NetCommMessageHandler implements NetCommHandler {

  private static void logMessage(final int msgType, final String msg) {}

  static void dispatchMessage(final int msgType, final String msg) {
    logMessage(msgType, msg);
  }

  @Override
  public void onMessage(final int msgType, final String msg) {
    // isAcc is read inside the task when it runs, not when the message arrived, so a state change
    // in between decides whether it is forwarded.
    BackgroundExecutor.getInstance().execute(
        () -> {
          final AccState accState = AccState.INSTANCE;
          LogHelper.logWarning(
              "MyNetCommHandler onMessage() isAcc:"
                  + accState.isAcc()
                  + " called with: msgType = ["
                  + msgType
                  + "], msg = ["
                  + msg
                  + "]");
          // Messages are forwarded only while acceleration is on. Only then is
          // getCurrentAccAppInfo() dereferenced for the app id.
          if (accState.isAcc()) {
            GameStatusHelper.INSTANCE.handleMsg(
                msgType, msg, AccelerateManager.INSTANCE.getCurrentAccAppInfo().appId);
            GameHelperModule.INSTANCE.handleMsg(msgType, msg);
            dispatchMessage(msgType, msg);
          }
        });
  }
}
