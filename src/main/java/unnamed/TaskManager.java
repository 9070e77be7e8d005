/*
 * Holds the request pipeline's configuration and tracks live requests. Interceptors sit in three
 * lists that getChildren joins in the order head, main, tail, and the main list starts with a
 * default HttpRequestExecutor built around this manager. Requests are registered with setFooter
 * and dropped with setHeader. They can be cancelled by tag through setTitle or all at once through
 * clear. The cache store, dispatcher and retry count are kept here, and newTask hands this manager
 * to each DefaultRequestTask it creates.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public class TaskManager implements ItemListView {
    private final ArrayList<PairTransformer> headInterceptors = new ArrayList<>();
    private final ArrayList<PairTransformer> mainInterceptors = new ArrayList<>();
    private final ArrayList<PairTransformer> tailInterceptors = new ArrayList<>();
    private HttpRequestExecutor defaultInterceptor;
    private CacheStore cacheStore;
    private RequestDispatcher networkEngine;
    /**
     * Read back by getCount and replaced by setIndex, which applies no bounds check.
     */
    private int maxRetryCount = 2;
    public int connectTimeout = 15000;
    public int readTimeout = 15000;
    /**
     * A concurrent queue, so other threads can add or remove requests while a cancel loop
     * iterates, without a ConcurrentModificationException.
     */
    private final ConcurrentLinkedQueue<RequestCall> activeRequests = new ConcurrentLinkedQueue();

    public TaskManager(LogDelegate logger) {
        // Writes a static delegate, so constructing a second manager replaces the logger shared by
        // all of them.
        LogFacade.delegate = logger;
        this.defaultInterceptor = new HttpRequestExecutor(this);
        // The default executor is the first main interceptor, and it is also kept in its own field
        // so that setStyle can add to it.
        this.mainInterceptors.add(this.defaultInterceptor);
        this.cacheStore = new CacheStore();
        // Default dispatcher, which setFilter replaces only with a non-null value.
        this.networkEngine = new MainThreadDispatcher();
    }

    // Cancels every active request carrying the given tag.
    @Override
    public void setTitle(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            Iterator iterator = this.activeRequests.iterator();

            while(iterator.hasNext()) {
                RequestCall request = (RequestCall)iterator.next();
                if (request != null && tag.equals(request.getTag())) {
                    request.cancel();
                }
            }
        }

    }

    @Override
    public void setHeader(RequestCall request) {
        if (request != null) {
            this.activeRequests.remove(request);
        }

    }

    @Override
    public void setIndex(int count) {
        this.maxRetryCount = count;
    }

    @Override
    public RequestTask newTask(AnimationNode node) {
        return new DefaultRequestTask(this, node);
    }

    @Override
    public ArrayList<PairTransformer> getItems() {
        // Returns a copy of the main list only, without the head and tail entries.
        return new ArrayList<>(this.mainInterceptors);
    }

    @Override
    public int getCount() {
        return this.maxRetryCount;
    }

    @Override
    public synchronized void addItem(PairTransformer interceptor) {
        if (interceptor != null) {
            // Tail entries come last in getChildren, after the head and main entries.
            this.tailInterceptors.add(interceptor);
        }

    }

    @Override
    public void setFilter(RequestDispatcher dispatcher) {
        if (dispatcher != null) {
            this.networkEngine = dispatcher;
        }

    }

    @Override
    public void setStyle(Task task) {
        if (task != null) {
            // The task goes to the default executor, not into any of the three interceptor lists.
            this.defaultInterceptor.addInterceptor(task);
        }
    }

    @Override
    public ArrayList<PairTransformer> getChildren() {
        // Builds a new list on each call; for example, head [A], main [default] and tail [B] give
        // [A, default, B].
        ArrayList<PairTransformer> all = new ArrayList<>();
        all.addAll(this.headInterceptors);
        all.addAll(this.mainInterceptors);
        all.addAll(this.tailInterceptors);
        return all;
    }

    @Override
    public synchronized void removeItem(PairTransformer interceptor) {
        if (interceptor != null) {
            this.headInterceptors.add(interceptor);
        }

    }

    @Override
    public CacheStore getConfig() {
        return this.cacheStore;
    }

    @Override
    public void setFooter(RequestCall request) {
        if (request != null) {
            this.activeRequests.add(request);
        }

    }

    @Override
    public RequestDispatcher getFilter() {
        return this.networkEngine;
    }

    @Override
    public void clear() {
        // Cancels requests without removing them, so each one stays queued until setHeader removes
        // it.
        Iterator iterator = this.activeRequests.iterator();

        while(iterator.hasNext()) {
            RequestCall request = (RequestCall)iterator.next();
            request.cancel();
        }

    }
}
