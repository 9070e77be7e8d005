/*
 * Collects device and process metrics on Android by reading text files under /proc and /sys,
 * querying ActivityManager, and reading the TrafficStats byte counters. Rate and usage figures
 * come from two samples of cumulative counters. getCpuRate and the *Usage2 methods take both
 * samples inside one call with a short sleep. The *Since methods take only the second sample and
 * use values the caller kept from an earlier result's slots 1 and 2. The CPU methods share
 * readSystemCpuTimes, which returns [total, busy] jiffies, and the memory percentages share
 * getTotalAndUsedMemoryMB. Most methods catch their exceptions, log them, and return -1 or 0
 * instead of throwing. Every member is static and no mutable state is kept between calls.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Debug;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class is responsible for collecting system stats, such as CPU, memory, or network consumption
 */
public final class SystemStats
{
    // ****************************************************************************
    // Public constants
    // ****************************************************************************
    
    public static final int BUFFER_SIZE = 1024;
    
    /**
     * Matches each maximal run of decimal digits; the meminfo parsers call find() repeatedly and
     * keep the last run on a line, so "MemTotal:  2048000 kB" yields "2048000".
     */
    public static final Pattern NUMBER_PATTERN = Pattern.compile("(\\d+)"); 
    
    // ****************************************************************************
    // Public methods    
    // ****************************************************************************    

