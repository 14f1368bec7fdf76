// Stand-in for flipboard bottomsheet: BottomSheetLayout, shows a sheet view at the bottom over its content.
package com.flipboard.bottomsheet

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

class BottomSheetLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private var sheetView: View? = null

    val isSheetShowing: Boolean get() = sheetView != null

    fun showWithSheetView(sheetView: View?) {
        dismissSheet()
        sheetView ?: return
        (sheetView.parent as? ViewGroup)?.removeView(sheetView)
        // Added at once at the bottom here, with none of the library's peeking, sliding animation
        // or dimmed background.
        addView(sheetView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        this.sheetView = sheetView
    }

    fun dismissSheet() {
        sheetView?.let { removeView(it) }
        sheetView = null
    }
}
