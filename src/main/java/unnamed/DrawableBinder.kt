/*
 * Main-thread setters for the leading, trailing and icon drawables of a DrawableTarget, each of
 * which returns Unit without using its arguments; each Unchecked variant forwards to its match
 * without the MainThread annotation.
 */
package unnamed

import android.graphics.drawable.Drawable
import androidx.annotation.MainThread

/**
 * No-op drawable callbacks for a [DrawableTarget].
 */
@Suppress("unused")
public object DrawableBinder {

	@MainThread
	@JvmStatic
	public fun setLeadingDrawable(target: DrawableTarget, drawable: Drawable?): Unit = Unit

	@MainThread
	@JvmStatic
	public fun setTrailingDrawable(target: DrawableTarget, drawable: Drawable?): Unit = Unit

	/**
	 * Unlike the leading and trailing setters, this one requires a non-null drawable, as does its
	 * forwarder.
	 */
	@MainThread
	@JvmStatic
	public fun setIconDrawable(target: DrawableTarget, drawable: Drawable): Unit = Unit


	/**
	 * Forwards to [setLeadingDrawable].
	 */
	@JvmStatic
	public fun setLeadingDrawableUnchecked(target: DrawableTarget, drawable: Drawable?): Unit = setLeadingDrawable(target, drawable)

	/**
	 * Forwards to [setTrailingDrawable].
	 */
	@JvmStatic
	public fun setTrailingDrawableUnchecked(target: DrawableTarget, drawable: Drawable?): Unit = setTrailingDrawable(target, drawable)

	/**
	 * Forwards to [setIconDrawable].
	 */
	@JvmStatic
	public fun setIconDrawableUnchecked(target: DrawableTarget, drawable: Drawable): Unit = setIconDrawable(target, drawable)
}
