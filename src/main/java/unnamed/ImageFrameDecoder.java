package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.ImageProxy;

import com.google.zxing.Result;

import java.nio.ByteBuffer;

/**
 * A camera frame decoder that reads the luminance (Y) plane of the frame and hands its bytes to b.
 */
public abstract class ImageFrameDecoder implements BarcodeDecoder {

    @Nullable
    @Override
    public Result decodeImage(@NonNull ImageProxy image, int resolutionLevel) {
        ImageProxy.PlaneProxy plane = image.getPlanes()[0];
        ByteBuffer buffer = plane.getBuffer();
        int width = image.getWidth();
        int height = image.getHeight();
        int rowStride = plane.getRowStride();
        byte[] data = new byte[width * height];
        for (int row = 0; row < height; row++) {
            buffer.position(row * rowStride);
            buffer.get(data, row * width, width);
        }
        return b(data, width, height);
    }

    /** Decodes a luminance frame of dataWidth by dataHeight bytes, or returns null. */
    @Nullable
    public abstract Result b(byte[] data, int dataWidth, int dataHeight);
}
