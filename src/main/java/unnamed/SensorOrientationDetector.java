/*
 * Turns accelerometer and orientation-sensor readings into an angle in degrees and passes changed
 * angles to the inherited a(...). Orientation events are handled as they arrive. Accelerometer
 * events run 10 ms later on the Handler from c(), the same Handler both sensors are registered
 * with. Orientation readings set three volatile flags that, once an initial angle exists, make
 * later accelerometer events be ignored. f() registers both sensors, i() unregisters them, and b()
 * drops the sensor and context references.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.util.Log;

public final class SensorOrientationDetector extends com.tencent.ams.music.widget.a
        implements SensorEventListener {

    private static final String LOG_TAG = "MixDetector";

    /**
     * Marks "no angle" in accDegree; the accelerometer path yields it when the device lies near
     * flat, and it is never passed to a(...).
     */
    public static final int UNSET_DEGREE = -1;

    private Context appContext;

    private SensorManager sensorManager;
    // 重力
    private Sensor accSensor;
    // 方向传感器
    private Sensor orientationSensor;

    // 记录重力感应方向度数
    private int accDegree = UNSET_DEGREE;

    // 记录方向传感器感应度数
    private float orientationDegree = UNSET_DEGREE;

    /**
     * Enables bad case 2, which blocks accelerometer angles while the orientation |z| is under 10
     * and |y| under 50.
     */
    private boolean enableAccFallback = true;

    /**
     * Enables bad case 3, which also needs the inherited d to be false.
     */
    private boolean enableOrientationFallback = true;

    // case1：俯仰角与横滚角均接近 0，手机平放
    private volatile boolean badCaseFlat = false;

    // case2：横滚角很小且俯仰角不大
    private volatile boolean badCaseUpright = false;

    // case3：初始横滚角、当前横滚角与俯仰角均较小
    private volatile boolean badCaseSteady = false;

    // 初始感应度数
    private float initAccDegree = -1000f;

    // 初始方向传感器横滚角
    private float initOrientationDegree = -1000f;

    // 方向传感器是否已注册
    private volatile boolean orientationRegistered = false;

    // 重力是否已注册
    private volatile boolean accRegistered = false;

    public SensorOrientationDetector(Context context,
                                     boolean enableAccFallback,
                                     boolean enableOrientationFallback,
                                     a_2 listener) {
        this(context,
                enableAccFallback,
                enableOrientationFallback,
                listener,
                false);
    }

    public SensorOrientationDetector(Context context, boolean enableAccFallback,
                                     boolean enableOrientationFallback,
                                     a_2 listener,
                                     boolean workInBackground) {
        // The superclass is built first; initSensors then looks up sensors only when the app is in
        // the foreground, and otherwise f() fetches them later.
        super(context, listener, workInBackground);
        this.enableAccFallback = enableAccFallback;
        this.enableOrientationFallback = enableOrientationFallback;
        this.appContext = context;
        initSensors();
    }

    // 按两个角度的符号把 x 映射到 0~360 度
    private static float computeDegree(float y, float x) {
        // Examples: y=-30, x=-20 gives 20; y=30, x=-20 gives 160; y=30, x=20 gives 200; y=-30,
        // x=20 gives 340. If x or y is exactly 0, x is returned unchanged and may be negative.
        if (x < 0 && y < 0) {
            return -x;
        } else if (x < 0 && y > 0) {
            return 180 + x;
        } else if (x > 0 && y > 0) {
            return 180 + x;
        } else if (x > 0 && y < 0) {
            return 360 - x;
        }
        return x;
    }

    // 处理重力传感器事件
    private void handleAccSensorEvent(final float pX, final float pY, final float pZ) {
        // The -1000f sentinel means no initial angle yet; until one is set the bad-case flags are
        // ignored, so the first reading can still establish it.
        if (initAccDegree != -1000f) {
            if (badCaseFlat) {
                logInfo("handleAccSensorEvent, in bad case1, return.");
                return;
            }
            if (badCaseUpright) {
                logInfo("handleAccSensorEvent, in bad case2, return.");
                return;
            }
            if (badCaseSteady) {
                logInfo("handleAccSensorEvent, in bad case3, return.");
                return;
            }
        }
        // Readings are negated first, so a sensor reporting y=9.8 gives y=-9.8 here.
        final float x = -pX;
        final float y = -pY;
        final float z = -pZ;
        logInfo("handleAccSensorEvent, x: " + x + ", y: " + y + ", z: " + z);
        int degree = UNSET_DEGREE;
        int orientation;
        // 设备接近水平放置时不计算角度
        boolean isHVMode = (x * x + y * y) * 4 >= z * z;
        if (isHVMode) {
            // 57.29578 converts radians to degrees. With x=0 and y=-9.8, atan2(9.8, 0) is 90°, so
            // orientation = 90 - 90 = 0; the loops fold any result into 0..359.
            orientation = 90 - Math.round(
                    ((float) Math.atan2(-y, x) * 57.29578f));
            while (orientation >= 360) {
                orientation -= 360;
            }
            while (orientation < 0) {
                orientation += 360;
            }
            degree = orientation;
        }
        // Only a changed angle is stored and reported. The first change fixes initAccDegree, even
        // when it is UNSET_DEGREE, and that switches on the bad-case checks. A first reading of
        // UNSET_DEGREE equals the starting accDegree, so it takes the else branch, where
        // initDefaultDegree sets and reports 0.
        if (degree != accDegree) {
            accDegree = degree;
            if (initAccDegree == -1000f) {
                initAccDegree = degree;
            }
            if (degree != UNSET_DEGREE) {
                a(degree);
            }
            logInfo("handleAccSensorEvent, accDegree:" + accDegree);
        } else {
            // 角度未变化时，确保已设置初始角度
            initDefaultDegree();
        }
    }

    // 处理方向传感器事件
    private void handleOrientationSensorEvent(final float x, final float y, final float z) {
        // The first orientation z is kept for bad case 3 and never updated.
        if (initOrientationDegree == -1000f) {
            initOrientationDegree = z;
        }
        // 尝试转换到通用角度值
        logInfo("orientation y: " + computeDegree(y, z));
        logInfo("handleOrientationSensorEvent, x:" + y + ",y:" + z + ",z:" + x);
        float degree = 0;
        // The three cases are checked in order, each returning early. An early return leaves the
        // later flags as they were, so when case 1 returns, badCaseUpright and badCaseSteady are
        // not cleared.
        if (Math.abs(y) < 5 && Math.abs(z) < 5) {
            initDefaultDegree();
            badCaseFlat = true;
            return;
        }
        badCaseFlat = false;
        // Example: y=30 and z=-8 with enableAccFallback set gives bad case 2.
        if (enableAccFallback && Math.abs(z) < 10 && Math.abs(y) < 50) {
            initDefaultDegree();
            badCaseUpright = true;
            return;
        }
        badCaseUpright = false;
        // Bad case 3 compares both the first and the current |z| against two thirds of the
        // inherited c.
        if (enableOrientationFallback && !d &&
                Math.abs(initOrientationDegree) < c * 2f / 3
                && Math.abs(y) < 10 && Math.abs(z) < c * 2f / 3) {
            initDefaultDegree();
            badCaseSteady = true;
            return;
        }
        badCaseSteady = false;
        // e.g. y=-30, z=-20 gives 20.
        degree = computeDegree(y, z);
        // With an accelerometer present, the orientation angle is stored but never reported and
        // only drives the bad-case flags.
        if (accSensor == null && orientationDegree != degree) {
            a(degree);
        }
        orientationDegree = degree;
        logInfo("handleOrientationSensorEvent, orientationDegree:" + orientationDegree);
    }

    private void initSensors() {
        try {
            // In the background nothing is looked up and the fields stay null; f() calls this
            // again once the app is in the foreground.
            if (!ShakeScrollConfig.isAppOnForeground()) {
                return;
            }
            // Each lookup runs only while its field is null, so repeated calls keep the existing
            // objects; getDefaultSensor yields null when the device lacks that sensor type, and
            // f() checks for that before registering.
            if (sensorManager == null) {
                sensorManager = (SensorManager) appContext.getApplicationContext().getSystemService(
                        Context.SENSOR_SERVICE);
            }
            if (orientationSensor == null) {
                orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            }
            if (accSensor == null) {
                accSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            }
        } catch (Throwable t) {
            // Any failure is only logged, including the one from a null appContext after b(), and
            // sensorManager may stay null.
            logInfo("init error. " + t.getMessage());
        }
    }

    private static void logInfo(String info) {
        if (info != null) {
            Log.i(LOG_TAG, info);
        }
    }

    /**
     * 尚未设置初始角度时，以 0 度作为初始角度并通知
     */
    private void initDefaultDegree() {
        // Acts at most once: after initAccDegree is set by any path, later calls do nothing.
        if (initAccDegree == -1000f) {
            initAccDegree = 0;
            logInfo("handleOrientationSensorEvent initDegree"
                    + " is -1000f, initDegree is " + initAccDegree);
            // 设置默认感应角度值为 0 度
            a(initAccDegree);
        }
    }

    @Override
    public void b() {
        // Afterwards appContext is null, so a later f() fails inside initSensors, keeps
        // sensorManager null and registers nothing.
        super.b();
        sensorManager = null;
        accSensor = null;
        orientationSensor = null;
        appContext = null;
    }

    @Override
    public void f() {
        // In the background, registration is skipped entirely.
        if (!ShakeScrollConfig.isAppOnForeground()) {
            Log.i(LOG_TAG, "appForegroundListener isOnBackground!");
            return;
        }
        initSensors();
        if (sensorManager == null) {
            return;
        }
        Handler handler = c();
        // The registered flags prevent registering the same sensor twice; if registerListener
        // returns false the flag stays false, so a later f() tries again.
        if (orientationSensor != null && !orientationRegistered) {
            try {
                orientationRegistered = sensorManager.registerListener(this, orientationSensor,
                        SensorManager.SENSOR_DELAY_GAME, handler);
                logInfo("register orientationSensor success, orientationSensorRegister: "
                        + orientationRegistered);
            } catch (Throwable t) {
                logInfo("register orientationSensor fail. " + t.getMessage());
            }
        }
        if (accSensor != null && !accRegistered) {
            try {
                accRegistered = sensorManager.registerListener(this, accSensor,
                        SensorManager.SENSOR_DELAY_GAME, handler);
                logInfo("register accSensor success, accSensorRegister: " + accRegistered);
            } catch (Throwable t) {
                logInfo("register accSensor fail. " + t.getMessage());
            }
        }
    }

    @Override
    public void i() {
        // Without a SensorManager this returns early, and super.i() is not reached.
        if (sensorManager == null) {
            return;
        }
        try {
            // One call removes this listener from every sensor; the flags are reset so f() can
            // register again.
            sensorManager.unregisterListener(this);
            accRegistered = false;
            orientationRegistered = false;
            logInfo("unregister success");
        } catch (Throwable t) {
            logInfo("register fail. " + t.getMessage());
        }
        // Runs even when unregistering threw.
        super.i();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(final SensorEvent event) {
        Log.d(LOG_TAG, "onSensorChanged");
        if (event == null || event.sensor == null || event.values == null) {
            return;
        }
        // Events with fewer than three values are ignored.
        if (event.values.length < 3) {
            return;
        }
        try {
            final float x = event.values[0];
            final float y = event.values[1];
            final float z = event.values[2];
            // Every non-orientation event is treated as an accelerometer reading, since only these
            // two sensors are registered here.
            if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
                handleOrientationSensorEvent(x, y, z);
            } else {
                // The values were copied into final locals so the Runnable can use them 10 ms
                // later, after onSensorChanged has returned.
                c().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handleAccSensorEvent(x, y, z);
                    }
                }, 10);
            }
        } catch (Throwable t) {
            logInfo("onSensorChanged error. " + t.getMessage());
        }
    }
}
