/*
 * Feeds a ViewPager2 from a plain list of fragments. Callers add pages with addFragment, and
 * createFragment returns the stored instance at that position. Passing null to addFragment throws
 * NullPointerException.
 */
package com.welnelor.soundenhancer.equalizerfx.control.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class ViewPager2Adapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {
    private val listFrag = ArrayList<Fragment>()
    override
    fun getItemCount(): Int = listFrag.size

    override
    fun createFragment(position: Int): Fragment = listFrag[position]

    fun addFragment(fragment: Fragment?) {
        listFrag.add(fragment!!)
    }
}
