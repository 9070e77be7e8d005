/*
 * Interface for objects that hand out and accept a single Container.
 */
package unnamed;

import com.tencent.ams.mosaic.jsengine.component.container.Container;

public interface ContainerHolder {
    Container getContainer();

    void setContainer(Container container);
}
