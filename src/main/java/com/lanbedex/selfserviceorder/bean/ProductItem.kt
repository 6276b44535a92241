package com.lanbedex.selfserviceorder.bean

/**
 * AvailableStock and Count are var, so they can change after construction, while every other field
 * stays fixed. Count defaults to 0 when omitted. ProductId is the only non-null field. Data-class
 * equality compares all fields, Count included, so the same product with different counts is
 * unequal.
 */
data class ProductItem(var AvailableStock: Double?, // 可用库存
                       val CateName: String?, // 分类名称
                       val CateSubName: String?, // 商品二级类别名称
                       val CoverImage: String?, // 封面图
                       val IsC: Boolean?, // 是否可积分兑换
                       val IsZ: Boolean?, // 是否可赠送
                       val TotalSalesVolume: Int?, // 总销量
                       val DescriptionImageList: List<String>?, // 描述详情图
                       val MarketPrice: Double?, // 市场价格
                       val Name: String?, // 名称
                       val NameId: String?, // 名称id
                       val No: String?, // 编号
                       val ParentName: String?, // 二级商品父级名称
                       val ProductId: String, // 商品id
                       val SalePrice: Double?, // 售价
                       val SpecText: String?, // 规格
                       var Count: Int = 0)
