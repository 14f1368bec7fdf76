/*
 * Shows a list of agents, each with a name, phone number and two amounts, and narrows that list by
 * a search text. getFilter hands out one lazily made ArrayFilter. On its first run the filter
 * keeps the complete list in mOriginalValues, so every later query searches the full set and not
 * the previous result. publishResults then swaps the adapter's data for the result and notifies
 * the two optional listeners. getView draws each row from the current data, so rows drawn after a
 * query show only the matches.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.bean.AgentInfo
import com.alberix.huilaidian.nagent.ui.interfaces.UpdateOutViewInterface
import com.alberix.huilaidian.nagent.ui.interfaces.UpdateOutViewValueInterface
import net.welvenia.android.uikit.form.UIKitFormItemText
import java.util.Locale

class AgentAdapter(context: Context, list:List<AgentInfo>) : AbstractBaseAdapter<AgentInfo>(context, list) {

    /**
     * Guards the moments when mOriginalValues is captured and copied, because the Filter framework
     * runs performFiltering on a worker thread.
     */
    private val mLock = Any()

    /**
     * Stays null until the first filtering, then holds the unfiltered list for as long as the
     * adapter lives.
     */
    private var mOriginalValues: List<AgentInfo>? = null

    private var mFilter: ArrayFilter? = null

    private var updateOutViewInterface: UpdateOutViewInterface? = null

    private var updateOutViewValueInterface:UpdateOutViewValueInterface? = null

    fun getFilter(): Filter {
        // Repeated calls return the same instance.
        if (mFilter == null) {
            mFilter = ArrayFilter()
        }
        return mFilter as ArrayFilter
    }

    private inner class ArrayFilter : Filter() {


        override fun performFiltering(prefix: CharSequence?): Filter.FilterResults {
            val results = FilterResults()

            // This must come before any narrowing, because publishResults replaces data with the
            // matches.
            if (mOriginalValues == null) {
                synchronized(mLock) {
                    mOriginalValues = data
                }
            }
            var count = 0
            // A null or empty query restores a copy of every original agent.
            if (prefix == null || prefix.isEmpty()){
                var values: ArrayList<AgentInfo>
                synchronized(mLock) {
                    values = ArrayList(mOriginalValues!!)
                }
                results.values = values
                count = values.size
            } else {
                // The query and each field are lowercased with the default locale, so the query
                // "zh" matches the name "ZHANG".
                val prefixString = prefix.toString().lowercase(Locale.getDefault())

                var centerValues: MutableList<AgentInfo>

                synchronized(mLock) {
                    centerValues = ArrayList(mOriginalValues!!)
                }
                val valueCount = centerValues.size
                val filterList = ArrayList<AgentInfo>()
                for (i in 0..< valueCount) {
                    val value = centerValues[i]
                    // With a non-empty query, every agent must have a non-null name and phone, or
                    // the !! throws.
                    val nameValue = value.agentName!!.lowercase(Locale.getDefault())
                    val phoneValue = value.agentPhoneNo!!.lowercase(Locale.getDefault())

                    // Tests the name first, then the phone. Each agent is added at most once.
                    if (nameValue.indexOf(prefixString) != -1){
                        filterList.add(value)
                    }else if (phoneValue.indexOf(prefixString) != -1){
                        filterList.add(value)
                    }else{
                        // fall back to matching the single words of the name
                        val words = nameValue.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        val wordCount = words.size

                        for (k in 0..< wordCount) {
                            val word = words[k]

                            // The break stops at the first matching word, so the agent is not
                            // added twice.
                            if (word.indexOf(prefixString) != -1) {
                                filterList.add(value)
                                break
                            }
                        }
                    }
                }

                results.values = filterList
                count = filterList.size
            }

            results.count = count

            return results
        }

        override fun publishResults(prefix: CharSequence, results: Filter.FilterResults) {
            // From here on, getView and the item count reflect only the filtered list.
            data = results.values as MutableList<AgentInfo>
            if (updateOutViewInterface != null){
                // The listener receives the new size before the list is redrawn, and receives 0
                // when nothing matched.
                updateOutViewInterface!!.update(data!!.size)
            }
            if (results.count > 0){
                notifyDataSetChanged()
            }else{
                // When nothing matched, the list is invalidated instead of refreshed, and the
                // query text is passed to the value listener.
                notifyDataSetInvalidated()
                if (updateOutViewValueInterface != null){
                    updateOutViewValueInterface!!.update(prefix.toString())
                }
            }
        }
    }

    /**
     * Keeps the row's form views so that a recycled row skips findViewById.
     */
    inner class ViewHolder {
        var itemAgent: UIKitFormItemText? = null
        var itemProfitAmt: UIKitFormItemText? = null
        var itemTotalProfitAmt: UIKitFormItemText? = null
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
         val convertView = convertView ?: View.inflate(mContext, R.layout.adapter_agent, null).apply {
             val viewHolder = ViewHolder()
             viewHolder.itemAgent = findViewById(R.id.itemAgent)
             viewHolder.itemProfitAmt = findViewById(R.id.itemProfitAmt)
             viewHolder.itemTotalProfitAmt = findViewById(R.id.itemTotalProfitAmt)
             setTag(viewHolder)
         }
        val viewHolder = convertView.tag as ViewHolder

        val agentInfo = getItem(position)
        viewHolder.itemAgent?.setLabel(agentInfo.agentName)
        viewHolder.itemAgent?.setText(agentInfo.agentPhoneNo)
        // A null amount shows as "0.00". Both amounts get two spaces and a fixed unit suffix, so a
        // null profitAmt renders as "0.00", two spaces, then the suffix.
        viewHolder.itemProfitAmt?.setText("${agentInfo.profitAmt ?: "0.00"}  \u5143")
        viewHolder.itemTotalProfitAmt?.setText("${agentInfo.totalProfitAmt ?: "0.00"}  \u5143")
        return convertView
    }

    /**
     * Both listeners are optional. An unset listener is simply skipped in publishResults.
     */
    fun setUpdateOutViewInterface(updateOutViewInterface: UpdateOutViewInterface){
        this.updateOutViewInterface = updateOutViewInterface
    }
    fun setUpdateOutViewValueInterface(updateOutViewValueInterface: UpdateOutViewValueInterface){
        this.updateOutViewValueInterface = updateOutViewValueInterface
    }
}
