/*
 * Base for tasks that run with an optional FragmentManager: subclasses implement execute and share
 * a type code, a lastTime stamp, and status and delay constants.
 */
package unnamed;

import androidx.fragment.app.FragmentManager;

public abstract class FragmentTaskBase {
    public static final long DEFAULT_DELAY_MILLIS = 300;
    public static final int STATUS_CANCELLED = 4;
    public static final int STATUS_DONE = 3;
    public static final int STATUS_NONE = 0;
    public static final int STATUS_PAUSED = 2;
    public static final int STATUS_RUNNING = 1;
    /**
     * Starts at 0 in every constructor, and nothing in this class changes it afterwards.
     */
    public long lastTime;
    /**
     * Stays null unless the three-argument constructor is used.
     */
    public FragmentManager fragmentManager;
    public int type;

    public FragmentTaskBase() {
        this.type = 0;
        this.lastTime = 0L;
    }

    public FragmentTaskBase(int type) {
        this.lastTime = 0L;
        this.type = type;
    }

    public FragmentTaskBase(int type, FragmentManager fragmentManager) {
        this(type);
        this.fragmentManager = fragmentManager;
    }

    public abstract void execute();
}
