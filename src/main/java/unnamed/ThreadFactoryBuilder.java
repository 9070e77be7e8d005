/*
 * Builder that collects optional thread settings and produces a ThreadFactory applying them to
 * each thread made by a backing factory, or by Executors.defaultThreadFactory() if none was set.
 * build copies the current settings, so later setter calls leave factories already built
 * unchanged. Options left unset keep the backing factory's values. With a name prefix, each
 * factory numbers its own threads from 0.
 */
package unnamed;

import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

import org.jetbrains.annotations.NotNull;

public final class ThreadFactoryBuilder {
    /**
     * Each field stays null until its setter is called, and null means the option is not applied.
     */
    private String namePrefix = null;
    private Boolean daemon = null;
    private Integer priority = null;
    private Thread.UncaughtExceptionHandler uncaughtExceptionHandler = null;
    private ThreadFactory threadFactory = null;

    /**
     * Package-level entry point to the private varargs formatter, used by the generated factory.
     */
    static String formatName(String format, Object[] args) {
        return format(format, args);
    }

    private static ThreadFactory buildThreadFactory(ThreadFactoryBuilder threadFactoryBuilder) {
        final String namePrefix = threadFactoryBuilder.namePrefix;
        final Boolean daemon = threadFactoryBuilder.daemon;
        final Integer priority = threadFactoryBuilder.priority;
        final Thread.UncaughtExceptionHandler uncaughtExceptionHandler = threadFactoryBuilder.uncaughtExceptionHandler;
        ThreadFactory threadFactory = threadFactoryBuilder.threadFactory;
        final ThreadFactory defaultThreadFactory = threadFactory == null ? Executors.defaultThreadFactory() : threadFactory;
        // The counter exists only when a prefix is set and belongs to one factory, so two
        // factories built from the same builder both start at 0.
        final AtomicLong atomicLong = namePrefix != null ? new AtomicLong(0L) : null;
        return new ThreadFactory() {
            @Override // java.util.concurrent.ThreadFactory
            public final Thread newThread(Runnable runnable) {
                Thread newThread = defaultThreadFactory.newThread(runnable);
                if (namePrefix != null) {
                    // The prefix is a format string that receives the counter, e.g. "worker-%d"
                    // gives worker-0, worker-1 and so on.
                    newThread.setName(ThreadFactoryBuilder.formatName(namePrefix, new Object[]{Long.valueOf(atomicLong.getAndIncrement())}));
                }
                if (daemon != null) {
                    newThread.setDaemon(daemon.booleanValue());
                }
                if (priority != null) {
                    newThread.setPriority(priority.intValue());
                }
                if (uncaughtExceptionHandler != null) {
                    newThread.setUncaughtExceptionHandler(uncaughtExceptionHandler);
                }
                return newThread;
            }
        };
    }

    private static String format(String format, Object... args) {
        // Locale.ROOT keeps the digits independent of the device locale.
        return String.format(Locale.ROOT, format, args);
    }

    public final ThreadFactory build() {
        return buildThreadFactory(this);
    }

    public final ThreadFactoryBuilder setDaemon(boolean daemon) {
        this.daemon = Boolean.valueOf(daemon);
        return this;
    }

    public final ThreadFactoryBuilder setNamePrefix(String namePrefix) {
        // A trial format with 0 makes an invalid pattern throw here, in the setter, rather than
        // when a thread is created.
        format(namePrefix, 0);
        this.namePrefix = namePrefix;
        return this;
    }

    public final ThreadFactoryBuilder setPriority(int priority) {
        // Out-of-range values are clamped to Thread's 1 to 10 range rather than rejected, e.g. 15
        // becomes 10 and 0 becomes 1.
        if (priority < Thread.MIN_PRIORITY) {
            priority = Thread.MIN_PRIORITY;
        }
        if (priority > Thread.MAX_PRIORITY) {
            priority = Thread.MAX_PRIORITY;
        }
        this.priority = Integer.valueOf(priority);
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