    /**
     * @return /proc/cpuinfo中的Hardware字段
     */
    public static String getCpuHardware()
    {
        // Starts empty, so a missing file returns "". If the whole file is read without a match,
        // the final readLine result of null overwrites it and null is returned.
        String str = "";
        
        FileReader fr = null;
        BufferedReader localBufferedReader = null;
        
        try {
            fr = new FileReader("/proc/cpuinfo");
            localBufferedReader = new BufferedReader(fr);

            while (true) {
                str = localBufferedReader.readLine();
                if (str == null)
                    break;
                else {
                    // Uses the first line containing "Hardware" anywhere and keeps the text
                    // between the first and second colon, including any leading whitespace after
                    // the colon.
                    if (!str.contains("Hardware")) continue;
                    String[] strs = str.split(":");
                    str = strs[1];
                    break;
                }
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fr != null)
                    fr.close();
                if (localBufferedReader != null)
                    localBufferedReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return str;
    }
    
    /**
     * Logs every line printed by the top command.
     * @return always 0
     */
    public static double getCpuRateFromTopCmd() {
        java.lang.Process p = null;
        BufferedReader bufferReader = null;
        try {
            // Runs top for a single iteration and drains its standard output, logging each line at
            // debug level. Nothing is parsed, so the result never depends on the output.
            p = Runtime.getRuntime().exec("top -n 1");

            InputStream is = p.getInputStream();
            bufferReader = new BufferedReader(
                    new InputStreamReader(is));
            String string = bufferReader.readLine();
            while (string != null) {
                LogHelper.logDebug("getCpuRateFromTopCmd str:" + string);
                string = bufferReader.readLine();
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferReader != null) {
                try {
                    bufferReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (p != null) {
                // Destroys the child after its output has been read and closed, including when
                // reading threw.
                p.destroy();
            }
        }
        return 0;
    }
    
    /**
     * @return cpu使用率
     */
    public static double getCpuRate(Context context) {

        RandomAccessFile reader = null;
        String load = null;
        long totalJiffies[] = { 0, 0 };
        long totalIdle[] = { 0, 0 };
        // The first line of /proc/stat is "cpu" followed by cumulative jiffy counters; splitting
        // on runs of spaces puts user at 1, nice at 2, system at 3, idle at 4, iowait at 5, irq at
        // 6 and softirq at 7.
        int firstCpuIndex = 1;
        int idleIndex = 4;
        int secondCpuIndex = 5;
        
        try {
            reader = new RandomAccessFile("/proc/stat", "r");
            load = reader.readLine();
            String[] toks = load.split(" +");
            totalIdle[0] = Long.parseLong(toks[idleIndex]);
            // Busy time is every counter from 1 to 7 except idle, so iowait, irq and softirq count
            // as busy.
            totalJiffies[0] = Long.parseLong(toks[firstCpuIndex])
                    + Long.parseLong(toks[2]) + Long.parseLong(toks[3])
                    + Long.parseLong(toks[secondCpuIndex])
                    + Long.parseLong(toks[6]) + Long.parseLong(toks[7]);
            try {
                // Lets the counters advance between the two samples. An interruption is only
                // logged, which shortens the window.
                Thread.sleep(500);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Rewinds so that the second readLine reads the first line again with the counters as
            // they stand now.
            reader.seek(0);
            load = reader.readLine();
            reader.close();
            toks = load.split(" +");
            totalIdle[1] = Long.parseLong(toks[idleIndex]);
            totalJiffies[1] = Long.parseLong(toks[firstCpuIndex])
                    + Long.parseLong(toks[2]) + Long.parseLong(toks[3])
                    + Long.parseLong(toks[secondCpuIndex])
                    + Long.parseLong(toks[6]);
            totalJiffies[1] += Long.parseLong(toks[7]);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        // Gives a fraction, not a percent: busy 1000 and idle 3000 first, then busy 1100 and idle
        // 3300, gives 100 / 400 = 0.25. Any parse or I/O exception returns 0 instead.
        return ((double) (totalJiffies[1] - totalJiffies[0]))
                / ((totalJiffies[1] + totalIdle[1])
                        - (totalJiffies[0] + totalIdle[0]));
    }
    
    /**
     * @return 当前网络的接受字节数，包含所有网卡类型（包括wifi、移动等）
     */
    public static long getTotalRxBytes() {
        // TrafficStats counts bytes received since boot over all interfaces and reports
        // UNSUPPORTED (-1) on devices without the counters.
        return TrafficStats.getTotalRxBytes();
    }

    /**
     * @param total_rx_bytes 起始时接收的字节数
     * @param startTime 起始计时时刻
     * @return 网络下载速度，单位为B/s
     */
    public static double getDownloadRate(long total_rx_bytes, long startTime) {
        long traffic = 0;
        
        // Bytes received since the caller captured total_rx_bytes from getTotalRxBytes. startTime
        // must come from System.currentTimeMillis at that same moment for the rate to mean
        // anything.
        traffic = getTotalRxBytes() - total_rx_bytes;
        
        long endTime = System.currentTimeMillis();
        
        long delta = endTime - startTime;
        
        LogHelper.logDebug("getDownloadRate: downloadTrafficBytes:" + traffic + ", durationMills:" + delta);
        
        // Avoids dividing by zero when called within the same millisecond as startTime.
        if (0 == delta) {
            return 0;
        }

        // Bytes per millisecond scaled to per second: 50000 bytes over 2000 ms gives 25000 B/s.
        return  (double) traffic / (double) delta * 1000;
    }
    
    /**
     * @return The GPU usage that range is [0, 100]
     */
    public static int getGpuUsage() {
        // Stays -1 when parsing throws or the Mali file is empty. The Adreno path sets 0 on an
        // empty or invalid line, and 0 is also returned when neither GPU node exists.
        int rate = -1;
        File gpuKgsl3D0 = new File("/sys/class/kgsl/kgsl-3d0");
        File gpuMaliUtilization = new File("/proc/mali/utilization");
        BufferedReader bufferReader = null;
        try {
            // Checks that the kgsl directory exists, then opens its gpubusy file below.
            if (gpuKgsl3D0.exists()) {
                bufferReader = new BufferedReader(
                      new InputStreamReader(new FileInputStream("/sys/class/kgsl/kgsl-3d0/gpubusy"), "UTF-8"), BUFFER_SIZE);
                  String str = bufferReader.readLine();
                  if (str != null) {
                      str = str.trim();
                      // gpubusy holds two numbers, busy time and total time. They are parsed with
                      // Integer.parseInt, so a value outside int range throws and the result stays
                      // -1.
                      String[] gpuusage = str.split("\\s+");
                      long useTime = Integer.parseInt(gpuusage[0]);
                      long totalTime = Integer.parseInt(gpuusage[1]);
                      // "300 1000" gives round(0.3 * 100) = 30. A total of 0 gives 0 rather than
                      // dividing.
                      if (totalTime > 0 && useTime >= 0) {
                          rate = (int) (Math.round((double) useTime / totalTime * 100));
                      } else {
                          rate = 0;
                      }
                  } else {
                      rate = 0;
                  }
            } else if (gpuMaliUtilization.exists()){
                bufferReader = new BufferedReader(
                        new InputStreamReader(new FileInputStream("/proc/mali/utilization"), "UTF-8"), BUFFER_SIZE);
                String str = bufferReader.readLine();
                if (str != null) {
                    // Keeps the text after the first '=' and up to the next '/'. With no '=' the
                    // whole line is used because -1 + 1 is 0. With no '/' the substring throws,
                    // and the catch below leaves -1.
                    int index = str.indexOf("=");
                    str = str.substring(index + 1);
                    index = str.indexOf("/");
                    str = str.substring(0, index);
                    rate = Integer.parseInt(str);
                } else {
                    LogHelper.logNotice("get gpu usage failed");
                }
            } else {
                rate = 0;
            }
            
           
          } catch (Exception e) {
            LogHelper.logInfo("get gpu usage error: " + e.getMessage());
          } finally {
            if (bufferReader != null) {
                try {
                    bufferReader.close();
                } catch (Exception e) {
                }
            }
            
          }
        
        return rate;
    }
    

    /**
     * @return Upload speed, unit B/s
     */
    public static double getUploadRate(long total_tx_bytes, long startTime) {
        long traffic = 0;
        
        // Bytes sent since the caller captured total_tx_bytes from getTotalTxBytes, with startTime
        // taken from System.currentTimeMillis at the same moment.
        traffic = getTotalTxBytes() - total_tx_bytes;
        
        long endTime = System.currentTimeMillis();
        
        long delta = endTime - startTime;
        
        LogHelper.logDebug("getUploadRate: uploadTrafficBytes:" + traffic + ", durationMills:" + delta);
        
        if (0 == delta) {
            return 0;
        }
        
        // Same scaling as the download rate: 12000 bytes over 3000 ms gives 4000 B/s.
        return  (double) traffic / (double) delta * 1000;
    }
    
    /**
     * @return 进程CPU Time
     */
    private static long getProcessCpuTime() {
        // Stays 0 if the stat file cannot be read or parsed.
        long lCPUTime = 0;

        BufferedReader bufferReader = null;
        
        try {
            int myPid = android.os.Process.myPid();
            bufferReader = new BufferedReader(
                    new InputStreamReader(new FileInputStream("/proc/" 
                            + myPid + "/stat"), "UTF-8"), BUFFER_SIZE);
            String str = bufferReader.readLine();
            if (str != null && str.length() > 0) {
                // After splitting on whitespace, zero-based tokens 13 to 16 are utime, stime,
                // cutime and cstime in clock ticks. cutime and cstime add time of children the
                // process has waited for. A line with fewer tokens throws, and the catch below
                // keeps 0.
                String[] cpuinfos = str.split("\\s+");
                if (cpuinfos != null) {
                    String utime = cpuinfos[13];
                    if (utime == null || utime.length() <= 0) {
                        utime = "0";
                    }
                    
                    String stime = cpuinfos[14];
                    if (stime == null || stime.length() <= 0) {
                        stime = "0";
                    }
                    
                    String cutime = cpuinfos[15];
                    if (cutime == null || cutime.length() <= 0) {
                        cutime = "0";
                    }     
                    
                    String cstime = cpuinfos[16];
                    if (cstime == null || cstime.length() <= 0) {
                        cstime = "0";
                    }
                    
                    lCPUTime = Long.parseLong(utime) +
                            Long.parseLong(stime) +
                            Long.parseLong(cutime) +
                            Long.parseLong(cstime);
                }
                
            }

        } catch (Exception ex) {
            LogHelper.logInfo("getProcessCpuTime exception:" + ex.getMessage());
        } finally {
            if(bufferReader !=null) {
                try {
                    bufferReader.close();
                } catch (Exception e) {
                    
                }
            }
            
        }
        
        return lCPUTime;
    }
    
    /**
     * @return CPU usage. return[0]:usage, return[1]:session total cpu, return[2]:session process cpu
     */
    public static long[] getProcessCpuUsage2() {
        // -1 in slot 0 marks "no usage computed"; slots 1 and 2 stay 0 in that case.
        long[] iCpuUsage = {-1, 0, 0};
        
        try {
            long lCpuTotalTime = getSystemCpuTotal();
            long lCPUTime = getProcessCpuTime();
            
            try{
                // The sampling window is about 360 ms, so each call blocks the calling thread for
                // at least that long.
                Thread.sleep(360);
            } catch(Exception ex) {
                
            }

            long lCpuTotalTime2 = getSystemCpuTotal();
            long lCPUTime2 = getProcessCpuTime();

            long gap = lCpuTotalTime2 - lCpuTotalTime;
            long gap2 = lCPUTime2 - lCPUTime;
            // A non-positive system delta covers both reads failing and returning 0. A negative
            // process delta means the counters cannot be compared, and both cases return the
            // sentinel.
            if (gap <= 0 || gap2 < 0) {
                return iCpuUsage;
            }
            // Multiplying before the integer division keeps whole-percent precision: a process
            // delta of 30 over a system delta of 200 gives 3000 / 200 = 15. The system total sums
            // all cores, so 100 means every CPU was busy with this process.
            gap2 = gap2 * 100;
            iCpuUsage[0] = gap2 / gap;
            // Slots 1 and 2 hold the second samples so that a caller can pass them back to
            // getProcessCpuUsageSince as the next baseline.
            iCpuUsage[1] = lCpuTotalTime2;
            iCpuUsage[2] = lCPUTime2;
        } catch (Exception ex) {
            LogHelper.logInfo("getProcessCpuUsage() exception:" + ex.getMessage());
        } 
        
        return iCpuUsage;
    }

    /**
     * Computes the same percentage as getProcessCpuUsage2 without sleeping. totalTime and cpuTime
     * should be slots 1 and 2 of a previous result, so the window is the time since that call.
     */
    public static long[] getProcessCpuUsageSince(long totalTime, long cpuTime) {
        long[] iCpuUsage = {-1, 0, 0};

        try {
            long lCpuTotalTime = getSystemCpuTotal();
            long lCPUTime = getProcessCpuTime();

            long gap = lCpuTotalTime - totalTime;
            long gap2 = lCPUTime - cpuTime;
            if (gap <= 0 || gap2 < 0) {
                return iCpuUsage;
            }
            gap2 = gap2 * 100;
            iCpuUsage[0] = gap2 / gap;
            iCpuUsage[1] = lCpuTotalTime;
            iCpuUsage[2] = lCPUTime;

        } catch (Exception ex) {
            LogHelper.logInfo("getProcessCpuUsage exception:" + ex.getMessage());
        }

        return iCpuUsage;
    }
    
    /**
     * @return 系统CPU Time
     */
    private static long getSystemCpuTotal() {
        long[] cpuinfo = readSystemCpuTimes();
        // readSystemCpuTimes returns {0, 0} on failure, not null, so this yields 0 and callers see
        // a non-positive delta.
        if (cpuinfo != null && cpuinfo.length > 0) {
            return cpuinfo[0];
        }

        return 0L;
    }
    
    /**
     * @return 进程内存百分比
     */
    public static int getProcessMemUsage(Context context) {
        // Returns -1 when context is null, when total memory is unknown or zero, or when the
        // process memory lookup fails.
        int ram_usage = -1;
        if (context == null) {
            return ram_usage;
        }
        
        try {
            long ram_total = 0;
            ram_total = getTotalMemoryMB(context);
            if (ram_total <= 0) {
                return ram_usage;
            }
        
            long ram_process = 0;
            ram_process = getProcessMemoryMB(context);
            if (ram_process < 0) {
                return ram_usage;
            }
        
            LogHelper.logDebug("MyMemory Process Total:" + ram_total + ", process:" + ram_process);
        
            // PSS megabytes as a share of total RAM: 150 MB of 3000 MB gives 15000 / 3000 = 5. The
            // float division is truncated to an int.
            ram_usage = (int) ((float)(ram_process * 100) / ram_total);
        } catch (Exception ex) {
            LogHelper.logInfo("getProcessMemUsage exception:" + ex.getMessage());
        }
        
        return ram_usage;
    }
    
    /**
     * @return 进程内存大小 MB
     */
    private static long getProcessMemoryMB(Context context) {
        if (context == null) {
            return -1L;
        }

        long memory = -1L;

        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            final int[] myMempid = new int[]{
                   android.os.Process.myPid()};

            if (am == null) {
                return memory;
            }

            // Asks only about this process's own pid, so memInfo has at most one entry to check.
            Debug.MemoryInfo[] memInfo = am.getProcessMemoryInfo(myMempid);
            if (memInfo == null
                    || memInfo.length < 1
                    || null == memInfo[0]) {
                return memory;
            }

            // getTotalPss is in kilobytes. Integer division to megabytes truncates, so a process
            // under 1024 kB reports 0.
            int total = memInfo[0].getTotalPss();
            memory = (long) total / 1024;
        } catch (Exception es) {
            LogHelper.logInfo("Get process Memory error:" + es.getMessage());
        }

        return memory;
    }

    public static long[] getSystemCpuUsage2() {
        long[] iCpuUsage = {-1, 0, 0};

        try {
            long[] cpuInfo = readSystemCpuTimes();
            // Slot 0 of readSystemCpuTimes is the total (busy plus idle) and slot 1 is busy time,
            // so lCpuIdle holds the total.
            long lCpuIdle = cpuInfo[0];
            long lCpuOccupy = cpuInfo[1];

            try {
                Thread.sleep(360);
            } catch (Exception ex) {

            }

            cpuInfo = readSystemCpuTimes();
            long lCpuIdle2 = cpuInfo[0];
            long lCpuOccupy2 = cpuInfo[1];

            long gap = lCpuOccupy2 - lCpuOccupy;
            long gap2 = lCpuIdle2 - lCpuIdle;
            // The total delta must be positive to divide by, and the busy delta must not be
            // negative.
            if (gap2 <= 0 || gap < 0) {
                return iCpuUsage;
            }
            // A busy delta of 100 over a total delta of 400 gives 10000 / 400 = 25 percent.
            gap = gap * 100;
            iCpuUsage[0] = gap / gap2;
            // Returns the second total and busy samples as the baseline for
            // getSystemCpuUsageSince.
            iCpuUsage[1] = lCpuIdle2;
            iCpuUsage[2] = lCpuOccupy2;
        } catch (Exception ex) {
            LogHelper.logInfo("getSystemCpuUsage() exception:" + ex.getMessage());
        }

        return iCpuUsage;
    }

    /**
     * lastIdle and lastOccupy should be slots 1 and 2 of an earlier result, which are the total
     * and busy jiffies, not an idle count.
     */
    public static long[] getSystemCpuUsageSince(long lastIdle, long lastOccupy) {
        long[] iCpuUsage = {-1, 0, 0};

        try {
            long[] cpuInfo = readSystemCpuTimes();
            long lCpuIdle = cpuInfo[0];
            long lCpuOccupy = cpuInfo[1];

            long gap = lCpuOccupy - lastOccupy;
            long gap2 = lCpuIdle - lastIdle;
            if (gap2 <= 0 || gap < 0) {
                return iCpuUsage;
            }
            gap = gap * 100;
            iCpuUsage[0] = gap / gap2;
            iCpuUsage[1] = lCpuIdle;
            iCpuUsage[2] = lCpuOccupy;

        } catch (Exception ex) {
            LogHelper.logInfo("getSystemCpuUsage exception:" + ex.getMessage());
        }

        return iCpuUsage;
    }

    
    public static int getSystemMemUsage(Context context) {
        int ram_usage = -1;
        
        if (context == null) {
            return ram_usage;
        }
        
        try {
            // Slot 0 is total megabytes and slot 1 is used megabytes; -1 in either slot means
            // unknown.
            long[] ram = getTotalAndUsedMemoryMB(context);
            if (ram != null && ram.length >= 2) {
                if (ram[0] <= 0 || ram[1] < 0) {
                    return ram_usage;
                }
            
                LogHelper.logDebug("MyMemory Total:" + ram[0] + ", used:" + ram[1]);
            
                // Integer arithmetic: 3072 MB used of 4096 MB gives 307200 / 4096 = 75.
                ram_usage = (int) (ram[1] * 100 / ram[0]);
            }
        
        }catch(Exception ex) {
            LogHelper.logInfo("getSystemMemUsage exception:" + ex.getMessage());
        }
        
        return ram_usage;
    }
    
    public static MemInfo getTotalAndFreeMemory(Context context) {
        // -1 in both fields marks values that could not be read; callers should check before use.
        MemInfo mi = new MemInfo(-1L, -1L);
        if (context == null) {
            return mi;
        }
        
        BufferedReader bufferedReader = null;
        try {
           
            int sdkInt = DeviceInfoUtils.getSdkVersion();
            // ActivityManager.MemoryInfo.totalMem exists only from API 16, so older releases parse
            // /proc/meminfo instead.
            if (sdkInt < Build.VERSION_CODES.JELLY_BEAN) {
                bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/meminfo")),
                        BUFFER_SIZE);
                // On Linux the first two lines of /proc/meminfo are MemTotal and MemFree, both in
                // kilobytes.
                String firstLine = bufferedReader.readLine();
                String secondLine = bufferedReader.readLine();
                
                if (firstLine == null || secondLine == null) {
                    return mi;
                }
                
                Matcher firstMatcher = NUMBER_PATTERN.matcher(firstLine);
                Matcher secondMatcher = NUMBER_PATTERN.matcher(secondLine);
                String totalStr = "0";
                String freeStr = "0";
                while(firstMatcher.find())
                {
                    totalStr = firstMatcher.group(1);
                }
                if (totalStr == null) {
                    totalStr = "0";
                }
                while (secondMatcher.find())
                {
                    freeStr = secondMatcher.group(1);
                }
                if (freeStr == null) {
                    freeStr = "0";
                }
                
                // Converts kilobytes to megabytes, truncating.
                mi.memTotal = Long.parseLong(totalStr) / 1024;
                mi.memFree = Long.parseLong(freeStr) / 1024;
                
            } else {
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                if (activityManager == null) {
                    return mi;
                }
                
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(memoryInfo);
                
                // totalMem and availMem are in bytes. availMem is the system's estimate of
                // available memory, so memFree here can exceed the MemFree figure read on the
                // older path.
                mi.memTotal = memoryInfo.totalMem / (1024 * 1024);
                mi.memFree = memoryInfo.availMem / (1024 * 1024);
            }
            
           
          } catch (Exception e) {
              LogHelper.logInfo("getTotalAndFreeMemory exception:" + e.getMessage());
          } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e) {
                }
            }
            
          }
        
        return mi;
    }

    
    
