/*
 * Binds each ActionAndImageBean to the single image view of item_hot_sale_goods. The bean's
 * imageUrl goes to the loadImage extension, with a bundled mipmap passed as the second argument.
 */
package com.lanbedex.selfserviceorder.adapter.goods

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanbedex.selfserviceorder.R
import com.lanbedex.selfserviceorder.bean.ActionAndImageBean
import com.lanbedex.selfserviceorder.extenstion.loadImage

class HotSaleGoodsAdapter :
    BaseQuickAdapter<ActionAndImageBean, BaseViewHolder>(R.layout.item_hot_sale_goods) {
    override fun convert(holder: BaseViewHolder, item: ActionAndImageBean) {
        holder.getView<ImageView>(R.id.iv_home_menu)
            .loadImage(item.imageUrl,R.mipmap.img_example1)
    }
}
