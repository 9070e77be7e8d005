// Stands in for the renamed private framework's camera scanner (com.zallalia.android.common.qrcode.core); the camera is a device, so it reads a picture.
package com.zallalia.android.common.qrcode.core

import android.graphics.BitmapFactory
import android.view.View
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import unnamed.BarcodeDecoder
import unnamed.BaseScannerView
import unnamed.CameraUseCaseFactory

/**
 * Decodes the code in a picture with zxing while the preview runs and analysis is on (n(true)),
 * and hands it to the result callback as a camera scan would. No torch, no zoom.
 */
class PictureScanner : BaseScannerView() {

    private var callback: ScanCallback? = null
    private var analyze = true
    private var previewing = false
    private var picturePath: String? = null

    /** Turns the analysis of what the scanner sees on or off. */
    fun n(analyze: Boolean) {
        this.analyze = analyze
    }

    /** The picture the scanner looks at from now on. */
    fun setPicture(path: String) {
        picturePath = path
    }

    /** Looks at [path] now, as if the camera had been pointed at it. */
    fun scanPicture(path: String) {
        picturePath = path
        decodePicture()
    }

    private fun decodePicture() {
        val path = picturePath ?: return
        if (!analyze || !previewing) {
            return
        }
        val result = decode(path) ?: return
        callback?.onScanResult(result)
    }

    private fun decode(path: String): Result? {
        // read through a stream: decodeFile's own close needs java.io internals the JVM host keeps closed
        val bitmap = runCatching { java.io.File(path).inputStream().use { BitmapFactory.decodeStream(it) } }.getOrNull() ?: return null
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val binary = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))
        return try {
            MultiFormatReader().decode(binary, mapOf(DecodeHintType.TRY_HARDER to true))
        } catch (e: NotFoundException) {
            null
        }
    }

    override fun setBeepEnabled(flag: Boolean): BaseScannerView = this

    override fun setCameraConfig(barcodeDecoder: BarcodeDecoder?): BaseScannerView = this

    override fun setOverlayView(view: View?): BaseScannerView = this

    override fun setDecoder(factory: CameraUseCaseFactory?): BaseScannerView = this

    override fun setResultCallback(scanCallback: ScanCallback?): BaseScannerView {
        callback = scanCallback
        return this
    }

    override fun setThreshold(f: Float): BaseScannerView = this

    override fun setBrightThreshold(f: Float): BaseScannerView = this

    override fun open() {}

    override fun close() {}

    override fun setZoomRatio(ratio: Float) {}

    override fun setLinearZoom(realValue: Float) {}

    override fun enableTorch(enable: Boolean) {}

    override fun isTorchOn(): Boolean = false

    override fun startPreview() {
        previewing = true
        decodePicture()
    }

    override fun hasFlashUnit(): Boolean = false

    override fun stopPreview() {
        previewing = false
    }
}
