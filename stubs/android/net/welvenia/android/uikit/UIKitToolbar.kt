// Stand-in for the UI kit net.welvenia.android.uikit (not served): a title bar with a back
// button, one right action (text or icon) and a search view that filters a ConfigBuilder's data.
package net.welvenia.android.uikit

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.SearchView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar

class UIKitToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.toolbarStyle
) : Toolbar(context, attrs, defStyleAttr) {

    private val rightAction = TextView(context).apply {
        setTextColor(context.getColorStateList(R.color.uikit_action_text))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        gravity = Gravity.CENTER
        setPadding(12.dpInt, 0, 16.dpInt, 0)
        visibility = View.GONE
    }
    private var savedTitle: CharSequence? = null
    private var hasRightAction = false

    @get:JvmName("searchViewValue")
    var searchView: SearchView? = null
        private set

    init {
        setBackgroundColor(context.getColor(R.color.uikit_background))
        setTitleTextColor(context.getColor(R.color.uikit_text_primary))
        setContentInsetsRelative(0, 0)
        addView(rightAction, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END))
        val a = context.obtainStyledAttributes(attrs, R.styleable.UIKitToolbar)
        a.getString(R.styleable.UIKitToolbar_uikit_title)?.let { title = it }
        a.getString(R.styleable.UIKitToolbar_uikit_rightText)?.let { setRightActionText(it) }
        if (a.getBoolean(R.styleable.UIKitToolbar_uikit_showBack, true)) {
            setNavigationIcon(R.drawable.uikit_ic_back)
            setNavigationOnClickListener { (context as? Activity)?.onBackPressed() }
        }
        a.recycle()
    }

    fun getSearchView(): SearchView? = searchView

    fun setRightActionText(text: CharSequence, onClick: ((View) -> Unit)? = null) {
        rightAction.text = text
        rightAction.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        rightAction.visibility = View.VISIBLE
        hasRightAction = true
        onClick?.let { setRightActionListener(it) }
    }

    fun setRightActionIcon(resId: Int, onClick: ((View) -> Unit)? = null) {
        rightAction.text = null
        rightAction.setCompoundDrawablesRelativeWithIntrinsicBounds(resId, 0, 0, 0)
        rightAction.visibility = View.VISIBLE
        hasRightAction = true
        onClick?.let { setRightActionListener(it) }
    }

    fun setRightActionListener(onClick: (View) -> Unit) = rightAction.onClick(onClick)

    /** Replaces title and right action with a search view; every query change hands the matches to the builder's listener. */
    fun <T> expandSearchView(configBuilder: ConfigBuilder<T>) {
        val sv = searchView ?: SearchView(context).also {
            searchView = it
            addView(it, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL))
        }
        if (savedTitle == null) savedTitle = title ?: ""
        title = null
        rightAction.visibility = View.GONE
        sv.visibility = View.VISIBLE
        sv.queryHint = configBuilder.queryHint
        sv.setIconifiedByDefault(true)
        sv.isIconified = false
        sv.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                configBuilder.queryCompleteListener(configBuilder.filter(query))
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean = onQueryTextSubmit(newText)
        })
        sv.setOnCloseListener {
            val handled = configBuilder.onQueryCloseListener(sv)
            collapseSearchView()
            handled
        }
        sv.requestFocus()
    }

    private fun collapseSearchView() {
        val sv = searchView ?: return
        sv.setOnQueryTextListener(null)
        sv.setQuery("", false)
        sv.clearFocus()
        sv.visibility = View.GONE
        title = savedTitle
        savedTitle = null
        rightAction.visibility = if (hasRightAction) View.VISIBLE else View.GONE
    }
}
