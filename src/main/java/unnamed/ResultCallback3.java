/*
 * Deprecated single-method callback that receives a LottieComposition, which may be null.
 */
package unnamed;

import com.airbnb.lottie.LottieComposition;
import androidx.annotation.Nullable;

@Deprecated
public interface ResultCallback3 {
  void onResult(@Nullable LottieComposition composition);
}
