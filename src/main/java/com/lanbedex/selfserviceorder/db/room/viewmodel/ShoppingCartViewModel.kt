/*
 * Gives UI code a lifecycle-aware entry to the cart, passing every call straight to one
 * ShoppingCartRepository. allRecords is the live table contents. The write methods return before
 * the database changes, and count blocks until it has its answer.
 */
package com.lanbedex.selfserviceorder.db.room.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.lanbedex.selfserviceorder.bean.ProductItem
import com.lanbedex.selfserviceorder.db.room.repository.ShoppingCartRepository

/**
 * Without an argument, each ViewModel builds its own repository, and with it its own LiveData
 * query.
 */
class ShoppingCartViewModel(private var shoppingCartRepository: ShoppingCartRepository = ShoppingCartRepository()) :ViewModel() {

    val allRecords: LiveData<List<ProductItem>>
        get() = shoppingCartRepository.productItems


    fun insertRecords(vararg productItem: ProductItem) {
        shoppingCartRepository.insertRecords(*productItem)
    }

    fun updateRecords(vararg productItem: ProductItem) {
       shoppingCartRepository.updateRecords(*productItem)
    }

    fun deleteRecord(vararg productItem: ProductItem) {
       shoppingCartRepository.deleteRecord(*productItem)
    }

    fun deleteAllRecords() {
        shoppingCartRepository.deleteAllRecords()
    }

    fun count():Int{  return  shoppingCartRepository.count() }


}
