package unnamed;

import com.bumptech.glide.request.RequestOptions;

/**
 * The app's request options type. GlideRequestManager stores its default options as this class, so
 * code reading them back can rely on it.
 */
public final class GlideRequestOptions extends RequestOptions {
}
