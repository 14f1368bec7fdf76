/*
 * Filtering runs only on submit and never while typing. The query is trimmed, so " ab " matches a
 * key "xABy". An empty query keeps every item that has at least one non-null key.
 */
package com.alberix.huilaidian.nagent.ui.activities.businessverfication

import androidx.appcompat.widget.SearchView
import kotlin.reflect.KProperty1

/**
 * On a submitted query, hands callback the items of data whose keys contain it (ignoring case).
 */
fun <T> SearchView.initSearchBar(data: List<T>, keys: List<KProperty1<T, String?>>, callback: (List<T>) -> Unit) {
	setOnQueryTextListener(object : SearchView.OnQueryTextListener {
		override fun onQueryTextSubmit(query: String?): Boolean {
			val key = query.orEmpty().trim()
			callback(data.filter { item -> keys.any { it.get(item)?.contains(key, true) == true } })
			return true
		}

		override fun onQueryTextChange(newText: String?): Boolean = false
	})
}
