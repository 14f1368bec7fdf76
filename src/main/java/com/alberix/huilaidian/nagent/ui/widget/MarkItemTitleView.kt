/*
 * Builds a titled row inside a FrameLayout by inflating the mark item title layout, then applies
 * the title text, tip text, title size and title colour from XML attributes. Each constructor
 * passes its AttributeSet to initView, which inflates, reads attributes, looks up children and
 * applies values in that order. The child views stay exposed as nullable properties for later
 * changes.
 */
package com.alberix.huilaidian.nagent.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.alberix.huilaidian.nagent.R

class MarkItemTitleView : FrameLayout{

    var title:String?=null
    var titleTip:String?=null

    var tvTitle: TextView?=null
    var tvTitleRight: TextView?=null
    var tvTitleTip: TextView?=null
    var iconRight: ImageView?=null


    /**
     * Context and attrs must be non-null; the !! operators throw a NullPointerException otherwise.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs!!) {
        initView(attrs!!)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initView(attrs)
    }

    fun initView(attrs: AttributeSet){


        // This must come before the lookups below, which only find children once they are attached
        // to this.
        LayoutInflater.from(context).inflate(R.layout.include_mark_item_title,this)


        var typedArray = context.obtainStyledAttributes(attrs, R.styleable.ItemTitleView)
        var itemTextView = context.obtainStyledAttributes(attrs, R.styleable.ItemTextView)

        this.title = typedArray.getString(R.styleable.ItemTitleView_itv_title)
        this.titleTip = typedArray.getString(R.styleable.ItemTitleView_itv_titleTip)

        // The title and tip are read before recycle, because the array must not be used after it.
        typedArray.recycle()

        //文字标题
        tvTitle = findViewById<TextView>(R.id.tv_item_title)
        tvTitleRight = findViewById<TextView>(R.id.tv_item_title_right)
        tvTitleTip = findViewById<TextView>(R.id.tv_item_title_tip)

        //右边箭头
        iconRight = findViewById<ImageView>(com.shanhao.huilaidian.ems.nagent.R.id.image_right)


        // An absent or empty title or tip keeps the layout's own text.
        if (!title.isNullOrEmpty()){
            tvTitle?.text=title
        }
        if (!titleTip.isNullOrEmpty()){
            tvTitleTip?.text=titleTip
        }

        // At a scaledDensity of 3, 13sp gives 39px, which is the default when ita_titleSize is
        // absent.
        var length=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,13f,resources.displayMetrics)


        if (itemTextView!=null){
            // Falls back to 13sp when no title size is set; the result is applied below as a
            // pixel size.
            length = itemTextView!!.getDimensionPixelSize(R.styleable.ItemTextView_ita_titleSize,length.toInt()).toFloat()
        }

        var color=itemTextView?.getColorStateList(R.styleable.ItemTextView_ita_titleColor)


        // Without a title colour the title takes defaultItemTitleColor().
        tvTitle?.setTextColor(color?:defaultItemTitleColor())

        // The PX unit matches length, which already holds pixels.
        tvTitle?.setTextSize(TypedValue.COMPLEX_UNIT_PX,length)


    }


    /**
     * This does nothing if the layout has no image_right view.
     */
    fun setRightIcon(resId:Int){
        iconRight?.setImageResource(resId)
    }




}
