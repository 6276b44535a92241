/*
 * Bundles a cart's item count, total price and product list; count and price default to zero.
 */
package com.lanbedex.selfserviceorder.entity

import com.lanbedex.selfserviceorder.bean.ProductItem

data class ShoppingCartEntity(var count:Int=0, var price:Double=0.00, var productList: List<ProductItem>)
