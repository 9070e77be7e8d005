/*
 * Keeps the last 120 frame samples in a ring buffer and reports an effective frame rate scaled to
 * 60, along with the timestamp of the newest sample.
 */
package unnamed;

/**
 * 帧统计数据
 */
public class FrameStats {

    // 固定大小的数组，初始化为0
    private static final int WINDOW_SIZE = 120;
    /**
     * Slot i holds the total and dropped counts of one sample; both arrays share writeIndex.
     */
    private final long[] totalFrames = new long[WINDOW_SIZE];
    private final long[] droppedFrames = new long[WINDOW_SIZE];
    private int writeIndex = 0;
    private long lastTimestamp;

    public FrameStats() {
        // 初始化数组，确保所有值为0
        for (int i = 0; i < WINDOW_SIZE; i++) {
            totalFrames[i] = 0;
            droppedFrames[i] = 0;
        }
    }

    public void addFrame(long timestamps, long total, long dropped) {

        this.lastTimestamp = timestamps;
        // 存储数据
        if (writeIndex >= 0 && writeIndex < WINDOW_SIZE) {
            totalFrames[writeIndex] = total;
            droppedFrames[writeIndex] = dropped;
        }
        // 更新索引（环形缓冲）
        writeIndex = (writeIndex + 1) % WINDOW_SIZE;
    }

    /**
     * 根据窗口内所有 totalFrames 非 0 的记录计算：
     * (总帧数 - 丢帧数) / 总帧数 * 60
     *
     * @return 换算到 60 帧基准的有效帧率，无数据时为 0
     */
    public float getFps() {
        long totalSum = 0;
        long droppedSum = 0;
        // 累加统计数据
        for (int i = 0; i < WINDOW_SIZE; i++) {
            long currentTotalFrames = totalFrames[i];
            // Slots whose total is 0 are skipped, together with any dropped count stored in them.
            if (currentTotalFrames != 0) {
                totalSum += currentTotalFrames;
                droppedSum += droppedFrames[i];
            }
        }
        // 计算有效帧数（总帧数 - 丢帧数）
        float fps = 0;
        if (totalSum > 0) {  // 避免除以0
            float frameRate = totalSum;
            float validRate = totalSum - droppedSum;
            // Example: totals summing to 120 with 12 dropped give (108 / 120) * 60 = 54.
            fps = (validRate / frameRate) * 60.0f;
        }
        return fps;
    }

    public long getLastTimestamp() {
        return lastTimestamp;
    }


}
