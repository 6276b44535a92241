package com.lanbedex.selfserviceorder.bean

/**
 * A topic page: styleType "2" shows the items as a two-column grid, anything else as a list. items
 * is mutable because the grid style takes its first item out as the header.
 */
data class TopicBean(
    val title: String?,
    val styleType: String?,
    val items: MutableList<ActionAndImageBean>?
)
