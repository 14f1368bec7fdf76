// Stand-in for previewlibrary: GPreviewActivity, pages through the images with the app's IZoomMediaLoader;
// a tap closes it. Needs a manifest entry.
package com.previewlibrary

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.previewlibrary.loader.MySimpleTarget

class GPreviewActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent.getBooleanExtra(KEY_FULLSCREEN, false)) window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // KEY_DRAG and KEY_SENSITIVITY are never read here, so the drag-to-close gesture that
        // previewlibrary offers is absent.
        val urls = intent.getStringArrayExtra(KEY_URLS) ?: emptyArray()
        val root = FrameLayout(this).apply { setBackgroundColor(Color.BLACK) }
        val pager = ViewPager(this).apply { id = View.generateViewId() }
        val indicator = TextView(this).apply { setTextColor(Color.WHITE) }
        root.addView(pager, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        root.addView(indicator, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
        setContentView(root)
        pager.adapter = object : FragmentStatePagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = urls.size
            override fun getItem(position: Int): Fragment =
                PhotoFragment().apply { arguments = Bundle().apply { putString(KEY_URLS, urls[position]) } }
        }
        val showNumber = intent.getStringExtra(KEY_TYPE) == GPreviewBuilder.IndicatorType.Number.name
        // In Dot mode every page shows the same row of dots; previewlibrary marks the current
        // page.
        val update = { position: Int -> indicator.text = if (showNumber) "${position + 1}/${urls.size}" else "●".repeat(urls.size) }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = update(position)
        })
        val index = intent.getIntExtra(KEY_INDEX, 0).coerceIn(0, maxOf(urls.size - 1, 0))
        pager.currentItem = index
        update(index)
    }

    class PhotoFragment : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val context = requireContext()
            val image = ImageView(context).apply { setOnClickListener { activity?.finish() } }
            val progress = ProgressBar(context)
            val path = requireArguments().getString(KEY_URLS) ?: ""
            val target = object : MySimpleTarget {
                override fun onResourceReady() {
                    progress.visibility = View.GONE
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    progress.visibility = View.GONE
                    errorDrawable?.let { image.setImageDrawable(it) }
                }
            }
            val loader = ZoomMediaLoader.getInstance().getLoader()
            if (path.substringBefore('?').endsWith(".gif", true)) loader.displayGifImage(this, path, image, target)
            else loader.displayImage(this, path, image, target)
            return FrameLayout(context).apply {
                addView(image, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                addView(progress, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
            }
        }

        override fun onStop() {
            ZoomMediaLoader.getInstance().getLoader().onStop(this)
            super.onStop()
        }
    }

    companion object {
        const val KEY_URLS = "preview_urls"
        const val KEY_INDEX = "preview_index"
        const val KEY_DRAG = "preview_drag"
        const val KEY_SENSITIVITY = "preview_sensitivity"
        const val KEY_TYPE = "preview_type"
        const val KEY_FULLSCREEN = "preview_fullscreen"
    }
}
