/*
 * Builds a two-picture view from the inclue_image_two layout, holding two images, two name labels
 * and a tv_look_demo2 text view. Construction inflates the layout, caches the child views and
 * applies the istv_src1/src2 and istv_name1/name2 XML attributes. Callers then change pictures and
 * names through the setter functions. The @JvmName properties expose the same getters and setters
 * with property syntax.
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
 * describe:两张图的展现 其中有查看示例
 *
 */
class ImageShowTwoView : FrameLayout {
    private var mContext: Context? = null

    constructor(context: Context) : super(context) {
        // init runs in each constructor body, after the property initializers, so the null
        // defaults declared further down do not overwrite the views it finds.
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
        mContext = context
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.inclue_image_two, this, true)
        tmpImg1 = findViewById(R.id.img_one)
        tmpImg2 = findViewById(R.id.img_two)
        imgNamwView1 = findViewById(R.id.img_name1)
        imgNamwView2 = findViewById(R.id.img_name2)

        // With a null attrs, as from the one-argument constructor, no XML values are found and
        // both images keep the layout's own content.
        val ta: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.ImageShowTwoView)
        val drawable1: Drawable? = ta.getDrawable(R.styleable.ImageShowTwoView_istv_src1)
        val drawable2: Drawable? = ta.getDrawable(R.styleable.ImageShowTwoView_istv_src2)
        // A drawable is applied only when its attribute is present, so the image set in the layout
        // stays otherwise.
        if (drawable1 != null) {
            tmpImg1?.setImageDrawable(drawable1)
        }
        if (drawable2 != null) {
            tmpImg2?.setImageDrawable(drawable2)
        }
        // Names are applied even when absent; a missing attribute yields null, which clears the
        // label's text.
        setImgName1(ta.getString(R.styleable.ImageShowTwoView_istv_name1))
        setImgName2(ta.getString(R.styleable.ImageShowTwoView_istv_name2))
        // The TypedArray is released once every attribute has been read; no read may follow this
        // line.
        ta.recycle()
    }

    private var tmpImg1: ImageView? = null
    private var tmpImg2: ImageView? = null
    var imgNamwView1: TextView? = null
    var imgNamwView2: TextView? = null

    /**
     * When tmpImg1 is null, this returns a new ImageView that is not attached to this view.
     * Changes to it are not shown, and each call creates another one.
     */
    fun getImageView1(): ImageView {
        return tmpImg1?:ImageView(context)
    }

    fun getImageView2(): ImageView {
        return tmpImg2?:ImageView(context)
    }

    fun getImgName1(): String? {
        return imgNamwView1?.text?.toString()
    }

    fun getImgName2(): String? {
        return imgNamwView2?.text.toString()
    }

    fun setImgName1(name: String?
    ) {
        imgNamwView1?.text = name
    }

    fun setImgName2(name: String?) {
        imgNamwView2?.text = name
    }

    /**
     * These properties only delegate to the get/set functions above, so both access styles share
     * one behaviour.
     */
    val imageView1: ImageView
        @JvmName("imageView1") get() = getImageView1()

    val imageView2: ImageView
        @JvmName("imageView2") get() = getImageView2()

    var imgName1: String?
        @JvmName("imgName1") get() = getImgName1()
        @JvmName("imgName1") set(value) = setImgName1(value)

    var imgName2: String?
        @JvmName("imgName2") get() = getImgName2()
        @JvmName("imgName2") set(value) = setImgName2(value)

    val lookView: TextView
        @JvmName("lookView") get() = getLookView()

    /**
     * Looked up by id on every call rather than cached.
     */
    fun getLookView(): TextView {
        return findViewById(R.id.tv_look_demo2)
    }

    fun setImgBitmap1(bitmap: Bitmap) {
        tmpImg1?.setImageBitmap(bitmap)
    }

    fun setImgBitmap2(bitmap: Bitmap) {
        tmpImg2?.setImageBitmap(bitmap)
    }

    fun setImgDrawable1(drawable: Drawable) {
        tmpImg1?.setImageDrawable(drawable)
    }

    fun setImgDrawable2(drawable: Drawable) {
        tmpImg2?.setImageDrawable(drawable)
    }

    fun setImgResourceId1(resourceId: Int) {
        tmpImg1?.setImageResource(resourceId)
    }

    fun setImgResourceId2(resourceId: Int) {
        tmpImg2?.setImageResource(resourceId)
    }

}
