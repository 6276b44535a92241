/*
 * Binds shopping-cart rows showing each product's image, name, price, C/Z tags and a quantity
 * stepper. A stepper change writes the new count into the item and saves it through the shared
 * ShoppingCartViewModel. It then reports the row position and the item to the callback set by
 * setOnValueListener.
 */
package com.lanbedex.selfserviceorder.ui.popupwindow.selectgoods.adapter

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanbedex.selfserviceorder.R
import com.lanbedex.selfserviceorder.bean.ProductItem
import com.lanbedex.selfserviceorder.db.room.viewmodel.ShoppingCartViewModel
import com.lanbedex.selfserviceorder.extenstion.loadImage
import com.zengqiang.counterview.SimpleStepperValueChangeListener
import com.zengqiang.counterview.StepperView

/**
 * 购物车列表适配器
 */
class ShopCartGoodsListAdapter(var shoppingCartViewModel: ShoppingCartViewModel) : BaseQuickAdapter<ProductItem, BaseViewHolder>(R.layout.item_shop_cart_goods_list, null) {

    /**
     * Starts as a no-op, so a stepper change before setOnValueListener is called triggers only the
     * save.
     */
    private var listener: (position:Int,bean:ProductItem) -> Unit = { _, _ -> }

    override fun convert(holder: BaseViewHolder, item: ProductItem) {
        holder.getView<ImageView>(R.id.iv_home_menu).loadImage(item.coverImage)
        val discountPrice = holder.getView<TextView>(R.id.tv_discount_price)
        // Assigning flags replaces every other paint flag, which is why anti-aliasing is switched
        // back on in the next line.
        discountPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG //中划线
        discountPrice.paint.isAntiAlias = true

        val counterView = holder.getView<StepperView>(R.id.counter_view)
        // The stock sets the stepper's range. For example, stock 5 allows counts from 1 to 5,
        // while a null stock sets the maximum to 0.
        item.availableStock?.let { counterView.maxValue = it.toInt() }?:run {counterView.maxValue = 0}
        counterView.minValue = 1
        counterView.value = item.count

        counterView.setOnValueChangeListener(object : SimpleStepperValueChangeListener() {
            override fun onValueChange(view: View?, value: Int) {
                item.count = value
                //更新商品数量
                shoppingCartViewModel.insertRecords(item)
                // The position is read when the change happens, not at bind time, so it still
                // matches the row after rows above it move.
                listener.invoke(holder.bindingAdapterPosition,item)

            }

            override fun onUp() {
            }
        })

        holder.setText(R.id.title,item.name)
        holder.setText(R.id.tv_goods_price,"￥${item.salePrice}")

        // As with the promotion list, a null flag hides the tag.
        holder.setGone(R.id.tv_c, item.isC != true)
        holder.setGone(R.id.tv_z, item.isZ != true)
    }

    fun setOnValueListener(listener: (position:Int,bean:ProductItem) -> Unit){
        this.listener = listener
    }
}
