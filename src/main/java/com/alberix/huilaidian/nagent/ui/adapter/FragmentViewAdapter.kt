/*
 * Pages a fixed list of fragments through a FragmentStatePagerAdapter, with optional page titles
 * matched by index.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class FragmentViewAdapter(fragmentManager: FragmentManager,private val fragmentList: List<Fragment>, val listTitle: MutableList<String> ?= null) : FragmentStatePagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getCount(): Int {
        return fragmentList.size
    }

    /**
     * The empty override skips the superclass removal, so pages scrolled away are not removed or
     * state-saved here.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // With no title list or too few titles this returns null, e.g. three fragments and two
        // titles leave page 2 untitled.
        return listTitle?.getOrNull(position)
    }
}
