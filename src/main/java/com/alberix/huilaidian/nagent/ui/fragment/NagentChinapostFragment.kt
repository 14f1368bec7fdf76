package com.alberix.huilaidian.nagent.ui.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.alberix.huilaidian.nagent.R

/**
 * Each helper looks up a child by id and does nothing if the view has no such child.
 */
private fun View.setTitle(title:String?){
    // The id is taken from the other package's R class.
    findViewById<TextView>(com.shanhao.huilaidian.ems.nagent.R.id.tvTitle)?.apply{
        text = title
    }
}
private fun View.setValue(value:String?){
    findViewById<TextView>(com.shanhao.huilaidian.ems.nagent.R.id.tvValue)?.apply {
        text = value
    }
}

private fun View.setIconTag(resId:Int){
    findViewById<ImageView>(R.id.ivTag)?.apply {
        setImageResource(resId)
    }
}
