/*
 * Runs FragmentTaskBase tasks one after another on a Handler. Each task is appended to the queue
 * on the handler's thread and executed when it reaches the head. It then stays at the head for its
 * lastTime delay in milliseconds, and only after that is it removed and the next task run, so the
 * head is the task whose delay is still running.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;
import java.util.Queue;

import me.yokeyword.fragmentation.ISupportFragment;

public class DelayedTaskQueue
{
    private final Queue<FragmentTaskBase> taskQueue;
    private final Handler handler;
    
    public DelayedTaskQueue(final Handler handler) {
        this.taskQueue = new LinkedList<FragmentTaskBase>();
        this.handler = handler;
    }
    
    private void enqueue(final FragmentTaskBase fragmentTaskBase) {
        this.taskQueue.add(fragmentTaskBase);
        // Size 1 means the queue was empty, so no delayed poll is pending and this task must be
        // started here; otherwise the pending poll of the current head reaches it later.
        if (this.taskQueue.size() == 1) {
            this.runNext();
        }
    }
    
    private void scheduleNext(final FragmentTaskBase fragmentTaskBase) {
        if (fragmentTaskBase.type == 1) {
            ISupportFragment topFragment;
            if ((topFragment = FragmentHelper.getTopStackFragment(fragmentTaskBase.fragmentManager)) == null) {
                // Type 1 tasks overwrite lastTime: 300 ms when no fragment is on the stack,
                // otherwise the value from the top fragment's delegate.
                fragmentTaskBase.lastTime = 300L;
            }
            else {
                fragmentTaskBase.lastTime = topFragment.getSupportDelegate().r();
            }
        }
        this.handler.postDelayed((Runnable)new Runnable() {
            @Override
            public void run() {
                taskQueue.poll();
                runNext();
            }
        }, fragmentTaskBase.lastTime);
    }
    
    private void runNext() {
        if (this.taskQueue.isEmpty()) {
            return;
        }
        final FragmentTaskBase fragmentTaskBase = this.taskQueue.peek();
        fragmentTaskBase.execute();
        this.scheduleNext(fragmentTaskBase);
    }
    
    // A type 3 task is dropped while a type 1 task is at the head of the queue.
    private boolean shouldSkip(final FragmentTaskBase fragmentTaskBase) {
        boolean skip = true;
        if (fragmentTaskBase.type != 3) {
            skip = false;
        }
        else if (this.taskQueue.peek() == null || this.taskQueue.peek().type != 1) {
            skip = false;
        }
        return skip;
    }
    
    public void submit(final FragmentTaskBase fragmentTaskBase) {
        if (this.shouldSkip(fragmentTaskBase)) {
            return;
        }
        // A type 4 task runs at once only when nothing is queued and the caller is already on the
        // main looper's thread; in every other case it is posted and queued like the rest.
        if (fragmentTaskBase.type == 4 && this.taskQueue.isEmpty() && Thread.currentThread() == Looper.getMainLooper().getThread()) {
            fragmentTaskBase.execute();
            return;
        }
        this.handler.post((Runnable)new Runnable() {
            @Override
            public void run() {
                enqueue(fragmentTaskBase);
            }
        });
    }
}
