// The Tangram splash plugin's render-finished step (com.qq.e.comm.plugin.tangramsplash.dynamic.RenderFinishedTask): shows the splash's native parts once the dynamic view is drawn.
package com.qq.e.comm.plugin.tangramsplash.dynamic;

class RenderFinishedTask implements Runnable {
  private final SplashDynamicListener listener;

  RenderFinishedTask(SplashDynamicListener listener) {
    this.listener = listener;
  }

  @Override
  public void run() {
    listener.showSplashViews();
  }
}
