// Stand-in for the ad SDK's dynamic-engine config: app key and secret, the image loader, and the logger
// and scheduler types its engines take.
package unnamed;

public class AdSdkConfig {
    private static final AdSdkConfig INSTANCE = new AdSdkConfig();
    private volatile String appKey;
    private volatile String appSecret;
    private volatile ImageLoader imageLoader;

    public static AdSdkConfig getInstance() {
        return INSTANCE;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public interface Logger {
        void v(String tag, String msg);

        void d(String tag, String msg);

        void i(String tag, String msg);

        void w(String tag, String msg);

        void e(String tag, String msg);

        void e(String tag, String msg, Throwable tr);
    }

    /** The engine's task scheduler (no member of it is called here). */
    public interface Scheduler {
    }

    /** Loads the images a template names (no member of it is called here). */
    public interface ImageLoader {
    }
}
