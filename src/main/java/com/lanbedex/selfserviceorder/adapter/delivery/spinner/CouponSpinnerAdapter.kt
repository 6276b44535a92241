/*
 * Feeds a list of PromotionBean entries to a spinner-style view. Each row shows the promotion's
 * name and, when present, an icon resource. Count, item and id all come straight from dataList by
 * position.
 */
package com.lanbedex.selfserviceorder.adapter.delivery.spinner

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.lanbedex.selfserviceorder.R
import com.lanbedex.selfserviceorder.bean.PromotionBean

@SuppressLint("InflateParams")
class CouponSpinnerAdapter(var context : Context, var dataList: List<PromotionBean>) : BaseAdapter() {

    override fun getCount(): Int {
        return dataList.size
    }

    override fun getItem(position: Int): PromotionBean {
        return dataList[position]
    }

    override fun getItemId(position: Int): Long {
        // The row id is simply the position, so ids are not stable when the list changes.
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
       // Each call inflates a new item_spinner view and ignores convertView. With a null parent,
       // the root's layout parameters from the XML are not applied, which is why InflateParams is
       // suppressed.
       val contentView = LayoutInflater.from(context).inflate(R.layout.item_spinner, null)
        contentView?.let {
            // An icon value of -1 hides the image, and any other value is used as a drawable
            // resource id.
            if(dataList[position].icon == -1) {
                it.findViewById<ImageView>(R.id.icon).visibility = View.GONE
            } else {
                it.findViewById<ImageView>(R.id.icon).visibility = View.VISIBLE
                it.findViewById<ImageView>(R.id.icon).setImageResource(dataList[position].icon)
            }
            it.findViewById<TextView>(R.id.title).text = dataList[position].name
        }
        return contentView
    }
}
