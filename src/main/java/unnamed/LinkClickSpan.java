/*
 * ClickableSpan that forwards clicks to an optional listener and makes the TextView highlight
 * transparent on click. It leaves the paint untouched, so the link text keeps its normal style.
 */
package unnamed;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

public class LinkClickSpan extends ClickableSpan {

    private View.OnClickListener clickListener;
    public LinkClickSpan(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setHighlightColor(0);
        }
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }

    /**
     * The empty body replaces ClickableSpan's default underline and link colour.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
    }
}
