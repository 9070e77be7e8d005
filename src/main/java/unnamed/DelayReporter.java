/*
 * Each method holds the instance lock, so report, copy and clear never interleave.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 测速延迟缓存：按到达顺序保存最近 maxSize 个延迟值（毫秒，存为字符串），超出时丢弃最早的。
 * 测速线程写入、上报时读取，读写都加锁，getDelayList 返回副本。
 */
public class DelayReporter {
    private final int maxSize;
    private final LinkedList<String> delayList = new LinkedList<>();

    public DelayReporter(int maxSize) {
        this.maxSize = maxSize;
    }

    public synchronized void report(int delay) {
        delayList.add(String.valueOf(delay));
        // With maxSize 3, reporting 10, 20, 30 and 40 leaves "20", "30" and "40". A maxSize of 0
        // or less keeps nothing, because each report is removed at once.
        while (delayList.size() > maxSize) {
            delayList.removeFirst();
        }
    }

    public synchronized List<String> getDelayList() {
        return new ArrayList<>(delayList);
    }

    public synchronized void clear() {
        delayList.clear();
    }
}