    // ****************************************************************************
    // Private methods
    // ****************************************************************************
    
    /**
     * @brief get cpu information of entire system
     * @return cpu time info of the entire system
     */
    private static long[] readSystemCpuTimes() {
        String tempString = null;
        String[] cpuInfos = null;
        BufferedReader bufferReader = null;
        // Slot 0 is total jiffies (busy plus idle) and slot 1 is busy jiffies; both stay 0 if the
        // line is missing, too short, or the file cannot be read.
        long[] iCpuUsage = {0, 0};

        try {
            bufferReader = new BufferedReader(
                    new InputStreamReader(new FileInputStream(
                            "/proc/stat"), "UTF-8"), BUFFER_SIZE);
            tempString = bufferReader.readLine();
            if (tempString == null || tempString.length() <= 0) {
                return iCpuUsage;
            }

            // Splitting "cpu  10 20 ..." on whitespace gives "cpu", "10", "20" and so on. At least
            // 8 tokens are required so that indices 1 to 7 exist.
            cpuInfos = tempString.split("\\s+");
            if (cpuInfos == null || cpuInfos.length < 8) {
                return iCpuUsage;
            }

            String user = cpuInfos[1];
            if (user == null || user.length() <= 0) {
                user = "0";
            }

            String nice = cpuInfos[2];
            if (nice == null || nice.length() <= 0) {
                nice = "0";
            }

            String system = cpuInfos[3];
            if (system == null || system.length() <= 0) {
                system = "0";
            }

            String idle = cpuInfos[4];
            if (idle == null || idle.length() <= 0) {
                idle = "0";
            }

            String iowait = cpuInfos[5];
            if (iowait == null || iowait.length() <= 0) {
                iowait = "0";
            }

            String irq = cpuInfos[6];
            if (irq == null || irq.length() <= 0) {
                irq = "0";
            }

            String softirq = cpuInfos[7];
            if (softirq == null || softirq.length() <= 0) {
                softirq = "0";
            }

            // Busy time adds iowait, irq and softirq to user, nice and system; any columns after
            // softirq are ignored.
            iCpuUsage[1] = Long.parseLong(user) +
                    Long.parseLong(nice) +
                    Long.parseLong(system) +
                    Long.parseLong(iowait) +
                    Long.parseLong(irq) +
                    Long.parseLong(softirq);

            // The total is busy plus idle. If parsing idle throws, slot 1 already holds busy while
            // slot 0 stays 0.
            iCpuUsage[0] = iCpuUsage[1] + Long.parseLong(idle);

        } catch (Exception ex) {
        } finally {
            if (bufferReader != null) {
                try {
                    bufferReader.close();
                } catch (Exception e) {
                }
            }

        }

        return iCpuUsage;
    }
    
