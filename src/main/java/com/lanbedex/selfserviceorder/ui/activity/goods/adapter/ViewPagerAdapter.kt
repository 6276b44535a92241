/*
 * Feeds a ViewPager2 with fragments built from ARouter postcards: one page per postcard, in list
 * order, each fragment created when a page needs it by resolving its postcard.
 */
package com.lanbedex.selfserviceorder.ui.activity.goods.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.alibaba.android.arouter.facade.Postcard

class ViewPagerAdapter : FragmentStateAdapter {
    private var fragmentList : List<Postcard>

    constructor(fragment: Fragment, fragmentList: List<Postcard>) : super(fragment) {
        this.fragmentList  = fragmentList
    }

    constructor(fragmentActivity: FragmentActivity, fragmentList: List<Postcard>) : super(fragmentActivity) {
        this.fragmentList  = fragmentList
    }

    override fun getItemCount(): Int {
        return fragmentList.size
    }

    override fun createFragment(position: Int): Fragment {
        // A postcard whose navigation() returns null or a non-Fragment makes this cast throw.
        return fragmentList[position].navigation() as Fragment
    }



}
