/*
 * Pairs a title string with an Int icon as a data class.
 */
package com.lanbedex.selfserviceorder.adapter.delivery.spinner

data class SpinnerBean(var title: String,var icon: Int)
