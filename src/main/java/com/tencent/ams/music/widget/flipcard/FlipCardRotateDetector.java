/*
 * Tracks how far the device is turned around its Y axis and reports the running angle through
 * DegreeCallback. Each accelerometer or magnetometer sample is smoothed by a low-pass filter, and
 * the two are combined into a rotation matrix. The angle change between successive matrices is
 * added to an accumulated degree only while the gyroscope reports a turn mainly around Y. The
 * gyroscope feeds a five-entry BooleanHistory, and isRotateY becomes true only when all five
 * recent samples agree. The constructor throws FlipCardError when a sensor is missing; start
 * registers for the sensors, stop unregisters, and after destroy every event is ignored.
 */
package com.tencent.ams.music.widget.flipcard;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import unnamed.DetectorLogger;
import unnamed.RotateDetector;

public class FlipCardRotateDetector
    implements SensorEventListener,
    unnamed.RotateDetector
{
    public interface DegreeCallback
    {
        void onDegreeChanged(float degrees);
    }

    /**
     * Fixed-size list of flags with the newest at index 0; it answers whether the last capacity
     * samples were all true.
     */
    private static class BooleanHistory
    {
        final int capacity;

        final List<Boolean> history;

        /**
         * A capacity of 0 must be rejected: 0 < 0 is false and the loop over an empty list finds
         * nothing, so isStable would return true at once.
         */
        public BooleanHistory(int size)
        {
            if(size <= 0)
            {
                throw new IllegalStateException("size must bigger than 0");
            }
            this.capacity = size;
            this.history = new ArrayList<>(size);
        }

        /**
         * Stays false until the list is full, so after creation at least capacity pushes are
         * needed, and any single false entry also gives false.
         */
        public boolean isStable()
        {
            if(this.history.size() < this.capacity)
            {
                return false;
            }
            for(Boolean value : this.history)
            {
                if(!value.booleanValue())
                {
                    return false;
                }
            }
            return true;
        }

        public void push(boolean valueToPush)
        {
            // When full, the oldest entry at the last index is dropped before the new one goes to
            // the front, so the size never passes capacity.
            if(this.history.size() >= this.capacity)
            {
                this.history.remove(this.capacity - 1);
            }
            this.history.add(0, Boolean.valueOf(valueToPush));
            // smooth out a single value that differs from both neighbours
            if(this.history.size() >= 3)
            {
                boolean first = this.history.get(0).booleanValue();
                boolean second = this.history.get(1).booleanValue();
                boolean third = this.history.get(2).booleanValue();
                // Only index 1 is ever corrected, once three entries exist. Pushing true onto
                // [false, true] gives [true, false, true], and the middle false becomes true, so
                // one odd gyroscope sample does not break a run. Pushing true onto [true, false]
                // gives [true, true, false], which is left as it is.
                if(second != first && second != third)
                {
                    this.history.set(1, Boolean.valueOf(first));
                }
            }
        }
    }




    private static final String TAG = "FlipCardRotateDetector";
    private static final float FILTER_ALPHA = 0.25F;
    /**
     * Sentinel for no valid angle; the code writes the same value literally where baseDegree
     * starts and where calculateRotateDegree gives up.
     */
    private static final float INVALID_DEGREE = -10000F;
    /**
     * The volatile fields are read on the sensor-event path and written by destroy, which may be
     * called from any thread.
     */
    private volatile SensorManager sensorManager;
    private HandlerThread handlerThread;
    private Handler handler;
    private volatile Sensor accSensor;
    private volatile Sensor magneticSensor;
    private volatile Sensor gyroSensor;
    /**
     * The filtered readings start as zero arrays, so the filter pulls the first samples up from
     * zero: a first accelerometer value of 9.8 is stored as 2.45.
     */
    private float accValues[];
    private float magValues[];
    private float gyroValues[];
    /**
     * Written by the gyroscope branch and read whenever a rotation-matrix update arrives.
     */
    private volatile boolean isRotateY;
    /**
     * Only marks whether a usable rotation matrix has been seen: INVALID_DEGREE until then, 0
     * afterwards. It is never added to the result.
     */
    private volatile float baseDegree;
    private DegreeCallback callback;
    /**
     * Running sum of accepted Y-axis changes in degrees, kept between calls.
     */
    private double accumulatedDegree;
    /**
     * Output buffer for getRotationMatrix, overwritten on every call.
     */
    private final float rotationMatrix[];
    private float lastRotationMatrix[];
    private final float angleChange[];
    private final BooleanHistory history;
    private final DetectorLogger logger;
    private volatile boolean destroyed;

    public FlipCardRotateDetector(Context context, DegreeCallback callback1, DetectorLogger logger1)
        throws FlipCardError
    {
        accValues = new float[3];
        magValues = new float[3];
        gyroValues = new float[3];
        isRotateY = false;
        baseDegree = -10000F;
        accumulatedDegree = 0.0D;
        rotationMatrix = new float[9];
        lastRotationMatrix = new float[9];
        angleChange = new float[3];
        history = new BooleanHistory(5);
        callback = callback1;
        logger = logger1;
        sensorManager = (SensorManager)context.getApplicationContext().getSystemService("sensor");
        // Types 2, 1 and 4 are the platform constants for magnetic field, accelerometer and
        // gyroscope. All three are required. The error code is 1003, and the message names the
        // first missing item in the order manager, accelerometer, magnetometer, gyroscope.
        magneticSensor = sensorManager.getDefaultSensor(2);
        accSensor = sensorManager.getDefaultSensor(1);
        gyroSensor = sensorManager.getDefaultSensor(4);
        if(sensorManager == null || accSensor == null || magneticSensor == null || gyroSensor == null)
        {
            String msg = null;
            if(sensorManager == null)
            {
                msg = "sensorManager is null.";
            } else
            if(accSensor == null)
            {
                msg = "accSensor is null.";
            } else
            if(magneticSensor == null)
            {
                msg = "magneticSensor is null.";
            } else
            if(gyroSensor == null)
            {
                msg = "gyroSensor is null.";
            }
            logger.w("FlipCardRotateDetector", (new StringBuilder()).append("sensor error:").append(msg).toString());
            throw new FlipCardError(1003, msg);
        } else
        {
            // The handler thread is started only after every sensor was found, so a failed
            // construction leaves no thread running.
            handlerThread = new HandlerThread("FlipCardRotateDetector");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
            return;
        }
    }

    /**
     * Builds a rotation matrix from the filtered accelerometer and magnetometer values. When
     * isGyroscopeRotateY is true, it adds the roll change since the previous matrix to
     * accumulatedDegree. It returns INVALID_DEGREE when no usable matrix exists, otherwise the
     * accumulated angle.
     */
    private float calculateRotateDegree(boolean isGyroscopeRotateY)
    {
        boolean success = SensorManager.getRotationMatrix(rotationMatrix, null, accValues, magValues);
        if(!success)
        {
            logger.w("FlipCardRotateDetector", "calculateRotateDegree, getRotationMatrix fail.");
            return -10000F;
        }
        // The clone is needed because rotationMatrix is reused as the output buffer. Storing it
        // directly in lastRotationMatrix would make the old and new matrices the same array, and
        // every angle change would be zero.
        float newRotateMatrix[] = rotationMatrix.clone();
        // Until a matrix with at least one nonzero entry arrives, results are invalid; an all-zero
        // matrix is rejected.
        if(baseDegree == -10000F)
        {
            boolean rotationMatrixIsValid = false;
            float arr[] = newRotateMatrix;
            int len = arr.length;
            for(int i = 0; i < len; i++)
            {
                float value = arr[i];
                if(value != 0.0F)
                {
                    rotationMatrixIsValid = true;
                    break;
                }
            }

            if(rotationMatrixIsValid)
            {
                baseDegree = 0.0F;
            } else
            {
                logger.w("FlipCardRotateDetector", "calculateRotateDegree, rotationMatrix invalid.");
                return -10000F;
            }
        }
        if(isGyroscopeRotateY)
        {
            // getAngleChange fills indices 0, 1 and 2 with changes around z, x and y in radians,
            // so index 2 is the turn around the device's Y axis.
            SensorManager.getAngleChange(angleChange, newRotateMatrix, lastRotationMatrix);
            double degreeChange = Math.toDegrees(angleChange[2]);
            // Steps of 3 degrees or more per sample are dropped as jumps. Java's % keeps the sign,
            // so the total stays between -360 and 360: 358.5 plus 2.0 gives 0.5, and -359 plus -2
            // gives -1.
            if(Math.abs(degreeChange) < 3D)
            {
                logger.i("FlipCardRotateDetector", (new StringBuilder()).append("calculateRotateDegree,degreeChange:").append(degreeChange).toString());
                accumulatedDegree = (accumulatedDegree + degreeChange) % 360D;
            }
        }
        // Updated on every call, even when the change was dropped or Y rotation was off. The next
        // change is therefore measured from the latest sample, and turns made outside Y-rotation
        // periods are never counted.
        lastRotationMatrix = newRotateMatrix;
        return (float)accumulatedDegree;
    }

    private void releaseSensorManager()
    {
        stop();
        sensorManager = null;
    }

    private static float roundToFloat(double d)
    {
        BigDecimal bigDecimal = new BigDecimal(d);
        // Rounding mode 4 is ROUND_HALF_UP to two places. new BigDecimal(double) keeps the exact
        // binary value, so 3.14159 gives 3.14 but 2.675 gives 2.67.
        BigDecimal round = bigDecimal.setScale(2, 4);
        return round.floatValue();
    }

    private void handleSensorValues()
    {
        boolean isGyroscopeRotateY;
        float degree;
        try
        {
            // isRotateY is read once, so the calculation and the log line use the same value even
            // if a gyroscope event changes it in between.
            isGyroscopeRotateY = isRotateY;
            degree = calculateRotateDegree(isGyroscopeRotateY);
            // Invalid results produce no callback, so the callback only ever receives real angles.
            if(degree == -10000F)
            {
                return;
            }
            if(callback != null)
            {
                logger.i("FlipCardRotateDetector", (new StringBuilder()).append("handleSensorValues:").append(degree).append(", isRotateY:").append(isGyroscopeRotateY).toString());
                callback.onDegreeChanged(degree);
            }
        }
        catch(Throwable th)
        {
            // Any failure, including one thrown by the callback, is logged and swallowed, so later
            // sensor events are still handled.
            logger.e("FlipCardRotateDetector", "handleSensorValues error", th);
            return;
        }
        return;
    }

    /**
     * Exponential smoothing with factor 0.25, the value of FILTER_ALPHA: each output moves a
     * quarter of the way toward the new input, so a previous 10 and an input 14 give 11. The
     * output array is updated in place and returned; a null output makes the input itself the
     * result.
     */
    private static float[] lowPassFilter(float input[], float output[])
    {
        if(output == null)
        {
            return input;
        }
        for(int i = 0; i < input.length; i++)
        {
            float value = output[i];
            float offset = input[i] - value;
            output[i] = value + 0.25F * offset;
        }

        return output;
    }

    private void quitHandlerThread()
    {
        HandlerThread thread = handlerThread;
        if(thread == null)
        {
            return;
        }
        try
        {
            // quitSafely lets messages that are already due finish before the looper stops.
            thread.getLooper().quitSafely();
        }
        catch(Throwable th)
        {
            logger.e("FlipCardRotateDetector", "quitHandlerThread error", th);
        }
        // References are cleared even if quitting failed, so a second call returns early.
        handlerThread = null;
        handler = null;
    }

    @Override
    public void destroy()
    {
        try
        {
            logger.i("FlipCardRotateDetector", "destroy");
            // destroyed is set first so onSensorChanged drops events that still arrive before the
            // listener is unregistered.
            destroyed = true;
            // Unregistering runs on the main thread. It runs directly when already there;
            // otherwise it is posted to the main looper and may run after destroy has returned.
            if(Looper.myLooper() == Looper.getMainLooper())
            {
                releaseSensorManager();
            } else
            {
                (new Handler(Looper.getMainLooper())).post(new Runnable() {

                    @Override
                    public void run()
                    {
                        releaseSensorManager();
                    }

                });
            }
            quitHandlerThread();
            callback = null;
            // With the sensors cleared, a later start returns at its null check.
            accSensor = null;
            magneticSensor = null;
            gyroSensor = null;
        }
        catch(Throwable e)
        {
            logger.e("FlipCardRotateDetector", "destroy error", e);
        }
        return;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i)
    {
    }

    @Override
    public void onSensorChanged(SensorEvent event)
    {
        if(destroyed)
        {
            return;
        }
        try
        {
            // The values are copied because the framework may reuse the SensorEvent and its array
            // after this callback returns.
            float values[] = event.values.clone();
            switch(event.sensor.getType())
            {
            // Magnetometer and accelerometer samples each recompute and report the angle;
            // gyroscope samples only update isRotateY.
            case 2: // '\002'
                magValues = lowPassFilter(values, magValues);
                handleSensorValues();
                break;

            case 1: // '\001'
                accValues = lowPassFilter(values, accValues);
                handleSensorValues();
                break;

            case 4: // '\004'
                gyroValues = lowPassFilter(values, gyroValues);
                // Gyroscope speeds are in rad/s around X, Y and Z, and they pass through the same
                // low-pass filter. Index 1 is the Y axis.
                float rollSpeedValue = Math.abs(gyroValues[0]);
                float pitchSpeedValue = Math.abs(gyroValues[1]);
                float yawSpeedValue = Math.abs(gyroValues[2]);
                // rotating around Y: device not still and Y speed dominates the other axes
                boolean isGyroscopeRotateY =
                    !(rollSpeedValue <= 0.01
                    && pitchSpeedValue <= 0.01
                    && yawSpeedValue <= 0.01)
                    && pitchSpeedValue * 0.95F > rollSpeedValue
                    && pitchSpeedValue * 0.95F > yawSpeedValue;
                // Filtered speeds of (0.02, 0.5, 0.1) count as Y rotation because 0.475 exceeds
                // both other values. (0.3, 0.31, 0) does not, because 0.2945 is below 0.3. All
                // three at 0.005 count as still. isRotateY turns true only after five such samples
                // in a row, after smoothing.
                history.push(isGyroscopeRotateY);
                isRotateY = history.isStable();
                break;
            }
        }
        catch(Throwable th)
        {
            logger.e("FlipCardRotateDetector", "onSensorChanged error", th);
            return;
        }
        return;
    }

    @Override
    public void start()
    {
        try
        {
            logger.i("FlipCardRotateDetector", "start");
            // The gyroscope is not checked here. A missing one is simply not registered, so
            // isRotateY stays false.
            if(sensorManager == null || accSensor == null || magneticSensor == null)
            {
                logger.w("FlipCardRotateDetector", "startError, sensor invalid.");
                return;
            }
            if(magneticSensor != null)
            {
                // Rate 1 is SENSOR_DELAY_GAME for the magnetometer and accelerometer; rate 0 is
                // SENSOR_DELAY_FASTEST for the gyroscope.
                sensorManager.registerListener(this, magneticSensor, 1);
            }
            if(accSensor != null)
            {
                sensorManager.registerListener(this, accSensor, 1);
            }
            if(gyroSensor != null)
            {
                sensorManager.registerListener(this, gyroSensor, 0);
            }
        }
        catch(Throwable th)
        {
            logger.e("FlipCardRotateDetector", "start error", th);
            return;
        }
        return;
    }

    @Override
    public void stop()
    {
        try
        {
            logger.i("FlipCardRotateDetector", "stop");
            if(sensorManager != null)
            {
                // unregisterListener(this) detaches this listener from every sensor at once. start
                // can register again later, unless destroy has cleared the sensors.
                sensorManager.unregisterListener(this);
            }
        }
        catch(Throwable th)
        {
            logger.e("FlipCardRotateDetector", "stop error", th);
            return;
        }
        return;
    }
}
