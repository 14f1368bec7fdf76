/*
 * Converts the dp values to pixels on every call, truncating, and sets the same inset on opposite
 * sides, so neighbouring items end up two insets apart. For example, topBottom 5 at density 3
 * gives 15 px above and below each item, which is 30 px between rows.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 给每个 item 四周留空：左右各 leftRight dp，上下各 topBottom dp
 */
class SpaceItemDecoration(private val leftRight: Int, private val topBottom: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val density = view.resources.displayMetrics.density
        val horizontal = (leftRight * density).toInt()
        val vertical = (topBottom * density).toInt()
        outRect.set(horizontal, vertical, horizontal, vertical)
    }
}
