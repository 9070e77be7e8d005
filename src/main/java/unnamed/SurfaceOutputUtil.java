/*
 * Gives fixed answers for a CameraX SurfaceOutput: an identity Matrix, a transform update with an
 * empty body, and ImageFormat.PRIVATE as the format. None of them read the output passed in.
 */
package unnamed;

import android.graphics.ImageFormat;
import android.graphics.Matrix;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.camera.core.SurfaceOutput;

public final class SurfaceOutputUtil {
  @NonNull
  public static Matrix getSensorToBufferMatrix(SurfaceOutput output) {
    return new Matrix();
  }

  @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
  public static void updateTransformMatrix(SurfaceOutput output, @NonNull float[] sensorMatrix,
      @NonNull float[] additionalMatrix, boolean invertY) {
  }

  @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
  public static int getFormat(SurfaceOutput output) {
    return ImageFormat.PRIVATE;
  }
}
