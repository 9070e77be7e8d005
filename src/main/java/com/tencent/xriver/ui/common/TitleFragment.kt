/*
 * Inflates the title bar layout and makes its back button finish the hosting activity. The button
 * is looked up in onViewCreated, once onCreateView has returned the inflated view.
 */
package com.tencent.xriver.ui.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.fragment.O000000o.O00000o

import com.tencent.xriver.R

/**
 * 自定义标题栏
 */
class TitleFragment : O00000o() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.title_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val btnBack = requireView().findViewById<Button>(R.id.btnBack)
        btnBack.setOnClickListener {
            // activity is null while the fragment is detached, and in that case the click does
            // nothing.
            activity?.finish()
        }
    }
}
