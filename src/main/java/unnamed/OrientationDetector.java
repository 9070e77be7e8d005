/*
 * Turns orientation-sensor readings into an angle passed to onAngleChanged. Sensor lookup is lazy
 * and only runs while ShakeScrollConfig reports the app in the foreground; startListening
 * registers this listener once and stopListening unregisters it. Each reading is filtered, may
 * keep the previous x sign, then is mapped by computeAngle.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.util.Log;

import com.tencent.ams.music.widget.BaseSensorDetector;

public class OrientationDetector extends BaseSensorDetector implements SensorEventListener {
    private static final String TAG = "OrientationDetector";
    private volatile SensorManager sensorManager;
    private volatile Sensor sensor;
    private Context context;
    /**
     * When true, onSensorChanged drops weak readings and carries the sign of lastX; set from the
     * third constructor argument.
     */
    private boolean orientationMinXProtect = true;
    /**
     * -1000 marks that no reading has been kept yet, so no sign is carried over.
     */
    float lastX = -1000f;
    private volatile boolean registered = false;

    public OrientationDetector(Context context, BaseSensorDetector.Callback callback, boolean orientationSensorCutX) {
        this(context, callback, orientationSensorCutX, false);
    }

    public OrientationDetector(Context context, BaseSensorDetector.Callback callback, boolean orientationSensorCutX,
            boolean orientationMinXProtect) {
        super(context, callback, orientationMinXProtect);
        this.context = context;
        this.orientationMinXProtect = orientationSensorCutX;
        initSensors();
    }

    /**
     * 计算角度
     */
    private float computeAngle(float x,float y){
        // Maps by quadrant: x=-20,y=-30 gives 30; x=20,y=30 gives 210; x=20,y=-30 gives 150;
        // x=-20,y=30 gives 330. If x or y is zero, no branch matches and y is returned.
        float angle=y;
        if(y<0 && x<0){
            angle=-y;
        }else if(y<0 && x>0 || y>0 && x>0){
            angle=180+y;
        }else if(y>0 && x<0){
            angle=360-y;
        }
        return angle;
    }

    private void initSensors() {
        try {
            if (ShakeScrollConfig.isAppOnForeground()) {
                if (sensorManager == null) {
                    sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
                }
                if (sensor == null) {
                    sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
                    orientationMinXProtect = (orientationMinXProtect);
                    Log.i(TAG, "enableOrientationMinXProtect:" + orientationMinXProtect);
                }
            }
        } catch (Throwable t) {
            // On failure the fields may stay null, and startListening then skips registration.
            Log.w(TAG, "init error. " + t.getMessage());

        }
    }

    @Override
    public void release() {
        super.release();
        sensorManager = null;
        sensor = null;
        context = null;
    }

    @Override
    public void startListening() {
        if (!ShakeScrollConfig.isAppOnForeground()) {
            Log.i(TAG, "appForegroundListener isOnBackground!");
            return;
        }
        initSensors();
        // The registered flag keeps repeated calls from registering the listener twice.
        if (sensorManager != null && sensor != null && !registered) {
            Handler uiHandler = getHandler();
            // registerListener returns false when registration fails, so registered stays false
            // and a later call retries.
            registered = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME, uiHandler);
        }

    }

    @Override
    public void stopListening() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            registered = false;
        }
        super.stopListening();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] values = event.values;
        // Orientation-sensor values are azimuth, pitch and roll; pitch is used as x, roll as y,
        // and azimuth is only logged.
        float z = values[0];
        float x = values[1];
        float y = values[2];
        Log.i(TAG, "x:" + x + ",y:" + y + ",z:" + z);

        //过滤x轴和y轴都过小的静止状态
        if (Math.abs(x) < 5f && Math.abs(y) < 5f) {
            return;
        }
        if (orientationMinXProtect) {
            //有效范围过小时 过滤掉
            if(Math.abs(y) < 10f &&  Math.abs(x) < 50f ){
                return;
            }
            //x轴过小时 沿用前一次x轴的正负
            if(lastX != -1000f && Math.abs(x)<10f){
                if(lastX>0){
                    x=Math.abs(x);
                }else{
                    x=-Math.abs(x);
                }
            }
        }
        lastX = x;
        //计算角度
        onAngleChanged((int) computeAngle(x,y));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
