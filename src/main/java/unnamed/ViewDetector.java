package unnamed;

import android.view.View;

import java.util.List;

/** Adds the view to the list when it shows a bitmap that is too big for it. */
public interface ViewDetector {
    void detect(List<ViewInfo> viewInfoList, String rootName, String viewPath, View view);
}
