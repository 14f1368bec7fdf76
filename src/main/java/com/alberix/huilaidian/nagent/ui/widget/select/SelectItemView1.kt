/*
 * A tab bar whose number of options is built at runtime. The attribute constructors read the
 * highlight color, the normal color and the item count (default 2) from XML. initView then
 * inflates one weighted item layout per position and stores the index in the title's tag. Clicks
 * and selectItem both go through checkSameClick, which moves the highlight and reports whether the
 * position was already selected. Only a change reaches onSelectListener.
 */
package com.alberix.huilaidian.nagent.ui.widget.select

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.alberix.huilaidian.nagent.R

import java.util.ArrayList

class SelectItemView1 : FrameLayout, View.OnClickListener {
    var onSelectListener: OnSelectListener? = null
    var items: MutableList<SelectItemBean> = ArrayList()
    /**
     * 选中的项目
     */
    private var selectPosition = 0

    var selectCcolor: Int = 0
    var normalCcolor: Int = 0
    var viewNormalCcolor: Int = 0

    /**
     * Number of items to build. It stays 0 with the one-argument constructor, so that path creates
     * no items.
     */
    var itemNum = 0

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initView(attrs)
    }


    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.jkj_view_inclue_select_item, this, true)
        val viewParent = this.findViewById<LinearLayout>(R.id.view_parent)
        for (i in 0 until itemNum) {
            val view = View.inflate(context, R.layout.jkj_view_select_item, null)
            // Both dimensions are MATCH_PARENT with weight 1, so every item takes an equal share
            // of the parent's space along its orientation.
            view.layoutParams = LinearLayout.LayoutParams(-1, -1).apply {
                this.weight = 1f
                this.gravity = Gravity.CENTER
            }
            val title = view.findViewById<TextView>(R.id.view_tv_item_1)
            // The tag holds the position as an Int, and onClick turns it back into a number with
            // toString().toInt().
            title.tag = i
            val viewLine = view.findViewById<View>(R.id.view_line1)
            viewParent.addView(view)
            items.add(SelectItemBean(i, title, viewLine))
        }
        items.forEach {
            // Only the item tagged 0 is flagged and colored up front. As a result,
            // checkSameClick(0) below finds it already selected and returns true without further
            // changes.
            if (it.title?.tag.toString().toInt() == 0) {
                it.isSlect = true
                it.title?.setTextColor(selectCcolor)
                it.viewLine?.setBackgroundColor(selectCcolor)
            }
            it.title?.setOnClickListener(this)
        }
        checkSameClick(selectPosition)
    }

    private fun initView(attrs: AttributeSet) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.jkj_view_SelectItemView)
        //字体选择色
        selectCcolor = ta.getColor(R.styleable.jkj_view_SelectItemView_jsv_selectColor, context.getColor(R.color.txt_color_blue))
        //普通字体色
        normalCcolor = ta.getColor(R.styleable.jkj_view_SelectItemView_jsv_normalColor, context.getColor(R.color.txt_color_normal))
        //选项数量
        itemNum = ta.getInteger(R.styleable.jkj_view_SelectItemView_jsv_itemNum, 2)
        // Unselected underlines use this white, while unselected text uses normalCcolor.
        viewNormalCcolor = context.getColor(R.color.txt_color_white)
        initView()
    }

    fun addOnSelectListener(onSelectListener: OnSelectListener) {
        this.onSelectListener = onSelectListener
    }

    /**
     * 是否重复选择
     */
    private fun checkSameClick(selectPosition: Int): Boolean {
        items.forEach {
            if (it.position == selectPosition) {
                if (it.isSlect) {
                    return true
                }
                it.title?.setTextColor(selectCcolor)
                it.viewLine?.setBackgroundColor(selectCcolor)
                it.isSlect = true
            } else {
                if (it.isSlect) {
                    it.title?.setTextColor(normalCcolor)
                    it.viewLine?.setBackgroundColor(viewNormalCcolor)
                    it.isSlect = false
                }
            }
        }
        return false
    }

    override fun onClick(v: View?) {
        selectPosition = v?.tag.toString().toInt()
        selectItem(selectPosition)
    }

    /**
     * Lets other code change the selection. When the position differs from the currently flagged
     * one, it fires the listener just as a click would.
     */
    public fun selectItem(position: Int) {
        if (!checkSameClick(position)) {
            onSelectListener?.onSelect(position)
        }
    }
}
