/*
 * Builds a labelled image view from the inclue_image layout, with one image and one title label.
 * Construction inflates the layout, caches both children and applies the isv_src and isv_name XML
 * attributes. After that, callers replace the picture through the bitmap, drawable or resource
 * setters. The title can be set through setImgName, setTitleStr or the imgName property, which all
 * write the same label.
 */
package com.alberix.huilaidian.nagent.ui.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.alberix.huilaidian.nagent.R

/**
 * describe:标签的显示 标题+图片
 *
 */
class ImageShowView : FrameLayout {
    var mContext: Context? = null

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(
        context,
        attrs
    ) {
        init(context, attrs)
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyle: Int
    ) : super(context, attrs, defStyle) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.inclue_image, this, true)
        mContext = context
        tmpImg = findViewById(R.id.img_content)
        imgNameView = findViewById(R.id.img_name)
        val ta: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.ImageShowView)
        val drawable = ta.getDrawable(R.styleable.ImageShowView_isv_src)
        val name = ta.getString(R.styleable.ImageShowView_isv_name)
        // Unlike the picture, a missing name is skipped rather than set to null, so the text from
        // the layout stays.
        if (name != null) {
            setImgName(name)
        }
        if (drawable != null) {
            tmpImg?.setImageDrawable(drawable)
        }
        // The TypedArray is released after both attributes are read.
        ta.recycle()
    }


    var tmpImg: ImageView? = null
    var imgNameView: TextView? = null

    /**
     * If tmpImg is null, the result is a new, detached ImageView, so edits to it never appear on
     * screen.
     */
    fun getImageView(): ImageView {
        return tmpImg?:ImageView(context)
    }

    fun getImgName(): String? {
        return imgNameView?.text?.toString()
    }

    fun setImgName(name: String?) {
        imgNameView?.text = name
    }

    /**
     * Alias of setImgName; both write the same label.
     */
    fun setTitleStr(title: String?) = setImgName(title)

    val imageView: ImageView
        @JvmName("imageView") get() = getImageView()

    var imgName: String?
        @JvmName("imgName") get() = getImgName()
        @JvmName("imgName") set(value) = setImgName(value)

    fun setImgBitmap(bitmap: Bitmap) {
        tmpImg?.setImageBitmap(bitmap)
    }

    fun setImgDrawable(drawable: Drawable) {
        tmpImg?.setImageDrawable(drawable)
    }

    fun setImgResourceId(resourceId: Int) {
        tmpImg?.setImageResource(resourceId)
    }

}
