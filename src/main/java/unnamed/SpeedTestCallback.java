package unnamed;

import android.content.Context;
import android.content.Intent;

import com.mitator.xspeed.base.database.pvp.PvpInfoForExternal;

import java.lang.ref.WeakReference;

/**
 * 加速服务内测速与游戏状态的回调：游戏开始、对局状态变化、对局结束，以及对局结束后的加速效果。
 * 事件以本应用包名为前缀的广播发出（只发给本应用），界面收到后展示加速效果。
 */
public class SpeedTestCallback {
    private static final String LOG_TAG = "SpeedTestCallback:::";

    public static final String ACTION_GAME_STATE = ".GAME_STATE";
    public static final String ACTION_PVP_EFFECT = ".PVP_EFFECT";
    public static final String ACTION_PVP_INFO = ".PVP_INFO";
    public static final String ACTION_PVP_RESULT = ".PVP_RESULT";

    private final WeakReference<Context> contextRef;

    public SpeedTestCallback(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    /**
     * state 1：游戏进入对局，0：不在对局中。
     */
    public void onGameStateChanged(int state) {
        LogHelper.logWarning(LOG_TAG + "onGameStateChanged state:" + state);
        Intent intent = newIntent(ACTION_GAME_STATE);
        if (intent != null) {
            intent.putExtra("state", state);
            send(intent);
        }
    }

    public void onGameStarted() {
        LogHelper.logWarning(LOG_TAG + "onGameStarted");
        Intent intent = newIntent(ACTION_GAME_STATE);
        if (intent != null) {
            intent.putExtra("state", 1);
            intent.putExtra("started", true);
            send(intent);
        }
    }

    public void onPvpResult(boolean isGameEnd) {
        LogHelper.logWarning(LOG_TAG + "onPvpResult isGameEnd:" + isGameEnd);
        Intent intent = newIntent(ACTION_PVP_RESULT);
        if (intent != null) {
            intent.putExtra("isGameEnd", isGameEnd);
            send(intent);
        }
    }

    /**
     * accEffect 形如 forwardAvg_kartinDecNums_accEffect，例如 "45_3_2"。
     */
    public void onPvpEffect(String accEffect) {
        LogHelper.logWarning(LOG_TAG + "onPvpEffect:" + accEffect);
        Intent intent = newIntent(ACTION_PVP_EFFECT);
        if (intent != null) {
            intent.putExtra("accEffect", accEffect);
            send(intent);
        }
    }

    public void onPvpInfo(PvpInfoForExternal pvpInfo) {
        LogHelper.logWarning(LOG_TAG + "onPvpInfo:" + pvpInfo);
        Intent intent = newIntent(ACTION_PVP_INFO);
        if (intent != null) {
            intent.putExtra("pvpInfo", pvpInfo);
            send(intent);
        }
    }

    private Intent newIntent(String actionSuffix) {
        Context context = contextRef.get();
        if (context == null) {
            return null;
        }
        Intent intent = new Intent(context.getPackageName() + actionSuffix);
        intent.setPackage(context.getPackageName());
        return intent;
    }

    private void send(Intent intent) {
        Context context = contextRef.get();
        if (context != null) {
            context.sendBroadcast(intent);
        }
    }
}
