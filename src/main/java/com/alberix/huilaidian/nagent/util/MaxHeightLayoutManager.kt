/*
 * A vertical-list LinearLayoutManager whose measured height is capped: every measure pass replaces
 * the parent's height spec with AT_MOST maxHeight, so the list wraps its children up to that many
 * pixels and no further.
 */
package com.alberix.huilaidian.nagent.util

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager

class MaxHeightLayoutManager : LinearLayoutManager {
    /**
     * 最大的高度
     */
    private val maxHeight: Int

    constructor(maxHeight: Int, context: Context) : super(context) {
        this.maxHeight = maxHeight
    }

    override fun setMeasuredDimension(childrenBounds: Rect?, wSpec: Int, hSpec: Int) {
        super.setMeasuredDimension(
            childrenBounds, wSpec,
            View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST)
        )
    }
}
