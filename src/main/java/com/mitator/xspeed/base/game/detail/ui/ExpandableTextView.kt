package com.mitator.xspeed.base.game.detail.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text block for the game introduction (update notes, version description) that starts
 * collapsed to a few lines and expands to its full text when tapped; a second tap collapses it.
 * Text set later starts collapsed again.
 */
class ExpandableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var expanded = false

    init {
        ellipsize = android.text.TextUtils.TruncateAt.END
        maxLines = COLLAPSED_LINES
        setOnClickListener {
            expanded = !expanded
            maxLines = if (expanded) Int.MAX_VALUE else COLLAPSED_LINES
        }
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        // Also called by the superclass constructor for the XML text, while expanded is still false.
        if (expanded) {
            expanded = false
            maxLines = COLLAPSED_LINES
        }
        super.setText(text, type)
    }

    private companion object {
        const val COLLAPSED_LINES = 3
    }
}
