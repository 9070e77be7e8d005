// Stand-in for the Tangram ad SDK's selected splash ad (com.qq.e.tg.splash.SplashOrder).
package com.qq.e.tg.splash;

public class SplashOrder {
}
