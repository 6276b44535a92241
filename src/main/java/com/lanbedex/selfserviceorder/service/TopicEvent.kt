/*
 * Mutable event carrying a list of TopicData items and an integer index.
 */
package com.lanbedex.selfserviceorder.service

data class TopicEvent(var dataList: List<TopicData>, var index: Int)
