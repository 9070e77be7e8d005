package unnamed;

import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

import org.jetbrains.annotations.NotNull;

/**
 * Unset options keep whatever the backing factory produced, by default
 * Executors.defaultThreadFactory().
 */
public final class ThreadFactoryBuilder {
    private String namePrefix = null;
    private Boolean daemon = null;
    private Integer priority = null;
    private Thread.UncaughtExceptionHandler uncaughtExceptionHandler = null;
    private ThreadFactory threadFactory = null;

    static String formatName(String format, Object[] args) {
        return format(format, args);
    }

    /**
     * Settings are copied at build time, so later setters do not affect factories already built.
     * Each factory keeps its own counter.
     */
    private static ThreadFactory buildThreadFactory(ThreadFactoryBuilder threadFactoryBuilder) {
        final String str = threadFactoryBuilder.namePrefix;
        final Boolean bool = threadFactoryBuilder.daemon;
        final Integer num = threadFactoryBuilder.priority;
        final Thread.UncaughtExceptionHandler uncaughtExceptionHandler = threadFactoryBuilder.uncaughtExceptionHandler;
        ThreadFactory threadFactory = threadFactoryBuilder.threadFactory;
        final ThreadFactory defaultThreadFactory = threadFactory == null ? Executors.defaultThreadFactory() : threadFactory;
        // The counter exists only with a prefix. Names format 0, 1, 2 and so on, e.g. "io-%d"
        // gives "io-0", then "io-1".
        final AtomicLong atomicLong = str != null ? new AtomicLong(0L) : null;
        return new ThreadFactory() {
            @Override // java.util.concurrent.ThreadFactory
            public final Thread newThread(Runnable runnable) {
                Thread newThread = defaultThreadFactory.newThread(runnable);
                String str2 = str;
                if (str2 != null) {
                    newThread.setName(ThreadFactoryBuilder.formatName(str2, new Object[]{Long.valueOf(atomicLong.getAndIncrement())}));
                }
                Boolean bool2 = bool;
                if (bool2 != null) {
                    newThread.setDaemon(bool2.booleanValue());
                }
                Integer num2 = num;
                if (num2 != null) {
                    newThread.setPriority(num2.intValue());
                }
                Thread.UncaughtExceptionHandler uncaughtExceptionHandler2 = uncaughtExceptionHandler;
                if (uncaughtExceptionHandler2 != null) {
                    newThread.setUncaughtExceptionHandler(uncaughtExceptionHandler2);
                }
                return newThread;
            }
        };
    }

    private static String format(String str, Object... objArr) {
        // Locale.ROOT keeps the digits in thread names independent of the device locale.
        return String.format(Locale.ROOT, str, objArr);
    }

    public final ThreadFactory build() {
        return buildThreadFactory(this);
    }

    public final ThreadFactoryBuilder setDaemon(boolean z) {
        this.daemon = Boolean.valueOf(z);
        return this;
    }

    public final ThreadFactoryBuilder setNamePrefix(String str) {
        // Formats once with 0 so a bad pattern throws here rather than in newThread. A null prefix
        // throws NullPointerException.
        format(str, 0);
        this.namePrefix = str;
        return this;
    }

    /**
     * Out-of-range values are clamped to 1..10 rather than rejected, e.g. 0 becomes 1 and 15
     * becomes 10.
     */
    public final ThreadFactoryBuilder setPriority(int i) {
        if (i < 1) {
            i = 1;
        }
        if (i > 10) {
            i = 10;
        }
        this.priority = Integer.valueOf(i);
        return this;
    }

    public final ThreadFactoryBuilder setBackingThreadFactory(@NotNull ThreadFactory threadFactory) {
        this.threadFactory = threadFactory;
        return this;
    }

    public final ThreadFactoryBuilder setUncaughtExceptionHandler(@NotNull Thread.UncaughtExceptionHandler uncaughtExceptionHandler) {
        this.uncaughtExceptionHandler = uncaughtExceptionHandler;
        return this;
    }
}
