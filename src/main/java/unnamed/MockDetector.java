/*
 * Replays a scripted sequence of degree values from cached JSON config on timed messages. f starts
 * the replay and i stops it: startMockScroll posts one delayed message for each entry of the
 * "scroll" array, and the handler passes each message's degree to a(degree). i removes any
 * messages still pending and clears the started flag, so f can run the script again.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tencent.ams.music.widget.a;

import org.json.JSONArray;
import org.json.JSONObject;

public class MockDetector extends a {
    private volatile boolean started = false;
    public MockDetector(Context context, a.a_2 detectListener) {
        super(context, detectListener, false);
    }

    /**
     * Built with only a callback, so it dispatches on the looper of the thread that constructs the
     * detector. It doesn't check what, because all its messages come from startMockScroll.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            final Bundle bundle = message.getData();
            double degree = bundle.getDouble("degree");
            a(degree);
            return false;
        }
    });

    private void startMockScroll() {
        JSONObject mockJsonData = ConfigHolder.getCachedConfig();
        if(mockJsonData == null) {
            Log.e("MockDetector", "mockJsonData is null");
            return;
        }
        try {
            Log.i("MockDetector", "mockJsonData start:" + mockJsonData);
            JSONArray scrollArray = mockJsonData.getJSONArray("scroll");
            // Each delay counts from this call, so entries at 0 and 500 arrive half a second
            // apart. If an entry fails to parse, the entries before it stay scheduled and the rest
            // are skipped.
            for(int i = 0; i < scrollArray.length(); i++) {
                JSONObject scrollItem = scrollArray.getJSONObject(i);
                double degree = scrollItem.getDouble("degree");
                int delayTime = scrollItem.getInt("timeFromStartMs");
                Log.d("MockDetector", "degree: " + degree + " delayTime: " + delayTime);
                Message message = new Message();
                message.what = 1000;
                Bundle bundle = new Bundle();
                bundle.putDouble("degree", degree);
                message.setData(bundle);
                handler.sendMessageDelayed(message, delayTime);
            }
        } catch (Exception e) {
            Log.e("MockDetector", "mockJsonData error", e);
        }
    }

    private void stopMockScroll() {
        Log.i("MockDetector", "mockJsonData stop");
        handler.removeMessages(1000);
    }
    @Override
    public void f() {
        if(started) {
            return;
        }
        started = true;
        startMockScroll();
    }
    @Override
    public void i() {
        stopMockScroll();
        started = false;
    }
}
