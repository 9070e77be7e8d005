package unnamed;

/**
 * The native side of a page's script bridge: a web page's bridge calls ("jsbridge://method?...")
 * are handed to handleUrl; onRefresh asks for the page to be shown again.
 */
public abstract class JsBridge {

    /**
     * @return false when the url is no bridge call (the web view then loads it as usual)
     */
    public abstract boolean handleUrl(String url);

    public void onRefresh() {
    }
}
