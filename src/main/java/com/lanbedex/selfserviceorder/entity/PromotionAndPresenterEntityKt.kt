package com.lanbedex.selfserviceorder.entity

/**
 * Item types for PromotionAndPresenterEntity.itemType, used by the multi-type adapter.
 */
const val TYPE_PROMOTION = 1

const val TYPE_PRESENTER = 2

const val TYPE_NONE = 3
