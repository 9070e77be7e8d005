/*
 * Holds total and free memory and derives the used fraction from them.
 */
package unnamed;

/** 内存信息 */
public class MemInfo {
  // 可用总内存
  public long memTotal;
  // 可用空闲内存
  public long memFree;
  // 内存使用率
  private double memUsage;

  public MemInfo(long memTotal, long memFree) {
    this.memTotal = memTotal;
    this.memFree = memFree;
  }

  /** 计算内存使用率 */
  public double getMemUsage() {
    // Both values must be positive, otherwise usage is 0; total 8000 and free 2000 give 6000/8000
    // = 0.75. The result is kept in memUsage, so toString shows 0.0 until this has been called.
    if (memTotal > 0 && memFree > 0) {
      memUsage = (memTotal - memFree) / (double) memTotal;
    } else {
      memUsage = 0;
    }
    return memUsage;
  }

  @Override
  public String toString() {
    return "MemInfo{" + "memTotal=" + memTotal + "memFree=" + memFree + "memUsage=" + memUsage + "}";
  }
}
