/*
 * Static pass-throughs to Glide's singleton: each method forwards its arguments to the matching
 * Glide call and returns its result, adding no state of its own. The init, tearDown and
 * hardware-bitmap methods change Glide's process-wide setup and are marked VisibleForTesting. The
 * "with" methods pick the request manager for an Activity, Fragment, View or Context lifetime and
 * cast it to GlideRequestManager.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.io.File;

public final class GlideHelper {
    private GlideHelper() {} // Prevents instantiation.

    @SuppressLint({"VisibleForTests"})
    @VisibleForTesting
    public static void enableHardwareBitmaps() {
        Glide.enableHardwareBitmaps();
    }

    @NonNull
    public static Glide getGlide(@NonNull Context context) {
        return Glide.get(context);
    }

    @Nullable
    public static File getPhotoCacheDir(@NonNull Context context) {
        return Glide.getPhotoCacheDir(context);
    }

    /**
     * Works like getPhotoCacheDir but names the cache subdirectory; as annotated, it may return
     * null.
     */
    @Nullable
    public static File getNamedPhotoCacheDir(@NonNull Context context, @NonNull String cacheName) {
        return Glide.getPhotoCacheDir(context, cacheName);
    }

    @SuppressLint({"VisibleForTests"})
    @VisibleForTesting
    public static void initWithBuilder(@NonNull Context context, @NonNull GlideBuilder builder) {
        Glide.init(context, builder);
    }

    @Deprecated
    @SuppressLint({"VisibleForTests"})
    @VisibleForTesting
    public static void initWithGlide(Glide glide) {
        Glide.init(glide);
    }

    @SuppressLint({"VisibleForTests"})
    @VisibleForTesting
    public static void isInitialized() {
        Glide.isInitialized();
    }

    @SuppressLint({"VisibleForTests"})
    @VisibleForTesting
    public static void tearDown() {
        Glide.tearDown();
    }

    /**
     * The cast succeeds only if Glide's request manager factory builds GlideRequestManager
     * instances; otherwise it throws ClassCastException. The same holds for every "with" method
     * below.
     */
    @Deprecated
    @NonNull
    public static GlideRequestManager withActivity(@NonNull Activity activity) {
        return (GlideRequestManager) Glide.with(activity);
    }

    /**
     * Takes the platform android.app.Fragment; withSupportFragment is the androidx variant.
     */
    @Deprecated
    @NonNull
    public static GlideRequestManager withFragment(@NonNull Fragment fragment) {
        return (GlideRequestManager) Glide.with(fragment);
    }

    @NonNull
    public static GlideRequestManager withContext(@NonNull Context context) {
        return (GlideRequestManager) Glide.with(context);
    }

    @NonNull
    public static GlideRequestManager withView(@NonNull View view) {
        return (GlideRequestManager) Glide.with(view);
    }

    @NonNull
    public static GlideRequestManager withSupportFragment(@NonNull androidx.fragment.app.Fragment fragment) {
        return (GlideRequestManager) Glide.with(fragment);
    }

    @NonNull
    public static GlideRequestManager withFragmentActivity(@NonNull FragmentActivity activity) {
        return (GlideRequestManager) Glide.with(activity);
    }
}
