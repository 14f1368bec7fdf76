// Stand-in for zyyoona7 WheelView/picker: scroll state callback of a picker (0 idle, 1 dragging, 2 settling).
package com.zyyoona7.picker.listener

interface OnPickerScrollStateChangedListener {
    fun onScrollStateChanged(scrollState: Int)
}
