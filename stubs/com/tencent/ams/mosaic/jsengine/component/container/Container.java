// Stand-in for the Mosaic engine's container component interface (com.tencent.ams.mosaic.jsengine.component.container.Container).
package com.tencent.ams.mosaic.jsengine.component.container;

import com.tencent.ams.mosaic.jsengine.component.Component;

public interface Container extends Component {
}
