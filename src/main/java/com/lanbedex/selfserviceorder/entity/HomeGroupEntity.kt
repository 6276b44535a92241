/*
 * Wraps a Cate as a multi-type list item; itemType TYPE_FIRST or TYPE_SECOND selects the first- or
 * second-level heading layout.
 */
package com.lanbedex.selfserviceorder.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lanbedex.selfserviceorder.bean.Cate

class HomeGroupEntity (var cate: Cate, override val itemType: Int):MultiItemEntity{


    companion object {
        const val TYPE_FIRST = 1 //一级标题
        const val TYPE_SECOND = 2 //二级标题
    }
}
