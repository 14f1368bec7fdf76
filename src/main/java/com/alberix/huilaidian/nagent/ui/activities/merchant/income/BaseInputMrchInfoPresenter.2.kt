package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.ta.PicLoadBean
import com.alberix.huilaidian.nagent.ui.bean.PhotoImageBean
import com.alberix.huilaidian.nagent.ui.bean.addSubmitImgPath
import com.alberix.huilaidian.nagent.ui.widget.ETextWithDelete
import com.alberix.huilaidian.nagent.util.StringUtils

import net.welvenia.android.uikit.form.UIKitFormItemInput

fun addSubmitPath(photoImgList: MutableList<PhotoImageBean>?, pathMap: MutableMap<Int, Int>?): MutableList<PicLoadBean> {
    return photoImgList.addSubmitImgPath(pathMap)
}

/**
 * Copies only when the source is under 20 characters and the target is blank or whitespace, so
 * text the user typed into the target is never overwritten.
 */
fun initSameValue(et1: ETextWithDelete, sameValue: ETextWithDelete) {
    if (et1.text.toString().length < 20) {
        if (StringUtils.isEmpty(sameValue.text.toString().trim())) {
            sameValue.text = et1.text
        }
    }
}

/**
 * Mirrors every edit into sameValue, including clearing it; a null et1 attaches nothing.
 */
fun inputSameValue(et1: ETextWithDelete?, sameValue: TextView) {
    et1?.apply {
        addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                sameValue.text = s?.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
    }
}

/**
 * Copies on focus loss, not per keystroke; this replaces any focus listener already set on et1.
 */
fun inputSameValue(et1: ETextWithDelete, sameValue: ETextWithDelete) {
    et1.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
        if (!hasFocus) {
            initSameValue(et1, sameValue)
        }
    }
}

fun inputSameValue(et1: ETextWithDelete, sameValue1: ETextWithDelete, sameValue2: ETextWithDelete) {
    et1.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
        if (!hasFocus) {
            initSameValue(et1, sameValue1)
            initSameValue(et1, sameValue2)
        }
    }
}

/**
 * An empty list makes focus loss do nothing.
 */
fun inputSameValue(et1: ETextWithDelete, sameValues: MutableList<ETextWithDelete>) {
    et1.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
        if (!hasFocus) {
            for (et2 in sameValues) {
                initSameValue(et1, et2)
            }
        }
    }
}

fun inputSameValue(et1: UIKitFormItemInput?, sameValue: TextView) {
    et1?.apply {
        addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                sameValue.text = s?.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
    }
}

fun isAgent(): Boolean {
    return AppConfig.user?.isAgent() ?: false
}

/**
 * Returns true when screen point (x, y) lies inside the view's on-screen bounds, so x and y must
 * be raw screen coordinates.
 */
fun touchOnView(view: View, x: Int, y: Int): Boolean {
    // shift the drawing rect to the view's on-screen position
    val rect = Rect()
    view.getDrawingRect(rect)
    val location = IntArray(2)
    view.getLocationOnScreen(location)
    // Width and height are kept because right and bottom shift by the same offset; a 100x40
    // drawing rect placed at (20, 300) becomes (20, 300, 120, 340).
    rect.left = location[0]
    rect.top = location[1]
    rect.right += location[0]
    rect.bottom += location[1]
    return rect.contains(x, y)
}
