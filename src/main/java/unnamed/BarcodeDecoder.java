package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.ImageProxy;

import com.google.zxing.Result;

/** Decoder which accepts {@link ImageProxy} frames and creates a {@link Result} from them. */
public interface BarcodeDecoder {
  /**
   * Decodes an {@link ImageProxy}.
   *
   * @return a {@link Result} if the image was decoded, {@code null} otherwise.
   */
  @Nullable
  Result decodeImage(@NonNull ImageProxy image, int resolutionLevel);
}