    private static long[] getTotalAndUsedMemoryMB(Context context) {
        // Slot 1 ends up holding used memory, not free memory; -1 in both slots marks failure.
        long[] total_free = {-1L, -1L};
        
        if (context == null) {
            return total_free;
        }
        
        BufferedReader bufferedReader = null;
        try {
           
            int sdkInt = DeviceInfoUtils.getSdkVersion();
            if (sdkInt < Build.VERSION_CODES.JELLY_BEAN) {
                bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/meminfo"), "UTF-8"),
                        BUFFER_SIZE);
                String firstLine = bufferedReader.readLine();
                String secondLine = bufferedReader.readLine();
                
                if (firstLine == null || secondLine == null) {
                    return total_free;
                }
                
                Matcher firstMatcher = NUMBER_PATTERN.matcher(firstLine);
                Matcher secondMatcher = NUMBER_PATTERN.matcher(secondLine);
                String totalStr = "0";
                String freeStr = "0";
                while(firstMatcher.find())
                {
                    totalStr = firstMatcher.group(1);
                }
                if (totalStr == null) {
                    totalStr = "0";
                }
                while (secondMatcher.find())
                {
                    freeStr = secondMatcher.group(1);
                }
                if (freeStr == null) {
                    freeStr = "0";
                }
                
                total_free[0] = Long.parseLong(totalStr) / 1024;
                // Each value is truncated to megabytes before subtracting: 4194304 kB total gives
                // 4096, 1048576 kB free gives 1024, and used is 3072.
                total_free[1] = total_free[0] - Long.parseLong(freeStr) / 1024;
                
            } else {
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                if (activityManager == null) {
                    return total_free;
                }
                
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(memoryInfo);
                
                total_free[0] = memoryInfo.totalMem / (1024 * 1024);
                // Used is total minus available, each converted from bytes to megabytes first.
                total_free[1] = total_free[0] - memoryInfo.availMem / (1024 * 1024);
                
            }
            
           
          } catch (Exception e) {
              LogHelper.logInfo("getTotalAndUsedMemoryInMB exception:" + e.getMessage());
          } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e) {
                }
            }
            
          }
        
        return total_free;
    }
    
    
    public static long getTotalMemoryMB(Context context) {

        // Passes through -1 when getTotalAndUsedMemoryMB could not determine the total.
        long[] total_free = getTotalAndUsedMemoryMB(context);
        if (total_free != null && total_free.length > 0) {
            return total_free[0];
        }

        return -1L;
    }
    /**
     * @return 当前网络的发送字节数，包含所有网卡类型（包括wifi、移动等）
     */
    public static long getTotalTxBytes() {
        // TrafficStats counts bytes sent since boot over all interfaces and reports UNSUPPORTED
        // (-1) where the counters are not available.
        return TrafficStats.getTotalTxBytes();
    }
}
