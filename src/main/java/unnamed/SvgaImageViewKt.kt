/*
 * Extensions on SVGAImageView that load an SVGA animation through SvgaLoader, by asset name, file
 * path or URL, and play it. The plain variants pass the view to SvgaLoader.SvgaViewCallback. The
 * WithKeys variants build their own ParseCompletion: it wraps the parsed video in an SVGADrawable
 * together with an SVGADynamicEntity that carries click areas for the given keys, sets that
 * drawable on the view and starts it.
 */
package unnamed

import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

/**
 * 按名称加载 SVGA 并播放
 */
fun SVGAImageView.playSvgaAsset(svgaName: String) {
    SvgaLoader.loadAsset(svgaName, SvgaLoader.SvgaViewCallback(this))
}

/**
 * 加载 SVGA 并连简单的可点击区域
 */
fun SVGAImageView.playSvgaAssetWithKeys(svgaName: String, keys: List<String>) {
    SvgaLoader.loadAsset(svgaName, object : SVGAParser.ParseCompletion {
        override fun onComplete(videoItem: SVGAVideoEntity) {
            val entity = SVGADynamicEntity()
            // Registers the given keys as clickable areas on the dynamic entity before it is bound
            // to the drawable.
            entity.setClickArea(keys)
            val drawable = SVGADrawable(videoItem, entity)
            this@playSvgaAssetWithKeys.setImageDrawable(drawable)
            // Unqualified, this call resolves to the receiver view's startAnimation, because
            // ParseCompletion has no such member.
            startAnimation()
        }

        // Parse errors are dropped, so the view keeps whatever it showed before.
        override fun onError() {}
    })
}

/**
 * 按路径加载 SVGA 并播放
 */
fun SVGAImageView.playSvgaFile(path: String) {
    SvgaLoader.loadFile(path, SvgaLoader.SvgaViewCallback(this))
}

/**
 * Same flow as playSvgaAssetWithKeys, but it loads from a file path through SvgaLoader.loadFile.
 */
fun SVGAImageView.playSvgaFileWithKeys(path: String, keys: List<String>) {
    SvgaLoader.loadFile(path, object : SVGAParser.ParseCompletion {
        override fun onComplete(videoItem: SVGAVideoEntity) {
            val entity = SVGADynamicEntity()
            entity.setClickArea(keys)
            val drawable = SVGADrawable(videoItem, entity)
            this@playSvgaFileWithKeys.setImageDrawable(drawable)
            startAnimation()
        }

        override fun onError() {}
    })
}

/**
 * 加载 URL SVGAImageView
 */
fun SVGAImageView.loadSvgaUrl(url: String) {
    loadSvgaUrlWithMd5(url, "")
}

/**
 * 加载 URL SVGAImageView
 */
fun SVGAImageView.loadSvgaUrlWithMd5(url: String, md5: String) {
    SvgaLoader.loadUrl(url, md5, SvgaLoader.SvgaViewCallback(this))
}
