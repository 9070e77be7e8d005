/*
 * Holds shared constants: a directory path built under the external storage root, a version number
 * and a string key for the accelerate status.
 */
package unnamed;

import android.os.Environment;

public class AccelerateConfig {

    public static final String EXTERNAL_ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();

    public static final String MNA_DIR_PATH = EXTERNAL_ROOT_PATH + "/com/tencent/mna";

    /**
     * 中转版本号
     */
    public static final int VERSION = 7;

    /**
     * 加速状态标识
     */
    public static final String STATUS_KEY = "com.tencent.cmocmna.accelerate.status";
}
