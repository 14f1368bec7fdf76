/*
 * Builds a form item holding an image slot and a close button, showing the image only when a
 * drawable is present. Each constructor runs init, which reads the styled attributes for the
 * starting image and close visibility and routes both buttons' clicks to replaceable lambdas. A
 * click reaches its listener only while the tapped view is shown.
 */
package com.alberix.huilaidian.nagent.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.util.onClick
import net.welvenia.android.uikit.form.UIKitFormItemView

class UIKitFormItemImage : UIKitFormItemView {

    /**
     * Stays -1 when the image attribute is missing; only init writes it.
     */
    var holderImageId: Int = -1
        private set

    /**
     * No-op defaults let clicks before any setter runs do nothing.
     */
    private var mImageClickListener: (View) -> Unit = {}
    private var mCloseClickListener: (View) -> Unit = {}

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    @SuppressLint("CustomViewStyleable")
    private fun init(context: Context, attrs: AttributeSet? = null) {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        LayoutInflater.from(context)
                .inflate(R.layout.uikit_layout_form_image, this, true)
        // With null attrs from the one-argument constructor, every read below falls back to its
        // default.
        val array = context.obtainStyledAttributes(
                attrs,
                R.styleable.UIKitFormItemImage
        )
        holderImageId = array.getResourceId(R.styleable.UIKitFormItemImage_uikit_form_image_src, -1)
        val drawable = array.getDrawable(R.styleable.UIKitFormItemImage_uikit_form_image_src)
        // The lateinit field is assigned before setImageDrawable, so it is ready once construction
        // ends.
        imageView = findViewById(R.id.image)
        setImageDrawable(drawable)
        findViewById<ImageView>(R.id.image).onClick {
            if (findViewById<ImageView>(R.id.image).isShown) {
                mImageClickListener.invoke(it)
            }
        }
        // The attribute's int is applied directly as a View visibility constant, INVISIBLE when
        // unset.
        findViewById<ImageView>(R.id.close).visibility =
                array.getInt(R.styleable.UIKitFormItemImage_uikit_form_image_close, View.INVISIBLE)
        findViewById<ImageView>(R.id.close).onClick {
            if (findViewById<ImageView>(R.id.close).isShown) {
                mCloseClickListener.invoke(it)
            }
        }

        // Recycled after the last read, since the array must not be used afterwards.
        array.recycle()
    }

    fun setCloseVisibility(visibility: Int) {
        findViewById<ImageView>(R.id.close).visibility = visibility
    }

    fun setImageClickListener(listener: (View) -> Unit) {
        mImageClickListener = listener
    }

    fun setImageCloseClickListener(listener: (View) -> Unit) {
        mCloseClickListener = listener
    }

    lateinit var imageView: ImageView

    fun setImageDrawable(drawable: Drawable?) {
        // A null drawable hides the slot as INVISIBLE, keeping its space, and leaves the old image
        // set.
        if (null != drawable) {
            findViewById<ImageView>(R.id.image).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.image).setImageDrawable(drawable)
        } else {
            findViewById<ImageView>(R.id.image).visibility = View.INVISIBLE
        }
    }
}
