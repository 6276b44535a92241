package com.lanbedex.selfserviceorder.bean

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.lanbedex.selfserviceorder.db.room.converters.DescriptionImageConverter

/**
 * availableStock and count are var, so they can change after construction, while every other field
 * stays fixed. count defaults to 0 when omitted. productId is the only non-null field. Data-class
 * equality compares all fields, count included, so the same product with different counts is
 * unequal. A row of the cart table, keyed by productId.
 */
@Entity(tableName = "tb_shopping")
@TypeConverters(DescriptionImageConverter::class)
data class ProductItem(var availableStock: Double?, // 可用库存
                       val cateName: String?, // 分类名称
                       val cateSubName: String?, // 商品二级类别名称
                       val coverImage: String?, // 封面图
                       @get:JvmName("getIsC") val isC: Boolean?, // 是否可积分兑换
                       @get:JvmName("getIsZ") val isZ: Boolean?, // 是否可赠送
                       val totalSalesVolume: Int?, // 总销量
                       val descriptionImageList: List<String>?, // 描述详情图
                       val marketPrice: Double?, // 市场价格
                       val name: String?, // 名称
                       val nameId: String?, // 名称id
                       val no: String?, // 编号
                       val parentName: String?, // 二级商品父级名称
                       @PrimaryKey val productId: String, // 商品id
                       val salePrice: Double?, // 售价
                       val specText: String?, // 规格
                       var count: Int = 0)
