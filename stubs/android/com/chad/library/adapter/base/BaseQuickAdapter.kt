// Stand-in for BaseRecyclerViewAdapterHelper 2.x: BaseQuickAdapter (inflates the given layout, binds through convert()).
package com.chad.library.adapter.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.lang.reflect.ParameterizedType

abstract class BaseQuickAdapter<T, K : BaseViewHolder>(
    protected var mLayoutResId: Int,
    data: MutableList<T>?
) : RecyclerView.Adapter<K>() {

    fun interface OnItemClickListener {
        fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
    }

    protected lateinit var mContext: Context
    protected var mData: MutableList<T> = data ?: ArrayList()
    private var onItemClickListener: OnItemClickListener? = null

    val data: MutableList<T> get() = mData

    protected abstract fun convert(helper: K, item: T)

    fun setNewData(data: MutableList<T>?) {
        mData = data ?: ArrayList()
        notifyDataSetChanged()
    }

    fun getItem(position: Int): T? = mData.getOrNull(position)

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    override fun getItemCount(): Int = mData.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): K {
        mContext = parent.context
        val holder = createBaseViewHolder(LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false))
        holder.itemView.setOnClickListener { v ->
            val position = holder.adapterPosition
            // The adapter position is passed on unshifted because this adapter has no header
            // views, unlike the library's adapter, which subtracts the header count.
            if (position != RecyclerView.NO_POSITION) onItemClickListener?.onItemClick(this, v, position)
        }
        return holder
    }

    override fun onBindViewHolder(holder: K, position: Int) {
        convert(holder, mData[position])
    }

    @Suppress("UNCHECKED_CAST")
    protected open fun createBaseViewHolder(view: View): K {
        var type = javaClass.genericSuperclass
        var cls: Class<*> = javaClass
        while (type !is ParameterizedType || (type.rawType as Class<*>) != BaseQuickAdapter::class.java) {
            cls = cls.superclass
            type = cls.genericSuperclass
        }
        val holderClass = type.actualTypeArguments[1] as? Class<*>
        if (holderClass != null && holderClass != BaseViewHolder::class.java) {
            return holderClass.getDeclaredConstructor(View::class.java).also { it.isAccessible = true }.newInstance(view) as K
        }
        return BaseViewHolder(view) as K
    }
}
