// Stand-in for the GDT/Tangram ad SDK's ad event listener (com.qq.e.comm.adevent.ADListener).
package com.qq.e.comm.adevent;

public interface ADListener {
    void onADEvent(ADEvent event);
}
