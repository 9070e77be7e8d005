/*
 * A preference row whose bound view gets the list item background color and a white title.
 */
package com.tencent.xriver.ui.common

import android.content.Context
import android.graphics.Color
import android.preference.Preference
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import com.tencent.xriver.R
import com.tencent.xriver.XRiverApplication

class CustomPreference: Preference {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs : AttributeSet) : super(context, attrs) {
    }

    constructor(context: Context, attrs : AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    }

    override fun onBindView(view: View?) {
        super.onBindView(view)
        // The color is read through XRiverApplication.emptyContext rather than through the view's
        // own context.
        view?.setBackgroundColor(XRiverApplication.emptyContext.getResources().getColor(R.color.colorListItemBg))
        val titleView = view?.findViewById<TextView>(android.R.id.title)
        // A row with no android.R.id.title view keeps the background change but gets no text
        // color.
        if (titleView != null) {
            titleView.setTextColor(Color.WHITE)
        }
    }
}
