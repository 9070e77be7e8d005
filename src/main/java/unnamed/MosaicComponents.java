/*
 * Fixed answers: compatibility mode is always off, and the component class is always null.
 */
package unnamed;

import com.tencent.ams.mosaic.jsengine.component.Component;

public class MosaicComponents {
    public static boolean isCompatibilityMode() {
        return false;
    }

    public static Class<? extends Component> getComponentClass() {
        return null;
    }
}
