/*
 * Runnable, posted to the main thread by onTimerTick, that passes one timer tick to the ad view's
 * event listener as event 5 with the tick as a Long, but only while a listener is set and events
 * are enabled.
 */
package com.qq.e.comm.plugin.tangramsplash.dynamic;

import com.qq.e.comm.adevent.ADEvent;

class ExposureTickTask implements Runnable {
  final SplashDynamicListener listener;
  final int tickMs;

  ExposureTickTask(SplashDynamicListener listener, int tickMs) {
    this.listener = listener;
    this.tickMs = tickMs;
  }

  @Override
  public void run() {
    if (this.listener.adView.adEventListener != null && this.listener.adView.adEventsEnabled) {
      this.listener.adView.adEventListener.onADEvent(new ADEvent(5, new Object[]{Long.valueOf(this.tickMs)}));
    }

  }
}
