/*
 * Handles taps on hot-sale entries by the command in each entry's action. One command opens a
 * topic detail screen through ARouter, passing the action's argument as id along with the
 * fragment's current product JSON. The other finds every product whose productId equals the
 * argument and shows the fragment's shared detail popup, with a HotSaleGoodsPopupCallback bound to
 * that product. An entry without an action, or with any other command, does nothing.
 */
package com.lanbedex.selfserviceorder.ui.fragment.firstcategory

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.lanbedex.selfserviceorder.adapter.goods.HotSaleGoodsAdapter
import com.lxj.xpopup.XPopup

internal class HotSaleGoodsItemClickListener
    (private val goodsAdapter: HotSaleGoodsAdapter, val fragment: HotSaleGoodsFragment) :
    OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        //事件类型
        val bean = goodsAdapter.data[position]
        bean.action?.also {
            when (it.command) {
                //专题详情
                "专题详情" -> {
                    ARouter.getInstance()
                        .build("/ui/activity/topicdetail/TopicDetailActivity")
                        .withString("id", it.argument)
                        .withString("PRODUCT_ITEM_LIST_JSON", fragment.productItemListJson)
                        .navigation()
                }
                //商品详情
                "商品详情" -> {
                    //弹出商品详情弹窗
                    fragment.productItemList.forEach { item ->
                        if (item.productId == it.argument) {
                            // Each match opens the same popup instance; if no product matches,
                            // nothing is shown.
                            XPopup.Builder(fragment.mContext)
                                .hasStatusBar(false).offsetY(0)
                                .autoOpenSoftInput(false).autoFocusEditText(false)
                                .setPopupCallback(HotSaleGoodsPopupCallback(
                                    item,
                                    it,
                                    this
                                ))
                                .autoFocusEditText(false)
                                .asCustom(fragment.goodsDetailPopup)
                                .show()
                        }
                    }
                }
            }
        }
    }

}
