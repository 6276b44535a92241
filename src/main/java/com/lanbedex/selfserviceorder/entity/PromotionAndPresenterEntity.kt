/*
 * Multi-type list item holding a promotion, a presenter or neither; itemType picks the layout, and
 * the bean matching it is the only one expected set.
 */
package com.lanbedex.selfserviceorder.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lanbedex.selfserviceorder.bean.PresenterBean
import com.lanbedex.selfserviceorder.bean.PromotionBean

class PromotionAndPresenterEntity (override val itemType:Int, var promotionBean: PromotionBean? = null, var presenterBean: PresenterBean? = null):MultiItemEntity

const val TYPE_PROMOTION = 1

const val TYPE_PRESENTER = 2

/**
 * A TYPE_NONE item keeps both beans at their null defaults.
 */
const val TYPE_NONE = 3
