/*
 * Switches a screen's header between a plain title bar and a search bar. initView looks up both
 * layouts, makes the right-hand icon visible and gives that icon and the back text one shared
 * listener. The listener then flips which of the two layouts is shown.
 */
package com.alberix.huilaidian.nagent.ui.activities

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.alberix.huilaidian.nagent.R

abstract class BaseSearchActivity:BaseActivity() {

    var rlTille:RelativeLayout?=null
    var rlTilleSerch:RelativeLayout?=null
    var onClickListener:OnbarClick=OnbarClick()
    override fun initView() {
        rlTille=findViewById(R.id.rl_title)
        rlTilleSerch=findViewById(R.id.rl_title_search)
        val img:ImageView=findViewById(R.id.img_title_right)
        img.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.img_title_right).setOnClickListener(onClickListener)
        findViewById<TextView>(R.id.tv_back).setOnClickListener(onClickListener)
    }
    /**
     * rl_title_search and img_title_right show the search bar; tv_back shows the title bar.
     */
    inner class OnbarClick:View.OnClickListener{
        override fun onClick(p0: View?) {
            // initView must run first: the layouts are read with !!, so a click before lookup
            // would throw.
            when(p0!!.id){
                R.id.rl_title_search, R.id.img_title_right->{
                    rlTille!!.visibility = View.GONE
                    rlTilleSerch!!.visibility = View.VISIBLE
                }
                R.id.tv_back->{
                    rlTille!!.visibility = View.VISIBLE
                    rlTilleSerch!!.visibility = View.GONE
                }
            }
        }

    }
}
