/*
 * Builds Glide requests either for an ImageView or for a bare drawable. Each view overload starts
 * from RequestOptions and may add a placeholder and error image through defaults, a fixed size,
 * and crop transforms; it then binds the request to the view with Glide.with(imageView).
 * loadDrawable is the one path that needs a Context of its own: it takes the one stored by init,
 * falls back to CoreAppContext, and hands the result to a callback. loadImageWithDefault and
 * loadRoundImage only forward to other methods.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.webkit.ValueCallback
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Loads images from URLs or resources into views with Glide. Resource ids of 0 mean "none";
 * radii and sizes are in pixels.
 */
object ImageLoader {
    /**
     * Only an application context is kept here, taken in init, so this static field does not hold
     * on to an activity; the lint warning is suppressed for that reason.
     */
    @SuppressLint("StaticFieldLeak")
    private var appContext: Context? = null

    @JvmStatic
    fun getInstance(): ImageLoader = this

    @JvmStatic
    fun init(context: Context) {
        // Stores applicationContext rather than the given context, so passing an Activity does not
        // keep it alive.
        appContext = context.applicationContext
    }

    @JvmStatic
    fun loadImage(imageView: ImageView, url: String?) {
        // With no options, the view gets neither a placeholder nor an error image.
        Glide.with(imageView).load(url).into(imageView)
    }

    @JvmStatic
    fun loadImage(imageView: ImageView, url: String?, placeholder: Int, error: Int) {
        // defaults skips an id of 0, so passing 0 leaves that state without an image.
        Glide.with(imageView).load(url).apply(defaults(placeholder, error)).into(imageView)
    }

    /**
     * width and height above 0 fix the decoded size; circle crops the image to a circle; listener
     * hears how the load ended.
     */
    @JvmStatic
    fun loadImage(
        imageView: ImageView,
        url: String?,
        placeholder: Int,
        error: Int,
        width: Int,
        height: Int,
        circle: Boolean,
        diskCacheStrategy: DiskCacheStrategy,
        listener: RequestListener<Drawable>?
    ) {
        // The given strategy replaces Glide's default disk caching for this one request.
        var options = defaults(placeholder, error).diskCacheStrategy(diskCacheStrategy)
        // Both sides must be positive: 200 by 0 keeps the size Glide takes from the view.
        if (width > 0 && height > 0) {
            options = options.override(width, height)
        }
        if (circle) {
            options = options.transform(CircleCrop())
        }
        // If the listener's onResourceReady returns true, Glide does not set the image on the view
        // itself.
        Glide.with(imageView).load(url).apply(options).listener(listener).into(imageView)
    }

    /**
     * For the ad widgets: a fixed size and, when radius is above 0, rounded corners.
     */
    fun loadImage(imageView: ImageView, url: String?, width: Int, height: Int, radius: Int) {
        // Unlike the other view overloads, this one sets no placeholder or error image.
        var options = RequestOptions()
        if (width > 0 && height > 0) {
            options = options.override(width, height)
        }
        if (radius > 0) {
            // Transforms run in the order given: the image is first cropped to fill the size, then
            // a radius of 12 rounds the corners of that cropped image by 12 px.
            options = options.transform(CenterCrop(), RoundedCorners(radius))
        }
        Glide.with(imageView).load(url).apply(options).into(imageView)
    }

    @JvmStatic
    fun loadImageWithDefault(imageView: ImageView, url: String?, placeholder: Int, error: Int) {
        loadImage(imageView, url, placeholder, error)
    }

    @JvmStatic
    fun loadLocalImage(imageView: ImageView, resId: Int) {
        Glide.with(imageView).load(resId).into(imageView)
    }

    @JvmStatic
    fun loadRoundedImage(imageView: ImageView, url: String?, radius: Int, placeholder: Int, error: Int) {
        // RoundedCorners rejects a radius of 0 or less, so the radius is raised to at least 1;
        // radius 0 becomes 1.
        val options = defaults(placeholder, error).transform(CenterCrop(), RoundedCorners(maxOf(radius, 1)))
        Glide.with(imageView).load(url).apply(options).into(imageView)
    }

    @JvmStatic
    fun loadRoundImage(imageView: ImageView, url: String?, radius: Int, placeholder: Int, error: Int) {
        loadRoundedImage(imageView, url, radius, placeholder, error)
    }

    /**
     * Loads url as a drawable for code that sets it itself (e.g. as a background); callback gets
     * null when the load fails. Needs init first.
     */
    fun loadDrawable(url: String?, width: Int, height: Int, radius: Int, callback: ValueCallback<Drawable?>?) {
        // Prefers the context stored by init and falls back to the shared app context.
        val context = appContext ?: CoreAppContext.get()
        if (context == null) {
            // When there is no context at all, the callback gets null at once, the same answer as
            // a failed load.
            callback?.onReceiveValue(null)
            return
        }
        var options = RequestOptions()
        if (width > 0 && height > 0) {
            options = options.override(width, height)
        }
        if (radius > 0) {
            options = options.transform(CenterCrop(), RoundedCorners(radius))
        }
        // Without override, the default CustomTarget asks for the image at its original size.
        Glide.with(context).load(url).apply(options).into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                callback?.onReceiveValue(resource)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                callback?.onReceiveValue(null)
            }

            // Left empty: this target holds no reference to the drawable, so there is nothing here
            // to drop.
            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })
    }

    /**
     * An id of 0 means "none", so it is never passed to Glide.
     */
    private fun defaults(placeholder: Int, error: Int): RequestOptions {
        var options = RequestOptions()
        if (placeholder != 0) {
            options = options.placeholder(placeholder)
        }
        if (error != 0) {
            options = options.error(error)
        }
        return options
    }
}
