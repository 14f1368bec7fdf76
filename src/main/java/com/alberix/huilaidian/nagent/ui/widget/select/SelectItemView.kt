/*
 * A two-option tab bar that inflates a fixed layout and wraps each title and underline in a
 * SelectItemBean. It listens for clicks on the titles. A click maps the title's id to position 0
 * or 1, and checkSameClick then recolors the items so that only that one is highlighted. The
 * listener is told only when the selection actually changed. Item 0 starts out flagged as
 * selected.
 */
package com.alberix.huilaidian.nagent.ui.widget.select

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.alberix.huilaidian.nagent.R

import java.util.ArrayList

class SelectItemView : FrameLayout, View.OnClickListener {
    var onSelectListener: OnSelectListener? = null

    var titleView1: TextView? = null
    var titleView2: TextView? = null

    var viewLine1: View? = null
    var viewLine2: View? = null
    /**
     * Nullable list that init fills with exactly two beans, at positions 0 and 1.
     */
    var items: MutableList<SelectItemBean>? = null
    /**
     * 选中的项目
     */
    private var selectPosition = 0


    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(context, attrs)
    }


    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.inclue_select_item, this, true)
        titleView1 = findViewById(R.id.tv_item_1)
        titleView2 = findViewById(R.id.tv_item_2)
        viewLine1 = findViewById(R.id.view_line1)
        viewLine2 = findViewById(R.id.view_line2)
        items = ArrayList<SelectItemBean>()
        items?.let {
            it.add(SelectItemBean(0, titleView1, viewLine1).apply { isSlect = true })
            it.add(SelectItemBean(1, titleView2, viewLine2))
        }
        items?.forEach {
            it.title?.setOnClickListener(this)
        }
        checkSameClick(selectPosition)
    }

    private fun init(context: Context, attrs: AttributeSet) {
        init()
    }

    fun addOnSelectListener(onSelectListener: OnSelectListener) {
        this.onSelectListener = onSelectListener
    }

    /**
     * 是否重复选择
     */
    fun checkSameClick(selectPosition: Int): Boolean {
        items?.forEach {
            if (it.position == selectPosition) {
                if (it.isSlect) {
                    return true
                }
                it.title?.setTextColor(context.getColor(R.color.txt_color_blue))
                it.viewLine?.setBackgroundColor(context.getColor(R.color.txt_color_blue))
                it.isSlect = true
            } else {
                if (it.isSlect) {
                    it.title?.setTextColor(context.getColor(R.color.txt_color_normal))
                    it.viewLine?.setBackgroundColor(context.getColor(R.color.txt_color_white))
                    it.isSlect = false
                }
            }
        }
        return false
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_item_1 -> {
                selectPosition = 0
            }
            R.id.tv_item_2 -> {
                selectPosition = 1
            }
        }
        // A repeat click on the current item makes checkSameClick return true, so the listener is
        // not called.
        if (!checkSameClick(selectPosition)) {
            onSelectListener?.onSelect(selectPosition)
        }
    }
}
