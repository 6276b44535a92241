package com.lanbedex.selfserviceorder.base

/**
 * The loading, empty and success states map to the Gloading holder in the base activity and
 * fragment.
 */
interface IView {

    /**
     * 加载中
     */
    fun showLoading()

    /**
     * 空数据
     */
    fun showEmpty()

    /**
     * 成功，其实也就是入口，根视图
     */
    fun showSuccess()

    /**
     * 错误
     */
    fun showError(error:Throwable)

    /**
     * 信息
     * @param msg 消息
     */
    fun showMsg(msg:String)

}
