/*
 * Computes a value of type T from Lottie's per-frame LottieFrameInfo.
 */
package unnamed;

import com.airbnb.lottie.value.LottieFrameInfo;

public interface Resolver<T> {
    T resolve(LottieFrameInfo<T> frameInfo);
}
