/*
 * Lays out table rows on a white rounded background with a divider drawable, letting each row
 * decide whether a divider appears above it. Each constructor sets both drawables after the
 * superclass has run, replacing any background given in XML. Rows opt in through the nested
 * ITableItem interface.
 */
package com.alberix.huilaidian.nagent.ui.widget.table

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.LinearLayoutCompat

import com.alberix.huilaidian.nagent.R

class NagentTableLayout : LinearLayoutCompat {

    constructor(context: Context) : super(context) {
        background = this@NagentTableLayout.context.resources.getDrawable(R.drawable.shape_bg_white_radius_8)
        dividerDrawable = this@NagentTableLayout.context.resources.getDrawable(R.drawable.divider_nagent_table_layout)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        background = this@NagentTableLayout.context.resources.getDrawable(R.drawable.shape_bg_white_radius_8)
        dividerDrawable = this@NagentTableLayout.context.resources.getDrawable(R.drawable.divider_nagent_table_layout)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        background = this@NagentTableLayout.context.resources.getDrawable(R.drawable.shape_bg_white_radius_8)
        dividerDrawable = this@NagentTableLayout.context.resources.getDrawable(R.drawable.divider_nagent_table_layout)
    }

    // Each table item decides whether a divider is drawn above it
    override fun hasDividerBeforeChildAt(childIndex: Int): Boolean {
        // LinearLayoutCompat also asks with childIndex equal to the child count for an end
        // divider; getChildAt returns null there, so none is drawn, and showDividers is never
        // consulted.
        val child: View? = getChildAt(childIndex)
        if (child is ITableItem) {
            return child.hasDividerBefore()
        }
        return false
    }

    interface ITableItem {
        fun hasDividerBefore(): Boolean;
    }
}
