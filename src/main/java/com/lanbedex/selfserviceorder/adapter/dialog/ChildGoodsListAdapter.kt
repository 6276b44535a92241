/*
 * Binds each ProductItem into an item_child_goods_list row. A row shows the cover image with a
 * mipmap fallback, the name, the price after a yen sign, the sold count inside fixed text, and two
 * tags that appear only when their flags are true.
 */
package com.lanbedex.selfserviceorder.adapter.dialog

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanbedex.selfserviceorder.R
import com.lanbedex.selfserviceorder.bean.ProductItem
import com.lanbedex.selfserviceorder.db.room.viewmodel.ShoppingCartViewModel
import com.lanbedex.selfserviceorder.extenstion.loadImage

class ChildGoodsListAdapter(var shoppingCartViewModel: ShoppingCartViewModel) :
    BaseQuickAdapter<ProductItem, BaseViewHolder>(R.layout.item_child_goods_list) {


    override fun convert(holder: BaseViewHolder, item: ProductItem) {
        holder.getView<ImageView>(R.id.iv_home_menu).loadImage(item.coverImage, R.mipmap.img_example1)
        holder.setText(R.id.tv_home_menu_name, item.name)
        // Concatenation uses salePrice's string form, so a value of 12.5 shows as "￥12.5".
        holder.setText(R.id.tv_goods_price, "￥" + item.salePrice)
        // The sales volume is put into a fixed template, so 30 shows as "已售30件".
        holder.setText(R.id.tv_goods_num, "已售${item.totalSalesVolume}件")
        // A null flag hides the tag, so a recycled row keeps none of an earlier item's tags.
        holder.setGone(R.id.tv_c, item.isC != true)
        // As with tv_c, only an explicit true shows the tv_z tag; false and null both hide it.
        holder.setGone(R.id.tv_z, item.isZ != true)
    }
}
