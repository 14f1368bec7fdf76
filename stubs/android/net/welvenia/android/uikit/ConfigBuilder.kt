// Stand-in for the UI kit net.welvenia.android.uikit (not served): the search setup that
// UIKitToolbar.expandSearchView filters its data with.
package net.welvenia.android.uikit

import android.view.View
import kotlin.reflect.KProperty1

class ConfigBuilder<T> {
    @set:JvmName("queryHintValue")
    var queryHint: CharSequence? = null

    @set:JvmName("queryDataValue")
    var queryData: List<T>? = null

    /** Properties matched against the query; without any, an item's toString() is matched. */
    @set:JvmName("queryPropertyValue")
    var queryProperty: List<KProperty1<T, *>>? = null

    @set:JvmName("queryCompleteListenerValue")
    var queryCompleteListener: (List<T>) -> Unit = {}

    /** Gets the search view; the result is returned to the search view's close handling. */
    @set:JvmName("onQueryCloseListenerValue")
    var onQueryCloseListener: (View) -> Boolean = { false }

    fun setQueryHint(hint: CharSequence?) { queryHint = hint }
    fun setQueryData(data: List<T>?) { queryData = data }
    fun setQueryProperty(properties: List<KProperty1<T, *>>?) { queryProperty = properties }
    fun setQueryCompleteListener(onQueryComplete: (List<T>) -> Unit) { queryCompleteListener = onQueryComplete }
    fun setOnQueryCloseListener(onQueryCloseListener: (View) -> Boolean) { this.onQueryCloseListener = onQueryCloseListener }

    /** Case-insensitive substring match; an empty query keeps every item. */
    fun filter(query: String?): List<T> {
        val data = queryData.orEmpty()
        if (query.isNullOrEmpty()) return data.toList()
        val props = queryProperty
        return data.filter { item ->
            if (props.isNullOrEmpty()) item.toString().contains(query, true)
            else props.any { it.get(item)?.toString()?.contains(query, true) == true }
        }
    }
}
