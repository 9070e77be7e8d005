package unnamed;

import java.util.List;

/** Receives the views a big-bitmap scan found. */
public interface ResultReporter {
    void report(List<ViewInfo> viewInfoList);
}
