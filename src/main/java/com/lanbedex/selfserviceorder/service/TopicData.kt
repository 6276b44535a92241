/*
 * Mutable holder pairing an ActionAndImageBean with a width and a height.
 */
package com.lanbedex.selfserviceorder.service

import com.lanbedex.selfserviceorder.bean.ActionAndImageBean

data class TopicData(
    var actionAndImageBean: ActionAndImageBean,
    var width: Int,
    var height: Int
)
