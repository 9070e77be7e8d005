/*
 * Callbacks for pull-to-refresh stages and for position changes that carry three floats, a flag
 * and the library State.
 */
package unnamed;

import com.ajguan.library.State;

public interface PullRefreshListener {
    void complete();

    void onPositionChange(float f, float f2, float f3, boolean z, State state);

    void pull();

    void refreshing();

    void reset();
}
