/*
 * Drives the shared goods detail popup for one product. onCreated sets up the popup's detail
 * RecyclerView, and beforeShow fills the stepper, cover, name, sales and price and hooks the
 * stepper to the cart view model. beforeDismiss redraws a product list on the fragment view.
 * Stepper changes are written to the cart, and the fragment's cart observer then rewrites the
 * product counts.
 */
package com.lanbedex.selfserviceorder.ui.fragment.firstcategory

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanbedex.selfserviceorder.R
import com.lanbedex.selfserviceorder.adapter.dialog.ChildGoodsListAdapter
import com.lanbedex.selfserviceorder.bean.ActionBean
import com.lanbedex.selfserviceorder.bean.ProductItem
import com.lanbedex.selfserviceorder.extenstion.keepToDecimals
import com.lanbedex.selfserviceorder.extenstion.loadImage
import com.lanbedex.selfserviceorder.ui.popupwindow.gooddetailpopup.adapter.GoodsDetailAdapter
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.zengqiang.counterview.StepperValueChangeListener
import com.zengqiang.counterview.StepperView

internal class HotSaleGoodsPopupCallback
    (private val item : ProductItem,
                                           private val bean: ActionBean,
                                           private val listener : HotSaleGoodsItemClickListener
) : SimpleCallback() {
    override fun onCreated(popupView: BasePopupView) {
        //设置流动项详情
        listener.fragment.goodsDetailPopup.findViewById<RecyclerView>(R.id.recyclerview).itemAnimator = null
        listener.fragment.goodsDetailPopup.findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(listener.fragment.mContext)
        listener.fragment.goodsDetailPopup.findViewById<RecyclerView>(R.id.recyclerview).adapter = GoodsDetailAdapter()
    }

    // Refreshes the rv_goods_list adapter on the fragment view so counts changed in the popup are
    // redrawn; a view without that list (this fragment's own) is left as it is.
    override fun beforeDismiss(popupView: BasePopupView) {
        super.beforeDismiss(popupView)
        (listener.fragment.view!!.findViewById<RecyclerView>(R.id.rv_goods_list)?.adapter as ChildGoodsListAdapter?)?.notifyDataSetChanged()

    }

    override fun beforeShow(popupView: BasePopupView) {
        super.beforeShow(popupView)
        // Starts at the product's count, which the fragment's cart observer keeps in step with the
        // cart.
        listener.fragment.goodsDetailPopup.findViewById<StepperView>(R.id.stepperView).setValue(item.count)
        listener.fragment.goodsDetailPopup.findViewById<StepperView>(R.id.stepperView).setOnValueChangeListener(object :
            StepperValueChangeListener {
            override fun onValueChange(view: View?, value: Int) {
                //加入到购物车
                if (value == 0){
                    listener.fragment.shoppingCartViewModel.deleteRecord(item)
                }else{
                    // Any other value is stored on the item before insertRecords, so the record
                    // that is written carries it.
                    item.count = value
                    listener.fragment.shoppingCartViewModel.insertRecords(item)
                }
            }

            override fun onUp() = Unit
        })
        listener.fragment.goodsDetailPopup.findViewById<ImageView>(R.id.iv_cover).loadImage(item.coverImage)
        listener.fragment.goodsDetailPopup.findViewById<TextView>(R.id.tv_goods_name).text = item.name
        listener.fragment.goodsDetailPopup.findViewById<TextView>(R.id.tv_style_count).text = "已售${item.totalSalesVolume}件"
        listener.fragment.goodsDetailPopup.findViewById<TextView>(R.id.tv_style_price).text = "￥" + item.salePrice?.keepToDecimals()
        //设置流动项详情
        (listener.fragment.goodsDetailPopup.findViewById<RecyclerView>(R.id.recyclerview).adapter as GoodsDetailAdapter).apply {
            // Shows the product's description images in the detail list.
            setList(item.descriptionImageList)
        }
    }
}
