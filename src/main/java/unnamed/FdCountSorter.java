/*
 * Turns a map of names to counts into a list of FdCountable, ordered by a() from largest to
 * smallest.
 */
package unnamed;

import com.tencent.rmonitor.fd.data.FdCountable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class FdCountSorter {

    /**
     * 将 Map 转换为按计数降序排列的对象 List
     * @param dumpFdMap 原始 Map 数据
     * @return FdCountable List
     */
    public static List<FdCountable> sortByCount(Map<String, Integer> dumpFdMap) {
        List<FdCountable> dumpFdCountList = new ArrayList<>();

        // A null map gives an empty list rather than an exception.
        if (dumpFdMap != null) {
            for (String key : dumpFdMap.keySet()) {
                dumpFdCountList.add(new FdCountable(key, dumpFdMap.get(key)));
            }
            Collections.sort(dumpFdCountList, new Comparator<FdCountable>() {
                @Override
                public int compare(FdCountable lhs, FdCountable rhs) {
                    // rhs minus lhs puts the larger value first: values 3 and 7 sort as 7, then 3.
                    return rhs.a() - lhs.a();
                }
            });
        }
        return dumpFdCountList;
    }
}
