/*
 * Handles a tap on one row of the promotion popup by writing that promotion's name into the order
 * row's spinner text and sending the order item's position and the chosen promotion to the list
 * adapter's selectPromotionListener. It then closes the popup. The order row is reached through
 * callback.clickListener, which holds the row's holder, adapter and item.
 */
package com.lanbedex.selfserviceorder.adapter.delivery

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.lanbedex.selfserviceorder.R
import com.lanbedex.selfserviceorder.ui.popupwindow.itempromotionpopup.ItemPromotionPopup
import com.lanbedex.selfserviceorder.ui.popupwindow.itempromotionpopup.adapter.ItemPromotionAdapter

internal class PromotionItemClickListener(
    val promotionAdapter: ItemPromotionAdapter,
    val itemPromotionPopup: ItemPromotionPopup,
    val callback: PromotionPopupCallback
) : OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The tapped position indexes promotionAdapter's own data rather than the generic adapter
        // parameter, so the list shown in the popup and the lookup stay tied together.
        val promotionBean = promotionAdapter.data[position]
        callback.clickListener.holder.getView<TextView>(R.id.spinner).text = promotionBean.name
        // indexOf is taken at tap time, so it gives -1 if the item is no longer in the adapter's
        // data.
        callback.clickListener.adapter.selectPromotionListener.invoke(
            callback.clickListener.adapter.data.indexOf(callback.clickListener.item),
            promotionAdapter.data[position]
        )
        // Dismissal comes last, after the spinner text and the listener have both been updated.
        itemPromotionPopup.dismiss()
    }

}
