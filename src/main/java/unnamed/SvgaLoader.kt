/*
 * Loads SVGA animations from an app asset, a file path or a URL through one shared path. Each
 * public loader hands decode a block that opens an InputStream, and decode runs that block and the
 * SVGAParser on the BackgroundExecutor pool. A failure to open, and each result the parser
 * reports, is posted through the main-thread Handler, so the caller's callback runs on the main
 * thread. SvgaViewCallback is a ready-made completion that puts the animation on an SVGAImageView
 * and starts it.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import com.mitator.xspeed.core.MnaContext
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.io.ByteArrayInputStream
import java.io.FileInputStream
import java.io.InputStream
import java.net.URL
import java.security.MessageDigest

/**
 * Loads SVGA animations from assets, files or URLs off the main thread and hands the result to the
 * callback on the main thread.
 */
object SvgaLoader {
    private val main = Handler(Looper.getMainLooper())

    fun loadAsset(name: String, callback: SVGAParser.ParseCompletion) =
        decode(callback) { MnaContext.getAppContext().assets.open(name) }

    fun loadFile(path: String, callback: SVGAParser.ParseCompletion) = decode(callback) { FileInputStream(path) }

    /** A non-empty md5 must match the downloaded bytes, else onError. */
    fun loadUrl(url: String, md5: String, callback: SVGAParser.ParseCompletion) = decode(callback) {
        // The whole body is read into memory so it can be hashed before parsing and then replayed
        // from a ByteArrayInputStream.
        val bytes = URL(url).openStream().use { it.readBytes() }
        // Lowercase hex with two digits per byte; the check below ignores case, so an uppercase
        // md5 matches too.
        val sum = MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }
        // require throws IllegalArgumentException, which runCatching in decode turns into a null
        // stream, so a mismatch ends in onError.
        require(md5.isEmpty() || md5.equals(sum, ignoreCase = true)) { "md5 mismatch" }
        ByteArrayInputStream(bytes)
    }

    private fun decode(callback: SVGAParser.ParseCompletion, open: () -> InputStream) {
        BackgroundExecutor.instance.execute {
            // Any exception from the opener, such as a missing asset, an unreadable file or a
            // network error, becomes null here instead of escaping the pool thread.
            val stream = runCatching(open).getOrNull()
            if (stream == null) main.post { callback.onError() }
            else SVGAParser().decodeFromInputStream(stream, object : SVGAParser.ParseCompletion {
                // The parser's result is re-posted so the caller's callback always runs on the
                // main thread.
                override fun onComplete(videoItem: SVGAVideoEntity) { main.post { callback.onComplete(videoItem) } }
                override fun onError() { main.post { callback.onError() } }
            })
        }
    }

    /** Shows the loaded animation on the view and plays it. */
    class SvgaViewCallback(private val view: SVGAImageView) : SVGAParser.ParseCompletion {
        /**
         * The SVGADynamicEntity is freshly built with nothing set on it, so the animation plays
         * exactly as the parsed file describes.
         */
        override fun onComplete(videoItem: SVGAVideoEntity) {
            view.setImageDrawable(SVGADrawable(videoItem, SVGADynamicEntity()))
            view.startAnimation()
        }

        /**
         * A failed load leaves the view as it was.
         */
        override fun onError() {}
    }
}
