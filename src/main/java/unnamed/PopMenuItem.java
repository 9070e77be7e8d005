package unnamed;

import android.view.View;

/** One row of a pop-up menu: its text and what a tap on it does. */
public class PopMenuItem {
    private final String title;
    private final View.OnClickListener onClickListener;

    public PopMenuItem(String title, View.OnClickListener onClickListener) {
        this.title = title;
        this.onClickListener = onClickListener;
    }

    public String getTitle() {
        return title;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }
}
