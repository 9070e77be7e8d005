// Stand-in for the Mosaic engine's component interface (com.tencent.ams.mosaic.jsengine.component.Component).
package com.tencent.ams.mosaic.jsengine.component;

public interface Component {
}
