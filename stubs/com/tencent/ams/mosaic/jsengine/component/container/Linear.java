// Stand-in for the Mosaic engine's linear container interface (com.tencent.ams.mosaic.jsengine.component.container.Linear).
package com.tencent.ams.mosaic.jsengine.component.container;

public interface Linear extends Container {
    void setAlignItems(String alignItems);

    void setDirection(String direction);
}
